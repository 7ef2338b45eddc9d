/*
 * Edits one colour with a hue bar, a saturation/value panel, an alpha bar and a text field, then
 * hands the result on when the collapse button is tapped. initView first loads the shared colour
 * state and the subclass's helper from the arguments, because every later step reads those
 * lateinit fields. The hue bar feeds the panel, and the panel and text field feed mSelectedColor,
 * while the alpha bar feeds mAlpha on its own. On collapse the two are merged and stored in the
 * state as a gradient stop or a pure colour. The result then goes to the helper, and the dialog
 * closes.
 */
package com.jalvetec.business.ui.dialog

import android.graphics.Color
import android.view.LayoutInflater
import android.view.inputmethod.EditorInfo
import android.widget.SeekBar
import com.jalvetec.business.databinding.DialogFragmentSelectColorBinding
import com.jalvetec.business.listener.impl.OnSeekBarChangeListenerImpl
import com.jalvetec.business.model.UiColor
import com.jalvetec.business.ui.common.BundleUtil
import com.jalvetec.business.ui.common.SelectColorHelper
import com.jalvetec.business.ui.common.UiColorSelectorState
import com.jalvetec.business.ui.view.HsvHuePickerView
import com.jalvetec.business.ui.view.HsvSvPickerView
import com.jalvetec.business.utils.ColorAnalysisUtil
import com.jalvetec.laihuacommon.base.BaseTranslucentDialogFragment
import kotlin.math.roundToInt

/**
 * 自定义颜色选择弹窗：色相条 + 饱和度/明度面板 + 透明度 + 色值输入，收起时应用颜色
 */
abstract class SelectColorDialogFragment : BaseTranslucentDialogFragment<DialogFragmentSelectColorBinding>() {
    /**
     * Holds only the RGB part that counts; its alpha byte is dropped on collapse and replaced by
     * mAlpha.
     */
    private var mSelectedColor = Color.WHITE
    /**
     * Kept as 0..255 while the bar shows 0..100, for example 128 shows as 50.
     */
    private var mAlpha = 255
    private lateinit var mSelectColorHelper: SelectColorHelper
    /**
     * Shared with the helper: recentColor is replaced on collapse, and onShowLastDialog rebuilds a
     * bundle from it.
     */
    lateinit var mUiColorState: UiColorSelectorState

    /**
     * mUiColorState and mSelectColorHelper are assigned only inside this callback.
     */
    private fun initSelectColorHelper() {
        BundleUtil.getColorSelectorStateFromArgument(arguments) {
            mUiColorState = it
            mSelectColorHelper = newSelectColorHelper(it)
        }
    }

    /**
     * The returned helper receives the chosen colour on collapse and reopens the previous dialog.
     */
    abstract fun newSelectColorHelper(uiColorState: UiColorSelectorState): SelectColorHelper

    override fun getViewBinding(inflater: LayoutInflater) =
        DialogFragmentSelectColorBinding.inflate(layoutInflater)

    override fun initView() {
        initSelectColorHelper()
        //色相改变 -> 更新饱和度/明度面板
        binding.hsvHuePicker.onHueChangeListener = object : HsvHuePickerView.OnHueChangedListener {
            override fun onHueChanged(hueColor: Int, fromUser: Boolean) {
                binding.hsvSvPicker.updateHueColor(hueColor, fromUser)
            }
        }
        //选色
        binding.hsvSvPicker.onHsvChangeListener = object : HsvSvPickerView.OnHsvChangedListener {
            override fun onColorChanged(color: Int, fromUser: Boolean) {
                mSelectedColor = color
                // Programmatic changes skip this because setPickerColor writes the field itself.
                if (fromUser) {
                    binding.etSelectColorValue.setText(ColorAnalysisUtil.int2RgbString(color))
                }
            }
        }
        // The listener above reports the panel's start colour, so the current colour is set after it.
        setPickerColor(getCurrentColor())
        // Alpha is read apart from the panes because the HSV conversion they use carries no alpha.
        mAlpha = Color.alpha(getCurrentColor())
        //透明度
        binding.pbColorAlpha.progress = (mAlpha * 100f / 255).roundToInt()
        binding.pbColorAlpha.setOnSeekBarChangeListener(object : OnSeekBarChangeListenerImpl() {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                // Inverse of the seeding: 50 gives 127.5, which rounds to 128.
                mAlpha = (progress * 255 / 100f).roundToInt()
            }
        })
        //输入色值
        binding.etSelectColorValue.setOnEditorActionListener { v, actionId, _ ->
            val text = v.text.toString().trim()
            // Text that isColor rejects leaves the picker unchanged.
            if (actionId == EditorInfo.IME_ACTION_DONE && ColorAnalysisUtil.isPureColor(text)) {
                setPickerColor(ColorAnalysisUtil.rgba2ArgbInt(text))
            }
            // Not consuming the action lets the default Done handling still run.
            false
        }
        setOnClick()
    }

    /**
     * The colour being edited: the selected gradient stop when one is selected, else the pure colour.
     */
    private fun getCurrentColor(): Int {
        // Uses the same index range check as convertColor, so the stop that is read is the stop
        // that is written.
        val gradientColor = mUiColorState.recentColor.gradientColor
        val gradientIndicator = mUiColorState.gradientIndicator
        return if (mUiColorState.supportGradientColor && gradientColor != null
            && gradientIndicator >= 0 && gradientIndicator < gradientColor.colorList.size) {
            gradientColor.colorList[gradientIndicator]
        } else mUiColorState.recentColor.pureColor ?: Color.WHITE
    }

    /**
     * Moves both panes to a colour, e.g. FF8080 gives hue 0, S≈0.498, V 1, so the panel base is
     * pure red at full S and V.
     */
    private fun setPickerColor(color: Int) {
        val hsv = FloatArray(3)
        Color.colorToHSV(color, hsv)
        binding.hsvHuePicker.setHue(hsv[0])
        // The base hue is set before setSv so the panel's selectedColor is computed against the
        // new hue.
        binding.hsvSvPicker.updateHueColor(Color.HSVToColor(floatArrayOf(hsv[0], 1f, 1f)), false)
        binding.hsvSvPicker.setSv(hsv[1], hsv[2])
        // Read back from the panel so mSelectedColor matches what the panel shows.
        mSelectedColor = binding.hsvSvPicker.selectedColor
        binding.etSelectColorValue.setText(ColorAnalysisUtil.int2RgbString(mSelectedColor))
    }

    private fun convertColor(color: Int): UiColor {
        val gradientColor = mUiColorState.recentColor.gradientColor
        val gradientIndicator = mUiColorState.gradientIndicator
        return if (mUiColorState.supportGradientColor && gradientColor != null) {
            // An indicator outside the gradient's stops falls back to a pure colour.
            if (gradientIndicator >= 0 && gradientIndicator < gradientColor.colorList.size) {
                // Writes into the existing gradient's list in place.
                gradientColor.colorList[gradientIndicator] = color
                UiColor(gradientColor = gradientColor)
            } else {
                UiColor(pureColor = color)
            }
        } else UiColor(pureColor = color)
    }

    private fun setOnClick() {
        binding.tvCollapse.setOnClickListener {
            // Fires before the colour is built or applied.
            onSelectColorIndicatorSavedEvent(mUiColorState.gradientIndicator)
            // Keeps RGB and puts the alpha in the top byte.
            val newColor = (mSelectedColor and 0x00FFFFFF) +
                ((mAlpha and 0x000000FF) shl 24)
            // E.g. mSelectedColor FFFF8080 with mAlpha 128 gives 80FF8080.
            val color = convertColor(newColor)
            // The state is updated before the helper is called, so a later showLastDialog carries
            // the new colour.
            mUiColorState.recentColor = color
            mSelectColorHelper.applyColor(color)
            mSelectColorHelper.onColorChangeEvent(color)
            dismiss()
        }
    }

    /**
     * Default does nothing; subclasses get the gradient indicator at collapse.
     */
    open fun onSelectColorIndicatorSavedEvent(indicator: Int) {

    }

    override fun isPassEvent() = true

    /**
     * Passes the state as it stands, including a colour already stored by collapse.
     */
    override fun onShowLastDialog() {
        mSelectColorHelper.showLastDialog(this, BundleUtil.buildColorSelectorState(mUiColorState))
    }
}
