/*
 * Supplies MagicIndicator's navigator with one tab per entry of scenes, built lazily by index. The
 * same list and pager are held for the adapter's life, so the tab count and titles stay in step
 * only while that list matches the pager's pages.
 */
package com.jalvetec.business.ui.home

import android.content.Context
import android.graphics.Color
import androidx.viewpager2.widget.ViewPager2
import com.jalvetec.business.model.HomeScenes
import com.jalvetec.laihuapublic.ext.sp2px
import com.jalvetec.laihuapublic.utils.SensorsTrackUtils
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView

/**
 * Tabs of the home scenes row: one DesignTabView per scene, the bitmap DesignTabIndicator under
 * the selected one. A tap selects that scene's page.
 */
class ScenesNavigatorAdapter(private val scenes: List<HomeScenes>, private val viewPager: ViewPager2) :
    CommonNavigatorAdapter() {

    /**
     * Must equal the pager's page count for tabs and pages to line up.
     */
    override fun getCount(): Int = scenes.size

    override fun getTitleView(context: Context, index: Int): IPagerTitleView {
        val scene = scenes[index]
        val titleView = DesignTabView(context)
        titleView.setText(scene.name ?: "")
        titleView.setTextColor(Color.parseColor("#999999"))
        titleView.setClipColor(Color.parseColor("#333333"))
        // Sizes are given in sp and converted to pixels.
        titleView.textSize = 15.sp2px.toFloat()
        titleView.clipTextSize = 17.sp2px.toFloat()
        // Every tab but the last gets the line; with 3 scenes, indices 0 and 1 have it.
        titleView.setIsTabLine(index < scenes.size - 1)
        titleView.setOnClickListener {
            // The click is tracked before the page switch; each listener captures its own scene
            // and index.
            SensorsTrackUtils.laiivaAppCategory1Click(scene.id, scene.name)
            viewPager.currentItem = index
        }
        return titleView
    }

    override fun getIndicator(context: Context): IPagerIndicator = DesignTabIndicator(context)
}
