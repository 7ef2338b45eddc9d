/*
 * Shows a translucent dialog for editing a list of colors, one tab per color, with a child
 * CanvasRecentColorFragment as the color picker. initView builds the tabs from colorList, attaches
 * the picker and only then registers the tab listener. Selecting a tab publishes its position to
 * the shared DesignCanvasViewModel and loads that tab's color into the picker. Picks made in the
 * picker are written back into colorList at the selected position, changing the list the caller
 * passed in.
 */
package com.jalvetec.business.ui.dialog

import android.content.DialogInterface
import android.view.LayoutInflater
import androidx.appcompat.widget.TooltipCompat
import com.google.android.material.tabs.TabLayout
import com.jalvetec.business.R
import com.jalvetec.business.databinding.DialogFragmentIconSettingsBinding
import com.jalvetec.business.model.UiColor
import com.jalvetec.business.ui.activity.DesignCanvasViewModel
import com.jalvetec.business.ui.fragment.CanvasRecentColorFragment
import com.jalvetec.laihuacommon.base.BaseTranslucentDialogFragment
import com.jalvetec.laihuapublic.ext.gone
import com.jalvetec.laihuapublic.ext.visible
import kotlin.LazyThreadSafetyMode
import org.koin.androidx.viewmodel.ext.android.getSharedViewModel

class IconSettingsDialogFragment(
    private val colorList: ArrayList<Int>,//色值
    private val defaultIndex: Int,//色彩tab 选中 下标
) :
    BaseTranslucentDialogFragment<DialogFragmentIconSettingsBinding>() {
    companion object {
        const val ICON_SETTINGS_DIALOG_FRAGMENT = "IconSettingsDialogFragment"
    }

    private lateinit var mTabLayout: TabLayout
    private lateinit var mRecentColorFragment: CanvasRecentColorFragment
    private val canvasVm by lazy(LazyThreadSafetyMode.NONE) {
        getSharedViewModel<DesignCanvasViewModel>()
    }

    override fun initView() {
        mTabLayout = binding.tabTitleList
        initTabLayout()
        setOnClick()
    }

    private fun initTabLayout() {
        val stringList = arrayListOf<String>()
        var selectedIndex = 0
        stringList.clear()
        // Tabs are added before the listener is registered in setOnClick, so the automatic
        // selection of the first added tab does not reach onTabSelected.
        mTabLayout.removeAllTabs()
        colorList?.forEachIndexed { index, _ ->
            val key = index + 1
            stringList.add(getString(R.string.line_color) + (key))
            val tabItem = mTabLayout.newTab()
            tabItem.tag = key
            tabItem.text = getString(R.string.line_color) + (key)
            mTabLayout.addTab(tabItem)
            // Tags are 1-based, so with defaultIndex 1 and three colors the tab tagged 2 matches
            // and selectedIndex becomes 1.
            if (tabItem.tag == defaultIndex + 1) selectedIndex = index
        }
        for (i in 0 until mTabLayout.tabCount) {
            mTabLayout.getTabAt(i)?.let {
                // Clearing the tooltip stops a long press on a tab from popping up its label.
                TooltipCompat.setTooltipText(it.view, null)
            }
        }
        // A single color needs no tab strip, so it is hidden; an empty list hides it too.
        if (stringList.size <= 1) mTabLayout.gone() else mTabLayout.visible()
        mRecentColorFragment =
            CanvasRecentColorFragment().also { it.arguments = arguments }
        mRecentColorFragment.setOnColorChanged {
            val color = it.pureColor
            if (color != null) {
                val index = mTabLayout.selectedTabPosition
                // selectedTabPosition is -1 while no tab is selected, so the bounds check drops
                // such picks.
                if (index >= 0 && index < colorList.size)
                    colorList[index] = color
            }
        }
        mTabLayout.postDelayed({
            mTabLayout.getTabAt(selectedIndex)?.let {
                // select() on an already selected tab does not call onTabSelected, so the listener
                // is invoked directly to still sync the view model and picker.
                if (it.isSelected) tabSelectedListener.onTabSelected(it) else it.select()
            }
        }, 50)
        childFragmentManager.beginTransaction()
            .add(R.id.layout_color, mRecentColorFragment).commitAllowingStateLoss()

    }

    private fun setOnClick() {
        mTabLayout.addOnTabSelectedListener(tabSelectedListener)
        binding.ivOk.setOnClickListener {
            dismiss()
        }
    }


    private val tabSelectedListener = object : TabLayout.OnTabSelectedListener {
        override fun onTabSelected(tab: TabLayout.Tab) {
            // The position is read from the TabLayout, not from the tab argument.
            canvasVm.setIconIndicatorEvent.value = mTabLayout.selectedTabPosition
            mRecentColorFragment.setRecentColor()
            mRecentColorFragment.clearAllColorHighLight()
            mRecentColorFragment.updateRecentSelectedColorByOther(UiColor(colorList[mTabLayout.selectedTabPosition]))
        }

        override fun onTabUnselected(tab: TabLayout.Tab?) {
        }

        override fun onTabReselected(tab: TabLayout.Tab?) {
        }
    }

    override fun getViewBinding(inflater: LayoutInflater): DialogFragmentIconSettingsBinding {
        return DialogFragmentIconSettingsBinding.inflate(layoutInflater)
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Repeats the picker's setRecentColor call from tab selection when the dialog closes.
        mRecentColorFragment.setRecentColor()
    }
}
