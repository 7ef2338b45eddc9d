/*
 * Shows the About page. The back arrow pops the navigation stack. Three contact rows use their own
 * text: one copies a WeChat ID to the clipboard, one opens an email-app chooser and one opens the
 * dialer. Seven quick taps on the logo open DevelopActivity. The logo listener keeps its tap
 * sequence in two fields, reset to -1 after the seventh tap or when a tap comes more than 5000 ms
 * after the first.
 */
package com.jalvetec.business.ui.mine

import android.content.ClipData
import android.content.ClipboardManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.SystemClock
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.navigation.fragment.findNavController
import com.jalvetec.business.databinding.FragmentAboutBinding
import com.jalvetec.laihuacommon.base.BaseFragment
import com.jalvetec.laihuapublic.utils.ToastUtils

class AboutFragment : BaseFragment<FragmentAboutBinding>() {

    /**
     * uptimeMillis of the first tap in the running sequence, or -1 when no sequence is running.
     */
    private var mLastTick: Long = -1

    private var mBackdoorClick: Int = 0

    override fun initView() {
        binding.ivLogo.setOnClickListener {
            val tick = SystemClock.uptimeMillis()
            // The first tap of a sequence stamps the time and zeroes the count, then falls through
            // and counts as tap 1. Taps at 0, 700 … 4200 ms therefore reach 7 on the seventh tap.
            if (mLastTick < 0) {
                mLastTick = tick
                mBackdoorClick = 0
            }
            // A late tap only ends the sequence and is not counted. The count is not cleared here;
            // the next tap starts a fresh sequence and zeroes it.
            if (tick - mLastTick > 5000) {
                // 超过5s了，下一次重来吧
                mLastTick = -1
            } else {
                mBackdoorClick++
                if (mBackdoorClick >= 7) {
                    openDevelop()
                    mLastTick = -1
                }
            }
        }
        binding.cardBar.tvTitle.text = "关于我们"
        binding.cardBar.ivBack.setOnClickListener {
            findNavController().popBackStack()
        }
        binding.tvWeChat.setOnClickListener {
            copyWeChat(binding.tvWeChat.text.toString())
            // The toast shows right after the copy call, with no check of its outcome.
            ToastUtils.show("复制成功")
        }
        binding.tvEmail.setOnClickListener {
            openEmail(binding.tvEmail.text.toString())
        }
        binding.tvPhone.setOnClickListener {
            openCall(binding.tvPhone.text.toString())
        }
    }

    override fun initData() {

    }

    override fun getViewBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentAboutBinding {
        return FragmentAboutBinding.inflate(inflater)
    }


    private fun copyWeChat(copyText: String) {
        //获取剪贴板管理器：
        val cm = activity?.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // 创建普通字符型ClipData
        val mClipData = ClipData.newPlainText("Label", copyText)
        // 将ClipData内容放到系统剪贴板里。
        cm.setPrimaryClip(mClipData)
    }

    private fun openEmail(email: String) {
        val data = Uri.parse("mailto:$email")
        // SENDTO with a mailto URI limits the chooser to mail handlers. The address goes both in
        // the URI and in EXTRA_EMAIL.
        val intent = Intent(Intent.ACTION_SENDTO, data)
        intent.putExtra(Intent.EXTRA_EMAIL, arrayOf(email))
        startActivity(
            Intent.createChooser(
                intent,
                "请选择发送邮件的应用"
            )
        )
    }

    private fun openDevelop() {
        context?.let {
            startActivity(Intent(it, DevelopActivity::class.java))
        }
    }

    private fun openQQ() {
        val intent = Intent()
        intent.component = ComponentName(
            "com.tencent.mobileqq",
            "com.tencent.mobileqq.activity.SplashActivity"
        )
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        startActivity(intent)
    }

    private fun openCall(phone:String){

        try {
            // The trim drops leading and trailing spaces and control characters. ACTION_DIAL only
            // fills in the dialer and places no call. Any exception from starting it is printed
            // and swallowed.
            val uri = Uri.parse("tel:${phone.trim { it <= ' ' }}")
            val intent = Intent(Intent.ACTION_DIAL, uri)
            startActivity(intent)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


}
