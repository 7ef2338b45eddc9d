/*
 * An avatar source chooser: the camera and photo rows both call one itemClickListener, and cancel
 * only closes the dialog.
 */
package com.jalvetec.business.ui.dialog

import android.view.LayoutInflater
import android.view.View
import com.jalvetec.business.databinding.DialogFragmentAvatarBinding
import com.jalvetec.laihuacommon.base.BaseDialogFragment
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper

class AvatarDialogFragment : BaseDialogFragment<DialogFragmentAvatarBinding>() {

    var itemClickListener: View.OnClickListener? = null

    override fun initView() {

        //拍照或者从相册获取
        arrayOf(binding.tvCamera, binding.tvPhoto).forEach { tv ->
            tv.setOnClickListener { view ->
                itemClickListener?.onClick(tv)
                // The clicked row is passed to the listener so it can tell camera from photo.
                // Dismissing with state loss allowed means the dialog still closes when the
                // manager has already saved its state.
                dismissAllowingStateLoss()
                SensorsDataAutoTrackHelper.trackViewOnClick(view)
            }
        }

        //取消按钮
        binding.tvCancel.setOnClickListener {
            dismissAllowingStateLoss()
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
    }

    override fun getViewBinding(inflater: LayoutInflater): DialogFragmentAvatarBinding {
        return DialogFragmentAvatarBinding.inflate(inflater)
    }

}
