/*
 * Declares the editing operations a canvas offers for its focused element and its background:
 * focus and guide control, adding and removing renders, z-order and alpha, and changes to
 * background, image, shape, crop, text, chart, line, icon, mask and cutout. The interface holds no
 * state. The only call order its signatures imply is the crop pair, where cropImage takes an
 * IFocus and cropImageEnd returns one. Some changes, such as text style and text effect, come both
 * with and without a WithoutSave suffix.
 */
package com.jalvetec.business.canvas

import android.graphics.RectF

import com.jalvetec.business.canvas.render.ElementRender
import com.jalvetec.business.canvas.render.data.BgRenderData
import com.jalvetec.business.canvas.render.data.ChartStyle
import com.jalvetec.business.canvas.render.data.LayerStatus
import com.jalvetec.business.canvas.render.data.TextStyle
import com.jalvetec.business.canvas.render.data.resource.MaterialResource
import com.jalvetec.business.canvas.render.editor.IFocus
import com.jalvetec.business.model.TextEffectBean
import com.jalvetec.business.model.UiColor
import com.jalvetec.business.ui.dialog.ShapeSettingsDialogFragment

import java.util.ArrayList

interface EditSelectedRenderAction {
    fun setCanvasHorizontalGuileVisible(isVisible: Boolean)
    fun setCanvasVerticalGuileVisible(isVisible: Boolean)
    /**
     * The result is nullable, so callers must check it before using the returned render.
     */
    fun getFocusedRender(): ElementRender<*>?
    fun isFocusedRender(type: Class<*>): Boolean
    fun deleteRender()
    /**
     * needResetCache defaults to false, so calls without an argument get that value.
     */
    fun deleteAllRenderWithoutSave(needResetCache: Boolean = false)
    fun deleteRenderWithoutSave(render: ElementRender<*>)
    fun addRenderWithoutSave(render: ElementRender<*>)
    /**
     * Takes a java.util.ArrayList rather than any List, so callers must pass that concrete type.
     */
    fun addRenderListAndSortWithoutSave(renderList: ArrayList<ElementRender<*>>)
    fun changeRenderSid(sid: String)
    fun ungroupRender()
    fun changeRenderAlphaWithoutSave(alpha: Float)
    fun getRenderAlpha(): Float
    fun getLayerStatus(): LayerStatus
    fun increaseZIndex()
    fun decreaseZIndex()
    fun zIndexToFront()
    fun zIndexToBack()
    fun changeCanvasBgData(background: BgRenderData, fromRes: Boolean)
    fun changeCanvasBackgroundWithoutSave(res: MaterialResource<UiColor>)

    fun changeImageUrlWithoutSave(url: String)
    /**
     * 形状修改
     */
    fun changeShapeElementWithoutSave(url: String)
    /**
     * fillColor is nullable here, unlike the border color in the next method.
     */
    fun changeShapeColorWithoutSave(fillColor: Int?)
    fun changeShapeBorderColorWithoutSave(fillColor: Int)
    fun changeShapeBorderWidthWithoutSave(borderWidth: Float)
    fun changeShapeBorderStyle(style: ShapeSettingsDialogFragment.LineStyle)
    fun getShapeBorderStyle(): ShapeSettingsDialogFragment.LineStyle
    fun getShapeBorderWidth(): Float
    fun cropImage(focus: IFocus)
    /**
     * Closes what cropImage opens: it receives the success flag and hands back an IFocus.
     */
    fun cropImageEnd(success: Boolean): IFocus
    fun enterFocusMode(rect: RectF)
    fun exitFocusMode()
    /**
     * Nullable, like getFocusedRender, so callers must check the result.
     */
    fun getFocus(): IFocus?

    fun changeTextFromTemplateWithoutSave(textStyle: TextStyle, textEffectBean: TextEffectBean?)
    fun changeTextWithoutSave(text: String)
    fun changeTextStyle(textStyle: TextStyle)
    fun changeTextStyleWithoutSave(textStyle: TextStyle)
    fun changeTextEffect(effect: TextEffectBean)
    fun changeTextEffectWithoutSave(effect: TextEffectBean)

    fun changeChartDataWithoutSave(chartDataUrl: String, chartStyle: ChartStyle)
    fun changeTextColorWithoutSave(color: UiColor)

    fun changeLine(jsonConfig: String)
    fun changeLineStyle(style: Int)
    fun changeLineWidth(width: Float)
    fun changeLineColor(color: String)
    fun changeLinePointStyle(pointStyle: Int, isStart: Boolean)

    fun changeDynamicElementWithoutSave(bgUrl: String)
    fun changeMyMaterialElementWithoutSave(url: String)

    /**
     * The color is nullable, unlike the indicator index passed to changeIconIndicator.
     */
    fun changeIconIndicatorColorWithoutSave(color: Int?)
    fun changeIconIndicator(indicator: Int)
    fun changeIconElementWithoutSave(bgUrl: String)

    //图片水印
    fun clearMaterialWatermark()
    //更换遮罩
    fun changeImageMask(maskSid: String, maskUrl: String, dataUrl: String)
    //抠图
    fun cutoutImage()
}
