package com.jalvetec.business.ui.dialog

import android.content.DialogInterface
import com.jeremyliao.liveeventbus.LiveEventBus
import com.jalvetec.business.model.UiColor
import com.jalvetec.business.ui.common.SelectColorHelper
import com.jalvetec.business.ui.common.UiColorSelectorState
import com.jalvetec.business.ui.fragment.RecentColorFragment

class AiCropBgColorDialogFragment : SelectColorDialogFragment() {

    override fun newSelectColorHelper(uiColorState: UiColorSelectorState): SelectColorHelper {
        // Each picked color goes out on the "ai_crop_bg_change" bus key.
        return SelectColorHelper(uiColorState, { color->
            LiveEventBus.get<UiColor>("ai_crop_bg_change").post(color)
        }, null)
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // After this picker closes, the recent-colors dialog is reopened on the same manager. This
        // is skipped once that manager is destroyed or has saved its state, because showing on it would fail.
        if (!parentFragmentManager.isDestroyed && !parentFragmentManager.isStateSaved) {
            BgRecentColorsDialogFragment(1001)
                    .setArgs(RecentColorFragment.newAiCropBgStateBundle(mUiColorState.recentColor))
                    .show(parentFragmentManager, "BgRecentColorsDialogFragment")
        }
    }
}
