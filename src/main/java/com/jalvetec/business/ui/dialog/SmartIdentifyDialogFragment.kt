/*
 * Shows a full-screen, translucent, title-less dialog whose only content is an animated GIF.
 * show(act) attaches it to the activity's support fragment manager, tagged with the class's simple
 * name.
 */
package com.jalvetec.business.ui.dialog

import android.os.Bundle
import android.view.LayoutInflater

import androidx.fragment.app.FragmentActivity

import com.bumptech.glide.Glide
import com.jalvetec.business.R
import com.jalvetec.business.databinding.DialogFragmentSmartIdentifyBinding
import com.jalvetec.laihuacommon.base.BaseTranslucentDialogFragment
import com.jalvetec.laihuacommon.ext.getScreenHeight

class SmartIdentifyDialogFragment : BaseTranslucentDialogFragment<DialogFragmentSmartIdentifyBinding>() {
    companion object {
        const val SMART_IDENTIFY_DIALOG_FRAGMENT = "DialogFragmentSmartIdentifyBinding"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Set in onCreate, before the dialog is built, so the no-title FullScreenDialog style
        // applies.
        setStyle(STYLE_NO_TITLE, R.style.FullScreenDialog)
    }

    override fun isTranslucent() = true
    /**
     * The dialog's height is the full screen height.
     */
    override fun setHeight(): Int = getScreenHeight()
    override fun isPassEvent() = false
    override fun initView() {
        binding.apply {
            // Glide ties this GIF load to the fragment's lifecycle, so the load stops when the
            // fragment is destroyed.
            Glide.with(this@SmartIdentifyDialogFragment)
                .asGif()
                .load(R.mipmap.ic_smart_identify_gif)
                .into(ivSmartIdentify)
        }
    }

    override fun getViewBinding(inflater: LayoutInflater): DialogFragmentSmartIdentifyBinding {
        // Inflates with the fragment's own layoutInflater; the inflater parameter is ignored.
        return DialogFragmentSmartIdentifyBinding.inflate(layoutInflater)
    }

    fun show(act: FragmentActivity) {
        show(act.supportFragmentManager, SmartIdentifyDialogFragment::class.java.simpleName)
    }
}
