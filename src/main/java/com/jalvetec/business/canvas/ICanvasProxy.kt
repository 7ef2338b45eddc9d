/*
 * Declares what a canvas editor offers the UI: adding, removing and ordering element renders,
 * editing the text, shape, icon, line, image and chart properties of elements, and exporting the
 * canvas as video. Most editing calls take no element argument, so the proxy itself picks the
 * target, with focusedRender and getOperateRender exposing the current one. Video export reports
 * progress and its result through callbacks. Focus mode is entered with a mask rectangle and left
 * with exitFocusMode.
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
import com.jalvetec.business.model.ImageFilterBean
import com.jalvetec.business.model.TextEffectBean
import com.jalvetec.business.model.UiColor
import com.jalvetec.business.ui.dialog.ShapeSettingsDialogFragment
import java.io.File

interface ICanvasProxy {
    //工具绘制的元素添加到画布中，不保存到数据库
    fun addRenderWithoutSave(render: ElementRender<*>)
    /**
     * Needs an ArrayList, not any List.
     */
    fun addRenderListAndSortWithoutSave(renderList : ArrayList<ElementRender<*>>)
    //删除选中的元素
    fun deleteRenderWithoutSave(render: ElementRender<*>)
    fun deleteRender()
    /**
     * redraw defaults to false, so a call with no argument takes the false path.
     */
    fun deleteAllRenderWithoutSave(redraw: Boolean = false)
    //画布背景不保存到数据库
    fun changeCanvasBackgroundWithoutSave(res: MaterialResource<UiColor>)
    //编辑元素，不保存到数据库
    fun copyFocusedRenderWithoutSave()
    fun changeTextColorWithoutSave(uiColor: UiColor)
    fun changeTextFromTemplateWithoutSave(textStyle: TextStyle, textEffectBean: TextEffectBean?)
    fun changeTextEffectWithoutSave(effect: TextEffectBean?)
    fun changeTextStyleWithoutSave(textStyle: TextStyle)
    fun changeRenderAlphaWithoutSave(alpha: Float)
    /**
     * The fill colour may be null, while changeShapeBorderColorWithoutSave requires a colour.
     */
    fun changeShapeColorWithoutSave(color: Int?)
    fun changeShapeElementWithoutSave(url: String)
    fun changeShapeBorderWidthWithoutSave(width: Float)
    fun changeShapeBorderColorWithoutSave(color: Int)

    fun getShapeBorderWidth() : Float
    /**
     * Callers must handle a null style.
     */
    fun getShapeBorderStyle() : ShapeSettingsDialogFragment.LineStyle?
    fun changeShapeBorderStyle(style: ShapeSettingsDialogFragment.LineStyle)

    fun changeIconElementWithoutSave(url: String)
    fun changeIconIndicator(indicator: Int)
    fun changeIconIndicatorColorWithoutSave(color: Int?)

    fun changeMyMaterialElementWithoutSave(url: String)
    fun changeImageUrlWithoutSave(url: String)
    fun changeDynamicElementWithoutSave(url: String)
    fun changeTextWithoutSave(text: String)

    /**
     * Takes a BgRenderData plus a fromRes flag, unlike changeCanvasBackgroundWithoutSave, which
     * takes a MaterialResource.
     */
    fun changeCanvasBgData(background: BgRenderData, fromRes: Boolean)
    fun changeChartDataWithoutSave(chartDataUrl: String?, chartStyle: ChartStyle)
    fun changeLine(json: String)
    /**
     * Line colour is passed as a String, while shape and icon colours are Int.
     */
    fun changeLineColor(color: String)
    fun changeLineStyle(strokeDash: Int)
    fun changeLineWidth(strokeWidth : Float)
    fun changeLinePointStyle(style: Int, isStart: Boolean)
    fun changeImageMask(maskSid: String, url: String, maskName: String)
    fun changeImageFilter(imageFilterBean: ImageFilterBean)
    /**
     * Same parameter as changeTextStyleWithoutSave; in this interface the two differ only by name.
     */
    fun changeTextStyle(textStyle: TextStyle)
    fun changeTextEffect(effect: TextEffectBean?)

    /**
     * Null when nothing is focused, so callers check for null.
     */
    val focusedRender: ElementRender<*>?
    fun isFocusedRender(type: Class<*>) : Boolean
    /**
     * May return null, so callers check it before use.
     */
    fun getLayerStatus(): LayerStatus?
    fun increaseZIndex()
    fun decreaseZIndex()
    fun zIndexToFront()
    fun zIndexToBack()
    fun ungroupRender()
    fun flipRenderVertical()
    fun flipRenderHorizontal()

    fun getRenderAlpha() : Float
    fun getFocus(): IFocus
    fun getOperateRender(): ElementRender<*>?
    fun changeRenderSid(sid: String)
    fun setCanvasHorizontalGuileVisible(isVisible: Boolean)
    fun setCanvasVerticalGuileVisible(isVisible: Boolean)
    fun showMore(canvasX: Float, canvasY: Float)
    fun clearMaterialWatermark()
    /**
     * bitRate defaults to 2000000, the same as EncodeModel's default, and fps defaults to 25.
     * onRenderingUpdate receives an Int progress, and onComplete receives a String that may be
     * null.
     */
    fun exportVideo(cacheDir: File, bitRate: Int = 2000000,
                    fps: Int = 25, onRenderingUpdate: (Int) -> Unit, onComplete: (String?) -> Unit)
    fun cancelExportVideo()
    /**
     * Callers can check this before calling exportVideo.
     */
    fun couldExportVideoByLocal() : Boolean

    //进入/关闭画布裁剪和抠图模式
    fun enterFocusMode(maskRect : RectF)
    fun exitFocusMode()
    /**
     * Pairs with cropImageEnd, which takes a success flag and may return no IFocus.
     */
    fun cropImage(focus: IFocus)
    fun cropImageEnd(bSuccess: Boolean): IFocus?
}
