/*
 * Draws the selection frame around one element render and turns touch gestures on it into moves,
 * rotations, scales and edge stretches. A caller picks an action with detectMotionAction,
 * snapshots the start state with moveStart or gestureStart, feeds move or gestureScaleRender
 * events, and finishes with moveEnd, which reloads and saves the element only when its position
 * changed. Each gesture changes this render's own position and then pushes it to the element
 * between startEditRender and endEditRender, which lock and unlock both renders. Buttons and
 * handles sit on fakeViewBox, which renderInternal recomputes every frame, and moves snap to and
 * draw guide lines supplied through setGuileLines.
 */
package com.jalvetec.business.canvas.render.editor

import android.graphics.Canvas
import android.graphics.DashPathEffect
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.PointF
import android.graphics.Rect
import android.graphics.RectF
import android.util.ArrayMap
import com.jalvetec.business.R
import com.jalvetec.business.canvas.render.ElementRender
import com.jalvetec.business.canvas.render.Render
import com.jalvetec.business.canvas.render.data.Approximation
import com.jalvetec.business.canvas.render.data.GuileLine
import com.jalvetec.business.canvas.render.data.GuileLineType
import com.jalvetec.business.canvas.render.data.Position
import com.jalvetec.business.canvas.render.editor.IEditorBoxRender.EditorBoxMotionAction
import com.jalvetec.business.canvas.render.element.resource.BitmapContent
import com.jalvetec.business.canvas.render.helper.RealSizeHelper
import kotlin.math.abs
import kotlin.math.atan2
import kotlin.math.max

/**
 * Holds its own render data built from the element's, so editPosition can change during a gesture
 * while origPosition keeps the values from its start; renderSelector and
 * detectMotionActionInternal are the hooks through which subclasses choose which handles are drawn
 * and what a touch does.
 */
abstract class EditorBoxRender(editRender: ElementRender<*>) : Render(editRender.renderData.newEditRenderData()), IEditorBoxRender, Render.OnRenderDataChanged {

    companion object {
        private const val TAG = "EditorBoxRender"
    }

    /**
     * The element being edited; it is locked, updated and invalidated alongside this box.
     */
    private val mEditRender: ElementRender<*> = editRender
    /**
     * Touch point recorded by moveStart; moveEditorBox measures the whole drag from here rather
     * than adding up each from/to step.
     */
    protected var moveStartX = 0f
    protected var moveStartY = 0f
    /**
     * Guide lines keyed by Approximation; null until setGuileLines is called. drawGuileLines draws
     * nothing if either map is null, while adsorbViewBox only skips the axis whose map is null.
     */
    private var verticalGuileList: ArrayMap<Approximation, GuileLine>? = null
    private var horizontalGuileList: ArrayMap<Approximation, GuileLine>? = null

    /**
     * Hides only the handles; renderInternal still draws the frame when this is false.
     */
    private var isControllerVisible = true
    /**
     * Chosen by detectMotionAction and kept until moveEnd; move dispatches on it, and
     * drawGuileLines draws only while it is ACTION_MOVE.
     */
    private var motionAction = EditorBoxMotionAction.ACTION_NONE
    /**
     * Snapshot of editPosition taken by saveOriginalProperty at the start of a drag or pinch;
     * scaling, moving and the change check in moveEnd all read it.
     */
    protected val origPosition = Position()
    protected val mTempSrcRect = Rect()
    protected val mTempDstRectF = RectF()
    /**
     * Same object as mTempDstRectF, so writing through either name overwrites the other.
     */
    protected val mTempRectF = mTempDstRectF
    protected val mBitmapPaint by lazy { Paint() }
    /**
     * Read by moveEditorBox; when true each move step is shifted onto nearby guide lines by
     * adsorbViewBox.
     */
    protected var mIsAdsorbViewBox: Boolean = true //吸附视觉中心

    /**
     * Shared by both frame styles, so drawEditorBox resets its stroke width and dash effect on
     * every draw.
     */
    private val viewBoxPainter: Paint = Paint().apply {
        style = Paint.Style.STROKE
        color = 0xff23d3da.toInt()
    }
    private val stretchPainter: Paint = Paint()
    private val fakeViewBox: RectF = RectF()

    /**
     * These sizes go through getRealPx on every read, with no caching, so they follow any change
     * in that conversion.
     */
    protected open val minLength: Float
        get() = getRealPx(RealSizeHelper.EDITOR_MIN_LENGTH)

    /**
     * Lower bound on a side when scaling; stretching uses minLength instead.
     */
    protected open val minScaleLength: Float
        get() = getRealPx(17f)

    private val cornerRadius: Float
        get() = getRealPx(RealSizeHelper.EDITOR_CORNER_ITEM_RADIUS) //内容圆形区域半径

    private val lineControlRadius: Float
        get() = getRealPx(RealSizeHelper.EDITOR_LINE_CTR_RADIUS) //线条宽度控制点半径

    private val rotateOffset: Float
        get() = getRealPx(RealSizeHelper.EDITOR_ROTATE_OFFSET)

    private val rotateHalfEdge: Float
        get() = getRealPx(RealSizeHelper.EDITOR_ROTATE_HALF_EDGE)

    protected val selectorBorder: Float
        get() = getRealPx(RealSizeHelper.EDITOR_SELECTOR_BORDER) //控制点边框

    private val stretchRadius: Float
        get() = getRealPx(RealSizeHelper.EDITOR_STRETCH_RADIUS) //矩形抬头角

    private val stretchShortEdge: Float
        get() = getRealPx(RealSizeHelper.EDITOR_STRETCH_SHORT_EDGE)

    private val stretchLongEdge: Float
        get() = getRealPx(RealSizeHelper.EDITOR_STRETCH_LONG_EDGE)

    private val strokeBorder: Float
        get() = getRealPx(RealSizeHelper.EDITOR_STROKE_BORDER)

    private val shadowBorder: Float
        get() = getRealPx(RealSizeHelper.EDITOR_SHADOW_BORDER) //阴影边框

    private val adsorbBorder: Float
        get() = getRealPx(RealSizeHelper.EDITOR_ADSORB_BORDER) //该距离内吸附

    private val minViewBoxSize: Float
        get() = getRealPx(50f) //小于该尺寸时使用fakeViewBox

    private val dashLength: Float
        get() = getRealPx(RealSizeHelper.EDITOR_DASH_LENGTH) //dash 虚线线段长度

    protected var mGestureScale: Float = 1f
        set(value) {field = value}
        get() = field

    /**
     * Area, in the space editorViewMatrix maps to, that the rotate handle must fall inside to be
     * placed there.
     */
    protected var mVisualRect: RectF = RectF()
    protected var mCanvasViewRect: RectF = RectF()

    /**
     * Shares the element's canvas context, builds this render's matrix from the copied position,
     * and registers this box as the element's onRenderDataChanged listener.
     */
    init {
        canvasContext = editRender.canvasContext
        updateMatrix()
        editRender.onRenderDataChanged = this
    }

    val editPosition: Position
        get() = position

    override val editRender: ElementRender<*>
        get() = mEditRender

    /**
     * fakeViewBox is computed first because the handle drawing and every hit test read it; hit
     * tests therefore use the box from the last frame drawn. Handles are skipped while hidden or
     * while the element is locked.
     */
    override fun renderInternal(canvas: Canvas) {
        drawEditorBox(canvas, calculateFakeViewBox())
        if (isControllerVisible && !editRender.isLocked()) {
            renderSelector(canvas)
        }
    }

    abstract fun renderSelector(canvas: Canvas)

    /**
     * Tests against the real viewBox, not the enlarged fakeViewBox, so only the element's own area
     * starts a move.
     */
    fun isMoveSelected(mapX: Float, mapY: Float): Boolean {
        return editPosition.viewBox.contains(mapX, mapY)
    }

    /**
     * Draws the given position's viewBox in that position's own frame by translating and rotating
     * the canvas, restoring it afterwards so later drawing is unaffected.
     */
    protected fun drawEditorBox(canvas: Canvas, position: Position) {
        canvas.save()
        viewBoxPainter.strokeWidth = getRealPx(RealSizeHelper.EDITOR_BOX_STROKE_WIDTH)
        canvas.translate(position.transX, position.transY)
        canvas.rotate(position.rotate)
        canvas.drawRect(position.viewBox, viewBoxPainter)
        canvas.restore()
    }

    /**
     * When false, fakeViewBox always equals the real viewBox, however small.
     */
    protected open val showFakeViewBox: Boolean = true

    /**
     * Cached dash effect and the length it was built for; rebuilt only when dashLength changes.
     */
    private var mRealVbDashLength = 0f
    private var mRealVbDashEffect = DashPathEffect(floatArrayOf(0f, 0f), 0f)
    /**
     * Returns whether an enlarged box is in use. If either side is under minViewBoxSize, both
     * sides are scaled by the larger of the two ratios, so the shorter side reaches the minimum
     * and the aspect ratio holds: with a minimum of 50 and a 20 by 40 box the factor is max(2.5,
     * 1.25) = 2.5, giving 50 by 100 centred on the origin.
     */
    private fun calculateFakeViewBox(): Boolean {
        val minLength = minViewBoxSize
        if (!showFakeViewBox || (editPosition.width >= minLength && editPosition.height >= minLength)) {
            fakeViewBox.set(editPosition.viewBox)
            return false
        }

        val width = max(minViewBoxSize / editPosition.width, minViewBoxSize / editPosition.height)
        val halfWidth = editPosition.width * width * 0.5f
        val halfHeight = editPosition.height * width * 0.5f
        fakeViewBox.set(-halfWidth, -halfHeight, halfWidth, halfHeight)
        return true
    }

    /**
     * With an enlarged box, draws the real bounds dashed and the enlarged box solid; the effect is
     * cleared between the two so the shared paint is left solid.
     */
    private fun drawEditorBox(canvas: Canvas, showFake: Boolean) {
        if (showFake) {
            val vbDashLength = dashLength

            if (vbDashLength != mRealVbDashLength) {
                mRealVbDashLength = vbDashLength
                mRealVbDashEffect = DashPathEffect(floatArrayOf(vbDashLength, vbDashLength), 0f)
            }

            viewBoxPainter.strokeWidth = getRealPx(RealSizeHelper.EDITOR_BOX_DASH_STROKE_WIDTH)
            viewBoxPainter.pathEffect = mRealVbDashEffect
            canvas.drawRect(editPosition.viewBox, viewBoxPainter)
            viewBoxPainter.pathEffect = null
            viewBoxPainter.strokeWidth = getRealPx(RealSizeHelper.EDITOR_BOX_STROKE_WIDTH)
            canvas.drawRect(fakeViewBox, viewBoxPainter)
        } else {
            viewBoxPainter.strokeWidth = getRealPx(RealSizeHelper.EDITOR_BOX_STROKE_WIDTH)
            canvas.drawRect(editPosition.viewBox, viewBoxPainter)
        }
    }

    /**
     * Hit area is a square whose half side is cornerRadius plus selectorBorder, so it reaches
     * selectorBorder beyond the drawn icon on each side.
     */
    private fun isControllerSelected(centerX: Float, centerY: Float, mapX: Float, mapY: Float): Boolean {
        val length = selectorBorder + cornerRadius
        val contentRect = RectF(centerX - length, centerY - length, centerX + length, centerY + length)
        return contentRect.contains(mapX, mapY)
    }

    /**
     * Draws the bitmap in a square of half side cornerRadius centred on the given corner, using
     * the shared scratch rect.
     */
    private fun drawController(canvas: Canvas, bitmap: BitmapContent, centerX: Float, centerY: Float) {
        val realCornerRadius = cornerRadius
        mTempDstRectF.set(centerX - realCornerRadius, centerY - realCornerRadius, centerX + realCornerRadius, centerY + realCornerRadius)
        bitmap.draw(canvas, mTempDstRectF)
    }

    /**
     * Each icon is decoded on first access and then kept for the life of this box.
     */
    private val copyBitmap by lazy {
        BitmapContent.decodeResourceCrop(R.mipmap.ic_edit_copy, 0.8f, 0.8f)
    }

    /**
     * 复制按钮是否被选中
     */
    fun isCopySelected(mapX: Float, mapY: Float): Boolean {
        // Copy sits on the bottom-left corner of fakeViewBox; drawCopySelector uses the same
        // point, so drawing and hit testing agree.
        return isControllerSelected(fakeViewBox.left, fakeViewBox.bottom, mapX, mapY)
    }

    fun drawCopySelector(canvas: Canvas) {
        drawController(canvas, copyBitmap, fakeViewBox.left, fakeViewBox.bottom)
    }

    private val deleteBitmap by lazy {
        BitmapContent.decodeResourceCrop(R.mipmap.ic_edit_delete, 0.8f, 0.8f)
    }

    fun isDeleteSelected(mapX: Float, mapY: Float): Boolean {
        // Delete uses the top-right corner, more the top-left and scale the bottom-right, each
        // with the same corner for drawing and hit testing.
        return isControllerSelected(fakeViewBox.right, fakeViewBox.top, mapX, mapY)
    }

    fun drawDeleteSelector(canvas: Canvas) {
        drawController(canvas, deleteBitmap, fakeViewBox.right, fakeViewBox.top)
    }

    private val moreBitmap by lazy {
        BitmapContent.decodeResourceCrop(R.mipmap.ic_edit_more, 0.8f, 0.8f)
    }

    fun isMoreSelected(mapX: Float, mapY: Float): Boolean {
        return isControllerSelected(fakeViewBox.left, fakeViewBox.top, mapX, mapY)
    }

    fun drawMoreSelector(canvas: Canvas) {
        drawController(canvas, moreBitmap, fakeViewBox.left, fakeViewBox.top)
    }

    /**
     * Returns the more button's corner of fakeViewBox after conversion by revertMapPoints.
     */
    fun getMoreCenterPoint(): FloatArray {
        return revertMapPoints(fakeViewBox.left, fakeViewBox.top)
    }

    private val scaleBitmap by lazy {
        BitmapContent.decodeResourceCrop(R.mipmap.ic_edit_scale, 0.8f, 0.8f)
    }

    fun isScaleSelected(mapX: Float, mapY: Float): Boolean {
        return isControllerSelected(fakeViewBox.right, fakeViewBox.bottom, mapX, mapY)
    }

    fun drawScaleSelector(canvas: Canvas) {
        drawController(canvas, scaleBitmap, fakeViewBox.right, fakeViewBox.bottom)
    }

    /**
     * Separate lazy instance of the same scale icon, used for the line handles.
     */
    private val lineScaleBitmap by lazy {
        BitmapContent.decodeResourceCrop(R.mipmap.ic_edit_scale, 0.8f, 0.8f)
    }

    /**
     * Puts one handle just outside each vertical edge of the real viewBox at its middle height;
     * each is a square of side 2 * lineControlRadius that touches the edge.
     */
    fun drawLineSelector(canvas: Canvas) {
        val realLineRadius = lineControlRadius
        val diameter: Float = 2 * realLineRadius
        val lineViewBox = editPosition.viewBox

        mTempDstRectF.set(lineViewBox.left - diameter, lineViewBox.centerY() - realLineRadius,
                lineViewBox.left, lineViewBox.centerY() + realLineRadius)
        lineScaleBitmap.draw(canvas, mTempDstRectF)

        mTempDstRectF.set(lineViewBox.right, lineViewBox.centerY() - realLineRadius,
                lineViewBox.right + diameter, lineViewBox.centerY() + realLineRadius)
        lineScaleBitmap.draw(canvas, mTempDstRectF)
    }

    /**
     * Hit area is the drawn handle (long side along the edge, short side across it) widened by
     * selectorBorder on every side, with inclusive bounds; the left, bottom and right tests follow
     * the same pattern for their edges.
     */
    fun isStretchTopSelected(mapX: Float, mapY: Float): Boolean {
        val realLongEdge = stretchLongEdge * 0.5f
        val realShortEdge = stretchShortEdge * 0.5f
        val left = fakeViewBox.centerX() - realLongEdge - selectorBorder
        val right = fakeViewBox.centerX() + realLongEdge + selectorBorder
        val top = fakeViewBox.top - realShortEdge - selectorBorder
        val bottom = fakeViewBox.top + realShortEdge + selectorBorder
        return left <= mapX && mapX <= right && top <= mapY && mapY <= bottom
    }

    fun isStretchLeftSelected(mapX: Float, mapY: Float): Boolean {
        val realLongEdge = stretchLongEdge * 0.5f
        val realShortEdge = stretchShortEdge * 0.5f
        val left = fakeViewBox.left - realShortEdge - selectorBorder
        val right = fakeViewBox.left + realShortEdge + selectorBorder
        val top = fakeViewBox.centerY() - realLongEdge - selectorBorder
        val bottom = fakeViewBox.centerY() + realLongEdge + selectorBorder;
        return left <= mapX && mapX <= right && top <= mapY && mapY <= bottom
    }

    fun isStretchBottomSelected(mapX: Float, mapY: Float): Boolean {
        val realLongEdge = stretchLongEdge * 0.5f
        val realShortEdge = stretchShortEdge * 0.5f
        val left = fakeViewBox.centerX() - realLongEdge - selectorBorder
        val right = fakeViewBox.centerX() + realLongEdge + selectorBorder
        val top = fakeViewBox.bottom - realShortEdge - selectorBorder
        val bottom = fakeViewBox.bottom + realShortEdge + selectorBorder;
        return left <= mapX && mapX <= right && top <= mapY && mapY <= bottom
    }

    fun isStretchRightSelected(mapX: Float, mapY: Float): Boolean {
        val realLongEdge = stretchLongEdge * 0.5f
        val realShortEdge = stretchShortEdge * 0.5f
        val left = fakeViewBox.right - realShortEdge - selectorBorder
        val right = fakeViewBox.right + realShortEdge + selectorBorder
        val top = fakeViewBox.centerY() - realLongEdge - selectorBorder;
        val bottom = fakeViewBox.centerY() + realLongEdge + selectorBorder;
        return left <= mapX && mapX <= right && top <= mapY && mapY <= bottom
    }

    /**
     * Paints three layers in order: a translucent grey shadow grown by shadowBorder, a white fill,
     * then a light grey outline of width strokeBorder, all with corner radius stretchRadius.
     */
    private fun drawStretchSelector(canvas: Canvas, left: Float, top: Float, right: Float, bottom: Float) {
        stretchPainter.style = Paint.Style.FILL
        stretchPainter.color = 0x47707070
        canvas.drawRoundRect(left - shadowBorder, top - shadowBorder, right + shadowBorder, bottom + shadowBorder, stretchRadius, stretchRadius, stretchPainter)

        stretchPainter.style = Paint.Style.FILL
        stretchPainter.color = 0xffffffff.toInt()
        canvas.drawRoundRect(left, top, right, bottom, stretchRadius, stretchRadius, stretchPainter)

        stretchPainter.style = Paint.Style.STROKE
        stretchPainter.color = 0xffd2d2d2.toInt()
        stretchPainter.strokeWidth = strokeBorder
        canvas.drawRoundRect(left, top, right, bottom, stretchRadius, stretchRadius, stretchPainter)
    }

    /**
     * Handle centred on the midpoint of the left edge of fakeViewBox, stretchShortEdge wide and
     * stretchLongEdge tall; the other three draw functions mirror this for their edges.
     */
    fun drawStretchLeftSelector(canvas: Canvas) {
        val realLongEdge = stretchLongEdge * 0.5f
        val realShortEdge = stretchShortEdge * 0.5f
        val left = fakeViewBox.left - realShortEdge
        val right = fakeViewBox.left + realShortEdge
        val top = fakeViewBox.centerY() - realLongEdge
        val bottom = fakeViewBox.centerY() + realLongEdge;
        drawStretchSelector(canvas, left, top, right, bottom)
    }

    fun drawStretchTopSelector(canvas: Canvas) {
        val realLongEdge = stretchLongEdge * 0.5f
        val realShortEdge = stretchShortEdge * 0.5f
        val left = fakeViewBox.centerX() - realLongEdge
        val right = fakeViewBox.centerX() + realLongEdge
        val top = fakeViewBox.top - realShortEdge
        val bottom = fakeViewBox.top + realShortEdge;
        drawStretchSelector(canvas, left, top, right, bottom)
    }

    fun drawStretchRightSelector(canvas: Canvas) {
        val realLongEdge = stretchLongEdge * 0.5f
        val realShortEdge = stretchShortEdge * 0.5f
        val left = fakeViewBox.right - realShortEdge
        val right = fakeViewBox.right + realShortEdge
        val top = fakeViewBox.centerY() - realLongEdge
        val bottom = fakeViewBox.centerY() + realLongEdge;
        drawStretchSelector(canvas, left, top, right, bottom)
    }

    fun drawStretchBottomSelector(canvas: Canvas) {
        val realLongEdge = stretchLongEdge * 0.5f
        val realShortEdge = stretchShortEdge * 0.5f
        val left = fakeViewBox.centerX() - realLongEdge
        val right = fakeViewBox.centerX() + realLongEdge
        val top = fakeViewBox.bottom - realShortEdge
        val bottom = fakeViewBox.bottom + realShortEdge;
        drawStretchSelector(canvas, left, top, right, bottom)
    }

    private val rotateBitmap by lazy {
        BitmapContent.decodeResource(R.mipmap.ic_edit_rotate)
    }

    /**
     * Tries spots rotateOffset outside fakeViewBox in the order below, above, left, right, and
     * returns the first whose position after editorViewMatrix lies in mVisualRect; if none does,
     * it falls back to below. The result stays in the box's local coordinates.
     */
    private fun getRotateShowPoint(): PointF {
        val pointArray = floatArrayOf(0f, 0f)

        // Maps the candidate in place in pointArray, which every check reuses.
        fun isVisibleRotate(offsetX: Float, offsetY: Float): Boolean {
            pointArray[0] = offsetX
            pointArray[1] = offsetY
            editorViewMatrix.mapPoints(pointArray)
            return mVisualRect.contains(pointArray[0], pointArray[1])
        }

        //优先显示在下方
        val fakeViewBoxCenterX = fakeViewBox.centerX()
        val fakeViewBoxBottom = fakeViewBox.bottom + rotateOffset
        if (isVisibleRotate(fakeViewBoxCenterX, fakeViewBoxBottom)) {
            return PointF(fakeViewBoxCenterX, fakeViewBoxBottom)
        }

        //其次显示在上方
        val fakeViewBoxTop = fakeViewBox.top - rotateOffset
        if (isVisibleRotate(fakeViewBoxCenterX, fakeViewBoxTop)) {
            return PointF(fakeViewBoxCenterX, fakeViewBoxTop)
        }

        //其次显示在左边
        val fakeViewBoxLeft = fakeViewBox.left - rotateOffset
        val fakeViewBoxCenterY = fakeViewBox.centerY()
        if (isVisibleRotate(fakeViewBoxLeft, fakeViewBoxCenterY)) {
            return PointF(fakeViewBoxLeft, fakeViewBoxCenterY)
        }

        //其次显示在右边
        val fakeViewBoxRight = fakeViewBox.right + rotateOffset
        if (isVisibleRotate(fakeViewBoxRight, fakeViewBoxCenterY)) {
            return PointF(fakeViewBoxRight, fakeViewBoxCenterY)
        }

        //找不到显示地方，只能默认在下方
        return PointF(fakeViewBoxCenterX, fakeViewBoxBottom)
    }

    /**
     * Drawing and isRotateSelected each recompute the spot, so they agree as long as the matrix
     * and visual rect have not changed between the two calls.
     */
    fun drawRotateSelector(canvas: Canvas) {
        val pointF = getRotateShowPoint()
        val left = pointF.x
        val top = pointF.y
        val realHalf = rotateHalfEdge
        mTempDstRectF.set(left - realHalf, top - realHalf, left + realHalf, top + realHalf)
        rotateBitmap.draw(canvas, mTempDstRectF)
    }

    fun isRotateSelected(mapX: Float, mapY: Float): Boolean {
        val pointF = getRotateShowPoint()
        val left = pointF.x
        val top = pointF.y
        val realHalf = rotateHalfEdge
        val contentRect = RectF(left - realHalf, top - realHalf, left + realHalf, top + realHalf)
        return contentRect.contains(mapX, mapY)
    }

    /**
     * 执行手势缩放前数据初始化
     */
    override fun gestureStart() {
        // Pinch scale restarts from 1 and is later applied to the snapshot, not multiplied onto
        // the current size.
        mGestureScale = 1f
        saveOriginalProperty()
    }

    override fun moveStart(x: Float, y: Float) {
        // A locked element ignores the drag; nothing is recorded, and move also returns early
        // while the lock holds.
        if (editRender.isLocked()) return
        moveStartX = x
        moveStartY = y
        saveOriginalProperty()
    }

    override fun move(fromX: Float, fromY: Float, toX: Float, toY: Float) {
        if (editRender.isLocked()) return
        moveInternal(motionAction, fromX, fromY, toX, toY)
    }

    /**
     * Only rotate, bottom-right scale, the four stretches and move change anything; ACTION_NONE
     * and any other action fall through with no effect. Being open, it can be overridden to handle
     * more actions.
     */
    protected open fun moveInternal(motionAction: EditorBoxMotionAction, fromX: Float,
                                    fromY: Float, toX: Float, toY: Float) {
        when (motionAction) {
            EditorBoxMotionAction.ACTION_ROTATE -> rotateEditorBox(toX, toY)
            EditorBoxMotionAction.ACTION_SCALE_RIGHT_BOTTOM -> scaleEditorBoxRightBottom(fromX, fromY, toX, toY)
            EditorBoxMotionAction.ACTION_STRETCH_LEFT, EditorBoxMotionAction.ACTION_STRETCH_TOP,
            EditorBoxMotionAction.ACTION_STRETCH_BOTTOM,
            EditorBoxMotionAction.ACTION_STRETCH_RIGHT -> stretchEditorBox(fromX, fromY, toX, toY, motionAction)
            EditorBoxMotionAction.ACTION_MOVE -> moveEditorBox(fromX, fromY, toX, toY)
            else -> return
        }
    }

    /**
     * Clears the action, then reloads and saves the element only when editPosition no longer
     * equals the snapshot, so a tap without movement saves nothing. While locked it returns before
     * clearing, leaving the action as it was.
     */
    override fun moveEnd() {
        if (editRender.isLocked()) return
        motionAction = EditorBoxMotionAction.ACTION_NONE
        if (origPosition != editPosition) {
            applyEditChanges()
        }
    }

    /**
     * Angle from the box centre to the touch point, turned so that a touch straight below the
     * centre (atan2 of 90 degrees) gives 0, matching the default handle spot below the box.
     */
    private fun rotateEditorBox(toX: Float, toY: Float) {
        val points = mapPointsNoRotate(toX, toY)
        val x = points[0]
        val y = points[1]
        startEditRender()
        val editPosition = editPosition
        val offsetY = y - editPosition.viewBox.centerY()
        val offsetX = x - editPosition.viewBox.centerX()
        val rotate = atan2(offsetY, offsetX) * 180f / Math.PI
        editPosition.rotate = rotate.toFloat() - 90
        // atan2 lies in -180..180, so after subtracting 90, adding 360 to negatives keeps the
        // angle in 0..360: a touch straight left (180) gives 90, a touch straight right (0) gives
        // -90 and then 270.
        if (editPosition.rotate < 0) {
            editPosition.rotate += 360f
        } else if (editPosition.rotate >= 360) {
            editPosition.rotate -= 360f
        }

        // Snaps to a right angle when within 3 degrees of it: 88.5 becomes 90 and 358 becomes 0.
        if (abs(editPosition.rotate - 0) < 3 || abs(editPosition.rotate - 360) < 3) {
            editPosition.rotate = 0f
        } else if (abs(editPosition.rotate - 90) < 3) {
            editPosition.rotate = 90f
        } else if (abs(editPosition.rotate - 180) < 3) {
            editPosition.rotate = 180f
        } else if (abs(editPosition.rotate - 270) < 3) {
            editPosition.rotate = 270f
        }
        updateMatrix()
        endEditRender()
    }

    private fun scaleEditorBox(toX: Float, toY: Float) {
        val points = mapPoints(toX, toY)
        startEditRender()
        val origViewBox = origPosition.viewBox
        val minLength = minScaleLength
        val editPosition = editPosition
        val width = points[0] - editPosition.viewBox.centerX()
        editPosition.width = (if (width < minLength) minLength else width) * 2
        val scale = editPosition.width / origViewBox.width()
        editPosition.height = origViewBox.height() * scale
        updateMatrix()
        endEditRender(true)
    }

    /**
     * Copies editPosition into origPosition, then lets the subclass hook and the element take
     * their own snapshots; called at the start of every drag and pinch.
     */
    private fun saveOriginalProperty() {
        origPosition.set(editPosition)
        onSaveOriginalProperty(origPosition)
        editRender.onSaveOriginalProperty()
    }

    protected open fun onSaveOriginalProperty(origPosition: Position) {
    }

    /**
     * Accumulates the pinch factor into mGestureScale and clamps it so neither side drops below
     * minScaleLength: from 100 by 40 with a minimum of 17 the floor is max(0.17, 0.425) = 0.425,
     * keeping the height at 17 or more. The clamped value is stored, so pinching out afterwards
     * starts from the floor.
     */
    protected open fun gestureScaleEditorBox(scaleFactor: Float) {
        val minLength = minScaleLength
        val minScale = Math.max(minLength / origPosition.width, minLength / origPosition.height)
        mGestureScale *= scaleFactor
        if (mGestureScale < minScale) mGestureScale = minScale
        val gestureScale = mGestureScale
        startEditRender()
        editPosition.width = origPosition.width * gestureScale
        editPosition.height = origPosition.height * gestureScale
        updateMatrix()
        endEditRender(true)
    }

    /**
     * Grows the box from its bottom-right handle while its top-left corner stays fixed on screen.
     * Only the horizontal part of the drag, in the coordinates mapPoints gives, is used; the
     * height follows the snapshot's aspect ratio.
     */
    private fun scaleEditorBoxRightBottom(fromX: Float, fromY: Float, toX: Float, toY: Float) {
        //平移、旋转、缩放联合运算
        //1.选框左上角坐标作为融合运算基点
        val points = mapPoints(fromX, fromY, toX, toY)
        startEditRender()
        val origViewBox = origPosition.viewBox
        val pointArray = floatArrayOf(0f, 0f)
        // Top-left corner of a box centred on the origin, taken before the size changes so it
        // marks the corner that must stay put.
        pointArray[0] = -editPosition.width * 0.5f
        pointArray[1] = -editPosition.height * 0.5f
        //2.将视图中的选框左上角坐标转换成实际坐标
        editorViewMatrix.mapPoints(pointArray)
        val oldPivotX = pointArray[0]
        val oldPivotY = pointArray[1]
        val minLength = minScaleLength
        val editPosition = editPosition
        // Example: a 100 by 50 snapshot at width 100 dragged 20 units right becomes 120 by 60; the
        // clamp keeps the width at minScaleLength or more.
        val width = editPosition.width + points[2] - points[0]
        editPosition.width = if (width < minLength) minLength else width
        val scaleW = editPosition.width / origViewBox.width()
        editPosition.height = origViewBox.height() * scaleW

        //3.更新新的左上角坐标
        pointArray[0] = oldPivotX
        pointArray[1] = oldPivotY
        // New centre is the fixed corner plus half the new size, rotated about that corner by the
        // box's rotation; with rotation 0 and the corner at (0, 0) the 120 by 60 box gets its
        // centre at (60, 30).
        pointArray[0] += editPosition.width * 0.5f
        pointArray[1] += editPosition.height * 0.5f
        //4.更新新的中心点坐标
        val rotateMatrix = Matrix()
        rotateMatrix.postRotate(editPosition.rotate, oldPivotX, oldPivotY)
        rotateMatrix.mapPoints(pointArray)
        //5.更新图层的中心点坐标
        editPosition.transX = pointArray[0]
        editPosition.transY = pointArray[1]
        updateMatrix()
        endEditRender(true)
    }

    /**
     * Moves one edge while the midpoint of the opposite edge stays fixed: that midpoint is mapped
     * out through editorViewMatrix, the size changes along one axis only, and the new centre lies
     * half the new size away from it, rotated about it by the box's rotation. Width and height
     * change independently, with minLength as the floor.
     */
    private fun stretchEditorBox(fromX: Float, fromY: Float, toX: Float, toY: Float, motionAction: EditorBoxMotionAction) {
        val points = mapPoints(fromX, fromY, toX, toY)
        startEditRender()
        val pointArray = floatArrayOf(0f, 0f)
        var pivotX: Float
        var pivotY: Float
        when (motionAction) {
            // A drag to the left is a negative x step, which widens the box; the right edge's
            // midpoint is the anchor. Example at rotation 0 and centre 0: anchor (50, 0), width
            // 100 and a step of -10 give width 110 and centre 50 - 55 = -5.
            EditorBoxMotionAction.ACTION_STRETCH_LEFT -> {
                pointArray[0] = editPosition.width * 0.5f
                pointArray[1] = 0f
                editorViewMatrix.mapPoints(pointArray)
                pivotX = pointArray[0]
                pivotY = pointArray[1]
                val minLength = minLength
                val editPosition = editPosition
                val width = editPosition.width - (points[2] - points[0])
                editPosition.width = if (width < minLength) minLength else width
                pointArray[0] -= editPosition.width * 0.5f
            }
            // Anchors the bottom midpoint and subtracts the vertical step, so dragging up adds
            // height.
            EditorBoxMotionAction.ACTION_STRETCH_TOP -> {
                pointArray[0] = 0f
                pointArray[1] = editPosition.height * 0.5f
                editorViewMatrix.mapPoints(pointArray)
                pivotX = pointArray[0]
                pivotY = pointArray[1]
                val minLength = minLength
                val editPosition = editPosition
                val height = editPosition.height - (points[3] - points[1])
                editPosition.height = if (height < minLength) minLength else height
                pointArray[1] -= editPosition.height * 0.5f
            }
            // Anchors the top midpoint and adds the vertical step, so dragging down adds height.
            EditorBoxMotionAction.ACTION_STRETCH_BOTTOM -> {
                pointArray[0] = 0f
                pointArray[1] = -editPosition.height * 0.5f
                editorViewMatrix.mapPoints(pointArray)
                pivotX = pointArray[0]
                pivotY = pointArray[1]
                val minLength = minLength
                val editPosition = editPosition
                val height = editPosition.height + points[3] - points[1]
                editPosition.height = if (height < minLength) minLength else height
                pointArray[1] += editPosition.height * 0.5f
            }
            // Anchors the left midpoint and adds the horizontal step, so dragging right adds
            // width.
            EditorBoxMotionAction.ACTION_STRETCH_RIGHT -> {
                pointArray[0] = -editPosition.width * 0.5f
                pointArray[1] = 0f
                editorViewMatrix.mapPoints(pointArray)
                pivotX = pointArray[0]
                pivotY = pointArray[1]
                val minLength = minLength
                val editPosition = editPosition
                val width = editPosition.width + points[2] - points[0]
                editPosition.width = if (width < minLength) minLength else width
                pointArray[0] += editPosition.width * 0.5f
            }
            else -> throw Exception("Unknown operation")
        }
        // Rotating the unrotated offset about the anchor keeps the anchor in place at any angle;
        // the result becomes the new centre.
        val rotateMatrix = Matrix()
        rotateMatrix.postRotate(editPosition.rotate, pivotX, pivotY)
        rotateMatrix.mapPoints(pointArray)
        editPosition.transX = pointArray[0] //更新图层x坐标
        editPosition.transY = pointArray[1] //更新图层y坐标
        updateMatrix()
        // Passes isScale as false, unlike the two scaling paths.
        endEditRender()
    }

    /**
     * Offsets the snapshot by the whole drag since moveStart instead of by each step, so every
     * step recomputes from the same base and earlier snaps do not pile up; a snap holds only while
     * the raw position stays within adsorbBorder of a guide.
     */
    private fun moveEditorBox(fromX: Float, fromY: Float, toX: Float, toY: Float) {
        startEditRender()
        editPosition.transX = origPosition.transX + (toX - moveStartX)
        editPosition.transY = origPosition.transY + (toY - moveStartY)
        updateMatrix()
        // Snapping runs after updateMatrix because adsorbViewBox maps the box through
        // editorViewMatrix.
        if (mIsAdsorbViewBox) {
            adsorbViewBox(0f, 0f)
        }
        endEditRender()
    }

    /**
     * Hook through which endEditRender hands the snapshot and new position to the element;
     * subclasses can change what is pushed.
     */
    protected open fun updateRenderProperty(origPosition: Position, position: Position, isScale: Boolean) {
        editRender.updatePropertyByEditor(origPosition, position, isScale)
    }

    /**
     * Copies the element's current position back into this box and rebuilds the matrix, so the
     * frame follows changes made to the element outside a gesture.
     */
    override fun onPropertyUpdateManual() {
        editRender?.let {
            editPosition.set(it.renderData.position)
            updateMatrix()
        }
    }

    /**
     * Locks this box first and then the element; endEditRender unlocks them in reverse order. Each
     * gesture handler changes editPosition between the two calls.
     */
    protected fun startEditRender() {
        lockEditRender()
        editRender.lockEditRender()
    }

    /**
     * Pushes the new position to the element before refreshing its matrix, then unlocks and
     * invalidates it, and only then unlocks this box.
     */
    protected fun endEditRender(isScale: Boolean = false) {
        updateRenderProperty(origPosition, editPosition, isScale)
        editRender.updateMatrix()
        editRender.unlockEditRender()
        editRender.invalidate()
        unlockEditRender()
    }

    /**
     * Called by moveEnd once a drag has changed the position.
     */
    protected fun applyEditChanges() {
        editRender.reloadResource()
        editRender.saveState()
    }

    override fun setSelectorVisible(isVisible: Boolean) {
        isControllerVisible = isVisible
    }

    fun getSelectorVisible(): Boolean = isControllerVisible

    /**
     * Creates render locks on both this box and the element; exitEdit releases both in the same
     * order.
     */
    override fun enterEdit() {
        createRenderLock()
        editRender.createRenderLock()
    }

    override fun exitEdit() {
        releaseRenderLock()
        editRender.releaseRenderLock()
    }

    fun hasMotionAction(): Boolean = motionAction != EditorBoxMotionAction.ACTION_NONE

    /**
     * Ignored while the element is locked, so motionAction keeps its previous value.
     */
    override fun detectMotionAction(x: Float, y: Float) {
        if (editRender.isLocked()) return
        motionAction = detectMotionActionInternal(x, y)
    }

    /**
     * Default treats any touch as a move; being open, it can be overridden to return other
     * actions.
     */
    open fun detectMotionActionInternal(x: Float, y: Float): EditorBoxMotionAction {
        return EditorBoxMotionAction.ACTION_MOVE
    }

    /**
     * Stores the caller's RectF itself, so later changes to it are seen by getRotateShowPoint.
     */
    override fun setVisualRect(rect: RectF) {
        mVisualRect = rect
    }

    override fun setCanvasViewRect(rect: RectF) {
        mCanvasViewRect = rect
    }

    override fun gestureScaleRender(scaleFactor: Float) {
        if (editRender.isLocked()) return
        gestureScaleEditorBox(scaleFactor)
    }

    private var mIsShowGuile: Boolean = true

    /**
     * Keeps references to the caller's maps, so later changes to them are seen by drawing and
     * snapping.
     */
    override fun setGuileLines(verticalGuileList: ArrayMap<Approximation, GuileLine>, horizontalGuileList: ArrayMap<Approximation, GuileLine>) {
        this.verticalGuileList = verticalGuileList
        this.horizontalGuileList = horizontalGuileList
    }

    override fun showGuile(showGuile: Boolean) {
        mIsShowGuile = showGuile
    }

    /**
     * Looks up a guide keyed by Approximation(region); if found, draws it at that coordinate
     * across the union of the guide's own min..max range and the element's span on the other axis.
     * Example: a guide spanning 10 to 60 and an element spanning 40 to 90 give a line from 10 to
     * 90. Canvas guides go to drawCanvasGuileLine, others to drawRenderGuileLine.
     */
    private fun innerDrawGuileLine(
            drawCanvasGuileLine: (Canvas, Float, Float, Float, Float) -> Unit,
            drawRenderGuileLine: (Canvas, Float, Float, Float, Float) -> Unit,
            canvas: Canvas, map: ArrayMap<Approximation, GuileLine>,
            region: Float, otherRegionStart: Float, otherRegionEnd: Float) {

        val line = map[Approximation(region)]
        line?.let {
            //辅助线覆盖图层与参照对象的范围
            val start = if (line.minValue < otherRegionStart) line.minValue else otherRegionStart
            val end = if (line.maxValue > otherRegionEnd) line.maxValue else otherRegionEnd
            if (line.type == GuileLineType.GUILE_LINE_CANVAS) {
                if (line.isHorizontal) {
                    drawCanvasGuileLine(canvas, start, region, end, region)
                } else {
                    drawCanvasGuileLine(canvas, region, start, region, end)
                }
            } else if (line.isHorizontal) {
                drawRenderGuileLine(canvas, start, region, end, region)
            } else {
                drawRenderGuileLine(canvas, region, start, region, end)
            }
        }
    }

    /**
     * Draws only during a move, with guides shown and both maps set. The element's left, centre
     * and right are looked up among vertical guides and its top, centre and bottom among
     * horizontal ones, so up to six lines appear.
     */
    override fun drawGuileLines(canvas: Canvas,
                                drawCanvasGuileLine: (Canvas, Float, Float, Float, Float) -> Unit,
                                drawRenderGuileLine: (Canvas, Float, Float, Float, Float) -> Unit) {

        if (motionAction != EditorBoxMotionAction.ACTION_MOVE) return

        if (!mIsShowGuile) return

        val verticalGuiles = verticalGuileList ?: return
        val horizontalGuiles = horizontalGuileList ?: return

        // Fills the shared scratch rect with the element's box from getCanvasViewBox;
        // adsorbViewBox also overwrites this rect.
        editRender.getCanvasViewBox(editRenderRect)
        innerDrawGuileLine(
                drawCanvasGuileLine,
                drawRenderGuileLine,
                canvas, verticalGuiles, editRenderRect.left, editRenderRect.top, editRenderRect.bottom)

        innerDrawGuileLine(
                drawCanvasGuileLine,
                drawRenderGuileLine,
                canvas, verticalGuiles, editRenderRect.centerX(), editRenderRect.top, editRenderRect.bottom)

        innerDrawGuileLine(
                drawCanvasGuileLine,
                drawRenderGuileLine,
                canvas, verticalGuiles, editRenderRect.right, editRenderRect.top, editRenderRect.bottom)

        innerDrawGuileLine(
                drawCanvasGuileLine,
                drawRenderGuileLine,
                canvas, horizontalGuiles, editRenderRect.top, editRenderRect.left, editRenderRect.right)

        innerDrawGuileLine(
                drawCanvasGuileLine,
                drawRenderGuileLine,
                canvas, horizontalGuiles, editRenderRect.centerY(), editRenderRect.left, editRenderRect.right)

        innerDrawGuileLine(
                drawCanvasGuileLine,
                drawRenderGuileLine,
                canvas, horizontalGuiles, editRenderRect.bottom, editRenderRect.left, editRenderRect.right)
    }

    /**
     * Scratch rect reused by drawGuileLines and adsorbViewBox; each fills it before reading.
     */
    private val editRenderRect = RectF()

    /**
     * Returns the position of the nearest horizontal guide strictly closer than adsorbBorder to
     * point.y, or null when there is none; a guide exactly at point.y also gives null, since
     * finalY then equals point.y. Example: with adsorbBorder 8 and guides at 100 and 104, a point
     * at 103 snaps to 104.
     */
    private fun adsorbHorizontalPoint(
            horizontalGuileList: ArrayMap<Approximation, GuileLine>,
            point: PointF): Float? {
        var finalY = point.y
        var distance = adsorbBorder
        horizontalGuileList.forEach {
            val guileLine = it.value
            val deltaY = abs(guileLine.position - point.y)
            if (deltaY < distance) {
                distance = deltaY
                finalY = guileLine.position
            }
        }
        if (finalY == point.y) {
            return null
        }
        return finalY
    }

    /**
     * Same search along x against the vertical guides.
     */
    private fun adsorbVerticalPoint(
            verticalGuileList: ArrayMap<Approximation, GuileLine>,
            point: PointF): Float? {
        var finalX = point.x
        var distance = adsorbBorder
        verticalGuileList.forEach {
            val guileLine = it.value
            val deltaX = abs(guileLine.position - point.x)
            if (deltaX < distance) {
                distance = deltaX
                finalX = guileLine.position
            }
        }
        if (finalX == point.x) {
            return null
        }
        return finalX
    }

    /**
     * Uses the axis-aligned bounds of the box after editorViewMatrix, so for a rotated box the
     * corners tested are those of its bounding rect. For each axis the first of the five points,
     * in the order left-top, left-bottom, centre, right-top, right-bottom, that has a guide in
     * range sets the shift; the two axes may use different points.
     */
    private fun adsorbViewBox(dx: Float, dy: Float) {
        var deltaX = 0f
        var deltaY = 0f
        editRenderRect.set(editPosition.viewBox)
        editorViewMatrix.mapRect(editRenderRect)

        //吸附视觉中心
        val leftTopPoint = PointF(editRenderRect.left, editRenderRect.top)
        val rightTopPoint = PointF(editRenderRect.right, editRenderRect.top)
        val leftBottomPoint = PointF(editRenderRect.left, editRenderRect.bottom)
        val rightBottomPoint = PointF(editRenderRect.right, editRenderRect.bottom)
        val centerPoint = PointF(editRenderRect.centerX(), editRenderRect.centerY())

        val points = listOf(leftTopPoint, leftBottomPoint, centerPoint, rightTopPoint, rightBottomPoint)

        val verticalGuileList = verticalGuileList
        val horizontalGuileList = horizontalGuileList

        //水平方向，取第一个可吸附的点
        if (verticalGuileList != null) {
            // Example: with the left edge 3 from one vertical guide and the centre 1 from another,
            // the left edge wins because it is tested first.
            for (point in points) {
                val adsorbX = adsorbVerticalPoint(verticalGuileList, point)
                if (adsorbX != null) {
                    deltaX = adsorbX - point.x
                    break
                }
            }
        }

        //垂直方向，取第一个可吸附的点
        if (horizontalGuileList != null) {
            for (point in points) {
                val adsorbY = adsorbHorizontalPoint(horizontalGuileList, point)
                if (adsorbY != null) {
                    deltaY = adsorbY - point.y
                    break
                }
            }
        }

        // Shifts only the translation; size and rotation are untouched, and the matrix is rebuilt
        // for the drawing that follows.
        editPosition.transX += deltaX
        editPosition.transY += deltaY
        updateMatrix()
    }

    /**
     * Copies the focused render through the canvas proxy and saves the surface state; returns true
     * even when part of the chain is null and nothing happens.
     */
    protected fun doCopyRender(): Boolean {
        canvasContext?.canvasSurface?.canvasProxy?.copyFocusedRenderWithoutSave()
        canvasContext?.canvasSurface?.saveState()
        return true
    }

    /**
     * Like doDeleteRender below, returns true whether or not the proxy was reached.
     */
    protected fun doShowMore(canvasX: Float, canvasY: Float): Boolean {
        canvasContext?.canvasSurface?.canvasProxy?.showMore(canvasX, canvasY)
        return true
    }

    protected fun doDeleteRender(): Boolean {
        canvasContext?.canvasSurface?.canvasProxy?.deleteRender()
        return true
    }
}
