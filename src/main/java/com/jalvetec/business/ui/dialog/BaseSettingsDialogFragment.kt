/*
 * Base for settings dialogs that show a row of equal-width text tabs above a frame container.
 * initView adds one TextView for each title from getTabTitleList. It then selects the tab given by
 * the one-based setType() and wires the tab clicks and the OK button. showTabLayout greys every
 * tab and bolds the chosen one, and subclasses can override it to react when the tab changes.
 */
package com.jalvetec.business.ui.dialog

import android.graphics.Typeface
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.forEach
import androidx.core.view.forEachIndexed
import com.jalvetec.business.R
import com.jalvetec.business.databinding.DialogFragmentBaseSettingsBinding
import com.jalvetec.laihuacommon.base.BaseTranslucentDialogFragment
import com.jalvetec.laihuapublic.ext.getClr
import com.jalvetec.laihuapublic.ext.dp2PxInt
import com.jalvetec.laihuapublic.ext.setPadding
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import kotlin.properties.Delegates

abstract class BaseSettingsDialogFragment: BaseTranslucentDialogFragment<DialogFragmentBaseSettingsBinding>() {

    private lateinit var mTabLayout: LinearLayout
    private var mFrameLayout: FrameLayout? = null
    /**
     * -1 means no tab is selected yet, so the first call with any real index gets past the early
     * return.
     */
    private var mSelectIndex = -1
    /**
     * Delegates.notNull throws if this is read before initView assigns it.
     */
    private var mType by Delegates.notNull<Int>()

    abstract fun getTabTitleList(): Array<String>

    open fun showTabLayout(tabIndex: Int) {
        // A click on the tab that is already selected stops here.
        if (mSelectIndex == tabIndex) return
        mSelectIndex = tabIndex
        mTabLayout.forEach {
            ashTitle(it as TextView)
        }
        val child = mTabLayout.getChildAt(tabIndex) as TextView
        highlightTitle(child)
    }

    /**
     * 子view的布局ID
     */
    fun getFrameLayoutId() = R.id.fl_settings

    override fun getViewBinding(inflater: LayoutInflater): DialogFragmentBaseSettingsBinding {
        // Inflates with the fragment's own layoutInflater; the inflater parameter is not used.
        return DialogFragmentBaseSettingsBinding.inflate(layoutInflater)
    }

    fun getFrameLayout() = binding.flSettings

    override fun initView() {
        mFrameLayout = binding.flSettings
        mTabLayout = binding.titleBar.llTabs
        mType = setType()
        getTabTitleList().forEach {
            addTabTitle(mTabLayout, it)
        }

        // setType is one-based: a type of 1 selects index 0. A type outside 1 to the tab count
        // makes getChildAt return null, and the cast to TextView then throws.
        showTabLayout(mType - 1)
        setOnTabClick()
    }

    abstract fun setType(): Int


    private fun setOnTabClick() {
        binding.titleBar.llTabs.forEachIndexed { index, view  ->
            view.setOnClickListener {
                showTabLayout(index)
                SensorsDataAutoTrackHelper.trackViewOnClick(it)
            }
        }

        binding.titleBar.ivOk.setOnClickListener {
            dismiss()
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
    }

    private fun addTabTitle(linearLayout: LinearLayout, title: String) {
        val textView = TextView(context).apply {
            text = title
            gravity = Gravity.CENTER
            setTextColor(getClr(R.color.text_settings_tab_text_color))
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f)
            setPadding(8.dp2PxInt)
        }
        // A width of zero with a weight of 1 splits the row evenly among all tabs.
        linearLayout.addView(textView,
                LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                    weight = 1f
                }
        )
    }

    private fun highlightTitle(textView: TextView) {
        context?.let { textView.setTextColor(it.getClr(R.color.common_tv_title)) }
        val typeface: Typeface = textView.typeface
        textView.setTypeface(typeface, Typeface.BOLD)
    }

    private fun ashTitle(textView: TextView) {
        context?.let { textView.setTextColor(it.getClr(R.color.text_settings_tab_text_color)) }
        val typeface: Typeface = textView.typeface
        // Typeface.create with NORMAL drops the bold that highlightTitle applied, while the family
        // of the current typeface is kept.
        textView.setTypeface(Typeface.create(typeface, Typeface.NORMAL))
    }
}
