/*
 * Dialog for entering a custom photo width and height in pixels or millimetres. The spinner
 * switches the unit, and the typed values are converted at 300 dpi (25.4 mm per inch). mCurrUnit
 * records which unit the fields hold now, and both the conversion and the validation depend on it.
 * On confirm, confirmSizeChange checks the values against the limits for that unit. It then builds
 * an IdPhotoSizeInfo that always has a millimetre label and pixel dimensions, passes it to the
 * listener, and closes the dialog.
 */
package com.jalvetec.business.ui.dialog.idphoto

import android.view.LayoutInflater
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.EditText
import androidx.fragment.app.FragmentActivity
import com.jalvetec.business.R
import com.jalvetec.business.databinding.DialogFragmentCustomSizeIdPhotoBinding
import com.jalvetec.business.model.IdPhotoSizeInfo
import com.jalvetec.laihuacommon.base.BaseTranslucentDialogFragment
import com.jalvetec.laihuapublic.ext.setEditText
import com.jalvetec.laihuapublic.utils.toastS

/**
 * 自定义尺寸
 */
class CustomSizeFragment(var width: Int, var height: Int, val sizeUnit: SizeUnit) :
    BaseTranslucentDialogFragment<DialogFragmentCustomSizeIdPhotoBinding>() {

    override fun getViewBinding(inflater: LayoutInflater): DialogFragmentCustomSizeIdPhotoBinding {
        return DialogFragmentCustomSizeIdPhotoBinding.inflate(layoutInflater)
    }

    /**
     * In the spinner, position 0 maps to PX and every other position maps to MM.
     */
    enum class SizeUnit {
        //像素
        PX,

        //毫米
        MM
    }

    companion object {

        /**
         * 最小 像素
         */
        private const val MIN_SIZE_PX = 40

        /**
         * 最大 像素
         */
        private const val MAX_SIZE_PX = 1000

        /**
         * 最小 毫米
         */
        private const val MIN_SIZE_MM = 3

        /**
         * 最大毫米
         */
        private const val MAX_SIZE_MM = 85

        /**
         * Rounds to the nearest integer, for example 35 mm gives 35*300/25.4 = 413.39 and so 413
         * px.
         */
        fun mm2px(mm: Int): Int {
            return Math.rint((mm * 300f / 25.4f).toDouble()).toInt()
        }

        /**
         * This is the inverse rounding, for example 413 px gives 413*25.4/300 = 34.97 and so 35
         * mm; a round trip can drift by one.
         */
        fun px2mm(px: Int): Int {
            return Math.rint((px * 25.4f / 300).toDouble()).toInt()
        }
    }

    var mOnSelectSizeListener: ((IdPhotoSizeInfo) -> Unit)? = null

    /**
     * Starts as the constructor unit; setSizeUnitViews compares against it before updating it, so
     * values are converted only when the unit actually changes.
     */
    private var mCurrUnit = sizeUnit


    /**
     * The listener is attached before the selection is set. When the callback fires with the
     * constructor unit, mCurrUnit already matches it, so only the unit labels are set and the
     * constructor values stay unconverted.
     */
    override fun initView() {
        initSpinner()
        initListener()
        // Index 0 is PX and index 1 is MM, the same mapping used in onItemSelected.
        if (sizeUnit == SizeUnit.PX) {
            binding.spUnit.setSelection(0)
        } else {
            binding.spUnit.setSelection(1)
        }

        binding.etWidth.setEditText(width.toString())
        binding.etHeight.setEditText(height.toString())
    }

    /**
     * Relabels both fields and converts their current numbers into the new unit, for example 35 x
     * 45 mm becomes 413 x 531 px. A blank field reads as 0 and stays 0.
     */
    private fun setSizeUnitViews(sizeUnit: SizeUnit) {
        if (sizeUnit == SizeUnit.PX) {
            binding.tvWidthUnit.text = "像素"
            binding.tvHeightUnit.text = "像素"
            if (mCurrUnit == SizeUnit.MM) {
                val inputWidth = binding.etWidth.getEditTextNum()
                val widthPx = mm2px(inputWidth)
                val inputHeight = binding.etHeight.getEditTextNum()
                val heightPx = mm2px(inputHeight)
                binding.etWidth.setEditText(widthPx.toString())
                binding.etHeight.setEditText(heightPx.toString())
            }
        } else if (sizeUnit == SizeUnit.MM) {
            binding.tvWidthUnit.text = "毫米"
            binding.tvHeightUnit.text = "毫米"
            if (mCurrUnit == SizeUnit.PX) {
                val inputWidth = binding.etWidth.getEditTextNum()
                val widthMm = px2mm(inputWidth)
                val inputHeight = binding.etHeight.getEditTextNum()
                val heightMm = px2mm(inputHeight)
                binding.etWidth.setEditText(widthMm.toString())
                binding.etHeight.setEditText(heightMm.toString())
            }
        }
        // This must be updated last, because the branches above compare against the old unit.
        mCurrUnit = sizeUnit
    }

    private fun initListener() {
        binding.ivCloseCustom.setOnClickListener {
            dismiss()
        }

        binding.ivConfirm.setOnClickListener {
            confirmSizeChange()
        }

        binding.spUnit.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onNothingSelected(parent: AdapterView<*>?) {

            }

            override fun onItemSelected(
                parent: AdapterView<*>?,
                view: View?,
                position: Int,
                id: Long
            ) {
                val sizeUnit = if (position == 0) SizeUnit.PX else SizeUnit.MM
                setSizeUnitViews(sizeUnit)
            }

        }
    }

    private fun initSpinner() {
        context?.let {
            val arrayAdapter = ArrayAdapter.createFromResource(
                it,
                R.array.size_unit_type, R.layout.item_spinner_unit
            )
            arrayAdapter.setDropDownViewResource(R.layout.item_spinner_dropdown)
            binding.spUnit.adapter = arrayAdapter
        }

    }

    /**
     * Trims the text and reads a blank field as 0; toInt throws on text that is not an integer.
     */
    private fun EditText.getEditTextNum(): Int {
        return text.toString().trim().run {
            if (isNotEmpty()) {
                this.toInt()
            } else {
                0
            }
        }
    }

    /**
     * Checks run in this order: blank field, non-positive value, over the maximum, under the
     * minimum. The first failure shows a toast and returns, and the dialog stays open.
     */
    private fun confirmSizeChange() {
        // This checks the raw text without trimming, unlike getEditTextNum.
        if (binding.etWidth.text.toString().isEmpty() || binding.etHeight.text.toString().isEmpty()) {
            toastMin()
            return
        }

        val width = binding.etWidth.text.toString().toInt()
        val height = binding.etHeight.text.toString().toInt()
        if (width <= 0 || height <= 0) {
            toastMin()
            return
        }

        if (mCurrUnit == SizeUnit.MM) {
            if (width > MAX_SIZE_MM || height > MAX_SIZE_MM) {
                toastS("最大宽度为${MAX_SIZE_MM} mm,最大高度为${MAX_SIZE_MM} mm")
                return
            }

            if (width < MIN_SIZE_MM || height < MIN_SIZE_MM) {
                toastMin()
                return
            }
        } else if (mCurrUnit == SizeUnit.PX) {
            if (width > MAX_SIZE_PX || height > MAX_SIZE_PX) {
                toastS("最大宽度为${MAX_SIZE_PX} px,最大高度为${MAX_SIZE_PX} px")
                return
            }

            if (width < MIN_SIZE_PX || height < MIN_SIZE_PX) {
                toastMin()
                return
            }
        }

        // The label is always in millimetres and the sizes are always in pixels. For example, PX
        // 413 x 531 and MM 35 x 45 both give the label "35 x45 mm".
        val size = when (mCurrUnit) {
            SizeUnit.PX -> {
                IdPhotoSizeInfo("自定义尺寸", "${px2mm(width)} x${px2mm(height)} mm", width, height)
            }
            SizeUnit.MM -> {
                IdPhotoSizeInfo(
                    "自定义尺寸",
                    "$width x$height mm",
                    mm2px(width),
                    mm2px(height)
                )
            }
        }

        // The listener is called before dismiss; if it is null, the dialog just closes.
        mOnSelectSizeListener?.invoke(size)
        dismiss()
    }

    /**
     * Reports the minimum for whichever unit is current; it is also used for blank and
     * non-positive input.
     */
    private fun toastMin() {
        if (mCurrUnit == SizeUnit.MM) {
            toastS("最小宽度为${MIN_SIZE_MM} mm,最小高度为${MIN_SIZE_MM} mm")
        } else {
            toastS("最小宽度为${MIN_SIZE_PX} px,最小高度为${MIN_SIZE_PX} px")
        }
    }

    /**
     * Returns this so setup can be chained with show(act).
     */
    fun setOnSelectSizeListener(listener: ((IdPhotoSizeInfo) -> Unit)) : CustomSizeFragment{
        mOnSelectSizeListener = listener
        return this
    }

    fun show(act: FragmentActivity) {
        show(act.supportFragmentManager, CustomSizeFragment::class.java.simpleName)
    }
}
