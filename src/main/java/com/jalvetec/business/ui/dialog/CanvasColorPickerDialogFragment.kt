/*
 * Color picker dialog that sends its hooks to the activity-shared DesignCanvasViewModel. It builds
 * the color helper around that view model, passes magnifier add and remove calls to it for the
 * given color string, and posts saved indicators to selectColorIndicatorSavedEvent.
 */
package com.jalvetec.business.ui.dialog

import com.jalvetec.business.ui.activity.DesignCanvasViewModel
import com.jalvetec.business.ui.common.SelectColorHelper
import com.jalvetec.business.ui.common.UiColorSelectorState

import org.koin.androidx.viewmodel.ext.android.sharedViewModel

class CanvasColorPickerDialogFragment : ColorPickerDialogFragment(){

    private val canvasVm by sharedViewModel<DesignCanvasViewModel>()

    override fun newSelectColorHelper(uiColorState: UiColorSelectorState): SelectColorHelper = SelectColorHelper(uiColorState, canvasVm)

    override fun addColorMagnifierView(colorStr: String) = canvasVm.addColorMagnifierView(colorStr)

    override fun onSelectColorIndicatorSavedEvent(indicator: Int) {
        canvasVm.selectColorIndicatorSavedEvent.value = indicator
    }

    override fun onRemoveColorMagnifierView(colorStr: String) = canvasVm.removeColorMagnifierView(colorStr)
}
