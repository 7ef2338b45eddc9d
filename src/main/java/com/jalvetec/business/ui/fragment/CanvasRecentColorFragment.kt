/*
 * Routes the recent-colour panel's actions through the DesignCanvasViewModel shared with the host
 * activity. Selector and picker requests are posted as CanvasDialogOperation events that carry the
 * selector state in a bundle, and whatever observes operateDialogEvent opens the dialog. The
 * colour helper is given the same view model.
 */
package com.jalvetec.business.ui.fragment

import com.jalvetec.business.ui.activity.DesignCanvasViewModel
import com.jalvetec.business.ui.common.BundleUtil
import com.jalvetec.business.ui.common.CanvasDialogOperation
import com.jalvetec.business.ui.common.DialogType
import com.jalvetec.business.ui.common.SelectColorHelper
import com.jalvetec.business.ui.common.UiColorSelectorState
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

class CanvasRecentColorFragment : RecentColorFragment(), OnSelectColorActionCallback {
    /**
     * Koin's sharedViewModel resolves the activity-scoped instance, so this fragment and its host
     * activity see the same operateDialogEvent.
     */
    private val canvasVm: DesignCanvasViewModel by sharedViewModel()

    init {
       onSelectColorActionCallback = this
    }

    override fun gotoColorSelector(uiColorState: UiColorSelectorState) {
        canvasVm.operateDialogEvent.value = CanvasDialogOperation(
            DialogType.DIALOG_SELECT_COLOR,
            BundleUtil.buildColorSelectorState(uiColorState)
        )
    }

    override fun gotoColorPick(uiColorState: UiColorSelectorState) {
        canvasVm.operateDialogEvent.value = CanvasDialogOperation(
            DialogType.DIALOG_COLOR_PICKER,
            BundleUtil.buildColorSelectorState(uiColorState)
        )
    }

    override fun newSelectColorHelper(uiColorState: UiColorSelectorState): SelectColorHelper {
        return SelectColorHelper(uiColorState, canvasVm)
    }
}
