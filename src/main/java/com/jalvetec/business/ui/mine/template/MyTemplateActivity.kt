/*
 * Shows a screen with a back button and a tabbed ViewPager whose titles come from a fixed two-item
 * list. The list size sets how many titles the navigator creates. Each title switches the pager to
 * its own index when tapped. A short fixed-width line indicator sits under the tabs. The navigator
 * is attached to tabIndicator and then both views are handed to ViewPagerHelper.bind.
 * initActivityConfig and initData are left empty.
 */
package com.jalvetec.business.ui.mine.template

import android.content.Context
import android.os.Bundle
import com.jalvetec.business.R
import com.jalvetec.business.databinding.ActivityMyTemplateBinding
import com.jalvetec.business.ui.adapter.MyTemplatePageAdapter
import com.jalvetec.business.ui.home.DesignTabView
import com.jalvetec.laihuacommon.base.BaseActivity
import com.jalvetec.laihuacommon.base.config.ActivityConfig
import com.jalvetec.laihuapublic.ext.getClr
import com.jalvetec.laihuapublic.ext.dp2px
import com.jalvetec.laihuapublic.ext.sp2px
import com.jalvetec.laihuapublic.utils.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator

class MyTemplateActivity : BaseActivity<ActivityMyTemplateBinding>() {
    override fun initActivityConfig(activityConfig: ActivityConfig) {

    }

    override fun initData() {

    }

    override fun getViewBinding(): ActivityMyTemplateBinding {
        return ActivityMyTemplateBinding.inflate(layoutInflater)
    }

    override fun initView(savedInstanceState: Bundle?) {
        binding.ivLeft.setOnClickListener {
            onBackPressed()
        }
        initPage(arrayListOf("已收藏", "已购买"))
    }

    private fun initPage(titles: List<String>) {
        // The page adapter is set independently of the titles list, so the number of pages and
        // tabs must be kept in step by hand.
        binding.viewPager.adapter = MyTemplatePageAdapter(this)
        val commonNavigator = CommonNavigator(this)
        commonNavigator.adapter = object : CommonNavigatorAdapter() {
            override fun getCount(): Int {
                return titles.size
            }

            //设置普通状态的tab样式
            override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                val designTabView = DesignTabView(context)
                //关闭TabLine的展示
                designTabView.setIsTabLine(false)
                // Normal text uses txt_black_light at 15sp, and the clip color and size use
                // txt_black at 17sp, all converted to pixels through sp2px.
                designTabView.setText(titles[index])
                designTabView.setTextColor(designTabView.getClr(R.color.txt_black_light))
                designTabView.setClipColor(designTabView.getClr(R.color.txt_black))
                designTabView.textSize = 15.sp2px
                designTabView.clipTextSize = 17.sp2px
                // Each title captures its own index, so a tap selects the matching pager page
                // directly.
                designTabView.setOnClickListener {
                    binding.viewPager.currentItem = index
                }
                return designTabView
            }

            override fun getIndicator(context: Context): IPagerIndicator {
                //tab下方指示器
                val indicator = LinePagerIndicator(context)
                // MODE_EXACTLY draws a fixed 15dp line instead of one sized to the title, with 2dp
                // height, 50dp xOffset and 8dp corner radius.
                indicator.mode = LinePagerIndicator.MODE_EXACTLY
                indicator.lineHeight = 2.dp2px //2dp
                indicator.lineWidth = 15.dp2px //15dp
                indicator.xOffset = 50.dp2px //50dp 偏移量
                indicator.roundRadius = 8f.dp2px //圆角
                return indicator
            }
        }
        binding.tabIndicator.navigator = commonNavigator
        // Called only after the navigator is assigned, so the binding works on an indicator that
        // already has its titles and line.
        ViewPagerHelper.bind(binding.tabIndicator, binding.viewPager)
    }
}
