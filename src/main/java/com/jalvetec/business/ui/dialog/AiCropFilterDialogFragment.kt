/*
 * Wraps FilterDialogFragment so a caller can attach, in one chained call, a listener that receives
 * each filter change.
 */
package com.jalvetec.business.ui.dialog

import android.os.Bundle
import android.view.View
import com.jalvetec.business.model.ImageFilterBean

class AiCropFilterDialogFragment(imageFilterBean: ImageFilterBean): FilterDialogFragment(imageFilterBean) {

    var mOnFilterChangeListener: ((filter: ImageFilterBean)-> Unit)? = null

    fun setOnFilterChangeListener(listener: ((filter: ImageFilterBean) -> Unit)): AiCropFilterDialogFragment{
        this.mOnFilterChangeListener = listener
        return this
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The lambda reads mOnFilterChangeListener each time it runs, so a listener set after the
        // view is created still receives changes.
        onChangeFilter = {
            mOnFilterChangeListener?.invoke(it)
        }
    }
}
