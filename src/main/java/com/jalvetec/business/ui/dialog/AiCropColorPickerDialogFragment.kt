/*
 * A color picker for the AI crop screen that posts each color the helper selects on the
 * "ai_crop_bg_change" event channel. Magnifier add and remove requests are passed to the
 * AiCropEditViewModel. When the picker is dismissed, it reopens the recent-colors dialog with the
 * current recent color, but only if the fragment manager can still show it.
 */
package com.jalvetec.business.ui.dialog

import android.content.DialogInterface
import com.jeremyliao.liveeventbus.LiveEventBus
import com.jalvetec.business.model.UiColor
import com.jalvetec.business.ui.aicrop.AiCropEditViewModel
import com.jalvetec.business.ui.common.SelectColorHelper
import com.jalvetec.business.ui.common.UiColorSelectorState
import com.jalvetec.business.ui.fragment.RecentColorFragment
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

class AiCropColorPickerDialogFragment: ColorPickerDialogFragment() {

    /**
     * Koin's sharedViewModel returns the instance scoped to the host activity, so the magnifier
     * calls reach the same view model that the crop editor holds.
     */
    private val aiCropVm by sharedViewModel<AiCropEditViewModel>()

    override fun newSelectColorHelper(uiColorState: UiColorSelectorState): SelectColorHelper {
        return SelectColorHelper(
            uiColorState,
            {
                LiveEventBus.get<UiColor>("ai_crop_bg_change").post(it)
            },
            null
        )
    }

    override fun addColorMagnifierView(colorStr: String) {
        aiCropVm.addColorMagnifierView(colorStr)
    }

    override fun onRemoveColorMagnifierView(colorStr: String) {
        aiCropVm.removeColorMagnifierView(colorStr)
    }

    /**
     * This is left empty, so saved-indicator events have no effect in this picker.
     */
    override fun onSelectColorIndicatorSavedEvent(indicator: Int) {}

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // On dismiss, this returns to the recent-colors dialog unless the manager is already
        // destroyed or has saved its state.
        if (!parentFragmentManager.isDestroyed && !parentFragmentManager.isStateSaved) {
            BgRecentColorsDialogFragment(1001)
                    .setArgs(RecentColorFragment.newAiCropBgStateBundle(mUiColorState.recentColor))
                    .show(parentFragmentManager, "BgRecentColorsDialogFragment")
        }
    }
}
