/*
 * Final step of account deletion. The confirm button sends the phone and SMS token from the
 * fragment arguments to LoginViewModel.deleteAccount. On a successful result it clears stored
 * account info, posts LOGOUT_SUCCESS on LiveEventBus, shows a toast and finishes the host
 * activity. A failed result leaves the screen unchanged.
 */
package com.jalvetec.business.ui.mine

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.navigation.fragment.findNavController
import com.jeremyliao.liveeventbus.LiveEventBus
import com.jalvetec.business.R
import com.jalvetec.business.account.AccountMgr
import com.jalvetec.business.databinding.FragmentDeleteAccountConfirmBinding
import com.jalvetec.business.ui.login.LoginViewModel
import com.jalvetec.laihuacommon.base.BaseVmFragment
import com.jalvetec.laihuacommon.contants.LiveEventBusConfig
import com.jalvetec.laihuacommon.utils.AccountUtils
import com.jalvetec.laihuapublic.utils.ToastUtils

class DeleteAccountConfirmFragment : BaseVmFragment<FragmentDeleteAccountConfirmBinding, LoginViewModel>() {

    override fun initView() {
        binding.cardBar.tvTitle.text = "最终确认"
        binding.cardBar.ivBack.setOnClickListener {
            findNavController().popBackStack()
        }
        binding.tvConfirmCancelAccount.setOnClickListener {
            // DeleteAccountFragment's no-phone branch navigates here without arguments, so phone
            // and smsToken are both null on that path.
            val phone = arguments?.getString("param_phone")
            val smsToken = arguments?.getString("param_code")
            // The observer is tied to this fragment's lifecycle, so a result that arrives after
            // the fragment is destroyed is not handled.
            viewModel.deleteAccount(phone, smsToken).observe(this, {
                if (it.isSuccess()) {
                    AccountUtils.clearAccountInfo()
                    LiveEventBus.get(LiveEventBusConfig.LOGOUT_SUCCESS, Boolean::class.java).post(true)
                    ToastUtils.show("注销成功")
                    activity?.finish()
                }
            })

        }
    }

    override fun initData() {
        val accountInfo = AccountMgr.getAccountInfo()
        // With no account info, the nickname argument is null and is passed into the format string
        // as is.
        binding.tvCurrAccount.text = getString(R.string.current_phone_account_format, accountInfo?.nickname)
    }

    override fun getViewBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentDeleteAccountConfirmBinding {
        return FragmentDeleteAccountConfirmBinding.inflate(inflater)
    }

    override fun initViewModelClass(): Class<LoginViewModel> {
        return LoginViewModel::class.java
    }
}
