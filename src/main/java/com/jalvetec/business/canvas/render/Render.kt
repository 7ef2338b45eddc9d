/*
 * Base class for canvas renders, driven by the Position in its render data. updateMatrix turns
 * that position into an editor matrix (translation plus rotation), two inverses of it for mapping
 * canvas points into local space, and a view matrix that also applies flips for drawing content.
 * render and renderAtTime take an optional lock, apply the right matrix around the subclass
 * drawing hook, then call the watermark hook. initResource runs its pre, init and post steps once,
 * and the post step rebuilds the matrices. Companion helpers recompute child positions after a
 * parent change, mirror positions about a reference, and move a render through
 * updatePropertyByEditor.
 */
package com.jalvetec.business.canvas.render

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.RectF
import com.jalvetec.business.canvas.render.data.IRenderData
import com.jalvetec.business.canvas.render.data.Position
import com.jalvetec.business.canvas.render.data.config.RenderInitConfig
import com.jalvetec.business.canvas.render.data.config.ResConfig
import com.jalvetec.business.canvas.render.editor.EditorBoxRender
import com.jalvetec.business.canvas.render.element.GroupRender
import java.util.concurrent.locks.ReentrantLock

abstract class Render(val renderData: IRenderData) : IRender {

    override var canvasContext: CanvasRender? = null

    val position: Position get() = renderData.position

    private var initResource = false
    /**
     * The flag is set only after all three steps finish, so if any step throws, the next call
     * starts again from the pre step.
     */
    fun initResource() {
        if (!initResource) {
            preInitResourceInternal()
            initResourceInternal(initConfig)
            postInitResourceInternal()
            initResource = true
        }
    }

    var onRenderDataChanged: OnRenderDataChanged? = null

    open fun onSaveOriginalProperty() {

    }

    /**
     * The default copies the new position but does not rebuild the matrices.
     */
    open fun updatePropertyByEditor(origPosition: Position, position: Position, isScale: Boolean) {
        this.position.set(position, false)
    }

    var initConfig: RenderInitConfig = RenderInitConfig.CUSTOM

    internal open fun preInitResourceInternal() {
    }

    internal open fun initResourceInternal(config: RenderInitConfig) {
    }

    protected open fun getDefaultRenderConfig() {
    }

    /**
     * 资源初始化完成后调用
     */
    internal open fun postInitResourceInternal() {
        // Rebuilding the matrices here means the first draw uses the position loaded during init.
        updateMatrix()
    }

    /**
     * 编辑框矩阵，包含旋转角度（影响坐标转换）
     */
    internal var editorViewMatrix: Matrix = Matrix()

    /**
     * 旋转矩阵，包含翻转（不影响坐标转换）
     */
    internal var viewMatrix: Matrix = Matrix()

    open fun updateMatrix() {
        val position = position
        // Order matters: the inverse of the translation-only matrix is stored in
        // coordinateMatrixNoRotate before the rotation is added. Only after that is the inverse
        // with rotation stored in coordinateMatrix.
        editorViewMatrix.apply {
            reset()
            postTranslate(position.transX, position.transY)
        }
        editorViewMatrix.invert(coordinateMatrixNoRotate)
        editorViewMatrix.apply {
            postRotate(position.rotate, position.transX, position.transY)
        }.invert(coordinateMatrix)
        viewMatrix.reset()
        viewMatrix.postTranslate(position.transX, position.transY)

        // With exactly one flip, the mirror scale reverses the direction of rotation, so the angle
        // is negated first. For example, rotate 30 with a horizontal flip applies -30 and then
        // mirrors x, which equals mirroring the content and rotating it by +30. With both flips
        // the two reversals cancel.
        fun extracted(position: Position): Float =
            if (position.flipHorizontal xor position.flipVertical) -position.rotate else position.rotate

        viewMatrix.postRotate(extracted(position), position.transX, position.transY)
        // The scale is anchored at the translation point, so the element mirrors in place.
        if (position.flipHorizontal || position.flipVertical) {
            viewMatrix.postScale(
                    if (position.flipHorizontal) -1f else 1f,
                    if (position.flipVertical) -1f else 1f,
                    position.transX, position.transY
            )
        }
    }


    /**
     * 坐标转换矩阵，包含旋转角度（影响坐标转换）
     */
    protected var coordinateMatrix: Matrix = Matrix()

    /**
     * 坐标转换矩阵（不包含旋转角度）
     */
    protected var coordinateMatrixNoRotate: Matrix = Matrix()


    private var visible: Boolean = true

    private val viewBoxPainter by lazy {
        Paint().apply {
            style = Paint.Style.STROKE
            color = Color.GREEN
            strokeWidth = 3f
        }
    }

    override fun render(canvas: Canvas) {
        if (visible) {
            // Without a lock, drawing is not guarded. With one, drawing excludes other threads
            // that hold it through lockEditRender.
            renderLock?.lock()
            renderInternalWithOutMatrix(canvas)
            renderWaterMask(canvas)
            // Any exception from unlock is ignored, so drawing returns normally.
            renderLock?.let {
                try {
                    it.unlock()
                } catch (e: Exception) {
                }
            }
        }
    }

    /**
     * Unlike render, this path ignores the visible flag set by hide.
     */
    override fun renderAtTime(canvas: Canvas, timeMs: Long) {
        renderLock?.lock()
        renderAtTimeInternalWithOutMatrix(canvas, timeMs)
        renderWaterMask(canvas)
        renderLock?.let {
            try {
                it.unlock()
            } catch (e: Exception) {
            }
        }
    }

    /**
     * 根据时间渲染内容
     */
    protected open fun renderAtTimeInternalWithOutMatrix(canvas: Canvas, timeMs: Long) {
        // EditorBoxRender draws nothing on the time-based path.
        if (this !is EditorBoxRender) {
            val save = canvas.save()
            canvas.concat(viewMatrix)
            renderAtTimeFrameInternal(canvas, timeMs)
            canvas.restoreToCount(save)
        }
    }

    protected open fun renderAtTimeFrameInternal(canvas: Canvas, timeMs: Long) {
        renderInternal(canvas)
    }

    protected open fun renderInternalWithOutMatrix(canvas: Canvas) {
        // The editor box uses editorViewMatrix, so it rotates with the element but is never
        // mirrored. Other renders use viewMatrix, which includes flips.
        if (this is EditorBoxRender) {
            val save = canvas.save()
            canvas.concat(editorViewMatrix)
            renderInternal(canvas)
            canvas.restoreToCount(save)
        } else {
            val save = canvas.save()
            canvas.concat(viewMatrix)
            renderInternal(canvas)
            canvas.restoreToCount(save)
        }
    }

    /**
     * 水印渲染
     */
    protected open fun renderWaterMask(canvas: Canvas) {

    }

    protected abstract fun renderInternal(canvas: Canvas)

    /**
     * Returns 0 by default, meaning no time-based length.
     */
    open fun getResourceDurationMs(): Long = 0

    override fun invalidate() {
        invalidateInternal()
    }

    private fun invalidateInternal() {
        canvasContext?.invalidate()
    }


    open fun reloadResource() {

    }

    fun saveState() {
        canvasContext?.saveState()
    }

    open fun release() {

    }

    /**
     * The canvas point is mapped through the inverse of translation plus rotation into local,
     * unrotated space, then tested against viewBox. For example, with transX 100, transY 50 and
     * rotate 0, the point (110, 60) maps to (10, 10).
     */
    fun isOnLocation(x: Float, y: Float): Boolean {
        val fs = mapPoints(x, y)
        return position.viewBox.contains(fs[0], fs[1])
    }


    /**
     * Toggles the flag, so two calls restore the original orientation. The matrices are rebuilt
     * before the redraw.
     */
    fun clipHorizontal() {
        position.flipHorizontal = !position.flipHorizontal
        updateMatrix()
        invalidate()
    }

    fun clipVertical() {
        position.flipVertical = !position.flipVertical
        updateMatrix()
        invalidate()
    }

    internal fun mapPoints(vararg points: Float): FloatArray {
        // Matrix.mapPoints transforms the array in place, so a copy is mapped and returned.
        val fs = points.clone()
        coordinateMatrix.mapPoints(fs)
        return fs
    }

    /**
     * Maps local coordinates to canvas coordinates, the reverse of mapPoints.
     */
    internal fun revertMapPoints(vararg points: Float): FloatArray {
        val fs = points.clone()
        editorViewMatrix.mapPoints(fs)
        return fs
    }


    /**
     * Undoes only the translation, so the result stays in rotated canvas axes.
     */
    internal fun mapPointsNoRotate(vararg points: Float): FloatArray {
        val fs = points.clone()
        coordinateMatrixNoRotate.mapPoints(fs)
        return fs
    }

    interface OnRenderDataChanged {
        fun onPropertyUpdateManual()
    }

    private var renderLock: ReentrantLock? = null
    fun createRenderLock() {
        renderLock = ReentrantLock()
    }

    fun releaseRenderLock() {
        renderLock = null
    }

    /**
     * ReentrantLock requires unlockEditRender to be called on the same thread that locked. Until
     * then, render and renderAtTime on other threads block.
     */
    fun lockEditRender() {
        renderLock?.lock()
    }

    fun unlockEditRender() {
        renderLock?.unlock()
    }

    /**
     * mapRect stores the axis-aligned bounds of the rotated view box, so for a rotated element the
     * rect is larger than the box.
     */
    fun getCanvasViewBox(rect: RectF) {
        rect.set(position.viewBox)
        editorViewMatrix.mapRect(rect)
    }

    fun hide() {
        visible = false
        invalidate()
    }

    fun show() {
        visible = true
        invalidate()
    }

    /**
     * Returns 0 when no canvas context is attached.
     */
    fun getRealPx(dp: Float) = canvasContext?.getRealPx(dp) ?: 0f

    fun onUpdateViewBoxByUser() {
        onRenderDataChanged?.onPropertyUpdateManual()
    }

    companion object {

        /**
         * Moves a child along with its parent by scaling its offset from the parent and rotating
         * it by the parent's angle change. For example, if the parent moves from (0,0) at 100x100
         * to (10,0) at 200x100, sxs is 2 and sys is 1, and a child at (20,30) sized 10x10 becomes
         * (50,30) sized 20x10. An original parent size of zero gives an infinite or NaN scale.
         */
        fun updatePositionByParent(
            origSrc: Position,
            src: Position,
            origDst: Position,
            dst: Position
        ) {
            val matrix = Matrix()
            val sxs = src.width / origSrc.width
            val sys = src.height / origSrc.height
            val fs = floatArrayOf(origDst.transX, origDst.transY)
            matrix.postTranslate(-origSrc.transX, -origSrc.transY)
            matrix.postTranslate(src.transX, src.transY)
            matrix.postScale(sxs, sys, src.transX, src.transY)
            matrix.postRotate(src.rotate - origSrc.rotate, src.transX, src.transY)
            matrix.mapPoints(fs)
            dst.transX = fs[0]
            dst.transY = fs[1]
            dst.width = origDst.width * sxs
            dst.height = origDst.height * sys
            dst.rotate = origDst.rotate + (src.rotate - origSrc.rotate)
        }

        /**
         * For a group this returns its focusChild. In every case the result is null when the type
         * is not T.
         */
        inline fun <reified T> getOperateRender(render: Render): T? {
            return if (render is GroupRender) {
                render.focusChild as? T
            } else {
                render as? T
            }
        }

        fun flipPosition(
            position: Position,
            refPosition: Position,
            flipHorizontal: Boolean,
            flipVertical: Boolean
        ) {
            // Only transX and transY change; rotate and the flip flags are left as they are. With
            // exactly one flip, the point first turns by minus twice its rotation about the
            // reference. Example: a horizontal flip with reference transX 100, position transX 130
            // and rotate 0 gives transX 70.
            val matrix = Matrix()
            //这里默认nPosition单独翻转，需要翻转角度
            matrix.postRotate(
                if (flipHorizontal xor flipVertical) -position.rotate * 2 else 0f,
                refPosition.transX, refPosition.transY
            )
            if (flipHorizontal || flipVertical) {
                matrix.postScale(
                    if (flipHorizontal) -1f else 1f,
                    if (flipVertical) -1f else 1f,
                    refPosition.transX,
                    refPosition.transY
                )
            }
            val doubles = floatArrayOf(position.transX, position.transY)
            matrix.mapPoints(doubles)
            position.transX = doubles[0]
            position.transY = doubles[1]
        }

        /**
         * Keeps the current size, takes translation and rotation from the config, and snapshots
         * the original position before the editor update.
         */
        fun transformTo(render: Render, resConfig: ResConfig) {
            val destPosition = Position()
            destPosition.set(render.position)
            //调整位移和旋转信息
            destPosition.transX = resConfig.dx
            destPosition.transY = resConfig.dy
            destPosition.rotate = resConfig.rotate
            //创建原始位置备份
            val originalPosition = Position()
            originalPosition.set(render.position)

            render.onSaveOriginalProperty()
            render.updatePropertyByEditor(originalPosition, destPosition, true)
        }

        fun transformTo(render: Render, newPosition: Position) {
            val originalPosition = Position()
            originalPosition.set(render.position)

            // The original property is saved before the update, so subclasses can capture it
            // before it changes.
            render.onSaveOriginalProperty()
            render.updatePropertyByEditor(originalPosition, newPosition, true)
        }
    }
}
