/*
 * Callbacks from a dialog fragment when its content appears, with its size, and when its view is
 * destroyed.
 */
package com.jalvetec.laihuacommon.base.listener

import androidx.fragment.app.Fragment

/**
 * 弹窗 Fragment 的显示与销毁回调
 */
interface OnDialogFragmentStateChangeListener {
    /**
     * 弹窗内容显示，width/height 为内容区域大小
     */
    fun onFragmentViewShow(fragment: Fragment, width: Int, height: Int)

    fun onFragmentDestroyView(fragment: Fragment)
}
