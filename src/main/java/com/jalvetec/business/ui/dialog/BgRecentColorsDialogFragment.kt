/*
 * Shows a translucent dialog that hosts a recent-color child fragment and tells that child to
 * store its recent color when the dialog closes. The type code picks the child: 1001 uses the
 * AI-crop variant and any other value uses the canvas variant. The type is copied into
 * mCurrentType, written to the saved state and read back in onCreate, so the choice survives
 * recreation. initView adds the child and keeps a reference to it, and onDismiss uses that
 * reference.
 */
package com.jalvetec.business.ui.dialog

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater

import com.jalvetec.business.R
import com.jalvetec.business.databinding.DialogFragmentBgRecentColorBinding
import com.jalvetec.business.ui.fragment.AiCropRecentColorFragment
import com.jalvetec.business.ui.fragment.CanvasRecentColorFragment
import com.jalvetec.business.ui.fragment.RecentColorFragment
import com.jalvetec.laihuacommon.base.BaseTranslucentDialogFragment

class BgRecentColorsDialogFragment(private val mType: Int = 0) : BaseTranslucentDialogFragment<DialogFragmentBgRecentColorBinding>() {

    /**
     * Assigned only in initView and read in onDismiss, so initView must run before the dialog is
     * dismissed.
     */
    private lateinit var mRecentColorFragment: RecentColorFragment

    /**
     * Starts from the constructor value, which is 0 when the framework recreates the dialog
     * through the no-argument constructor, until onCreate restores the saved value.
     */
    private var mCurrentType: Int = mType


    companion object {
        const val BG_RECENT_COLOR_DIALOG_FRAGMENT = "BgRecentColorsDialogFragment"
        private const val KEY_TYPE = "bg_recent_colors_type"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState != null) {
            // If the key is missing, the current value is kept as the fallback.
            mCurrentType = savedInstanceState.getInt(KEY_TYPE, mCurrentType)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt(KEY_TYPE, mCurrentType)
    }

    override fun getViewBinding(inflater: LayoutInflater): DialogFragmentBgRecentColorBinding {
        return DialogFragmentBgRecentColorBinding.inflate(layoutInflater)
    }

    override fun initView() {
        binding.toolbarLayout.textTopbar.text = getString(R.string.recent_color_title)
        // 1001: opened from the AI crop screen
        if (mCurrentType == 1001) {
            // Picking a color closes the dialog, which runs onDismiss and so setRecentColor on
            // this same child.
            val aiCropRecentColorFragment = AiCropRecentColorFragment()
                .setColorPickSelectListener { this.dismissAllowingStateLoss() }

            // Each child gets this dialog's arguments bundle as is.
            aiCropRecentColorFragment.arguments = arguments
            childFragmentManager.beginTransaction()
                .add(R.id.color_container, aiCropRecentColorFragment)
                .commitAllowingStateLoss()
            mRecentColorFragment = aiCropRecentColorFragment
        } else {
            val canvasRecentColorFragment = CanvasRecentColorFragment()
            canvasRecentColorFragment.arguments = arguments
            childFragmentManager.beginTransaction()
                .add(R.id.color_container, canvasRecentColorFragment)
                .commitAllowingStateLoss()
            mRecentColorFragment = canvasRecentColorFragment
        }

        setOnClick()
    }

    private fun setOnClick() {
        // Closing through the OK button also runs onDismiss, so the recent color is stored on this
        // path as well.
        binding.toolbarLayout.ivTopbarOk.setOnClickListener {
            dismiss()
        }
    }


    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        mRecentColorFragment.setRecentColor()
    }

    override fun isPassEvent(): Boolean {
        return false
    }
}
