/*
 * Lets the user edit a nickname within a Navigation back stack. The field is prefilled from the
 * "param_nickname" argument. Input is limited to no spaces and 24 characters. On confirm, the text
 * is written under the same key into the previous entry's SavedStateHandle before popping. The
 * keyboard is shown after a delay once the field is focused, and hidden after a delay when the
 * fragment stops.
 */
package com.jalvetec.business.ui.mine

import android.os.Handler
import android.text.InputFilter
import android.text.Spanned
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.navigation.fragment.findNavController
import com.jalvetec.business.databinding.FragmentNicknameBinding
import com.jalvetec.laihuacommon.base.BaseFragment
import com.jalvetec.laihuapublic.ext.visible
import com.jalvetec.laihuapublic.utils.KeyboardUtils
import com.jalvetec.laihuapublic.utils.ToastUtils

class NicknameFragment : BaseFragment<FragmentNicknameBinding>() {
    override fun getViewBinding(inflater: LayoutInflater, viewGroup: ViewGroup?): FragmentNicknameBinding {
        return FragmentNicknameBinding.inflate(inflater)
    }

    override fun initData() {

    }

    override fun initView() {
        binding.cardBar.tvTitle.text = "我的昵称"
        binding.cardBar.ivBack.setOnClickListener {
            findNavController().popBackStack()
        }
        binding.cardBar.btnRight.visible()
        binding.cardBar.btnRight.setOnClickListener {
            val nickName = binding.etNickname.text.toString()
            // Only an empty string is rejected; the space filter keeps typed text from containing
            // blanks.
            if (nickName.isEmpty()) {
                ToastUtils.show("昵称不能为空")
                return@setOnClickListener
            }
            // The previous screen reads the result from its own savedStateHandle; with no previous
            // entry nothing is stored, but the pop still happens.
            findNavController().previousBackStackEntry?.savedStateHandle?.set("param_nickname", nickName)
            findNavController().popBackStack()
        }
        //显示原先的昵称
        val nickname = arguments?.getString("param_nickname")
        if (nickname.isNullOrEmpty().not()) {
            binding.etNickname.setText(nickname)
            binding.etNickname.setSelection(nickname!!.length)
        }
        //清除文本
        binding.ivClearEt.setOnClickListener {
            binding.etNickname.setText("")
        }
        //不能输入空格，字符上线限制为24个
        val chars = arrayOf(' ')
        // The filters are installed after the prefill, so the original nickname is not checked by
        // them.
        val filters = arrayOfNulls<InputFilter>(2)
        filters[0] = object : InputFilter {
            override fun filter(
                source: CharSequence,
                start: Int,
                end: Int,
                dest: Spanned?,
                dstart: Int,
                dend: Int
            ): CharSequence? {
                // Any inserted chunk containing a space is dropped whole, e.g. pasting "ab c"
                // inserts nothing; returning null keeps the input as typed.
                for (c in chars) {
                    if (source.contains(c)) {
                        return ""
                    }
                }
                return null
            }
        }
        // Caps the total field length at 24 UTF-16 chars.
        filters[1] = InputFilter.LengthFilter(24);
        binding.etNickname.filters = filters
        //弹出键盘
        binding.etNickname.requestFocus()
        Handler().postDelayed({
            // Targets whichever view holds focus when the delay ends, normally the field focused
            // above.
            KeyboardUtils.showKeyboard(activity, activity?.window?.decorView?.findFocus())
        }, 500)
    }

    override fun onStop() {
        super.onStop()
        binding.etNickname.clearFocus()
        Handler().postDelayed({
            KeyboardUtils.hideKeyboard(activity, binding.etNickname)
        }, 300)
    }
}
