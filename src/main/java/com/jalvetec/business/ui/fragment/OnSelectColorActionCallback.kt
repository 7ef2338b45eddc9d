/*
 * Decides how the colour selector and the colour picker open for a given selector state.
 */
package com.jalvetec.business.ui.fragment

import com.jalvetec.business.ui.common.UiColorSelectorState

interface OnSelectColorActionCallback {
    fun gotoColorSelector(uiColorState: UiColorSelectorState)
    fun gotoColorPick(uiColorState: UiColorSelectorState)
}
