/*
 * Forwards every filter change from the parent dialog to mOnParameterChangeListener, which callers
 * set fluently before showing.
 */
package com.jalvetec.business.ui.dialog

import android.os.Bundle
import android.view.View
import com.jalvetec.business.canvas.render.data.ImageFilterData

class AiCropAdjustParameterDialogFragment(filterData: ImageFilterData?) : AdjustParameterDialogFragment(filterData) {
    constructor() : this(null)
    var mOnParameterChangeListener: ((ImageFilterData) -> Unit)? = null
    fun setOnParameterChangeListener(listener: (data: ImageFilterData) -> Unit): AiCropAdjustParameterDialogFragment {
        mOnParameterChangeListener = listener
        return this
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Installed in onViewCreated, so it replaces any earlier setOnFilterChanged callback; the
        // listener is read at each change.
        setOnFilterChanged {
            mOnParameterChangeListener?.invoke(it)
        }
    }
}
