/*
 * Routes a color chosen in a picker to the canvas view model event that matches the selector type,
 * keeps a capped recent-color history for that type, and turns a dialog fragment back into a
 * dialog type so the canvas can reopen it. The primary constructor takes both callbacks directly,
 * while the secondary one builds them from a DesignCanvasViewModel and the selector state. The
 * history list is picked once, at construction, from the state's selectorType. Callers push picks
 * through onColorChangeEvent, record them with applyColor and read the history with getColorList.
 */
package com.jalvetec.business.ui.common

import android.os.Bundle
import androidx.fragment.app.Fragment
import com.jalvetec.business.canvas.render.data.resource.MaterialResource
import com.jalvetec.business.model.UiColor
import com.jalvetec.business.ui.activity.DesignCanvasViewModel
import com.jalvetec.business.ui.common.DialogType.DIALOG_BG_RECENT_COLOR
import com.jalvetec.business.ui.common.DialogType.DIALOG_ICON_INDICATOR_COLOR
import com.jalvetec.business.ui.common.DialogType.DIALOG_LINE_FILL_COLOR
import com.jalvetec.business.ui.common.DialogType.DIALOG_NONE
import com.jalvetec.business.ui.common.DialogType.DIALOG_SHAPE_BOX_COLOR
import com.jalvetec.business.ui.common.DialogType.DIALOG_SHAPE_FILL_COLOR
import com.jalvetec.business.ui.common.DialogType.DIALOG_TEXT_CHANGE_STYLE
import com.jalvetec.business.ui.common.DialogType.DIALOG_TEXT_EFFECT
import com.jalvetec.business.ui.common.DialogType.DIALOG_TEXT_EFFECT_RECENT_COLOR
import com.jalvetec.business.ui.common.DialogType.DIALOG_TEXT_RECENT_COLOR
import com.jalvetec.business.ui.common.UiColorSelectorState.Companion.SELECTOR_AICROP_BACKGROUND_COLOR
import com.jalvetec.business.ui.common.UiColorSelectorState.Companion.SELECTOR_BACKGROUND_COLOR
import com.jalvetec.business.ui.common.UiColorSelectorState.Companion.SELECTOR_CHART_COLOR
import com.jalvetec.business.ui.common.UiColorSelectorState.Companion.SELECTOR_ICON_COLOR
import com.jalvetec.business.ui.common.UiColorSelectorState.Companion.SELECTOR_LINE_FILL_COLOR
import com.jalvetec.business.ui.common.UiColorSelectorState.Companion.SELECTOR_SHAPE_BOX_COLOR
import com.jalvetec.business.ui.common.UiColorSelectorState.Companion.SELECTOR_SHAPE_FILL_COLOR
import com.jalvetec.business.ui.common.UiColorSelectorState.Companion.SELECTOR_TEXT_COLOR
import com.jalvetec.business.ui.common.UiColorSelectorState.Companion.SELECTOR_TEXT_EFFECT_COLOR
import com.jalvetec.business.ui.dialog.ColorPickerDialogFragment
import com.jalvetec.business.ui.dialog.SelectColorDialogFragment
import com.jalvetec.business.ui.fragment.RecentColorFragment
import com.jalvetec.business.utils.ColorAnalysisUtil

class SelectColorHelper(
        private val uiColorState: UiColorSelectorState,
        private val onColorChangeEventInternal: (UiColor) -> Unit,
        private val showLastDialogInternal: ((Fragment, Bundle?) -> Unit)?) {

    companion object {

        /**
         * Cap handed to RecentColorListHelper for every history list built here.
         */
        private const val MAX_HISTORY_COLOR_SIZE = 10

        /**
         * Both background selector types share one list name, so regular and AI crop background
         * picks share a history. Types with no case of their own, such as SELECTOR_NONE and
         * SELECTOR_CHART_COLOR, all share the none list.
         */
        fun newRecentColorListHelper(selectorType: Int): RecentColorListHelper {
            val listName = when (selectorType) {
                SELECTOR_BACKGROUND_COLOR, SELECTOR_AICROP_BACKGROUND_COLOR   -> "BACKGROUND_COLOR_LIST"
                SELECTOR_LINE_FILL_COLOR      -> "LINE_COLOR_LIST"
                SELECTOR_TEXT_COLOR           -> "TEXT_COLOR_LIST"
                SELECTOR_TEXT_EFFECT_COLOR    -> "TEXT_EFFECT_COLOR_LIST"
                SELECTOR_SHAPE_BOX_COLOR      -> "SHAPE_BOX_COLOR_LIST"
                SELECTOR_SHAPE_FILL_COLOR     -> "SHAPE_FILL_COLOR_LIST"
                SELECTOR_ICON_COLOR           -> "ICON_COLOR_LIST"
                else                          -> "NONE_COLOR_LIST"
            }
            return RecentColorListHelper(listName, MAX_HISTORY_COLOR_SIZE)
        }

    }

    /**
     * selectorType is a val, so this list stays tied to one selector type for the helper's
     * lifetime.
     */
    private val mRecentColorListHelper = newRecentColorListHelper(uiColorState.selectorType)

    /**
     * The first lambda applies a picked color to the canvas, and the second maps the fragment
     * being reopened to a CanvasDialogOperation.
     */
    constructor(type: UiColorSelectorState, canvasVm: DesignCanvasViewModel): this(type, onColorChange@{ color ->
        val selectorType = type.selectorType
        // An empty UiColor is the transparency swatch. Only shape fill and icon react, by posting
        // null to clear their color; every other type ignores it.
        if (color.isEmpty()) {
            //透明度色值被点击
            when (selectorType) {
                SELECTOR_SHAPE_FILL_COLOR -> canvasVm.changeShapeColorEvent.value = null //移除形状颜色
                SELECTOR_ICON_COLOR -> canvasVm.changeIconIndicatorColorEvent.value = null//移除图标线框颜色
                else -> {
                }
            }
            // Returning here keeps the pure, gradient and image branches from running for the
            // transparent pick.
            return@onColorChange //透明度色值选色结束，不需要继续执行下方代码
        }

        /**===================纯色===================*/
        color.pureColor?.let {
            // Background, text and text effect receive the whole UiColor, while line, shape and
            // icon receive only the int. Chart receives a one-element list holding the int
            // converted to an RGBA string.
            when (selectorType) {
                SELECTOR_BACKGROUND_COLOR -> canvasVm.canvasBackgroundChangedEvent.value =
                    MaterialResource("", resource = color)
                SELECTOR_LINE_FILL_COLOR -> canvasVm.lineColorEvent.value = it
                SELECTOR_TEXT_COLOR -> canvasVm.changeTextColorEvent.value = color
                SELECTOR_TEXT_EFFECT_COLOR -> canvasVm.changeTextEffectColorEvent.value = color
                SELECTOR_SHAPE_BOX_COLOR -> canvasVm.shapeChangeBorderColorEvent.value = it
                SELECTOR_SHAPE_FILL_COLOR -> canvasVm.changeShapeColorEvent.value = it
                SELECTOR_ICON_COLOR -> canvasVm.changeIconIndicatorColorEvent.value = it
                SELECTOR_CHART_COLOR -> canvasVm.changeChartColorListEvent.value = listOf(ColorAnalysisUtil.int2RgbaString(it))
                else -> {
                }
            }
        }

        /**===================渐变色===================*/
        color.gradientColor?.let {
            // Only background, text, text effect and chart accept gradients. If a UiColor carries
            // more than one of pure, gradient and image, each non-null branch runs in that order,
            // so a later post to the same event replaces the earlier one.
            when (selectorType) {
                SELECTOR_BACKGROUND_COLOR -> canvasVm.canvasBackgroundChangedEvent.value = MaterialResource("", resource = color)
                SELECTOR_TEXT_COLOR -> canvasVm.changeTextColorEvent.value = color
                SELECTOR_TEXT_EFFECT_COLOR -> canvasVm.changeTextEffectColorEvent.value = color
                SELECTOR_CHART_COLOR -> canvasVm.changeChartColorListEvent.value = listOf(ColorAnalysisUtil.inverseGradientColor(it))
                else -> {
                }
            }
        }

        /**===================图片色===================*/
        color.imageUrl?.let {
            // Image colors reach only the background and the two text selector types.
            when (selectorType) {
                SELECTOR_BACKGROUND_COLOR -> canvasVm.canvasBackgroundChangedEvent.value = MaterialResource("", resource = color)
                SELECTOR_TEXT_COLOR -> canvasVm.changeTextColorEvent.value = color
                SELECTOR_TEXT_EFFECT_COLOR -> canvasVm.changeTextEffectColorEvent.value = color
                else -> {
                }
            }
        }
    }, { f, bundle ->
        val dialogType = when (f) {
            is RecentColorFragment,
            is ColorPickerDialogFragment,
            is SelectColorDialogFragment -> {
                val selectorType = type.selectorType
                // RecentColorFragment maps only for the text types, so SELECTOR_TEXT_COLOR gives
                // DIALOG_TEXT_CHANGE_STYLE. Both dialog fragments map to the per-type recent-color
                // dialog, so SELECTOR_TEXT_COLOR gives DIALOG_TEXT_RECENT_COLOR.
                when (f) {
                    is RecentColorFragment -> when (selectorType) {
                        SELECTOR_TEXT_COLOR -> DIALOG_TEXT_CHANGE_STYLE
                        SELECTOR_TEXT_EFFECT_COLOR -> DIALOG_TEXT_EFFECT
                        else -> DIALOG_NONE
                    }
                    else -> when (selectorType) {
                        SELECTOR_BACKGROUND_COLOR, SELECTOR_AICROP_BACKGROUND_COLOR -> DIALOG_BG_RECENT_COLOR
                        SELECTOR_LINE_FILL_COLOR -> DIALOG_LINE_FILL_COLOR
                        SELECTOR_TEXT_COLOR -> DIALOG_TEXT_RECENT_COLOR
                        SELECTOR_TEXT_EFFECT_COLOR -> DIALOG_TEXT_EFFECT_RECENT_COLOR
                        SELECTOR_SHAPE_BOX_COLOR -> DIALOG_SHAPE_BOX_COLOR
                        SELECTOR_SHAPE_FILL_COLOR -> DIALOG_SHAPE_FILL_COLOR
                        SELECTOR_ICON_COLOR -> DIALOG_ICON_INDICATOR_COLOR
                        else -> DIALOG_NONE
                    }
                }
            }
            else -> DIALOG_NONE
        }
        // Posted even when the result is DIALOG_NONE, with the caller's bundle passed along
        // unchanged.
        canvasVm.operateDialogEvent.value = CanvasDialogOperation(dialogType, bundle)
    })

    fun onColorChangeEvent(uiColor: UiColor) {
        onColorChangeEventInternal.invoke(uiColor)
    }

    fun applyColor(currentColor: UiColor) {
        mRecentColorListHelper.addColor(currentColor)
    }

    /**
     * Does nothing when the primary constructor was given null for this callback.
     */
    fun showLastDialog(fragment: Fragment, arguments: Bundle?) {
        showLastDialogInternal?.invoke(fragment, arguments)
    }

    /**
     * Returns the history helper's list itself, not a copy made here.
     */
    fun getColorList(): MutableList<UiColor> {
        return mRecentColorListHelper.colorList
    }

}
