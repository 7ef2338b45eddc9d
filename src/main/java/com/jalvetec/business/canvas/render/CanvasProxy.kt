/*
 * Adapts a CanvasRender to ICanvasProxy, so callers can query and edit the canvas without holding
 * the render itself. Most methods first pick a target from canvas.currentFocus or
 * canvas.editBoxRender. A RenderFocus gives its render, or a focused GroupRender's focusChild
 * where the method steps into groups, and a CanvasFocus gives the background. Methods ending in
 * WithoutSave change the element without calling saveState, while several others call saveState on
 * the element or the canvas afterwards. When a group's child is edited, the group is invalidated
 * and its view box and matrices are rebuilt. Video export runs as a codec task whose Future is
 * kept, so a new export or a cancel can stop the running one.
 */
package com.jalvetec.business.canvas.render

import android.graphics.RectF

import com.jalvetec.business.canvas.ICanvasProxy
import com.jalvetec.business.canvas.render.data.BgRenderData
import com.jalvetec.business.canvas.render.data.ChartStyle
import com.jalvetec.business.canvas.render.data.LayerStatus
import com.jalvetec.business.canvas.render.data.TextStyle
import com.jalvetec.business.canvas.render.data.resource.MaterialResource
import com.jalvetec.business.canvas.render.editor.CanvasFocus
import com.jalvetec.business.canvas.render.editor.ChartEditorBoxRender
import com.jalvetec.business.canvas.render.editor.CropBackgroundEditorBoxRender
import com.jalvetec.business.canvas.render.editor.CropImageEditorBoxRender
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
import com.jalvetec.business.canvas.render.editor.VideoEditorBoxRender
import com.jalvetec.business.canvas.render.element.BackgroundRender
import com.jalvetec.business.canvas.render.element.ChartRender
import com.jalvetec.business.canvas.render.element.GroupRender
import com.jalvetec.business.canvas.render.element.ImageRender
import com.jalvetec.business.canvas.render.element.TextRender
import com.jalvetec.business.canvas.render.element.factory.RenderFactory
import com.jalvetec.business.canvas.render.helper.CanvasRenderExportVideoHelper
import com.jalvetec.business.canvas.render.manager.ExecutorServiceManager
import com.jalvetec.business.canvas.render.manager.RendersManager
import com.jalvetec.business.model.ImageFilterBean
import com.jalvetec.business.model.TextEffectBean
import com.jalvetec.business.model.UiColor
import com.jalvetec.business.ui.dialog.ShapeSettingsDialogFragment
import com.jalvetec.laihuacommon.base.AppContext
import com.jalvetec.modulecache.FileType

import java.io.File
import java.util.ArrayList
import java.util.concurrent.Future

/**
 * getAttachedCanvas is called on every read of the private canvas property, so the proxy keeps no
 * CanvasRender of its own and acts on whatever the getter returns at the time of each access.
 */
class CanvasProxy(private val getAttachedCanvas: () -> CanvasRender) : ICanvasProxy {

    /**
     * Compares the exact runtime class, so a subclass of type does not match and a focused group
     * counts as GroupRender rather than its child's class. A RenderFocus with a null render gives
     * null == type, which is false.
     */
    override fun isFocusedRender(type: Class<*>): Boolean {
        return when (val focus = canvas.currentFocus) {
            is RenderFocus -> {
                focus.render?.javaClass == type
            }
            is CanvasFocus -> {
                focus.background.javaClass == type
            }
            else -> {
                false
            }
        }
    }

    /**
     * Works on the focus passed in, not necessarily the canvas's current one, and returns
     * getRender's result. Any other focus kind, or a RenderFocus with a null render, gives null
     * without calling getRender. It does not step into a group's focused child.
     */
    private fun <T> isFocusedAnyRender(focus: IFocus, getRender: (ElementRender<*>) -> T?): T? {
        return when (focus) {
            is RenderFocus -> {
                focus.render?.let { getRender(it) }
            }
            is CanvasFocus -> {
                focus.background.let { getRender(it) }
            }
            else -> {
                null
            }
        }
    }

    override fun getFocus(): IFocus {
        return canvas.currentFocus
    }

    /**
     * Returns the top-level focused element, so a focused group comes back as the group itself;
     * getOperateRender is the variant that steps into the group.
     */
    override val focusedRender: ElementRender<*>? get() {
        // 焦点元素
        val focus = canvas.currentFocus
        return when (focus) {
            is CanvasFocus -> {
                focus.background
            }
            is RenderFocus -> {
                focus.render
            }
            else -> {
                null
            }
        }
    }

    /**
     * For a focused GroupRender this returns focusChild cast to ElementRender. The result is null
     * when the group has no focused child or the child is not an ElementRender; plain renders and
     * the background are returned as they are.
     */
    override fun getOperateRender(): ElementRender<*>? {
        val focus = canvas.currentFocus
        return when (focus) {
            is CanvasFocus -> {
                focus.background
            }
            is RenderFocus -> {
                when (val render = focus.render) {
                    is GroupRender -> {
                        render.focusChild as? ElementRender<*>
                    }
                    else -> {
                        render
                    }
                }
            }
            else -> {
                null
            }
        }
    }

    override fun changeCanvasBgData(background: BgRenderData, fromResource: Boolean) {
        canvas.setBackground(background, fromResource)
    }

    /**
     * 切换画布背景，不计入焦点保存
     */
    override fun changeCanvasBackgroundWithoutSave(background: MaterialResource<UiColor>) {
        // After the background resource is swapped, focus is moved to the canvas itself through
        // its surface.
        canvas.let {
            it.setBackgroundRes(background)
            it.canvasSurface.focusCanvas()
        }
    }

    override fun setCanvasHorizontalGuileVisible(isVisible: Boolean) {
        canvas.showHorizontalGuile = isVisible
    }

    /*
    垂直参考线是否可见
     */
    override fun setCanvasVerticalGuileVisible(isVisible: Boolean) {
        canvas.showVerticalGuile = isVisible
    }

    /**
     * These two getters are not overrides of ICanvasProxy, so only code typed as CanvasProxy can
     * read the guide flags back.
     */
    fun getShowHorizontalGuile(): Boolean {
        return canvas.showHorizontalGuile
    }

    fun getShowVerticalGuile(): Boolean {
        return canvas.showVerticalGuile
    }

    /**
     * Reads alpha from the top-level focused element, so for a group it is the group's alpha,
     * while changeRenderAlphaWithoutSave writes to the group's focused child. With no focus, or a
     * null render, the result is 1f.
     */
    override fun getRenderAlpha(): Float {
        val focus = canvas.currentFocus
        return when (focus) {
            is RenderFocus -> {
                focus.render
            }
            is CanvasFocus -> {
                focus.background
            }
            else -> {
                null
            }
        }?.alpha ?: 1f
    }

    /**
     * Resolves the element the same way focusedRender does and then steps into a group's focused
     * child. If that child is missing or not an ElementRender, alpha stays unchanged; nothing is
     * saved, and unlike the text setters the group is not invalidated here.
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
            else -> {
                null
            }
        }
        // 组合元素时修改其中的焦点子元素
        val operate = when (render) {
            is GroupRender -> {
                render.focusChild as? ElementRender<*>
            }
            else -> {
                render as? ElementRender<*>
            }
        }
        operate?.alpha = alpha
    }

    /**
     * Both flip calls go to the top-level focused element, so a focused group is passed as a whole
     * rather than its child; with no focus nothing happens.
     */
    override fun flipRenderHorizontal() {
        focusedRender?.clipHorizontal()
    }

    override fun flipRenderVertical() {
        focusedRender?.clipVertical()
    }

    /**
     * Acts only while the current edit box is an ImageEditorBoxRender; the new originUrl is not
     * saved.
     */
    override fun changeImageUrlWithoutSave(url: String) {
        val operate = canvas.editBoxRender
        checkEditor<ImageEditorBoxRender>(operate) {
            it.imageRender.originUrl = url
        }
    }

    /**
     * Besides the url and name on the render, the mask sid is written into the element's property
     * data, and saveState is then called on the image render.
     */
    override fun changeImageMask(maskSid: String, url: String, maskName: String) {
        val operate = canvas.editBoxRender
        checkEditor<ImageEditorBoxRender>(operate) {
            it.imageRender.maskImageUrl = url
            it.imageRender.maskName = maskName
            it.imageRender.imageData.property.updateImageMaskSid(maskSid)
            it.imageRender.saveState()
        }
    }

    /**
     * The crop editor is chosen from the given focus: an ImageRender gets
     * CropImageEditorBoxRender, a BackgroundRender gets CropBackgroundEditorBoxRender, and
     * anything else yields null, so the call does nothing. A focused group is not stepped into, so
     * a group focus also does nothing.
     */
    override fun cropImage(focus: IFocus) {
        isFocusedAnyRender<IAdvanceEditorBoxRender>(focus) {
            when (it) {
                is ImageRender -> {
                    CropImageEditorBoxRender(it)
                }
                is BackgroundRender -> {
                    CropBackgroundEditorBoxRender(it)
                }
                else -> {
                    null
                }
            }
        }?.let {
            // Normal focus is cancelled before the canvas enters crop editing; cropImageEnd later
            // expects to find this advance editor in canvas.editBoxRender.
            canvas.cancelFocus()
            canvas.enterCropEditMode(it)
        }
    }

    /**
     * On success, the editor's change is applied to the edited element and that element saves its
     * state before crop mode is left; on failure, the mode is left without applying anything. When
     * no advance editor is active, the mode is not exited and NullFocus.NULL is returned.
     */
    override fun cropImageEnd(success: Boolean): IFocus {
        return (canvas.editBoxRender as? IAdvanceEditorBoxRender)?.let {
            if (success) {
                it.applyChangeToRender()
                it.editRender?.saveState()
            }
            canvas.exitAdvanceEditMode()
        } ?: NullFocus.NULL
    }

    /**
     * Only a directly focused ImageRender gets the filter; an image inside a group is not reached,
     * because focusedRender returns the group.
     */
    override fun changeImageFilter(imageFilterBean: ImageFilterBean) {
        (focusedRender as? ImageRender)?.changeFilter(imageFilterBean)
    }

    /**
     * Group-aware edit: the target is a focused group's focusChild or the focused render cast to
     * T, and change runs only when that target is non-null. The focused render is then invalidated
     * if it differs from the target. A group also rebuilds its view box and matrices and updates
     * any active GroupEditBoxRender.
     */
    private inline fun <reified T> changeRender(change: (T) -> Unit) {
        var render: ElementRender<*>? = null
        val operate = when (val focus = canvas.currentFocus) {
            is RenderFocus -> {
                if (focus.render is GroupRender) {
                    render = focus.render as GroupRender
                    (focus.render as GroupRender).focusChild as T
                } else {
                    render = focus.render
                    focus.render as? T
                }
            }
            else -> {
                null
            }
        }
        if (operate != null) {
            change(operate)
        }
        // Example: editing a child of a group makes operate the child and render the group, so the
        // group is invalidated. If the focused render is not a T, operate is null, which also
        // differs, so the render is still invalidated.
        if (render != null && operate != render) {
            render.invalidate()
        }
        (render as? GroupRender)?.run {
            // Order used: group view box, then group matrix, then the user view-box callback, then
            // the matrix of the group edit box if one is active.
            initGroupViewBox()
            updateMatrix()
            onUpdateViewBoxByUser()
            (canvas.editBoxRender as? GroupEditBoxRender)?.updateMatrix()
        }
    }

    /**
     * 切换文本，不计入焦点保存
     */
    override fun changeTextWithoutSave(text: String) {
        // With any focus other than RenderFocus nothing happens. If a group is focused but its
        // focusChild is not a TextRender, no text is set, yet the group is still invalidated and
        // its geometry rebuilt.
        val operate: TextRender?
        val focus = canvas.currentFocus
        var render: ElementRender<*>? = null
        if (focus is RenderFocus) {
            if (focus.render is GroupRender) {
                operate = (focus.render as GroupRender).focusChild as? TextRender
                render = focus.render
            } else {
                render = focus.render
                operate = focus.render as? TextRender
            }
        } else {
            operate = null
        }
        operate?.text = text
        // For a lone TextRender, operate and render are the same object, so no extra invalidate
        // call is made here; only a group wrapping the edited child is invalidated.
        if (render != null && operate != render) {
            render.invalidate()
        }
        // The group's view box and matrices are rebuilt after its child changes, and an active
        // GroupEditBoxRender is updated to match.
        if (render is GroupRender) {
            render.run {
                initGroupViewBox()
                updateMatrix()
                onUpdateViewBoxByUser()
                (canvas.editBoxRender as? GroupEditBoxRender)?.updateMatrix()
            }
        }
    }

    /**
     * Makes sure the text box extent along the text direction is at least textSize, and never
     * shrinks it. Vertical alignment raises position.height; every other alignment raises
     * position.width. Example: horizontal text with width 20 and textSize 36 becomes width 36,
     * while width 50 stays 50. Position is changed in place before the style is assigned.
     */
    private fun changeTextStyleAct(textRender: TextRender, textStyle: TextStyle) {
        val position = textRender.textData.position
        if (textStyle.align.isVerticalText()) {
            if (position.height < textStyle.textSize)
                position.height = textStyle.textSize
        } else {
            if (position.width < textStyle.textSize)
                position.width = textStyle.textSize
        }
        textRender.textStyle = textStyle
    }

    /**
     * 切换文本样式、文本效果，不计入焦点保存
     */
    override fun changeTextFromTemplateWithoutSave(textStyle: TextStyle, textEffectBean: TextEffectBean?) {
        // When a TextRender is found, textStyle.textSize is converted with canvas.getScalePx and
        // written back into the caller's TextStyle, so that object holds the scaled size
        // afterwards. The effect is set before the style, and a null effect clears the existing
        // one.
        val operate: TextRender?
        var render: ElementRender<*>? = null
        val focus = canvas.currentFocus
        if (focus is RenderFocus) {
            if (focus.render is GroupRender) {
                operate = (focus.render as GroupRender).focusChild as? TextRender
                render = focus.render
            } else {
                operate = focus.render as? TextRender
                render = focus.render
            }
        } else {
            operate = null
        }
        operate?.apply {
            textStyle.textSize = canvas.getScalePx(textStyle.textSize)
            this.textEffectBean = textEffectBean
            changeTextStyleAct(this, textStyle)
        }
        if (render != null && operate != render) {
            render.invalidate()
        }
        if (render is GroupRender) {
            render.run {
                initGroupViewBox()
                updateMatrix()
                onUpdateViewBoxByUser()
                (canvas.editBoxRender as? GroupEditBoxRender)?.updateMatrix()
            }
        }
    }

    /**
     * Saving variant: the text element calls saveState after the style change, and the group
     * refresh still follows. textSize is used as given, with no getScalePx conversion, unlike the
     * template variant.
     */
    override fun changeTextStyle(textStyle: TextStyle) {
        val operate: TextRender?
        var render: ElementRender<*>? = null
        val focus = canvas.currentFocus
        if (focus is RenderFocus) {
            if (focus.render is GroupRender) {
                operate = (focus.render as GroupRender).focusChild as? TextRender
                render = focus.render
            } else {
                operate = focus.render as? TextRender
                render = focus.render
            }
        } else {
            operate = null
        }
        operate?.apply {
            changeTextStyleAct(this, textStyle)
            saveState()
        }

        if (render != null && operate != render) {
            render.invalidate()
        }
        if (render is GroupRender) {
            render.run {
                initGroupViewBox()
                updateMatrix()
                onUpdateViewBoxByUser()
                (canvas.editBoxRender as? GroupEditBoxRender)?.updateMatrix()
            }
        }
    }

    /**
     * Same as changeTextStyle except that saveState is not called.
     */
    override fun changeTextStyleWithoutSave(textStyle: TextStyle) {
        val operate: TextRender?
        var render: ElementRender<*>? = null
        val focus = canvas.currentFocus
        if (focus is RenderFocus) {
            if (focus.render is GroupRender) {
                operate = (focus.render as GroupRender).focusChild as? TextRender
                render = focus.render
            } else {
                operate = focus.render as? TextRender
                render = focus.render
            }
        } else {
            operate = null
        }
        operate?.apply {
            changeTextStyleAct(this, textStyle)
        }
        if (render != null && operate != render) {
            render.invalidate()
        }
        if (render is GroupRender) {
            render.run {
                initGroupViewBox()
                updateMatrix()
                onUpdateViewBoxByUser()
                (canvas.editBoxRender as? GroupEditBoxRender)?.updateMatrix()
            }
        }
    }

    /**
     * Colour is stored in the text effect. A missing TextEffectBean is created first so that
     * applyUiColor2Text always has one to write into, and the text element is then invalidated
     * directly.
     */
    override fun changeTextColorWithoutSave(uiColor: UiColor) {
        val operate: TextRender?
        var render: ElementRender<*>? = null
        val focus = canvas.currentFocus
        if (focus is RenderFocus) {
            if (focus.render is GroupRender) {
                operate = (focus.render as GroupRender).focusChild as? TextRender
                render = focus.render
            } else {
                operate = focus.render as? TextRender
                render = focus.render
            }
        } else {
            operate = null
        }
        operate?.apply {
            if (textEffectBean == null)
                textEffectBean = TextEffectBean()
            UiColor.applyUiColor2Text(uiColor, textEffectBean!!)
            invalidate()
        }
        if (render != null && operate != render) {
            render.invalidate()
        }
        if (render is GroupRender) {
            render.run {
                initGroupViewBox()
                updateMatrix()
                onUpdateViewBoxByUser()
                (canvas.editBoxRender as? GroupEditBoxRender)?.updateMatrix()
            }
        }
    }

    /**
     * Replaces the whole effect, where null clears it, and then calls saveState on the text
     * element; changeTextEffectWithoutSave below does the same without saving.
     */
    override fun changeTextEffect(effect: TextEffectBean?) {
        val operate: TextRender?
        var render: ElementRender<*>? = null
        val focus = canvas.currentFocus
        if (focus is RenderFocus) {
            if (focus.render is GroupRender) {
                operate = (focus.render as GroupRender).focusChild as? TextRender
                render = focus.render
            } else {
                operate = focus.render as? TextRender
                render = focus.render
            }
        } else {
            operate = null
        }
        operate?.apply {
            this.textEffectBean = effect
            this.saveState()
        }
        if (render != null && operate != render) {
            render.invalidate()
        }
        if (render is GroupRender) {
            render.run {
                initGroupViewBox()
                updateMatrix()
                onUpdateViewBoxByUser()
                (canvas.editBoxRender as? GroupEditBoxRender)?.updateMatrix()
            }
        }
    }

    override fun changeTextEffectWithoutSave(effect: TextEffectBean?) {
        val operate: TextRender?
        var render: ElementRender<*>? = null
        val focus = canvas.currentFocus
        if (focus is RenderFocus) {
            if (focus.render is GroupRender) {
                operate = (focus.render as GroupRender).focusChild as? TextRender
                render = focus.render
            } else {
                operate = focus.render as? TextRender
                render = focus.render
            }
        } else {
            operate = null
        }
        operate?.apply {
            this.textEffectBean = effect
        }
        if (render != null && operate != render) {
            render.invalidate()
        }
        if (render is GroupRender) {
            render.run {
                initGroupViewBox()
                updateMatrix()
                onUpdateViewBoxByUser()
                (canvas.editBoxRender as? GroupEditBoxRender)?.updateMatrix()
            }
        }
    }

    /**
     * Every file type other than GIF is treated as Lottie. Each branch acts only when the matching
     * editor is open, so a GIF path with a Lottie editor active, or the reverse, changes nothing.
     */
    override fun changeDynamicElementWithoutSave(filePath: String) {
        // "3005" 为 GIF，其余按 Lottie 处理
        if (FileType.getFileType(filePath) == FileType.GIF) {
            val operate = canvas.editBoxRender
            checkEditor<GifEditorBoxRender>(operate) {
                it.gifRender.gifUrl = filePath
            }
        } else {
            val operate = canvas.editBoxRender
            checkEditor<LottieEditorBoxRender>(operate) {
                it.lottieRender.lottieUrl = filePath
            }
        }
    }

    /**
     * Only IMAGE, GIF and VIDEO types are handled, and each needs its matching editor to be
     * active; any other type is ignored.
     */
    override fun changeMyMaterialElementWithoutSave(filePath: String) {
        when (FileType.getFileType(filePath)) {
            FileType.IMAGE -> {
                val operate = canvas.editBoxRender
                checkEditor<ImageEditorBoxRender>(operate) {
                    it.imageRender.originUrl = filePath
                }
            }
            FileType.GIF -> {
                val operate = canvas.editBoxRender
                checkEditor<GifEditorBoxRender>(operate) {
                    it.gifRender.gifUrl = filePath
                }
            }
            FileType.VIDEO -> {
                val operate = canvas.editBoxRender
                checkEditor<VideoEditorBoxRender>(operate) {
                    it.videoRender.videoUrl = filePath
                }
            }
            else -> {

            }
        }
    }

    /**
     * Data and style are applied together only while a ChartEditorBoxRender is active; a null
     * chartDataUrl is passed on to applyChartData as it is.
     */
    override fun changeChartDataWithoutSave(chartDataUrl: String?, chartStyle: ChartStyle) {
        val editBoxRender = canvas.editBoxRender
        if (editBoxRender is ChartEditorBoxRender) { // 直接修改数据
            editBoxRender.chartRender.applyChartData(chartDataUrl, chartStyle)
        }
    }

    /**
     * The icon render sets the path and invalidates in one call; nothing is saved.
     */
    override fun changeIconElementWithoutSave(svgPath: String) {
        val operate = canvas.editBoxRender
        checkEditor<IconEditorBoxRender>(operate) {
            it.iconRender.setSvgFilePathAndInvalidate(svgPath)
        }
    }

    /**
     * The indicator is assigned directly, and no saveState call is made here.
     */
    override fun changeIconIndicator(indicator: Int) {
        val operate = canvas.editBoxRender
        checkEditor<IconEditorBoxRender>(operate) {
            it.iconRender.indicator = indicator
        }
    }

    override fun changeIconIndicatorColorWithoutSave(color: Int?) {
        val operate = canvas.editBoxRender
        checkEditor<IconEditorBoxRender>(operate) {
            it.iconRender.indicatorColor = color
        }
    }

    /**
     * Each shape setter needs a ShapeEditorBoxRender and calls a shape-render method that also
     * invalidates; of these setters, only changeShapeBorderStyle calls saveState.
     */
    override fun changeShapeElementWithoutSave(svgUrl: String) {
        val operate = canvas.editBoxRender
        checkEditor<ShapeEditorBoxRender>(operate) {
            it.shapeRender.setSvgFilePathAndInvalidate(svgUrl)
        }
    }

    override fun changeShapeColorWithoutSave(color: Int?) {
        val operate = canvas.editBoxRender
        checkEditor<ShapeEditorBoxRender>(operate) {
            it.shapeRender.setFillColorAndInvalidate(color)
        }
    }

    override fun changeShapeBorderColorWithoutSave(color: Int) {
        val operate = canvas.editBoxRender
        checkEditor<ShapeEditorBoxRender>(operate) {
            it.shapeRender.setBorderColorAndInvalidate(color)
        }
    }

    override fun changeShapeBorderWidthWithoutSave(width: Float) {
        val operate = canvas.editBoxRender
        checkEditor<ShapeEditorBoxRender>(operate) {
            it.shapeRender.setBorderWidthStyleAndInvalidate(width)
        }
    }

    /**
     * Falls back to 0f when no shape editor is active.
     */
    override fun getShapeBorderWidth(): Float {
        return (canvas.editBoxRender as? ShapeEditorBoxRender)?.shapeRender?.mBorderWidth
            ?: 0f
    }

    override fun changeShapeBorderStyle(style: ShapeSettingsDialogFragment.LineStyle) {
        val operate = canvas.editBoxRender
        checkEditor<ShapeEditorBoxRender>(operate) {
            it.shapeRender.setBorderStyleAndInvalidate(style)
            it.shapeRender.saveState()
        }
    }

    /**
     * Returns null when no shape editor is active or when mBorderStyle is null.
     */
    override fun getShapeBorderStyle(): ShapeSettingsDialogFragment.LineStyle? {
        return (canvas.editBoxRender as? ShapeEditorBoxRender)?.shapeRender?.mBorderStyle
    }

    /**
     * renderList is passed to sortRenderByZIndex and then iterated, so renders are added in
     * whatever order that call leaves in the caller's list.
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
     * State is saved only after the selected element is removed and focus is cleared on the
     * surface.
     */
    override fun deleteRender() {
        canvas.deleteSelectedRender()
        canvas.canvasSurface.focusNull()
        canvas.saveState()
    }

    /**
     * Copies the top-level focused element, which is the whole group if a group is focused,
     * passing canvas.getRealPx(10f) to copyRender. The copy is then added and focused. If
     * copyRender returns null, nothing is added.
     */
    override fun copyFocusedRenderWithoutSave() {
        val focusedRender = this.focusedRender
        if (focusedRender != null) {
            RenderFactory.copyRender(focusedRender, canvas.getRealPx(10f))?.let {
                addRenderWithoutSave(it)
                canvas.canvasSurface.focusRender(it)
            }
        }
    }

    /**
     * The point is converted with revertCanvasPoints, and the first two values of the returned
     * array are used as x and y for the menu. Nothing is shown if no action listener is set.
     */
    override fun showMore(canvasX: Float, canvasY: Float) {
        canvas.let {
            val fs = it.revertCanvasPoints(canvasX, canvasY)
            it.onCanvasActionListener?.onShowMoreMenu(fs[0], fs[1])
        }
    }

    override fun deleteAllRenderWithoutSave(redraw: Boolean) {
        canvas.removeAllRender(redraw)
    }

    /**
     * The four z-order methods share one pattern: when the edit box is an EditorBoxRender, its
     * editRender is moved in the render manager, the canvas redraws and the state is saved.
     * Otherwise nothing happens.
     */
    override fun increaseZIndex() {
        val operate = canvas.editBoxRender
        checkEditor<EditorBoxRender>(operate) {
            canvas.let { canvas ->
                canvas.renderManager.increaseZIndex(it.editRender)
                canvas.invalidate()
                canvas.saveState()
            }
        }
    }

    override fun decreaseZIndex() {
        val operate = canvas.editBoxRender
        checkEditor<EditorBoxRender>(operate) {
            canvas.let { canvas ->
                canvas.renderManager.decreaseZIndex(it.editRender)
                canvas.invalidate()
                canvas.saveState()
            }
        }
    }

    override fun zIndexToFront() {
        val operate = canvas.editBoxRender
        checkEditor<EditorBoxRender>(operate) {
            canvas.let { canvas ->
                canvas.renderManager.zIndexToFront(it.editRender)
                canvas.invalidate()
                canvas.saveState()
            }
        }
    }

    override fun zIndexToBack() {
        val operate = canvas.editBoxRender
        checkEditor<EditorBoxRender>(operate) {
            canvas.let { canvas ->
                canvas.renderManager.zIndexToBack(it.editRender)
                canvas.invalidate()
                canvas.saveState()
            }
        }
    }

    /**
     * The return inside the lambda leaves getLayerStatus itself, which is allowed because
     * checkEditor is inline; without an EditorBoxRender the method falls through to null.
     */
    override fun getLayerStatus(): LayerStatus? {
        val operate = canvas.editBoxRender
        checkEditor<EditorBoxRender>(operate) {
            return canvas.renderManager.getLayerStatus(it.editRender)
        }
        return null
    }

    /**
     * Among the line setters, point style, dash style and changeLine call saveState, while colour
     * and width do not.
     */
    override fun changeLinePointStyle(style: Int, isStart: Boolean) {
        val operate = canvas.editBoxRender
        checkEditor<LineEditorBoxRender>(operate) {
            it.lineRender.changePointStyle(style, isStart)
            it.lineRender.saveState()
        }
    }

    override fun changeLineColor(color: String) {
        val operate = canvas.editBoxRender
        checkEditor<LineEditorBoxRender>(operate) {
            it.lineRender.changeFillColor(color)
        }
    }

    override fun changeLineStyle(strokeDash: Int) {
        val operate = canvas.editBoxRender
        checkEditor<LineEditorBoxRender>(operate) {
            it.lineRender.changeLineStyle(strokeDash)
            it.lineRender.saveState()
        }
    }

    override fun changeLineWidth(strokeWidth: Float) {
        val operate = canvas.editBoxRender
        checkEditor<LineEditorBoxRender>(operate) {
            it.lineRender.changeStrokeWidth(strokeWidth)
        }
    }

    override fun changeLine(json: String) {
        val operate = canvas.editBoxRender
        checkEditor<LineEditorBoxRender>(operate) {
            // The JSON is passed together with canvas.getScalePx(10f), and the line render saves
            // its state afterwards.
            it.lineRender.changeLine(json, canvas.getScalePx(10f))
            it.lineRender.saveState()
        }
    }

    override fun enterFocusMode(rect: RectF) {
        canvas.enterFocusEditMode(rect)
    }

    override fun exitFocusMode() {
        canvas.exitFocusEditMode()
    }

    /**
     * Splits the group held by the active GroupEditBoxRender through the render manager and then
     * saves; with no group editor active nothing happens.
     */
    override fun ungroupRender() {
        (canvas.editBoxRender as? GroupEditBoxRender)?.let {
            RendersManager.unCombineRenders(canvas.renderManager, it.groupRender)
            canvas.saveState()
        }
    }

    /**
     * Only the material sid in the element's property data changes; no redraw or save is triggered
     * here.
     */
    override fun changeRenderSid(sid: String) {
        val operate = canvas.editBoxRender
        checkEditor<EditorBoxRender>(operate) {
            it.editRender.elementData.property.updateMaterialSid(sid)
        }
    }

    override fun clearMaterialWatermark() {
        canvas.renderManager.clearMaterialWatermark()
    }

    /**
     * Returns false as soon as any ChartRender is found in the manager's render list; an empty
     * list gives true.
     */
    override fun couldExportVideoByLocal(): Boolean {
        val elementList = canvas.renderManager.renderList
        var couldExport = true
        for (element in elementList) {
            if (element is ChartRender) {
                couldExport = false
                break
            }
        }
        return couldExport
    }

    /**
     * Holds the Future of the running export so that a later export or cancelExportVideo can stop
     * it; only one export is tracked at a time.
     */
    private var currentExportVideoFuture: Future<Unit>? = null
    override fun exportVideo(
        cacheDir: File,
        bitRate: Int,
        fps: Int,
        onRenderingUpdate: (Int) -> Unit,
        onComplete: (String?) -> Unit
    ) {
        // Any earlier export is cancelled first, then a new codec task is submitted and its Future
        // stored.
        cancelExportVideo()
        currentExportVideoFuture = ExecutorServiceManager.instance.executeCodecTask {
            // use closes the helper whether exportVideo returns or throws. onComplete receives the
            // url, which may be null, and runs on the thread executing the codec task. If
            // exportVideo throws, onComplete is not called.
            CanvasRenderExportVideoHelper(AppContext, canvas).use {
                val url = it.exportVideo(cacheDir, bitRate, fps, onRenderingUpdate)
                onComplete(url)
            }
        }
    }

    /**
     * The field is cleared before cancelling, so a repeated call finds nothing to cancel.
     * cancel(true) may interrupt the running task, and futures that are already done or cancelled
     * are left alone.
     */
    override fun cancelExportVideo() {
        currentExportVideoFuture?.let {
            currentExportVideoFuture = null
            if (!it.isDone && !it.isCancelled) {
                it.cancel(true)
            }
        }
    }

    /**
     * Runs doThen only when editor is an instance of T, so a null editor never matches. Reified T
     * lets the is-check test the real type, and inlining lets callers return from their own method
     * inside doThen.
     */
    @Deprecated("use canvas.currentFocus instead.")
    private inline fun <reified T : IEditorBoxRender> checkEditor(editor: IEditorBoxRender?, doThen: (T) -> Unit) {
        if (editor is T) {
            doThen(editor)
        }
    }

    /**
     * A getter, not a stored value: each use calls getAttachedCanvas, so repeated uses within one
     * method read whatever the getter returns each time.
     */
    private val canvas: CanvasRender get() = getAttachedCanvas()
}
