/*
 * Adapts the recent-colour panel to the AI crop background. Opening the selector or the picker
 * first calls mColorPickSelectListener with true, then shows a dialog from the host activity. Each
 * colour the helper reports is posted on the "ai_crop_bg_change" LiveEventBus channel.
 */
package com.jalvetec.business.ui.fragment

import com.jeremyliao.liveeventbus.LiveEventBus
import com.jalvetec.business.model.UiColor
import com.jalvetec.business.ui.common.SelectColorHelper
import com.jalvetec.business.ui.common.UiColorSelectorState
import com.jalvetec.business.ui.dialog.AiCropBgColorDialogFragment
import com.jalvetec.business.ui.dialog.AiCropColorPickerDialogFragment

class AiCropRecentColorFragment : RecentColorFragment(), OnSelectColorActionCallback {

    init {
        // Set in init, so the base fragment's onSelectColorActionCallback points at this instance
        // from construction on.
        onSelectColorActionCallback = this
    }

    var mColorPickSelectListener: ((Boolean) -> Unit)? = null
    /**
     * Returns this so the call can be chained after construction; passing null clears the
     * listener.
     */
    fun setColorPickSelectListener(l: ((Boolean) -> Unit)?): AiCropRecentColorFragment {
        mColorPickSelectListener = l
        return this
    }

    override fun gotoColorSelector(uiColorState: UiColorSelectorState) {
        mColorPickSelectListener?.invoke(true)
        activity?.run {
            AiCropBgColorDialogFragment().show(supportFragmentManager, "javaClass")
        }
    }

    override fun gotoColorPick(uiColorState: UiColorSelectorState) {
        mColorPickSelectListener?.invoke(true)
        activity?.run {
            AiCropColorPickerDialogFragment().show(this)
        }
    }

    override fun newSelectColorHelper(uiColorState: UiColorSelectorState): SelectColorHelper {
        return SelectColorHelper(uiColorState, {
            LiveEventBus.get<UiColor>("ai_crop_bg_change").post(it)
        }, null)
    }
}
