/*
 * Select-color dialog that passes chosen colors to a caller-supplied callback instead of a view
 * model. The helper turns each UiColor into a plain int, using white when there is no pure color,
 * and forwards it to the listener.
 */
package com.jalvetec.business.ui.dialog

import android.graphics.Color

import com.jalvetec.business.model.UiColor
import com.jalvetec.business.ui.common.SelectColorHelper
import com.jalvetec.business.ui.common.UiColorSelectorState

open class ChangeBgSelectColorDialogFragment : SelectColorDialogFragment() {

    private var mOnColorValueChangeListener: ((color: Int) -> Unit)? = null

    //设置颜色改变回调
    fun setOnColorValueChangeListener(listener: ((color: Int) -> Unit)?): SelectColorDialogFragment {
        mOnColorValueChangeListener = listener
        // Returns the same instance, typed as the base dialog, so calls can be chained.
        return this
    }

    /**
     * When the listener is null, color changes are dropped without error.
     */
    override fun newSelectColorHelper(uiColorState: UiColorSelectorState): SelectColorHelper {
        return SelectColorHelper(uiColorState, { color: UiColor ->
            mOnColorValueChangeListener?.invoke(color.pureColor ?: Color.WHITE)
        }, null)
    }
}
