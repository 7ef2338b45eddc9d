/*
 * Runs a crop-and-mask session for an image element using two editors. AdjustImageEditor moves a
 * fresh ImageRender that shows the full, unmasked picture. AdjustCropAndMaskEditor edits the crop
 * and mask on a deep copy of the image data. On each touch, the crop/mask editor is asked first:
 * if it has a handle under the point, it takes the gesture and is kept inside the image box.
 * Otherwise the image editor takes it and is kept containing the crop box. applyChangeToRender
 * un-mirrors the image and mask positions against the edited crop and writes image, crop and mask
 * positions into the target.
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
import com.jalvetec.business.canvas.render.data.GuileLine
import com.jalvetec.business.canvas.render.data.ImageRenderData
import com.jalvetec.business.canvas.render.element.ImageRender

class CropImageEditorBoxRender(val targetRender: ImageRender): IAdvanceEditorBoxRender, IRender {
    /**
     * Chosen per touch in detectMotionAction and used by moveStart, move and moveEnd, so a detect
     * call must come before each drag.
     */
    var actionEditor: EditorBoxRender
    val imageRender: ImageRender
    private val imageEditorBox: AdjustImageEditor
    private val cropMaskEditBox: AdjustCropAndMaskEditor
    /**
     * Forwarded to both editors. The local imageRender is not given this context by the setter.
     */
    override var canvasContext: CanvasRender? = null
        set(value) {
            imageEditorBox.canvasContext = value
            cropMaskEditBox.canvasContext = value
            field = value
        }

    init {
        // The target's crop frame serves as the mirror reference for both copies built below.
        val targetPosition = targetRender.imageData.cropPosition
        //拷贝一个非mask输出的图片数据渲染器。 mask输出时无法获取到完整的图片
        val newImageData = newImageData(targetRender.imageData)
        val matrixPosition = newImageData.cropPosition
        // Mirrors the new crop position about the target crop, using the target's flip flags. The
        // image position is then copied from it, so the picture starts where the crop sits.
        Render.flipPosition(matrixPosition, targetPosition, targetPosition.flipHorizontal, targetPosition.flipVertical)
        newImageData.imagePosition.set(matrixPosition)
        imageRender = ImageRender(newImageData)
        imageRender.initResource()
        imageEditorBox = AdjustImageEditor(imageRender)
        actionEditor = imageEditorBox

        // A separate deep copy for the mask editor, with its mask position mirrored the same way
        // so it lines up with the unflipped image.
        val copyImageData = targetRender.imageData.deepCopy() as ImageRenderData
        Render.flipPosition(copyImageData.maskPosition, targetPosition, targetPosition.flipHorizontal, targetPosition.flipVertical)
        cropMaskEditBox = AdjustCropAndMaskEditor(copyImageData)

        canvasContext = targetRender.canvasContext
    }


    /**
     * Copies only the URLs and positions, so no mask data is carried over. The crop position takes
     * the image position's geometry together with the crop's rotation and flips. The image
     * position keeps its own flips but takes the crop's rotation.
     */
    private fun newImageData(imageRenderData: ImageRenderData): ImageRenderData {
        val srcImageData = imageRenderData.privData
        val newImageData = ImageRenderData()
        newImageData.privData.originUrl = srcImageData.originUrl
        newImageData.privData.retouchUrl = srcImageData.retouchUrl
        newImageData.privData.cropPosition.set(srcImageData.imagePosition)
        newImageData.privData.cropPosition.rotate = srcImageData.cropPosition.rotate
        newImageData.privData.cropPosition.flipHorizontal = srcImageData.cropPosition.flipHorizontal
        newImageData.privData.cropPosition.flipVertical = srcImageData.cropPosition.flipVertical
        newImageData.privData.imagePosition.set(srcImageData.imagePosition)
        newImageData.privData.imagePosition.rotate = srcImageData.cropPosition.rotate
        return newImageData
    }

    override val editRender: ElementRender<*> get() {
        return targetRender
    }

    override fun enterEdit() {
        imageEditorBox.enterEdit()
        targetRender.hide()
    }

    override fun exitEdit() {
        targetRender.show()
        imageEditorBox.exitEdit()
    }

    override fun setVisualRect(rect: RectF) {
        imageEditorBox.setVisualRect(rect)
        cropMaskEditBox.setVisualRect(rect)
    }

    override fun setCanvasViewRect(rect: RectF) {
        imageEditorBox.setCanvasViewRect(rect)
        cropMaskEditBox.setCanvasViewRect(rect)
    }

    /**
     * hasMotionAction is read right after the crop/mask detection, so that editor's handles take
     * priority over moving the image.
     */
    override fun detectMotionAction(x: Float, y: Float) {
        cropMaskEditBox.detectMotionAction(x, y)
        if (cropMaskEditBox.hasMotionAction()) {
            actionEditor = cropMaskEditBox
            cropMaskEditBox.constrainInRect(imageEditorBox.viewBoxWithoutRotate)
        }else {
            actionEditor = imageEditorBox
            imageEditorBox.constrainContainRect(cropMaskEditBox.viewBoxWithoutRotate)
            imageEditorBox.detectMotionAction(x, y)
        }
    }

    /**
     * gestureStart and gestureScaleRender are no-ops, so a pinch does not scale anything in this
     * mode.
     */
    override fun gestureStart() {
    }

    override fun moveStart(x: Float, y: Float) {
        actionEditor.moveStart(x, y)

    }

    override fun move(fromX: Float, fromY: Float, toX: Float, toY: Float) {
        actionEditor.move(fromX, fromY, toX, toY)
        canvasContext?.invalidate()
    }

    override fun moveEnd() {
        actionEditor.moveEnd()
    }

    override fun gestureScaleRender(scaleFactor: Float) {
    }

    override fun showGuile(showGuile: Boolean) {
    }

    override fun setSelectorVisible(isVisible: Boolean) {
    }

    /**
     * The full image is drawn first, then the image editor, and the crop/mask editor on top.
     */
    override fun render(canvas: Canvas) {
        imageRender.render(canvas)
        imageEditorBox.render(canvas)
        cropMaskEditBox.render(canvas)
    }

    override fun renderAtTime(canvas: Canvas, timeMs: Long) {
    }

    /**
     * Both flips happen in place before the copies below, so the target receives mirrored image
     * and mask positions. The crop position is written as edited.
     */
    override fun applyChangeToRender() {
        val rotatePosition = cropMaskEditBox.editPosition
        Render.flipPosition(imageRender.imageData.imagePosition, rotatePosition,
                rotatePosition.flipHorizontal, rotatePosition.flipVertical)
        Render.flipPosition(cropMaskEditBox.mMaskPosition, rotatePosition,
                rotatePosition.flipHorizontal, rotatePosition.flipVertical)
        targetRender.imageData.imagePosition.set(imageRender.imageData.imagePosition)
        targetRender.imageData.cropPosition.set(cropMaskEditBox.editPosition)
        targetRender.imageData.maskPosition.set(cropMaskEditBox.mMaskPosition)
        // The matrix is rebuilt after all three positions are set, so the target draws the new
        // crop.
        targetRender.updateMatrix()
    }

    override fun setGuileLines(
        verticalGuileList: ArrayMap<Approximation,GuileLine>,
        horizontalGuileList: ArrayMap<Approximation,GuileLine>
    ) {
    }

    override fun invalidate() {
    }

    override fun drawGuileLines(canvas: Canvas, drawCanvasGuileLine: ((canvas: Canvas, startX: Float, startY: Float, endX: Float, endY: Float) -> Unit), drawRenderGuileLine: ((canvas: Canvas, startX: Float, startY: Float, endX: Float, endY: Float) -> Unit)) {
    }
}
