/*
 * Runs a temporary crop session for a background. A thumbnail-based ImageRender is placed in
 * canvas space with the background's flips undone. An AdjustBackgroundEditor moves and scales that
 * image, while a FixCanvasEditor built over a copy of the background data shows the fixed canvas
 * frame. Every gesture goes to the adjust editor, which is first constrained so the image keeps
 * covering the canvas box. applyChangeToRender flips the edited position back and writes it into
 * the target's background. The target stays hidden from enterEdit until exitEdit.
 */
package com.jalvetec.business.canvas.render.editor

import android.graphics.Canvas
import android.graphics.RectF
import android.util.ArrayMap
import com.jalvetec.business.canvas.render.CanvasRender
import com.jalvetec.business.canvas.render.ElementRender
import com.jalvetec.business.canvas.render.IRender
import com.jalvetec.business.canvas.render.Render
import com.jalvetec.business.canvas.render.data.Approximation
import com.jalvetec.business.canvas.render.data.BgRenderData
import com.jalvetec.business.canvas.render.data.GuileLine
import com.jalvetec.business.canvas.render.data.Position
import com.jalvetec.business.canvas.render.element.BackgroundRender
import com.jalvetec.business.canvas.render.element.ImageRender

class CropBackgroundEditorBoxRender(val targetRender: BackgroundRender) :
    IAdvanceEditorBoxRender, IRender {
    /**
     * Reset to adjustBgEditor on every detectMotionAction. The moveStart, move and moveEnd calls
     * are routed through it.
     */
    var actionEditor: EditorBoxRender
    val imageRender: ImageRender
    /**
     * A deep copy, so the FixCanvasEditor works on this copy and the target's background data
     * stays untouched until applyChangeToRender. Its flip flags are read both in init and on
     * apply.
     */
    private val bgData: BgRenderData
    private val adjustBgEditor: AdjustBackgroundEditor
    private val fixCanvasEditor: FixCanvasEditor

    /**
     * The value is forwarded to both child editors before it is stored. This needs both editors to
     * exist, which is why init assigns it last.
     */
    override var canvasContext: CanvasRender? = null
        set(value) {
            adjustBgEditor.canvasContext = value
            fixCanvasEditor.canvasContext = value
            field = value
        }

    /**
     * The steps run in order: build the image render, create both editors, and only then set
     * canvasContext, because its setter uses the editors.
     */
    init {
        bgData = targetRender.background.deepCopy() as BgRenderData
        //通过targetRender的缩略图数据 计算原始图片数据
        val render = targetRender.createThumbRender()
        // Without a canvas context or size, the thumbnail render is kept exactly as
        // createThumbRender returned it.
        targetRender.canvasContext?.canvasSize?.let { canvasSize ->
            val maxBgPosition = Position()
            maxBgPosition.transX = canvasSize.width * 0.5f
            maxBgPosition.transY = canvasSize.height * 0.5f
            maxBgPosition.width = canvasSize.width.toFloat()
            maxBgPosition.height = canvasSize.height.toFloat()
            val flipHorizontal = bgData.position.flipHorizontal
            val flipVertical = bgData.position.flipVertical
            Render.flipPosition(render.imageData.cropPosition, maxBgPosition, flipHorizontal, flipVertical)
            // Setting the image position equal to the mirrored crop position makes the image start
            // exactly where the crop sits.
            render.imageData.imagePosition.set(render.imageData.cropPosition)
            render.updateMatrix()
        }
        imageRender = render
        adjustBgEditor = AdjustBackgroundEditor(imageRender)
        actionEditor = adjustBgEditor
        fixCanvasEditor = FixCanvasEditor(bgData)


        canvasContext = targetRender.canvasContext
        // Set separately, because the canvasContext setter forwards only to the two editors.
        imageRender.canvasContext = canvasContext

    }

    override fun enterEdit() {
        adjustBgEditor.enterEdit()
        targetRender.hide()
    }

    override fun exitEdit() {
        targetRender.show()
        adjustBgEditor.exitEdit()

    }

    override fun setVisualRect(rect: RectF) {
        adjustBgEditor.setVisualRect(rect)
        fixCanvasEditor.setVisualRect(rect)

    }

    override fun setCanvasViewRect(rect: RectF) {
        adjustBgEditor.setCanvasViewRect(rect)
        fixCanvasEditor.setCanvasViewRect(rect)
    }

    /**
     * Guide lines, selector visibility, timed rendering and invalidate are all no-ops in this crop
     * mode.
     */
    override fun setGuileLines(
        verticalGuileList: ArrayMap<Approximation,GuileLine>,
        horizontalGuileList: ArrayMap<Approximation,GuileLine>
    ) {
    }

    /**
     * The constraint is reapplied on each touch, using the FixCanvasEditor's unrotated view box as
     * the area the image must contain.
     */
    override fun detectMotionAction(x: Float, y: Float) {
        actionEditor = adjustBgEditor
        adjustBgEditor.constrainContainRect(fixCanvasEditor.viewBoxWithoutRotate)
        adjustBgEditor.detectMotionAction(x, y)
    }

    /**
     * The same containment is applied before a pinch, so scaling cannot shrink the image inside
     * the canvas box.
     */
    override fun gestureStart() {
        adjustBgEditor.constrainContainRect(fixCanvasEditor.viewBoxWithoutRotate)
        adjustBgEditor.gestureStart()
    }

    override fun moveStart(x: Float, y: Float) {
        actionEditor.moveStart(x, y)
    }

    /**
     * Each move step redraws the canvas, so the image follows the finger.
     */
    override fun move(fromX: Float, fromY: Float, toX: Float, toY: Float) {
        actionEditor.move(fromX, fromY, toX, toY)
        canvasContext?.invalidate()
    }

    override fun moveEnd() {
        actionEditor.moveEnd()

    }

    override fun gestureScaleRender(scaleFactor: Float) {
        adjustBgEditor.gestureScaleRender(scaleFactor)
    }

    override fun setSelectorVisible(isVisible: Boolean) {
    }


    override fun showGuile(showGuile: Boolean) {
    }


    /**
     * Drawing order: the image first, then the adjust handles, and the fixed canvas frame on top.
     */
    override fun render(canvas: Canvas) {
        imageRender.render(canvas)
        adjustBgEditor.render(canvas)
        fixCanvasEditor.render(canvas)
    }

    override fun renderAtTime(canvas: Canvas, timeMs: Long) {
    }

    /**
     * Mirrors the image position back with the same canvas box and flip flags used in init. The
     * flip changes imageRender's position in place, so a second call would mirror it again.
     */
    override fun applyChangeToRender() {
        targetRender.canvasContext?.canvasSize?.let { canvasSize ->
            val maxBgPosition = Position()
            maxBgPosition.transX = canvasSize.width * 0.5f
            maxBgPosition.transY = canvasSize.height * 0.5f
            maxBgPosition.width = canvasSize.width.toFloat()
            maxBgPosition.height = canvasSize.height.toFloat()
            val flipHorizontal = bgData.position.flipHorizontal
            val flipVertical = bgData.position.flipVertical
            Render.flipPosition(imageRender.imageData.imagePosition, maxBgPosition, flipHorizontal, flipVertical)
            // The matrix is rebuilt after the position is copied, so the target draws at the new
            // place.
            targetRender.background.position.set(imageRender.imageData.imagePosition)
            targetRender.updateMatrix()
        }

    }

    override val editRender: ElementRender<*> get() {
        return targetRender
    }

    override fun invalidate() {
    }

    override fun drawGuileLines(canvas: Canvas, drawCanvasGuileLine: ((canvas: Canvas, startX: Float, startY: Float, endX: Float, endY: Float) -> Unit), drawRenderGuileLine: ((canvas: Canvas, startX: Float, startY: Float, endX: Float, endY: Float) -> Unit)) {
    }
}
