/*
 * Provides the shared behaviour of a dialog that samples a color from a magnifier view, adjusts
 * its opacity and hands the result to a SelectColorHelper. Subclasses supply the helper and the
 * magnifier view. initView loads the UiColorSelectorState from the arguments, adds the magnifier
 * and registers a listener that records each sampled color. The collapse button combines that
 * color with the seek bar opacity, wraps it as a pure or gradient UiColor, applies it and
 * dismisses. onDismiss then removes the magnifier and detaches the listener.
 */
package com.jalvetec.business.ui.dialog

import android.content.DialogInterface
import android.graphics.Color
import android.view.LayoutInflater
import android.widget.SeekBar
import androidx.fragment.app.FragmentActivity
import com.jalvetec.business.databinding.DialogFragmentColorPickerBinding
import com.jalvetec.business.listener.impl.OnSeekBarChangeListenerImpl
import com.jalvetec.business.model.UiColor
import com.jalvetec.business.ui.common.BundleUtil
import com.jalvetec.business.ui.common.SelectColorHelper
import com.jalvetec.business.ui.common.UiColorSelectorState
import com.jalvetec.business.ui.view.ColorChangeListener
import com.jalvetec.business.ui.view.ColorMagnifierView
import com.jalvetec.business.utils.ColorAnalysisUtil
import com.jalvetec.laihuacommon.base.BaseTranslucentDialogFragment
import kotlin.math.roundToInt

abstract class ColorPickerDialogFragment : BaseTranslucentDialogFragment<DialogFragmentColorPickerBinding>() {
    /**
     * Last sampled color, of which only the RGB bits are used. It stays white if nothing is
     * sampled before collapse is pressed.
     */
    private var mSelectedColor = Color.WHITE
    /**
     * Opacity on a 0..255 scale, shown by the seek bar as a 0..100 percentage.
     */
    private var mAlpha = 255
    private lateinit var mSelectColorHelper : SelectColorHelper
    lateinit var mUiColorState : UiColorSelectorState
    private lateinit var colorChangedListener: ColorChangeListener

    abstract fun addColorMagnifierView(colorStr: String)

    open fun onRemoveColorMagnifierView(color: String) {
    }

    private fun initSelectColorHelper() {
        // Both lateinit fields are assigned only inside this callback, so every later use depends
        // on the callback having run.
        BundleUtil.getColorSelectorStateFromArgument(arguments){
            mUiColorState = it
            mSelectColorHelper = newSelectColorHelper(it)
        }
    }

    abstract fun newSelectColorHelper(uiColorState: UiColorSelectorState) : SelectColorHelper

    override fun getViewBinding(inflater: LayoutInflater) =
        DialogFragmentColorPickerBinding.inflate(layoutInflater)

    override fun initView() {
       initSelectColorHelper()
        addColorMagnifierView("#000000")
        //取色
        colorChangedListener = object: ColorChangeListener{
            override fun colorChanged(color: Int) {
                mSelectedColor = color
                binding.cvPickedColor.setCardBackgroundColor(color)
                binding.tvPickedColor.text = ColorAnalysisUtil.int2RgbString(color)
            }
        }
        // The listener is set on ColorMagnifierView itself rather than on an instance, so
        // onDismiss must replace it again.
        ColorMagnifierView.setColorChangeListener(colorChangedListener)
        //透明度
        binding.pbColorAlpha.progress = (mAlpha*100f/255).roundToInt()

        binding.pbColorAlpha.setOnSeekBarChangeListener(object : OnSeekBarChangeListenerImpl() {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                // For example, progress 50 gives 127.5, which rounds to 128.
                mAlpha = (progress*255/100f).roundToInt()
            }
        })
        setOnClick()
    }

    fun show(act: FragmentActivity?) {
        act?.run {
            this@ColorPickerDialogFragment.show(supportFragmentManager, ColorPickerDialogFragment::class.java.simpleName)
        }
    }

    private fun convertColor(color: Int): UiColor {
        val gradientColor = mUiColorState.recentColor.gradientColor
        val gradientIndicator = mUiColorState.gradientIndicator
        // A gradient is used only when it is supported, the last color already has one and the
        // indicator names an existing stop. That stop is then overwritten inside the existing
        // list. Every other case returns a pure color.
        return if(mUiColorState.supportGradientColor && gradientColor != null) {
            if(gradientIndicator >= 0 && gradientIndicator < gradientColor.colorList.size) {
                gradientColor.colorList[gradientIndicator] = color
                UiColor(gradientColor = gradientColor)
            } else {
                UiColor(pureColor = color)
            }
        } else UiColor(pureColor = color)
    }



    private fun setOnClick() {
        binding.tvCollapse.setOnClickListener {
            onSelectColorIndicatorSavedEvent(mUiColorState.gradientIndicator)
            // Keeps the sampled RGB and places the seek bar alpha in the top byte. For example,
            // 0xFFFFFFFF with alpha 128 gives 0x80FFFFFF. The two bit ranges never overlap, so the
            // addition acts like a bitwise or.
            val newColor = (mSelectedColor and 0x00FFFFFF) +
                ((mAlpha and 0x000000FF) shl 24)
            val color = convertColor(newColor)
            // The new color is stored before the helper calls, so the state rebuilt in
            // onShowLastDialog carries it.
            mUiColorState.recentColor = color
            mSelectColorHelper.applyColor(color)
            mSelectColorHelper.onColorChangeEvent(color)
            dismiss()
        }
    }

    open fun onSelectColorIndicatorSavedEvent(indicator: Int) {

    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        onRemoveColorMagnifierView("#000000")
        // Swaps in the no-op listener so later magnifier updates no longer write into this
        // dismissed dialog's views.
        ColorMagnifierView.setColorChangeListener(NO_OP_COLOR_CHANGE_LISTENER)
    }

    override fun isPassEvent() = true

    override fun onShowLastDialog() {
        // Rebuilds the argument bundle from the current state, including any color applied in this
        // dialog, before asking the helper to show the previous dialog.
        mSelectColorHelper.showLastDialog(this, BundleUtil.buildColorSelectorState(mUiColorState))
    }

    companion object {
        const val COLOR_PICKER_DIALOG_FRAGMENT = "ColorPickerDialogFragment"

        private val NO_OP_COLOR_CHANGE_LISTENER = object : ColorChangeListener {
            override fun colorChanged(color: Int) {
            }
        }
    }
}
