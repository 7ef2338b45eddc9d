/*
 * Base dialog fragment that inflates a subclass ViewBinding and calls initView once the view
 * exists. In onStart it sizes and styles the dialog window from overridable getters. Each getter
 * returns DEFAULT (0) to mean "use the fallback." The fallbacks are bottom gravity, full width,
 * wrapped height, a transparent background and no custom animation. Lifecycle and visibility
 * changes are also reported to FragmentTrackHelper.
 */
package com.jalvetec.laihuacommon.base

import android.app.Dialog
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.fragment.app.DialogFragment
import androidx.viewbinding.ViewBinding
import com.sensorsdata.analytics.android.sdk.autotrack.aop.FragmentTrackHelper

/**
 * 自定义 DialogFragment
 */
abstract class BaseDialogFragment<VB : ViewBinding> : DialogFragment() {

    /**
     * This is the "not set" sentinel for every window getter. Because it is 0, a subclass cannot
     * request a literal 0 (such as Gravity.NO_GRAVITY or a zero width) through them.
     */
    var DEFAULT = 0
        private set

    private lateinit var _binding: VB
    val binding: VB get() = _binding

    //生命周期onCreateView方法中获取ViewBinding对象
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // binding is valid only from here on, because its backing field is lateinit.
        _binding = getViewBinding(inflater)
        return _binding.root
    }

    //生命周期onViewCreated方法中初始化view及设置相关监听
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // onViewCreated runs before onStart, so the window sizing in onStart is applied after the
        // subclass has set up its views.
        initView()
        FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState)
    }

    /**
     * 宽度,不传则默认 WindowManager.LayoutParams.MATCH_PARENT 传一个像素值，单位是 Pixel，妥善处理 dp 和 px，可调用工具类
     */
    open fun setWidth(): Int {
        return DEFAULT
    }

    /**
     * 高度,不传则默认 WindowManager.LayoutParams.WRAP_CONTENT 传一个像素值，单位是 Pixel，妥善处理 dp 和 px，可调用工具类
     */
    open fun setHeight(): Int {
        return DEFAULT
    }

    /**
     * 设置Gravity
     */
    open fun setGravity(): Int {
        return DEFAULT
    }

    /**
     * 设置背景色
     */
    open fun setBackgroundDrawable(): Int {
        return DEFAULT
    }

    /**
     * 设置动画
     */
    open fun setAnimations(): Int {
        return DEFAULT
    }

    override fun onStart() {
        super.onStart()
        val dialog: Dialog? = dialog
        val window = dialog?.window

        var params: WindowManager.LayoutParams? = null

        if (window != null) {
            params = window.attributes
        }
        if (params != null) {
            // For example, setGravity() returning Gravity.CENTER centres the dialog, while
            // returning 0 falls back to Gravity.BOTTOM.
            params.gravity = if (setGravity() != DEFAULT) setGravity() else Gravity.BOTTOM
        }
        // Sizes are in pixels. setWidth() returning 600 gives a 600 px window, and the default 0
        // becomes MATCH_PARENT. Negative layout constants such as WRAP_CONTENT pass through
        // unchanged.
        if (params != null) {
            //宽度
            params.width = if (setWidth() != DEFAULT) setWidth() else WindowManager.LayoutParams.MATCH_PARENT
        }
        if (params != null) {
            //高度
            params.height = if (setHeight() != DEFAULT) setHeight() else WindowManager.LayoutParams.WRAP_CONTENT
        }
        // Writing the attributes back makes the gravity and size changes take effect; with no
        // window, this and the calls below are skipped through safe calls.
        window?.attributes = params
        //设置background drawable，如果不设置的话window就不会填充满,使用如下设置背景色会影响到内部的shape属性的背景色
        window?.setBackgroundDrawableResource(if (setBackgroundDrawable() != DEFAULT) setBackgroundDrawable() else android.R.color.transparent)
        //动画
        if (setAnimations() != DEFAULT) window?.setWindowAnimations(setAnimations())
        //设置window padding为0,设置后宽度才能真正填充全屏
        window?.decorView?.setPadding(DEFAULT, DEFAULT, DEFAULT, DEFAULT)
    }

    abstract fun getViewBinding(inflater: LayoutInflater): VB

    abstract fun initView()

    /*fragment 的可见*/

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        FragmentTrackHelper.trackOnHiddenChanged(this, hidden)
    }

    override fun onPause() {
        super.onPause()
        FragmentTrackHelper.trackFragmentPause(this)
    }

    override fun onResume() {
        super.onResume()
        FragmentTrackHelper.trackFragmentResume(this)
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser)
    }
}
