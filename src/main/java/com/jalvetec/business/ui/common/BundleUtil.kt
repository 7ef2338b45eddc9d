/*
 * Holds the Bundle key strings used across the UI, plus a pair of helpers that store a
 * UiColorSelectorState in a Bundle and read it back under KEY_SELECTED_COLOR_STATE.
 */
package com.jalvetec.business.ui.common

import android.os.Bundle

object BundleUtil {

    const val KEY_DIALOG_CHART_TYPE = "chart_type"
    const val KEY_DIALOG_IS_DYNAMIC_CHART = "is_dynamic"
    const val KEY_ICON_COLOR_LIST = "icon_color_list"
    const val KEY_DEFAULT_COLOR_INT = "default_color_int"
    const val KEY_MENU_TYPE = "menu_type"
    const val KEY_MENU_COULD_CROP = "could_crop"
    const val KEY_MENU_ELEMENT_BTYPE = "element_btype"
    const val KEY_MENU_EXTRA_SUPPORT_FLIP = "extra_flip"
    const val KEY_MENU_EXTRA_ORIGIN_CUTOUT_STATUS = "extra_origin_cutout_status"
    const val KEY_MENU_EXTRA_FILL_COLOR = "extra_fill_color"
    const val KEY_MENU_EXTRA_BORDER_COLOR = "extra_border_color"
    const val KEY_MENU_EXTRA_IS_VIDEO = "extra_is_video"
    const val KEY_SELECTED_COLOR = "selected_color"
    const val KEY_SELECTED_COLOR_STATE = "selected_color_state"

    const val RENDER_LAYER_STATUS = "RenderLayerStatus"

    fun buildColorSelectorState(colorSelectorState: UiColorSelectorState): Bundle{
        val bundle = Bundle()
        bundle.putParcelable(KEY_SELECTED_COLOR_STATE, colorSelectorState)
        return bundle
    }

    /**
     * The state is handed to the callback, not returned. The callback runs once, either with the
     * stored parcelable or with emptyState() when the bundle is null or holds nothing under that
     * key.
     */
    fun getColorSelectorStateFromArgument(argument: Bundle?, getState: (UiColorSelectorState)-> Unit){
        // The return inside run leaves the whole function, so the fallback below runs only when no
        // state was found.
        argument?.getParcelable<UiColorSelectorState>(KEY_SELECTED_COLOR_STATE)
            ?.run { getState(this); return }
        getState(UiColorSelectorState.emptyState())
    }
}
