/*
 * Feeds a ViewPager2 screen two pages: getItemCount follows the size of title, and createFragment
 * builds a new fragment per position, collection at 0, purchased at 1, and collection again for
 * any other index.
 */
package com.jalvetec.business.ui.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter

import com.jalvetec.business.ui.mine.template.MyTemplateCollectionFragment
import com.jalvetec.business.ui.mine.template.MyTemplatePurchasedFragment

class MyTemplatePageAdapter(act: FragmentActivity) : FragmentStateAdapter(act) {

    var title = arrayListOf("已收藏", "已购买")
    override fun getItemCount() = title.size

    override fun createFragment(position: Int): Fragment {
        return when (position) {
            0 -> {
               MyTemplateCollectionFragment()
            }
            1 -> {
                MyTemplatePurchasedFragment()
            }
            else -> {
                MyTemplateCollectionFragment()
            }
        }
    }
}
