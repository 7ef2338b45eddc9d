/*
 * Bottom sheet base that reports its view's laid-out size to an optional listener and tells it
 * when the view is destroyed.
 */
package com.jalvetec.business.ui.materialSelector

import android.os.Bundle
import android.view.View
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.jalvetec.laihuacommon.base.listener.OnDialogFragmentStateChangeListener

abstract class BaseBottomSheetDialogFragment : BottomSheetDialogFragment() {

    var stateChangeListener: OnDialogFragmentStateChangeListener? = null
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        // Posting defers the callback until after layout, so width and height are measured values
        // rather than 0.
        view.post {
            stateChangeListener?.onFragmentViewShow(this, view.width, view.height)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        stateChangeListener?.onFragmentDestroyView(this)
        // Clearing the listener drops the reference on destruction, so a new listener must be set
        // for later shows.
        stateChangeListener = null
    }


}
