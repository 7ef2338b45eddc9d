/*
 * Centred dialog that shows a VIP gift rules text and closes when its button is tapped.
 */
package com.jalvetec.business.ui.vip.dialog

import android.view.Gravity
import android.view.LayoutInflater
import androidx.fragment.app.FragmentActivity
import com.jalvetec.business.databinding.DialogVipGiveRulesBinding
import com.jalvetec.laihuacommon.base.BaseDialogFragment

class VipGiveRulesDialog(description: String?) : BaseDialogFragment<DialogVipGiveRulesBinding>() {
    /**
     * A null description shows as empty text.
     */
    private val mDescription: String = description ?: ""

    override fun initView() {
        binding.tvDesc.text = mDescription
        binding.ivBtn.setOnClickListener {
            // Closing still works after the host has saved its state, where plain dismiss would
            // throw.
            dismissAllowingStateLoss()
        }
    }

    override fun getViewBinding(inflater: LayoutInflater): DialogVipGiveRulesBinding = DialogVipGiveRulesBinding.inflate(LayoutInflater.from(context))


    fun show(act: FragmentActivity?) {
        act?.apply {
            show(supportFragmentManager, VipGiveRulesDialog::class.java.simpleName)
        }
    }

    override fun setGravity(): Int {
        return Gravity.CENTER
    }

}
