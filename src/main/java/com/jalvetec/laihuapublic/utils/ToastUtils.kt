/*
 * Shows toasts from any thread: runOnMain runs the action directly on the main thread and
 * otherwise posts it to a Handler on the main looper. The resource overload resolves the text
 * first, so an empty resource string is skipped too. The top-level toastS functions all forward
 * here.
 */
package com.jalvetec.laihuapublic.utils

import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.widget.Toast
import androidx.annotation.StringRes
import com.jalvetec.laihuacommon.base.AppContext
import com.jalvetec.laihuacommon.ext.showToast
import com.jalvetec.laihuapublic.ext.getStr

/**
 * Toast 工具，使用 Application 上下文，不需要 Activity。
 *
 * 可以在任意线程调用：不在主线程时切到主线程再弹出。消息为 null 或空串时不弹。
 */
object ToastUtils {

    /**
     * Created on first use, which happens only for a call made off the main thread.
     */
    private val mainHandler by lazy { Handler(Looper.getMainLooper()) }

    fun show(msg: String?) {
        if (msg.isNullOrEmpty()) return
        runOnMain { showToast(msg) }
    }

    fun show(@StringRes id: Int) {
        show(getStr(id))
    }

    /**
     * 屏幕居中显示
     */
    fun showCenter(msg: String?) {
        if (msg.isNullOrEmpty()) return
        runOnMain {
            Toast.makeText(AppContext, msg, Toast.LENGTH_SHORT).apply {
                setGravity(Gravity.CENTER, 0, 0)
            }.show()
        }
    }

    private fun runOnMain(action: () -> Unit) {
        if (Looper.myLooper() == Looper.getMainLooper()) action() else mainHandler.post(action)
    }
}

/**
 * 短 Toast，等同 ToastUtils.show
 */
fun toastS(msg: String?) = ToastUtils.show(msg)

fun toastS(@StringRes id: Int) = ToastUtils.show(id)

/**
 * "xxx".toastS() 形式
 */
@JvmName("toastSelf")
fun String?.toastS() = ToastUtils.show(this)
