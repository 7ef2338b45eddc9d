package com.jalvetec.business.ui.template

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.jalvetec.business.model.CategoryBean

/**
 * Search result pages: one TemplateListFragment per top category ("全部" has no id), searching the
 * keyword the activity holds.
 */
class SearchPageAdapter(private val category: List<CategoryBean>, private val activity: TemplateSearchActivity) :
    FragmentStateAdapter(activity) {

    override fun getItemCount(): Int = category.size

    override fun createFragment(position: Int): Fragment {
        return TemplateListFragment.create(Bundle().apply {
            putString(TemplateListActivity.PARAM_PID, category[position].id)
            putBoolean(TemplateListActivity.PARAM_IS_SEARCH, true)
            putString(TemplateListActivity.PARAM_KEYWORD, activity.viewModel.keyword)
        })
    }
}
