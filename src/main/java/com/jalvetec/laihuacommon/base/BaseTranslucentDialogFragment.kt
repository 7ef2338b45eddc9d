/*
 * Dialog fragment layer that controls dimming and touch pass-through on the dialog window. It
 * reports view size and view destruction to an optional state listener. dismissByManager() sets
 * enterNext before dismissing, so onDismiss skips onShowLastDialog(); any other dismissal calls
 * that hook.
 */
package com.jalvetec.laihuacommon.base

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import androidx.viewbinding.ViewBinding
import com.jalvetec.laihuacommon.R
import com.jalvetec.laihuacommon.base.listener.OnDialogFragmentStateChangeListener

/**
 * 基于 BaseDialogFragment的二次功能抽取
 */
abstract class BaseTranslucentDialogFragment<VB : ViewBinding> : BaseDialogFragment<VB>() {

    var enterNext: Boolean = false
    var stateChangeListener: OnDialogFragmentStateChangeListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The dialog theme is set in onCreate, which runs before onCreateDialog builds the window.
        setStyle(STYLE_NORMAL, R.style.Theme_AppCompat_Dialog)
    }

    /**
     * 设置背景遮罩是否半透明，默认false
     */
    open fun isTranslucent(): Boolean {
        return false
    }

    /**
     * 设置是否是明亮风格，默认true
     */
    open fun isLightStyle(): Boolean {
        return true
    }

    /**
     * 設置是否可穿透半透明遮罩交互
     */
    open fun isPassEvent(): Boolean {
        return false
    }

    /**
     * 展示上一层dialog
     */
    open fun onShowLastDialog() {

    }

    fun dismissByManager() {
        enterNext = true
        dismiss()
    }

    fun setArgs(bundle: Bundle?): BaseTranslucentDialogFragment<*> {
        arguments = bundle
        return this
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        val window = dialog.window
        if (window != null) {
            // The dim amount is 0.5 when isTranslucent() is true and 0 otherwise; onStart also
            // clears FLAG_DIM_BEHIND in the non-translucent case.
            window.setDimAmount(if (isTranslucent()) 0.5f else 0f)
            // With FLAG_NOT_FOCUSABLE the dialog does not take focus, and outside touches reach
            // the window behind. For that reason, cancel-on-outside-touch is switched off below.
            if (isPassEvent()) {
                window.attributes.flags =
                    window.attributes.flags or WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
            }
        }
        if (isPassEvent()) {
            dialog.setCanceledOnTouchOutside(false)
        }
        return dialog
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Posting defers the callback until after layout, so the listener receives measured width
        // and height instead of 0.
        view.post {
            stateChangeListener?.onFragmentViewShow(this, view.width, view.height)
        }
    }

    override fun onStart() {
        super.onStart()
        if (!isTranslucent()) {
            val window = dialog?.window
            window?.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The listener is released after this notification, so it has to be set again for any
        // later view.
        stateChangeListener?.onFragmentDestroyView(this)
        stateChangeListener = null
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        if (!enterNext) {
            onShowLastDialog()
        }
    }
}
