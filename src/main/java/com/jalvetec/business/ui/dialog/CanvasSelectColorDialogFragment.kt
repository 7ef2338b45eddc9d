/*
 * Select-color dialog for the canvas. It builds its color helper around the activity-shared
 * DesignCanvasViewModel and posts each saved color indicator to that view model's
 * selectColorIndicatorSavedEvent.
 */
package com.jalvetec.business.ui.dialog

import com.jalvetec.business.ui.activity.DesignCanvasViewModel
import com.jalvetec.business.ui.common.SelectColorHelper
import com.jalvetec.business.ui.common.UiColorSelectorState

import org.koin.androidx.viewmodel.ext.android.sharedViewModel

class CanvasSelectColorDialogFragment : SelectColorDialogFragment(){
    private val canvasVm by sharedViewModel<DesignCanvasViewModel>()
    override fun newSelectColorHelper(uiColorState: UiColorSelectorState): SelectColorHelper = SelectColorHelper(uiColorState, canvasVm)

    override fun onSelectColorIndicatorSavedEvent(indicator: Int) {
        canvasVm.selectColorIndicatorSavedEvent.value = indicator
    }
}
