/*
 * Applies edits from the editor UI to whichever element is currently selected on a CanvasRender.
 * Most methods read canvas.editBoxRender or canvas.currentFocus, check its concrete editor-box
 * type, and only then change the wrapped element render; when the type does not match, the call
 * does nothing. Methods without the WithoutSave suffix often call saveState after the change,
 * while the WithoutSave variants never do, so repeated live changes can be followed by a separate
 * commit. Layer order, deletion and ungrouping are handed to canvas.renderManager and
 * RendersManager rather than done here.
 */
package com.jalvetec.business.canvas.render

import android.graphics.RectF

import com.jalvetec.business.canvas.EditSelectedRenderAction
import com.jalvetec.business.canvas.render.data.BgRenderData
import com.jalvetec.business.canvas.render.data.ChartStyle
import com.jalvetec.business.canvas.render.data.LayerStatus
import com.jalvetec.business.canvas.render.data.TextStyle
import com.jalvetec.business.canvas.render.data.resource.MaterialResource
import com.jalvetec.business.canvas.render.editor.CanvasFocus
import com.jalvetec.business.canvas.render.editor.ChartEditorBoxRender
import com.jalvetec.business.canvas.render.editor.EditorBoxRender
import com.jalvetec.business.canvas.render.editor.GifEditorBoxRender
import com.jalvetec.business.canvas.render.editor.GroupEditBoxRender
import com.jalvetec.business.canvas.render.editor.IAdvanceEditorBoxRender
import com.jalvetec.business.canvas.render.editor.IEditorBoxRender
import com.jalvetec.business.canvas.render.editor.IFocus
import com.jalvetec.business.canvas.render.editor.IconEditorBoxRender
import com.jalvetec.business.canvas.render.editor.ImageEditorBoxRender
import com.jalvetec.business.canvas.render.editor.LineEditorBoxRender
import com.jalvetec.business.canvas.render.editor.LottieEditorBoxRender
import com.jalvetec.business.canvas.render.editor.NullFocus
import com.jalvetec.business.canvas.render.editor.RenderFocus
import com.jalvetec.business.canvas.render.editor.ShapeEditorBoxRender
import com.jalvetec.business.canvas.render.editor.TextEditorBoxRender
import com.jalvetec.business.canvas.render.editor.VideoEditorBoxRender
import com.jalvetec.business.canvas.render.element.TextRender
import com.jalvetec.business.canvas.render.helper.RendersManager
import com.jalvetec.business.model.TextEffectBean
import com.jalvetec.business.model.UiColor
import com.jalvetec.business.ui.dialog.ShapeSettingsDialogFragment
import com.jalvetec.modulecache.FileType
import com.jalvetec.modulecache.manager.CacheManager

import java.io.File
import java.io.IOException
import java.util.ArrayList

import kotlin.Unit

import okhttp3.Call
import okhttp3.Callback
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.Response

/**
 * Holds only the canvas reference and no state of its own, so every call re-reads the canvas's
 * current focus or editor box and acts on whatever is selected at that moment.
 */
class EditCanvasSelectedRenderActionImpl(val canvas: CanvasRender) : EditSelectedRenderAction {
    /**
     * Compares the exact runtime class, so a subclass of type gives false; when the canvas itself
     * is focused, its background render is the one tested, and with no focus the null class never
     * equals type.
     */
    override fun isFocusedRender(type: Class<*>): Boolean {
        val focus = canvas.currentFocus
        val render = when (focus) {
            is RenderFocus -> {
                focus.render
            }
            is CanvasFocus -> {
                focus.background
            }
            else -> null
        }
        return render?.javaClass == type
    }

    /**
     * Resolves the focus passed in, not canvas.currentFocus, with the same mapping as
     * isFocusedRender and runs doThen with that render as receiver; the result is null when the
     * focus is of another kind or when doThen itself returns null.
     */
    private fun <T> isFocusedAnyRender(focus: IFocus, doThen: Render.() -> T?): T? {
        val render = when (focus) {
            is RenderFocus -> {
                focus.render
            }
            is CanvasFocus -> {
                focus.background
            }
            else -> null
        }
        return render?.doThen()
    }

    override fun getFocus() = canvas.currentFocus

    /**
     * Unlike isFocusedRender and getRenderAlpha, a CanvasFocus gives null here; only a RenderFocus
     * yields its render.
     */
    override fun getFocusedRender() = when (val focus = canvas.currentFocus) {
        is RenderFocus -> {
            focus.render
        }
        else -> null
    }

    override fun changeCanvasBgData(background: BgRenderData, fromResource: Boolean) {
        canvas.setBackground(background, fromResource)
    }

    override fun changeCanvasBackgroundWithoutSave(background: MaterialResource<UiColor>) {
        canvas.setBackgroundRes(background)
    }

    /**
     * Only sets the flag; neither invalidate nor saveState is called here, and the same holds for
     * the vertical guide below.
     */
    override fun setCanvasHorizontalGuileVisible(isVisible: Boolean) {
        canvas.showHorizontalGuile = isVisible
    }

    override fun setCanvasVerticalGuileVisible(isVisible: Boolean) {
        canvas.showVerticalGuile = isVisible
    }

    /**
     * Falls back to 1f when there is no focused render or background, so callers always get a
     * usable alpha value.
     */
    override fun getRenderAlpha(): Float {
        val focus = canvas.currentFocus
        val render = when (focus) {
            is RenderFocus -> {
                focus.render
            }
            is CanvasFocus -> {
                focus.background
            }
            else -> null
        }
        return render?.alpha ?: 1f
    }

    /**
     * Writes alpha straight onto the focused render or the canvas background; nothing is saved or
     * invalidated here, and with no focus the call is a no-op.
     */
    override fun changeRenderAlphaWithoutSave(alpha: Float) {
        val focus = canvas.currentFocus
        val render = when (focus) {
            is RenderFocus -> {
                focus.render
            }
            is CanvasFocus -> {
                focus.background
            }
            else -> null
        }
        render?.alpha = alpha
    }

    /**
     * The origin flag in privData is set before the URL is swapped, the same order used by the
     * image branch of changeMyMaterialElementWithoutSave.
     */
    override fun changeImageUrlWithoutSave(url: String) {
        val editorBoxRender = canvas.editBoxRender
        if (editorBoxRender is ImageEditorBoxRender) {
            editorBoxRender.imageRender.imageData.privData.setSetOrigin(true)
            editorBoxRender.imageRender.imageUrl = url
        }
    }

    /**
     * URL, name and sid of the mask are all updated before one saveState, so the saved state holds
     * the three values together.
     */
    override fun changeImageMask(maskSid: String, url: String, maskName: String) {
        val editorBoxRender = canvas.editBoxRender
        if (editorBoxRender is ImageEditorBoxRender) {
            editorBoxRender.imageRender.maskImageUrl = url
            editorBoxRender.imageRender.maskName = maskName
            editorBoxRender.imageRender.imageData.property.updateImageMaskSid(maskSid)
            editorBoxRender.imageRender.saveState()
        }
    }

    /**
     * Only renders implementing CropImageGetter produce a crop, and a null from getCrop also stops
     * here. Focus is cancelled before crop mode is entered.
     */
    override fun cropImage(focus: IFocus) {
        isFocusedAnyRender(focus) {
            if (this is CropImageGetter) getCrop() else null
        }?.let {
            canvas.cancelFocus()
            canvas.enterCropEditMode(it)
        }

    }

    /**
     * Returns NullFocus.NULL without touching the canvas when no advanced editor box is active. On
     * success the edited result is applied to the render and saved; on failure nothing is applied,
     * but advance edit mode is still exited and the focus it returns is passed back.
     */
    override fun cropImageEnd(success: Boolean): IFocus {
        val editorBoxRender = canvas.editBoxRender
        if (editorBoxRender !is IAdvanceEditorBoxRender)
            return NullFocus.NULL
        if (success) {
            editorBoxRender.applyChangeToRender()
            editorBoxRender.editRender?.saveState()
        }
        return canvas.exitAdvanceEditMode()
    }

    /**
     * Acts only when an image editor box is active and its render has a non-null imageUrl.
     */
    override fun cutoutImage() {
        val imageEditorBoxRender = canvas.editBoxRender
        if (imageEditorBoxRender is ImageEditorBoxRender) {
            imageEditorBoxRender.imageRender.imageUrl?.let { imagePath ->
                val srcFilePath = CacheManager.getFilePath(imagePath, "3000")
                // The upload uses the locally cached file looked up through CacheManager; when the
                // cache has no path, the method returns without sending anything.
                if (srcFilePath != null) {
                    val srcFile = File(srcFilePath)
                    val okHttpClient = OkHttpClient()
                    val requestBody = MultipartBody.Builder()
                        .setType(MultipartBody.FORM)
                        .addFormDataPart("file", srcFile.name, srcFile.asRequestBody("file/*".toMediaTypeOrNull()))
                        .build()
                    val request = Request.Builder()
                        .url("https://picupapi.tukeli.net/api/v1/matting?mattingType=6")
                        .header("APIKEY", "/common/cutout?key=\\(key)")
                        .post(requestBody)
                        .build()
                    try {
                        // enqueue runs the request asynchronously, so this method returns before
                        // any response, and the callbacks run on an OkHttp worker thread rather
                        // than the caller's thread.
                        okHttpClient.newCall(request).enqueue(object : Callback {
                            override fun onFailure(call: Call, e: IOException) {
                                e.printStackTrace()
                            }

                            override fun onResponse(call: Call, response: Response) {
                                response.close()
                            }
                        })
                    } catch (e: Exception) {

                    }
                }
            }
        }
    }

    /**
     * Replaces the text only; nothing is saved here.
     */
    override fun changeTextWithoutSave(text: String) {
        val editorBoxRender = canvas.editBoxRender
        if (editorBoxRender is TextEditorBoxRender) {
            editorBoxRender.textRender.setText(text)
        }
    }

    /**
     * Grows the text box so it is at least one text size long along the direction the text flows:
     * height for vertical text, width otherwise. For horizontal text with width 20 and textSize
     * 36, the width becomes 36, while a width of 50 is left as is; the box is never shrunk. The
     * position object is changed in place before the style is applied.
     */
    private fun changeTextStyleAct(textRender: TextRender, textStyle: TextStyle) {
        val pos = textRender.textData.position
        if (textStyle.align.isVerticalText()) {
            if (pos.height < textStyle.textSize) {
                pos.height = textStyle.textSize
            }
        } else {
            if (pos.width < textStyle.textSize) {
                pos.width = textStyle.textSize
            }
        }
        textRender.setTextStyle(textStyle)
    }

    /**
     * The caller's TextStyle is modified in place by the scaling, so passing the same instance
     * again would scale its size a second time.
     */
    override fun changeTextFromTemplateWithoutSave(textStyle: TextStyle, textEffectBean: TextEffectBean?) {
        val editorBoxRender = canvas.editBoxRender
        if (editorBoxRender is TextEditorBoxRender) {
            //逻辑： 使用模板时，因为要设置textSize，因此这里需要 对textsize应用Scale
            textStyle.textSize = canvas.getScalePx(textStyle.textSize)
            editorBoxRender.textRender.textEffectBean = textEffectBean
            changeTextStyleAct(editorBoxRender.textRender, textStyle)
        }
    }

    /**
     * Uses textSize exactly as given, with no getScalePx step, unlike the template path; saves
     * afterwards.
     */
    override fun changeTextStyle(textStyle: TextStyle) {
        val editorBoxRender = canvas.editBoxRender
        if (editorBoxRender is TextEditorBoxRender) {
            changeTextStyleAct(editorBoxRender.textRender, textStyle)
            editorBoxRender.textRender.saveState()
        }
    }

    override fun changeTextStyleWithoutSave(textStyle: TextStyle) {
        val editorBoxRender = canvas.editBoxRender
        if (editorBoxRender is TextEditorBoxRender) {
            changeTextStyleAct(editorBoxRender.textRender, textStyle)
        }
    }

    /**
     * Creates an empty TextEffectBean when none exists so the color has a target;
     * applyUiColor2Text writes into that bean and invalidate asks for a redraw, but nothing is
     * saved.
     */
    override fun changeTextColorWithoutSave(uiColor: UiColor) {
        val editorBoxRender = canvas.editBoxRender
        if (editorBoxRender is TextEditorBoxRender) {
            val textRender = editorBoxRender.textRender
            if (textRender.textEffectBean == null) {
                textRender.textEffectBean = TextEffectBean()
            }
            UiColor.applyUiColor2Text(uiColor, textRender.textEffectBean!!)
            textRender.invalidate()
        }
    }

    /**
     * A null effect is assigned as is, and the result is saved right away.
     */
    override fun changeTextEffect(effect: TextEffectBean?) {
        val editorBoxRender = canvas.editBoxRender
        if (editorBoxRender is TextEditorBoxRender) {
            editorBoxRender.textRender.textEffectBean = effect
            editorBoxRender.textRender.saveState()
        }
    }

    /**
     * Same assignment as changeTextEffect without the saveState call.
     */
    override fun changeTextEffectWithoutSave(effect: TextEffectBean?) {
        val editorBoxRender = canvas.editBoxRender
        if (editorBoxRender is TextEditorBoxRender) {
            editorBoxRender.textRender.textEffectBean = effect
        }
    }

    /**
     * Branches on the code from FileType.getFileType: "3005" goes to the gif editor and every
     * other code to the Lottie editor. If the active editor box is not of the branch's type,
     * nothing changes.
     */
    override fun changeDynamicElementWithoutSave(filePath: String) {
        if (FileType.getFileType(filePath) == "3005") {
            val editorBoxRender = canvas.editBoxRender
            if (editorBoxRender is GifEditorBoxRender) {
                editorBoxRender.gifRender.setGifUrl(filePath)
            }
        } else {
            val editorBoxRender = canvas.editBoxRender
            if (editorBoxRender is LottieEditorBoxRender) {
                editorBoxRender.lottieRender.setLottieUrl(filePath)
            }
        }
    }

    /**
     * Only the three listed codes are handled; any other file type is ignored. Each branch also
     * needs a matching editor box type.
     */
    override fun changeMyMaterialElementWithoutSave(filePath: String) {
        when (FileType.getFileType(filePath)) {
            "3005" -> {
                val editorBoxRender = canvas.editBoxRender
                if (editorBoxRender is GifEditorBoxRender) {
                    editorBoxRender.gifRender.setGifUrl(filePath)
                }
            }
            "3000" -> {
                val editorBoxRender = canvas.editBoxRender
                if (editorBoxRender is ImageEditorBoxRender) {
                    // Marks the origin flag before setting the URL, as changeImageUrlWithoutSave
                    // does.
                    editorBoxRender.imageRender.imageData.privData.setSetOrigin(true)
                    editorBoxRender.imageRender.imageUrl = filePath
                }
            }
            "3007" -> {
                val editorBoxRender = canvas.editBoxRender
                if (editorBoxRender is VideoEditorBoxRender) {
                    editorBoxRender.videoRender.setVideoUrl(filePath)
                }
            }
        }
    }

    /**
     * A null chartDataUrl is passed through to applyChartData unchanged together with the style.
     */
    override fun changeChartDataWithoutSave(chartDataUrl: String?, chartStyle: ChartStyle) {
        val editorBoxRender = canvas.editBoxRender
        if (editorBoxRender is ChartEditorBoxRender) {
            editorBoxRender.chartRender.applyChartData(chartDataUrl, chartStyle)
        }
    }

    override fun changeIconElementWithoutSave(svgPath: String) {
        val editorBoxRender = canvas.editBoxRender
        if (editorBoxRender is IconEditorBoxRender) {
            editorBoxRender.iconRender.setSvgFilePathAndInvalidate(svgPath)
        }
    }

    /**
     * Sets the indicator without invalidate or saveState, despite the name lacking WithoutSave.
     */
    override fun changeIconIndicator(indicator: Int) {
        val editorBoxRender = canvas.editBoxRender
        if (editorBoxRender is IconEditorBoxRender) {
            editorBoxRender.iconRender.indicator = indicator
        }
    }

    /**
     * A null color is forwarded as is to setIndicatorColor.
     */
    override fun changeIconIndicatorColorWithoutSave(color: Int?) {
        val editorBoxRender = canvas.editBoxRender
        if (editorBoxRender is IconEditorBoxRender) {
            editorBoxRender.iconRender.setIndicatorColor(color)
        }
    }

    override fun changeShapeElementWithoutSave(svgUrl: String) {
        val editorBoxRender = canvas.editBoxRender
        if (editorBoxRender is ShapeEditorBoxRender) {
            editorBoxRender.shapeRender.setSvgFilePathAndInvalidate(svgUrl)
        }
    }

    /**
     * A null fill color is forwarded unchanged to the shape render.
     */
    override fun changeShapeColorWithoutSave(color: Int?) {
        val editorBoxRender = canvas.editBoxRender
        if (editorBoxRender is ShapeEditorBoxRender) {
            editorBoxRender.shapeRender.setFillColorAndInvalidate(color)
        }
    }

    override fun changeShapeBorderColorWithoutSave(color: Int) {
        val editorBoxRender = canvas.editBoxRender
        if (editorBoxRender is ShapeEditorBoxRender) {
            editorBoxRender.shapeRender.setBorderColorAndInvalidate(color)
        }
    }

    override fun changeShapeBorderWidthWithoutSave(width: Float) {
        val editorBoxRender = canvas.editBoxRender
        if (editorBoxRender is ShapeEditorBoxRender) {
            editorBoxRender.shapeRender.setBorderWidthStyleAndInvalidate(width)
        }
    }

    /**
     * Returns 0f when no shape is selected, which callers cannot tell apart from a real zero-width
     * border.
     */
    override fun getShapeBorderWidth(): Float {
        var ret = 0f
        val editorBoxRender = canvas.editBoxRender
        if (editorBoxRender is ShapeEditorBoxRender) {
            ret = editorBoxRender.shapeRender.mBorderWidth
        }
        return ret
    }

    /**
     * The border style is saved immediately, unlike border color and width, which are not.
     */
    override fun changeShapeBorderStyle(style: ShapeSettingsDialogFragment.LineStyle) {
        val editorBoxRender = canvas.editBoxRender
        if (editorBoxRender is ShapeEditorBoxRender) {
            editorBoxRender.shapeRender.setBorderStyleAndInvalidate(style)
            editorBoxRender.shapeRender.saveState()
        }
    }

    /**
     * Null means no shape editor box is active.
     */
    override fun getShapeBorderStyle(): ShapeSettingsDialogFragment.LineStyle? {
        var ret: ShapeSettingsDialogFragment.LineStyle? = null
        val editorBoxRender = canvas.editBoxRender
        if (editorBoxRender is ShapeEditorBoxRender) {
            ret = editorBoxRender.shapeRender.mBorderStyle
        }
        return ret
    }

    /**
     * Sorts the caller's list in place by z-index first, so renders are added in that order and
     * the caller sees its list reordered.
     */
    override fun addRenderListAndSortWithoutSave(renderList: ArrayList<ElementRender<*>>) {
        RendersManager.sortRenderByZIndex(renderList)
        renderList.forEach {
            canvas.addRender(it)
        }
    }

    override fun addRenderWithoutSave(render: ElementRender<*>) {
        canvas.addRender(render)
    }

    override fun deleteRenderWithoutSave(render: ElementRender<*>) {
        canvas.removeRender(render)
    }

    /**
     * Deletes the current selection and then saves the canvas state, in that order.
     */
    override fun deleteRender() {
        canvas.deleteSelectedRender()
        canvas.saveState()
    }

    override fun deleteAllRenderWithoutSave(redraw: Boolean) {
        canvas.removeAllRender(redraw)
    }

    /**
     * All four z-order methods follow one pattern: move the edited render inside renderManager,
     * request a redraw, then save. They act only when the editor box is an EditorBoxRender.
     */
    override fun increaseZIndex() {
        val editorBoxRender = canvas.editBoxRender
        if (editorBoxRender is EditorBoxRender) {
            canvas.renderManager.increaseZIndex(editorBoxRender.editRender)
            canvas.invalidate()
            canvas.saveState()
        }
    }

    override fun decreaseZIndex() {
        val editorBoxRender = canvas.editBoxRender
        if (editorBoxRender is EditorBoxRender) {
            canvas.renderManager.decreaseZIndex(editorBoxRender.editRender)
            canvas.invalidate()
            canvas.saveState()
        }
    }

    override fun zIndexToFront() {
        val editorBoxRender = canvas.editBoxRender
        if (editorBoxRender is EditorBoxRender) {
            canvas.renderManager.zIndexToFront(editorBoxRender.editRender)
            canvas.invalidate()
            canvas.saveState()
        }
    }

    override fun zIndexToBack() {
        val editorBoxRender = canvas.editBoxRender
        if (editorBoxRender is EditorBoxRender) {
            canvas.renderManager.zIndexToBack(editorBoxRender.editRender)
            canvas.invalidate()
            canvas.saveState()
        }
    }

    /**
     * Null when no EditorBoxRender is active; otherwise whatever renderManager reports for the
     * edited render.
     */
    override fun getLayerStatus(): LayerStatus? {
        var status: LayerStatus? = null
        val editorBoxRender = canvas.editBoxRender
        if (editorBoxRender is EditorBoxRender) {
            val r = canvas.renderManager.getLayerStatus(editorBoxRender.editRender)
            status = r
        }
        return status
    }

    /**
     * isStart picks which end of the line receives the point style; the change is saved.
     */
    override fun changeLinePointStyle(style: Int, isStart: Boolean) {
        val editorBoxRender = canvas.editBoxRender
        if (editorBoxRender is LineEditorBoxRender) {
            editorBoxRender.lineRender.changePointStyle(style, isStart)
            editorBoxRender.lineRender.saveState()
        }
    }

    /**
     * Color and width changes are not saved here, while point style, dash style and the whole-line
     * change are.
     */
    override fun changeLineColor(color: String) {
        val editorBoxRender = canvas.editBoxRender
        if (editorBoxRender is LineEditorBoxRender) {
            editorBoxRender.lineRender.changeFillColor(color)
        }
    }

    override fun changeLineStyle(strokeDash: Int) {
        val editorBoxRender = canvas.editBoxRender
        if (editorBoxRender is LineEditorBoxRender) {
            editorBoxRender.lineRender.changeLineStyle(strokeDash)
            editorBoxRender.lineRender.saveState()
        }
    }

    override fun changeLineWidth(strokeWidth: Float) {
        val editorBoxRender = canvas.editBoxRender
        if (editorBoxRender is LineEditorBoxRender) {
            editorBoxRender.lineRender.changeStrokeWidth(strokeWidth)
        }
    }

    /**
     * The margin is 10 passed through canvas.getScalePx, so it follows the canvas scale the same
     * way template text sizes do.
     */
    override fun changeLine(json: String) {
        val editorBoxRender = canvas.editBoxRender
        if (editorBoxRender is LineEditorBoxRender) {
            val margin = canvas.getScalePx(10f)
            editorBoxRender.lineRender.changeLine(json, margin)
            editorBoxRender.lineRender.saveState()
        }
    }

    override fun enterFocusMode(rect: RectF) {
        canvas.enterFocusEditMode(rect)
    }

    override fun exitFocusMode() {
        canvas.exitFocusEditMode()
    }

    /**
     * Splits the group through RendersManager using the canvas's manager; no saveState is called
     * here.
     */
    override fun ungroupRender() {
        val editorBoxRender = canvas.editBoxRender
        if (editorBoxRender is GroupEditBoxRender) {
            RendersManager.unCombineRenders(canvas.renderManager, editorBoxRender.groupRender)
        }
    }

    /**
     * Updates only the sid stored in the element's property; no redraw or save happens.
     */
    override fun changeRenderSid(sid: String) {
        val editorBoxRender = canvas.editBoxRender
        if (editorBoxRender is EditorBoxRender) {
            editorBoxRender.editRender.elementData.property.updateMaterialSid(sid)
        }
    }

    override fun clearMaterialWatermark() {
        canvas.renderManager.clearMaterialWatermark()
    }

    /**
     * 当 editor 为 T 类型时执行 doThen
     */
    @Deprecated("use canvas.currentFocus instead.")
    private inline fun <reified T : IEditorBoxRender> checkEditor(editor: IEditorBoxRender?, doThen: T.() -> Unit) {
        // Reified T makes the is-check test the real runtime type; a null editor never matches, so
        // doThen is skipped.
        if (editor is T) {
            doThen.invoke(editor)
        }
    }
}
