/*
 * Lets the user pick PNG, JPG or MP4 for an export and reports the choice through callbacks set
 * with chainable setters before show. The MP4 row is hidden unless the design is dynamic, and the
 * row matching the passed type gets a check mark. Any row click runs its callback, if one is set,
 * and then dismisses the picker.
 */
package com.jalvetec.business.ui.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import com.jalvetec.business.R
import com.jalvetec.business.databinding.DialogFragmentExportTypeBinding
import com.jalvetec.laihuacommon.base.BaseTranslucentDialogFragment

/**
 * [导出文件]选择类型
 */
class ExportTypeDialogFragment(isDynamicExists: Boolean, selectedType: String) :
    BaseTranslucentDialogFragment<DialogFragmentExportTypeBinding>() {
    /**
     * Used when the framework re-creates the fragment: no dynamic content and an empty type, so
     * MP4 is hidden and no row is marked.
     */
    constructor() : this(false, "")
    private var mJPGSelected: (() -> Unit)? = null
    private var mPNGSelected: (() -> Unit)? = null
    private var mMP4Selected: (() -> Unit)? = null

    //判断选中项，并在此选中项后打上选中标识。
    private val mSelectedType: String = selectedType
    private val mIsDynamicExists: Boolean = isDynamicExists

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.FloatingScreenDialog)
    }


    fun initData() {
        if (!mIsDynamicExists) {
            binding.clMp4.visibility = View.GONE
        }
        // A type outside the three constants, such as the empty default, matches no branch and
        // leaves every mark hidden.
        when (mSelectedType) {
            EXTRA_PNG -> {
                binding.ivPngTipsSelect.visibility = View.VISIBLE
            }
            EXTRA_JPG -> {
                binding.ivJpgTipsSelect.visibility = View.VISIBLE
            }
            EXTRA_MP4 -> {
                binding.ivMp4TipsSelect.visibility = View.VISIBLE
            }
        }
    }

    override fun initView() {
        initData()
        setOnClick()
    }

    private fun setOnClick() {
        binding.clPng.setOnClickListener {
            // The callback runs before dismiss, so the caller has already updated its state when
            // the picker closes; with no callback set, the click only closes the picker.
            mPNGSelected?.invoke()
            dismiss()
        }
        binding.clJpg.setOnClickListener {
            mJPGSelected?.invoke()
            dismiss()
        }
        binding.clMp4.setOnClickListener {
            mMP4Selected?.invoke()
            dismiss()
        }
    }


    /**
     * Each setter returns this so the calls can be chained into show; setting one again replaces
     * the earlier callback.
     */
    fun setPNGSelected(onselect: () -> Unit): ExportTypeDialogFragment {
        this.mPNGSelected = onselect
        return this
    }

    fun setJPGSelected(onselect: () -> Unit): ExportTypeDialogFragment {
        this.mJPGSelected = onselect
        return this
    }

    fun setMP4Selected(onselect: () -> Unit): ExportTypeDialogFragment {
        this.mMP4Selected = onselect
        return this
    }

    override fun isPassEvent(): Boolean {
        return false
    }

    override fun isTranslucent(): Boolean {
        return true
    }

    override fun getViewBinding(inflater: LayoutInflater) =
        DialogFragmentExportTypeBinding.inflate(layoutInflater)


    companion object {
        // These values are also what ExportFileDialogFragment shows as the file type label and
        // compares when choosing how to export.
        const val EXTRA_PNG = "PNG"
        const val EXTRA_JPG = "JPG"
        const val EXTRA_MP4 = "MP4"
        const val EXPORT_TYPE_DIALOG_FRAGMENT = "ExportTypeDialogFragment"
    }
}
