/*
 * First screen of account deletion. It lists what the account will lose, each line led by a bullet
 * image. The continue button sends users with a bound phone to the verification step, tagged with
 * param_from. Everyone else goes straight to the final confirmation, with no arguments.
 */
package com.jalvetec.business.ui.mine

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.navigation.fragment.findNavController
import com.jalvetec.business.R
import com.jalvetec.business.account.AccountMgr
import com.jalvetec.business.databinding.FragmentDeleteAccountBinding
import com.jalvetec.laihuacommon.base.BaseFragment
import android.text.SpannableStringBuilder
import android.text.Spanned

class DeleteAccountFragment : BaseFragment<FragmentDeleteAccountBinding>() {

    override fun initView() {
        binding.cardBar.tvTitle.text = "注销账号"
        binding.cardBar.ivBack.setOnClickListener {
            findNavController().popBackStack()
        }
        binding.tvKnowRiskAndContinue.setOnClickListener {
            if(AccountMgr.isBindPhone()){
                //绑定了手机
                val arg = bundleOf("param_from" to "from_delete_account")
                findNavController().navigate(R.id.action_to_delete_account_verify, arg)
            }else{
                //未绑定手机
                findNavController().navigate(R.id.action_to_delete_account_confirm)
            }
        }
    }

    override fun initData() {
        val items = arrayListOf("   已保存的草稿\n",
                "   已上传的图片\n",
                "   已上传的图片、视频、录音音乐等素材\n",
                "   已导出的作品\n",
                "   会员身份\n",
                "   优惠券和已充值的来画币\n",
                "   交易记录\n",
                "   评论和点赞的记录\n",
                "   已获得的商业素材授权\n",
                "   账号中的认证资料\n",
                "   来画系列大赛的参赛资格与领奖资格")
        // If the activity or the drawable is missing, tvItemList keeps whatever text its layout
        // gives it.
        getActivity()?.run {
            ContextCompat.getDrawable(this, R.drawable.shape_delete_account_point)?.let {
                val intrinsicWidth = it.intrinsicWidth
                val intrinsicHeight = it.intrinsicHeight
                // The drawable needs bounds before it goes into a span. This single instance, at
                // its intrinsic size, is shared by all eleven spans.
                it.setBounds(
                    0, 0, intrinsicWidth,
                    intrinsicHeight
                )
                val spanText = SpannableStringBuilder()
                var start = 0
                var end = 1
                // each item's first leading space is replaced by the bullet image
                items.forEach { item ->
                    spanText.append(item)
                    spanText.setSpan(CenterImageSpan(it), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                    // start moves to the offset where the next item begins. The first item, three
                    // spaces plus six characters plus a newline, is 10 characters long, so the
                    // second bullet covers 10..11. The last item has no newline.
                    start = spanText.length
                    end = start + 1
                }
                binding.tvItemList.text = spanText
            }
        }
    }

    override fun getViewBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentDeleteAccountBinding {
        return FragmentDeleteAccountBinding.inflate(inflater)
    }
}
