/*
 * Shows a picker dialog with two tabbed pages, 单色 and 多色. The pages come from
 * ChartColorPickerPagerAdapter, which is given this fragment's arguments. initView first copies
 * any given color list into those arguments. A chosen color arrives as JSON. Its values, ordered
 * by the number in each key, are posted to changeChartColorListEvent on the shared
 * DesignCanvasViewModel.
 */
package com.jalvetec.business.ui.dialog

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater

import androidx.fragment.app.FragmentActivity

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.jalvetec.business.databinding.DialogFragmentChartColorPickerBinding
import com.jalvetec.business.ui.activity.DesignCanvasViewModel
import com.jalvetec.business.ui.adapter.ChartColorPickerPagerAdapter
import com.jalvetec.business.ui.adapter.OnChartColorPickerSelectListener
import com.jalvetec.laihuacommon.base.BaseTranslucentDialogFragment
import com.jalvetec.laihuacommon.ext.getScreenWidth
import com.jalvetec.laihuapublic.ext.dp2PxInt
import com.jalvetec.laihuapublic.utils.ViewPagerHelper

import org.koin.androidx.viewmodel.ext.android.sharedViewModel

import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView

/**
 * colorList is copied into the fragment arguments, which the pager adapter receives. A dialog
 * rebuilt by the system has no colorList and keeps the list saved in its arguments.
 */
class ChartColorPickerDialogFragment(val colorList:List<String>?) : BaseTranslucentDialogFragment<DialogFragmentChartColorPickerBinding>() {
    constructor() : this(null)

    /**
     * Koin resolves this from the host activity's scope, not this fragment's, so it is the same
     * instance that other fragments of that activity get from sharedViewModel.
     */
    private val canvasVm: DesignCanvasViewModel by sharedViewModel()

    override fun getViewBinding(inflater: LayoutInflater): DialogFragmentChartColorPickerBinding {
        return DialogFragmentChartColorPickerBinding.inflate(layoutInflater)
    }

    /**
     * The dialog height is 378 dp, converted to pixels for the screen density.
     */
    override fun setHeight(): Int = 378.dp2PxInt

    override fun initView() {

        // Without arguments a new bundle is set. The cast throws unless colorList is a
        // java.util.ArrayList.
        colorList?.let { (arguments ?: Bundle().also { b -> arguments = b }).putStringArrayList(EXTRA_COLOR_LIST, it as java.util.ArrayList<String>) }

        // Swiping is off, so the page changes only when a tab title is clicked.
        binding.viewPager.isUserInputEnabled = false
        binding.viewPager.adapter = ChartColorPickerPagerAdapter(this, arguments, object : OnChartColorPickerSelectListener {
            override fun onSelect(color: String) {
                // The choice must be a JSON object string, or Gson throws here. Keys sort by their
                // digits as numbers: color2, color10, color1 give 2, 10, 1, so the values come out
                // in the order color1, color2, color10.
                val colorMap = Gson().fromJson<HashMap<String, String>>(color, object : TypeToken<HashMap<String, String>>() {}.type)

                // Order the colors by the digits contained in their keys
                canvasVm.changeChartColorListEvent.value = colorMap.entries.map { it to it.key.replace("[^0-9]".toRegex(), "").let { value -> var result = 0
                    // toInt throws for a key without digits or for digits too large for Int. Such
                    // a key counts as 0 and sorts first. sortedBy is stable, so these ties keep
                    // the HashMap's iteration order.
                    try {
                        result = value.toInt()
                    }catch (e: Exception){

                    }
                    result} }.sortedBy { it.second }.map { it.first.value }
            }
        })

        initIndicator()
        binding.ivFinish.setOnClickListener { dismiss() }
    }

    private fun initIndicator() {
        // Each title gets one tab, and the index of a clicked tab becomes the pager page.
        val titleList = arrayOf("单色", "多色")

        val commonNavigator = CommonNavigator(context)
        commonNavigator.adapter = object : CommonNavigatorAdapter() {
            override fun getCount(): Int = titleList.size

            override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                val bottomTabItem = ColorTransitionPagerTitleView(context)
                bottomTabItem.normalColor = Color.GRAY
                // Each tab takes half of the screen width less 40 dp. A 1080 px screen at density
                // 3 gives (1080 - 120) / 2 = 480 px.
                bottomTabItem.width = (getScreenWidth() - 40.dp2PxInt) / 2
                bottomTabItem.selectedColor = Color.BLACK
                bottomTabItem.text = titleList[index]
                bottomTabItem.setOnClickListener { binding.viewPager.currentItem = index }
                return bottomTabItem
            }

            override fun getIndicator(context: Context): IPagerIndicator {
                val indicator = LinePagerIndicator(context)
                indicator.mode = LinePagerIndicator.MODE_MATCH_EDGE
                indicator.setColors(Color.BLACK)
                return indicator
            }
        }
        binding.magicIndicator.navigator = commonNavigator
        ViewPagerHelper.bind(binding.magicIndicator, binding.viewPager)
    }

    fun show(act: FragmentActivity) {
        this.show(act.supportFragmentManager, ChartColorPickerDialogFragment::class.java.simpleName)
    }
}
