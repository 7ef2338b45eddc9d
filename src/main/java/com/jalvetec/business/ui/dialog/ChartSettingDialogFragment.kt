/*
 * Shows a settings dialog for one chart: three checkboxes toggle axis, legend and label display,
 * and a radio group picks where labels go. The constructor values set the first state of the
 * widgets and of one shared ChartSettingResult. Each later checkbox or radio change updates that
 * same result object and passes it to mOnCheckClickListener. initWidgetShow must run before
 * initListener, so setting the first state fires no callback.
 */
package com.jalvetec.business.ui.dialog

import android.view.LayoutInflater
import android.widget.RadioButton
import androidx.core.view.children
import androidx.core.view.isVisible
import androidx.fragment.app.FragmentActivity
import com.jalvetec.business.R
import com.jalvetec.business.databinding.DialogFragmentChartSettingBinding
import com.jalvetec.laihuacommon.base.BaseTranslucentDialogFragment
import com.jalvetec.laihuapublic.ext.gone
import com.jalvetec.laihuapublic.ext.invisible
import com.jalvetec.laihuapublic.ext.visible
import com.jalvetec.xlog.JalvetecLogger

/**
 * chartSubType picks which widgets are shown and which set of positions is offered. showAxis
 * drives cbShowTag, showLegend drives cbShowChart, and showLabel drives cbShowDetail.
 */
class ChartSettingDialogFragment(val chartSubType :String,val showAxis :Boolean ,val showLegend:Boolean,val showLabel:Boolean,val labelPosition :String): BaseTranslucentDialogFragment<DialogFragmentChartSettingBinding>() {

    companion object{
        /**
         * 居上
         */
        const val  LAB_POSITION_TOP = "top"
        /**
         * These values are stored as RadioButton tags and reported in ChartSettingResult.position.
         */
        const val  LAB_POSITION_LEFT = "left"
        const val  LAB_POSITION_RIGHT = "right"
        const val  LAB_POSITION_BOTTOM = "bottom"
        const val  LAB_POSITION_CENTER = "center"
        const val  LAB_POSITION_INSIDE_TOP = "insideTop"
        const val  LAB_POSITION_INSIDE_BOTTOM = "insideBottom"
        const val LAB_POSITION_NONE = ""
    }
    /**
     * Every call receives the same mutable mChartSettingResult instance, not a snapshot, so a
     * stored reference changes with later edits.
     */
    var mOnCheckClickListener: ((ChartSettingResult) -> Unit)? = null
    private var mChartSettingResult = ChartSettingResult()
    /**
     * Becomes true only when a setPositionStyle method runs. The cbShowDetail listener uses it so
     * that the position group reappears only for subtypes that offer positions.
     */
    private var mPositionConfigured = false

    override fun getViewBinding(inflater: LayoutInflater): DialogFragmentChartSettingBinding {
        return DialogFragmentChartSettingBinding.inflate(layoutInflater)
    }

    override fun initView() {
        // Listeners are attached after the widgets are set, so the first isChecked and check calls
        // trigger no callback.
        initWidgetShow()
        initListener()
    }

    private fun initWidgetShow(){
        // A subtype that matches no branch, or one of the radar types, keeps the layout's default
        // visibility and offers no positions.
        when(chartSubType){
            "baseBar","baseHistogram"->{
                // invisible keeps the widget's space in the layout, while gone (used for pie and
                // funnel) removes it.
                binding.cbShowChart.invisible()
                binding.tvShowChart.invisible()
                binding.rgPosition.visible()
                setPositionStyle1(this,labelPosition)
            }
            "curve"->{
                binding.rgPosition.visible()
                setPositionStyle2(this,labelPosition)
            }
            "lineRadar",
            "fillRadar"->{
            }
            "pie",  // 饼图
            "circular"-> {
                binding.cbShowTag.gone()
                binding.tvShowTag.gone()
                binding.spRow1Column1.gone()
            }
            "funnel","pyramid"->{
                binding.cbShowTag.gone()
                binding.tvShowTag.gone()
                binding.spRow1Column1.gone()
                binding.rgPosition.visible()
                setPositionStyle3(this,labelPosition)
            }
            "groupBar","groupHistogram"->{
                binding.rgPosition.visible()
                setPositionStyle1(this,labelPosition)
            }
            "curveArea","straight"->{
                binding.rgPosition.visible()
                setPositionStyle2(this,labelPosition)
            }
            "dynamicBar","dynamicLine"->{
                binding.cbShowChart.invisible()
                binding.tvShowChart.invisible()
                binding.cbShowDetail.invisible()
                binding.tvShowDetail.invisible()
                // No setPositionStyle runs here, so mPositionConfigured stays false and turning on
                // labels later never shows the group.
                binding.rgPosition.invisible()
            }
        }
        binding.cbShowTag.isChecked = showAxis
        binding.cbShowChart.isChecked = showLegend
        binding.cbShowDetail.isChecked = showLabel

        // Example: "curve" with showLabel=false hides the group here. Checking cbShowDetail later
        // shows it again, because setPositionStyle2 set mPositionConfigured.
        if(binding.rgPosition.isVisible && showLabel){
            binding.rgPosition.visible()
        }else{
            binding.rgPosition.invisible()
        }
        mChartSettingResult.isShowTag = showAxis
        mChartSettingResult.isShowChart = showLegend
        mChartSettingResult.isShowDetail = showLabel
        // Written after setPositionStyle, so the result reports labelPosition even when no radio
        // button matched it.
        mChartSettingResult.position = labelPosition
    }


    private fun setPositionStyle1(fragment: ChartSettingDialogFragment, highLight: String) {
        fragment.setPositionRadioGroupState(
            arrayOf(
                getString(R.string.chart_setting_position_top) to LAB_POSITION_TOP,
                getString(R.string.chart_setting_position_inside_top) to LAB_POSITION_INSIDE_TOP,
                getString(R.string.chart_setting_position_inside_bottom) to LAB_POSITION_INSIDE_BOTTOM), highLight)
    }

    /**
     * As written, the "above" label maps to insideBottom and the "below" label maps to insideTop.
     */
    private fun setPositionStyle2(fragment: ChartSettingDialogFragment, highLight: String) {
        fragment.setPositionRadioGroupState(
            arrayOf(
                getString(R.string.chart_setting_position_above) to LAB_POSITION_INSIDE_BOTTOM,
                getString(R.string.chart_setting_position_below) to LAB_POSITION_INSIDE_TOP), highLight)
    }

    private fun setPositionStyle3(fragment: ChartSettingDialogFragment, highLight: String) {
        fragment.setPositionRadioGroupState(
            arrayOf(
                getString(R.string.chart_setting_position_inside_center) to LAB_POSITION_CENTER,
                getString(R.string.chart_setting_position_outside_left) to LAB_POSITION_LEFT,
                getString(R.string.chart_setting_position_outside_right) to LAB_POSITION_RIGHT), highLight)
    }


    /**
     * 根据传参显示文本
     */
    private fun setPositionRadioGroupState(list: Array<Pair<String, String>>, highLight: String) {
        mPositionConfigured = true
        // Children are matched by index to the list entries, and extra children are removed with
        // gone. Example: style 2 fills two buttons and hides the third. Each child is cast to
        // RadioButton.
        binding.rgPosition.children.withIndex().forEach {
            if (it.index < list.size) {
                it.value.visible()
                val radio = it.value as RadioButton
                radio.apply {
                    text = list[it.index].first
                    tag = list[it.index].second
                }
                // If no entry equals highLight, no button gets checked.
                if (list[it.index].second == highLight) {
                    binding.rgPosition.check(radio.id)
                }
            } else {
                it.value.gone()
            }
        }
    }

    private fun initListener() {
        binding.ivFinish.setOnClickListener {
            dismiss()
        }

        binding.cbShowTag.setOnCheckedChangeListener { compoundButton, b ->
            mChartSettingResult.isShowTag = b
            mOnCheckClickListener?.invoke(mChartSettingResult)
        }

        binding.cbShowChart.setOnCheckedChangeListener { compoundButton, b ->
            mChartSettingResult.isShowChart = b
            mOnCheckClickListener?.invoke(mChartSettingResult)
        }
        binding.cbShowDetail.setOnCheckedChangeListener { compoundButton, b ->
            if(b && mPositionConfigured){
                binding.rgPosition.visible()
            }else {
                binding.rgPosition.invisible()
            }
            mChartSettingResult.isShowDetail = b
            mOnCheckClickListener?.invoke(mChartSettingResult)
        }
        binding.rgPosition.setOnCheckedChangeListener { radioGroup, checkId ->
            // 找到被选中按钮的下标，取其 tag 作为位置值
            var position = 0
            // Linear search for the index of the child whose id is checkId.
            while (radioGroup.getChildAt(position).id != checkId) {
                position++
            }
            // The checked child's tag supplies the position string.
            mChartSettingResult.position = radioGroup.getChildAt(position)?.let { it.tag as String }
                ?: LAB_POSITION_NONE
            JalvetecLogger.d("The position is ${mChartSettingResult.position}")
            mOnCheckClickListener?.invoke(mChartSettingResult)
        }
    }

    /**
     * Returns this so calls can be chained, as in
     * ChartSettingDialogFragment(...).setOnCheckClickListener { }.show(act).
     */
    fun setOnCheckClickListener(listener: (ChartSettingResult) -> Unit): ChartSettingDialogFragment {
        this.mOnCheckClickListener = listener
        return this
    }

    fun show(act: FragmentActivity) {
        // Adds the dialog using the simple name of ChartColorPickerDialogFragment as its fragment
        // tag.
        this.show(act.supportFragmentManager, ChartColorPickerDialogFragment::class.java.simpleName)
    }
    /**
     * Mutable holder for the current choices. The default top position is replaced by
     * labelPosition in initWidgetShow.
     */
    class ChartSettingResult(){
        var isShowTag = false
        var isShowChart = false
        var isShowDetail = false
        var position: String = LAB_POSITION_TOP
        override fun toString(): String {
            return  "isShowTag:$isShowTag ,isShowChart:$isShowChart ,isShowDetail:$isShowDetail ,position:$position"
        }
    }

}
