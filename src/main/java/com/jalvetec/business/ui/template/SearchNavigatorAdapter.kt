/*
 * Builds the MagicIndicator tab titles from the category list and ties each tab to the activity's
 * ViewPager2 by position, so the tabs only match the result pages while both are built from the
 * same list in the same order.
 */
package com.jalvetec.business.ui.template

import android.content.Context
import android.graphics.Color
import com.jalvetec.business.model.CategoryBean
import com.jalvetec.laihuapublic.ext.sp2px
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ClipPagerTitleView

/**
 * Category tabs over the search result pages; a tap shows that page. Styled like the tabs of
 * TemplateListActivity.
 */
class SearchNavigatorAdapter(private val category: List<CategoryBean>, private val activity: TemplateSearchActivity) :
    CommonNavigatorAdapter() {

    override fun getCount(): Int = category.size

    override fun getTitleView(context: Context, index: Int): IPagerTitleView {
        val titleView = ClipPagerTitleView(context)
        titleView.text = category[index].name
        // The grey is the unselected text; clipColor is clipped over it as the tab becomes
        // selected.
        titleView.textColor = Color.parseColor("#B4B4B4")
        titleView.clipColor = Color.parseColor("#333333")
        titleView.textSize = 16.sp2px
        titleView.setOnClickListener {
            // The captured index is used directly as the page number.
            activity.binding.viewPager2.currentItem = index
        }
        return titleView
    }

    /**
     * Null means no indicator is drawn under the tabs.
     */
    override fun getIndicator(context: Context): IPagerIndicator? = null
}
