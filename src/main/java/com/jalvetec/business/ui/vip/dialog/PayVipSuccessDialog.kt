/*
 * Non-cancellable dialog confirming a VIP purchase. It picks a background and text colour from the
 * account type (education or personal), fills in the VIP name and the formatted expiry date, and
 * closes only through the confirm button.
 */
package com.jalvetec.business.ui.vip.dialog

import android.graphics.Color
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.TextView
import androidx.core.view.children
import androidx.fragment.app.FragmentActivity
import com.jalvetec.business.R
import com.jalvetec.business.account.AccountMgr
import com.jalvetec.business.databinding.DialogPayVipSuccessBinding
import com.jalvetec.laihuacommon.base.BaseDialogFragment
import com.jalvetec.laihuapublic.ext.toTimeYYMMDD2

class PayVipSuccessDialog(val vipName: String) : BaseDialogFragment<DialogPayVipSuccessBinding>() {
    override fun getViewBinding(inflater: LayoutInflater): DialogPayVipSuccessBinding = DialogPayVipSuccessBinding.inflate(LayoutInflater.from(context))

    override fun initView() {
        // Back and outside taps are ignored, so ivConfirm is the only way to close it.
        setCancelable(false)
        // With no account info, the theme, name and expiry are left as in the layout, and only the
        // confirm button is wired.
        AccountMgr.getAccountInfo()?.apply {
            if (isEduVip()) {
                showEducationVip()
            } else {
                showPersonVip()
            }
            binding.tvVipName.text = vipName
            binding.tvExpiresTime.text = laiivaEndDay.toTimeYYMMDD2()
        }
        binding.ivConfirm.setOnClickListener {
            dismiss()
        }
    }

    private fun showPersonVip() {
        binding.ivBg.setImageResource(R.mipmap.ic_pay_success_personl_bg)
        // Every child of llTextViewContainer must be a TextView, or the cast throws.
        binding.llTextViewContainer.children.forEach {
            (it as TextView).setTextColor(Color.parseColor("#ff35595e"))
        }

    }

    private fun showEducationVip() {
        binding.ivBg.setImageResource(R.mipmap.ic_pay_success_edu_bg)
        binding.llTextViewContainer.children.forEach {
            (it as TextView).setTextColor(Color.parseColor("#ff6f458d"))
        }
    }

    fun show(act: FragmentActivity?) {
        act?.apply {
            show(supportFragmentManager, PayVipSuccessDialog::class.java.simpleName)
        }
    }

    /**
     * Overrides the base placement so the dialog is centred.
     */
    override fun setGravity(): Int {
        return Gravity.CENTER
    }
}
