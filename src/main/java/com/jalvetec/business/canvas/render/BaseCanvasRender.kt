/*
 * Draws a zoomable, pannable design canvas onto an Android Canvas and routes touch input to
 * whichever element is being edited. Each frame draws a grey view backdrop, then the canvas
 * background (solid colour, gradient or cover-scaled bitmap), each child render, the centre
 * guides, and finally the focused editor box with its alignment guides. View size, canvas size,
 * user zoom (outScale) and pan (outTrans) feed calculateCanvasMatrix. That method builds
 * canvasMatrix for drawing and its inverse, coordinateCanvasMatrix, which turns touch points into
 * canvas coordinates before they reach the current IEditorBoxRender. Child renders and undo/redo
 * history live in RendersManager, and after an undo or redo the focus is found again by uuid.
 * Until both setViewSize and setCanvasSize have run, the matrix is computed from zero sizes.
 */
package com.jalvetec.business.canvas.render

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.DashPathEffect
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.util.ArrayMap
import android.util.Size
import com.jalvetec.business.canvas.CanvasSurface
import com.jalvetec.business.canvas.render.data.Approximation
import com.jalvetec.business.canvas.render.data.CanvasEditMode
import com.jalvetec.business.canvas.render.data.CanvasGuileLine
import com.jalvetec.business.canvas.render.data.GuileLine
import com.jalvetec.business.canvas.render.data.GuileLineType
import com.jalvetec.business.canvas.render.editor.CanvasFocus
import com.jalvetec.business.canvas.render.editor.EditorBoxRender
import com.jalvetec.business.canvas.render.editor.EditorBoxRenderFactory
import com.jalvetec.business.canvas.render.editor.IAdvanceEditorBoxRender
import com.jalvetec.business.canvas.render.editor.IEditorBoxRender
import com.jalvetec.business.canvas.render.editor.IFocus
import com.jalvetec.business.canvas.render.editor.NullFocus
import com.jalvetec.business.canvas.render.editor.RenderFocus
import com.jalvetec.business.canvas.render.helper.RealSizeHelper
import com.jalvetec.business.canvas.render.helper.RendersManager
import com.jalvetec.business.manager.ColorAnalysisManager
import com.jalvetec.business.model.GradientColor
import com.jalvetec.business.model.UiColor
import com.jalvetec.laihuapublic.utils.FileUtils
import com.jalvetec.laihuapublic.utils.ImageUtils
import com.jalvetec.modulecache.DownloadCallback
import com.jalvetec.modulecache.manager.CacheManager
import com.jalvetec.modulecache.manager.FileLoadManager

open class BaseCanvasRender(private val canvasSurface: CanvasSurface) : RenderParent {

    private var backgroundBitmap: Bitmap? = null
    /**
     * Bit flags tested with CanvasGuileLine.inBits in drawGuileLines; assigning a value redraws
     * immediately.
     */
    var guileLineFlag: Int = 0
        set(value) {
            field = value
            this.invalidate()
        }

    /**
     * The dash length last applied to renderGuileLinePaint. It starts at 0, so the first frame
     * that gets a nonzero length from mRealSizeHelper rebuilds the dash effect.
     */
    private var mDashLength: Float = 0F
    /**
     * Extra offset in canvas units, multiplied by the total scale inside calculateCanvasMatrix.
     * enterFocusEditMode sets it and exitFocusEditMode clears it.
     */
    private var mFocusTransX = 0F
    private var mFocusTransY = 0F

    /**
     * Full view size and padding from setViewSize; the padded area becomes visualRect once it is
     * mapped into canvas coordinates.
     */
    private var mViewWidth: Float = 0F
    private var mViewHeight: Float = 0F
    private var mPaddingLeft = 0F
    private var mPaddingTop = 0F
    private var mPaddingRight = 0F
    private var mPaddingBottom = 0F



    /**
     * User pan in canvas units. It is added to the canvas centre to form the anchor that lands at
     * the view centre, and adjustOutTrans keeps it within range.
     */
    private var outTransX: Float = 0F
    private var outTransY: Float = 0F
    /**
     * Left and top padding, applied as an extra shift of the whole canvas.
     */
    private var canvasTransX: Float = 0F
    private var canvasTransY: Float = 0F
    var canvasSize: Size = Size(0, 0)
        private set

    fun setCanvasSize(canvasWidth: Int, canvasHeight: Int) {
        canvasSize = Size(canvasWidth, canvasHeight)
        canvasRect.set(
            0F,
            0F,
            canvasWidth.toFloat(),
            canvasHeight.toFloat()
        )
        resetGradientBackground(background.gradientColor)
        calculateCanvasMatrix()
        calculateBackgroundMatrix()
        mRealSizeHelper.calculateRatio(outScale, canvasScale, canvasSize.width)
        invalidate()
    }

    /**
     * Resets the paint to plain white with no shader and drops any bitmap, then applies whichever
     * of pureColor, gradientColor and imageUrl are set, in that order. A loaded image takes
     * precedence over the paint when drawing.
     */
    var background: UiColor = UiColor.CANVAS_DEFAULT_BACKGROUND_COLOR
        set(value) {
            field = value
            canvasColorPaint.color = Color.WHITE
            canvasColorPaint.shader = null
            setBackgroundBitmap(null)
            value.pureColor?.apply { canvasColorPaint.color = this }
            value.gradientColor?.apply { resetGradientBackground(this) }
            value.imageUrl?.apply { setBackgroundBitmap(this) }
            invalidate()
        }

    /**
     * Canvas bounds in canvas coordinates, used both to clip and to fill the background.
     */
    private val canvasRect = RectF()
    /**
     * The padded view area and the whole view, mapped into canvas coordinates each time the matrix
     * is rebuilt; they are handed to editor boxes.
     */
    private val visualRect = RectF()
    private val canvasViewRect = RectF()
    /**
     * canvasScale fits the canvas inside the view minus border; outScale is the user zoom, which
     * scaleCanvas keeps within 1..3.
     */
    private var canvasScale: Float = 1F
    private var outScale: Float = 1F
    /**
     * Margin in view pixels kept on each side when fitting the canvas.
     */
    private val border: Float = 40F
    var viewSize: Size = Size(0, 0)
        private set
    /**
     * Guarded by synchronizing on itself. render copies it into drawCanvasMatrix under the same
     * lock, so a frame never draws with a half-rebuilt matrix.
     */
    private val canvasMatrix = Matrix()
    private val drawCanvasMatrix = Matrix()
    /**
     * Inverse of canvasMatrix, used to map touch points from view coordinates into canvas
     * coordinates.
     */
    private val coordinateCanvasMatrix = Matrix()
    private val renderShaderHelper = RenderShaderHelper()
    val renders: List<Render>
        get() = renderManager.renderList
    val saveStateSize: Int
        get() = renderManager.stateSize
    private val paintBit by lazy {
        Paint()
    }
    private val canvasColorPaint = Paint().apply {
        style = Paint.Style.FILL
        color = Color.WHITE
    }
    private val renderGuileLinePath = Path()
    /**
     * Solid paint for canvas guides; renderGuileLinePaint below is the dashed paint for
     * render-to-render guides. render resets both stroke widths every frame.
     */
    private val canvasGuileLinePaint = Paint().apply {
        style = Paint.Style.STROKE
        color = 0xFF38ADCB.toInt()
    }

    private val renderGuileLinePaint = Paint().apply {
        style = Paint.Style.STROKE
        color = 0xFFFF3E3E.toInt()
        pathEffect = DashPathEffect(floatArrayOf(mDashLength, mDashLength), 0f)
    }
    private val backgroundMatrix = Matrix()
    val renderManager = RendersManager(this)
    private val mRealSizeHelper: RealSizeHelper = RealSizeHelper()
    /**
     * Swapping the editor calls exitEdit on the old one and then enterEdit on the new one.
     * Assigning null only exits, and reassigning the same instance exits and re-enters it.
     */
    private var editorBoxRender: IEditorBoxRender? = null
        set(value) {
            field?.exitEdit()
            field = value
            value?.enterEdit()
        }
    val editBoxRender: IEditorBoxRender?
        get() = editorBoxRender
    private var mEditMode = CanvasEditMode.MODE_NORMAL
    fun getMEditMode() = mEditMode
    /**
     * Line-drawing callbacks passed to the editor box's drawGuileLines, so it decides where lines
     * go while this class supplies the paints. The render variant reuses a single Path.
     */
    private val drawCanvasGuileLine: (Canvas, Float, Float, Float, Float) -> Unit =
        { canvas, startX, startY, stopX, stopY ->
            canvas.drawLine(startX, startY, stopX, stopY, canvasGuileLinePaint)
        }
    private val drawRenderGuileLine: (Canvas, Float, Float, Float, Float) -> Unit =
        { canvas, startX, startY, stopX, stopY ->
            renderGuileLinePath.reset()
            renderGuileLinePath.moveTo(startX, startY)
            renderGuileLinePath.lineTo(stopX, stopY)
            canvas.drawPath(renderGuileLinePath, renderGuileLinePaint)
        }


    /**
     * A null gradient leaves the paint untouched; the background setter has already cleared the
     * shader beforehand. The shader is sized from canvasSize, so setCanvasSize rebuilds it.
     */
    private fun resetGradientBackground(gradientColor: GradientColor?) {
        gradientColor?.apply {
            val mGradient =
                ColorAnalysisManager.convertLinearGradient(
                    canvasSize.width,
                    canvasSize.height,
                    this
                )
            canvasColorPaint.shader = mGradient
        }
    }

    /**
     * Recycles the previous bitmap before replacing it, so no other code may keep drawing it. A
     * null value makes the background fall back to canvasRect and its paint.
     */
    private fun setBackgroundBitmap(value: Bitmap?) {
        backgroundBitmap?.recycle()
        backgroundBitmap = value
        calculateBackgroundMatrix()
        invalidate()
    }


    // Scale the background bitmap to cover the canvas, centered
    private fun calculateBackgroundMatrix() {
        if (backgroundBitmap == null) return
        backgroundMatrix.reset()
        val widthSize = backgroundBitmap!!.width.toFloat()
        val heightSize = backgroundBitmap!!.height.toFloat()

        // Cover scaling takes the larger of the two ratios. For a 1080x1920 canvas and a 1000x1000
        // bitmap the ratios are 1.08 and 1.92, so 1.92 wins. The bitmap then becomes 1920x1920,
        // and after centring 420 px overflow on each side; the clip in render removes them.
        var backScale: Float = canvasSize.width / widthSize
        val tempScale = canvasSize.height / heightSize
        if (!(backScale > tempScale)) {
            backScale = tempScale
        }

        // Scaling about the bitmap centre keeps that centre fixed. The next translate moves it to
        // the origin, and the last one moves it to the canvas centre.
        backgroundMatrix.postScale(
            backScale,
            backScale,
            widthSize * 0.5F,
            heightSize * 0.5F
        )
        backgroundMatrix.postTranslate(-widthSize * 0.5F, -heightSize * 0.5F)
        backgroundMatrix.postTranslate(canvasSize.width * 0.5F, canvasSize.height * 0.5F)
    }

    /**
     * Uses the cached file when it exists and downloads it otherwise. On completion the callback
     * first checks that background still points at this url, so a late download cannot replace a
     * background chosen afterwards.
     */
    private fun setBackgroundBitmap(url: String) {
        val filePath = CacheManager.getFileLocalFilePath(url, "3000")
        if (FileUtils.isFileExists(filePath)) {
            setBackgroundBitmap(createBitmap(filePath))
        } else {
            FileLoadManager().downloadFile("111", url, "3000", object : DownloadCallback {
                override fun onComplete(allSuccess: Boolean) {
                    if (background.imageUrl != url) return
                    setBackgroundBitmap(createBitmap(filePath))
                }

                // On error or during progress nothing changes, so the canvas keeps the paint the
                // background setter left.
                override fun onError(error: String) = Unit

                override fun onLoading(count: Int, current: Int) = Unit
            })
        }
    }

    private fun createBitmap(filePath: String): Bitmap? {
        return ImageUtils.getImageFromPath(filePath)
    }

    /**
     * A loaded bitmap is drawn instead of the colour or gradient rect, never on top of it.
     */
    private fun renderCanvasBackground(canvas: Canvas) {
        if (backgroundBitmap == null) {
            canvas.drawRect(canvasRect, canvasColorPaint)
        } else {
            canvas.drawBitmap(backgroundBitmap!!, backgroundMatrix, paintBit)
        }

    }

    // 绘制画板中央的水平和竖直参考线
    private fun drawGuileLines(canvas: Canvas) {
        // Clearing the path effect forces the canvas centre guides to be solid.
        canvasGuileLinePaint.pathEffect = null
        if (CanvasGuileLine.HorizontalCenterGuile.inBits(guileLineFlag)) {
            canvas.drawLine(
                0F,
                canvasSize.height * 0.5F,
                canvasSize.width.toFloat(),
                canvasSize.height * 0.5F,
                canvasGuileLinePaint
            )
        }
        if (CanvasGuileLine.VerticalCenterGuile.inBits(guileLineFlag)) {
            canvas.drawLine(
                canvasSize.width * 0.5F,
                0F,
                canvasSize.width * 0.5F,
                canvasSize.height.toFloat(),
                canvasGuileLinePaint
            )
        }
    }

    /**
     * Delegates to the editor box, passing the solid canvas-guide callback and the dashed
     * render-guide callback; nothing is drawn when no editor is focused.
     */
    private fun drawRenderGuileLine(canvas: Canvas) {
        editorBoxRender?.drawGuileLines(canvas, drawCanvasGuileLine, drawRenderGuileLine)
    }

    /**
     * Draws in two passes under the same matrix. The first pass is clipped to canvasRect and holds
     * the background, elements and centre guides. The second pass is unclipped, so the editor box
     * and its guides can extend past the canvas edge.
     */
    fun render(canvas: Canvas) {
        synchronized(canvasMatrix) {
            drawCanvasMatrix.set(canvasMatrix)
        }
        // The backdrop fills the whole view before any transform, showing around the canvas.
        canvas.drawColor(Color.rgb(0xf6, 0xf6, 0xf6))
        canvas.save()
        canvas.concat(drawCanvasMatrix)
        // Drawn before clipRect, so the shader is not confined to the canvas bounds.
        renderShaderHelper.drawShader(canvas, canvasRect)
        canvas.clipRect(canvasRect)
        renderCanvasBackground(canvas)
        renderElements(canvas)
        // Widths and dash length are taken from mRealSizeHelper on every frame, so they follow the
        // ratio it recalculates after zooming or resizing.
        canvasGuileLinePaint.strokeWidth = mRealSizeHelper.getRealPx(0.65F)
        renderGuileLinePaint.strokeWidth = mRealSizeHelper.getRealPx(0.65F)
        val dashLength = mRealSizeHelper.getRealPx(2.6F)
        // The DashPathEffect is rebuilt only when the length changes, rather than once per frame.
        if (dashLength != mDashLength) {
            mDashLength = dashLength
            renderGuileLinePaint.pathEffect = DashPathEffect(floatArrayOf(mDashLength, mDashLength), 0f)
        }
        drawGuileLines(canvas)
        canvas.restore()

        canvas.save()
        canvas.concat(drawCanvasMatrix)
        (editorBoxRender as? IRender)?.render(canvas)
        drawRenderGuileLine(canvas)
        canvas.restore()
    }

    /**
     * Both invalidation paths just ask the surface to redraw.
     */
    override fun invalidate() {
        invalidateInternal()
    }

    override fun invalidateChildren() {
        invalidateInternal()
    }

    private fun invalidateInternal() {
        canvasSurface.invalidateCanvas()
    }

    private fun renderElements(canvas: Canvas) {
        renders.forEach {
            it.render(canvas)
        }
    }

    /**
     * Used by exportCanvas, which applies no matrix, backdrop, guides or editor. Its output is in
     * canvas coordinates, so a target of canvasSize receives the whole canvas.
     */
    private fun renderElementsFirstFrame(canvas: Canvas) {
        renders.forEach {
            it.renderFirstFrame(canvas)
        }
    }

    fun exportCanvas(canvas: Canvas) {
        renderCanvasBackground(canvas)
        renderElementsFirstFrame(canvas)
    }

    /**
     * Appends through renderManager and redraws; the render list order is also the drawing order.
     */
    private fun addRenderInternal(render: Render, renderParent: RenderParent) {
        renderManager.addRender(render)
        invalidate()
    }

    fun addRender(render: Render) {
        addRenderInternal(render, this)
    }

    private fun removeRenderInternal(render: Render) {
        renderManager.removeRender(render)
        invalidate()
    }

    fun removeRender(render: Render) {
        removeRenderInternal(render)
    }

    /**
     * Callers can skip the redraw when they will trigger one themselves.
     */
    fun removeAllRender(redraw: Boolean = true) {
        renderManager.removeAllRender()
        if (redraw) invalidate()
    }

    fun getRealPx(px: Float): Float = mRealSizeHelper.getRealPx(px)

    fun getScalePx(px: Float): Float = mRealSizeHelper.getScalePx(px)

    /**
     * Padding shifts the canvas through canvasTrans and shrinks viewSize. The matrix is rebuilt
     * before calculateRatio because that call reads the new canvasScale.
     */
    fun setViewSize(viewWidth: Int, viewHeight: Int, paddingLeft: Float,
                    paddingTop: Float, paddingRight: Float, paddingBottom: Float) {
        mViewWidth = viewWidth.toFloat()
        mViewHeight = viewHeight.toFloat()
        mPaddingLeft = paddingLeft
        mPaddingTop = paddingTop
        mPaddingRight = paddingRight
        mPaddingBottom = paddingBottom
        canvasTransX = paddingLeft
        canvasTransY = paddingTop
        viewSize = Size((mViewWidth - paddingLeft - paddingRight).toInt(),
                (mViewHeight - paddingTop - paddingBottom).toInt())
        calculateCanvasMatrix()
        mRealSizeHelper.calculateRatio(outScale, canvasScale, canvasSize.width)
        invalidate()
    }

    /**
     * Clamps the pan so the zoomed canvas cannot leave the padded view. With a 1000x1000 view and
     * canvas, canvasScale is 0.92 and padWidth is 40. At outScale 1 both limits are 0, so no
     * panning is possible. At outScale 2 the limits are -250..250 canvas units. Because outScale
     * is at least 1, minT never exceeds maxT.
     */
    private fun adjustOutTrans(canvasScale: Float, outScale: Float) {
        val padWidth: Float = (viewSize.width - canvasScale * canvasSize.width) / 2.0f
        val padHeight: Float = (viewSize.height - canvasScale * canvasSize.height) / 2.0f

        // 画板中心点位移区间
        val totalScale: Float = canvasScale * outScale
        var minT: Float = (0.5f * viewSize.width - 0.5f * canvasSize.width * totalScale - padWidth) / totalScale
        var maxT: Float = (0.5f * canvasSize.width * totalScale + padWidth - 0.5f * viewSize.width) / totalScale
        val curTransX = outTransX
        if (curTransX <= minT) {
            outTransX = minT
        } else if (curTransX >= maxT) {
            outTransX = maxT
        }

        minT = (0.5f * viewSize.height - 0.5f * canvasSize.height * totalScale - padHeight) / totalScale
        maxT = (0.5f * canvasSize.height * totalScale + padHeight - 0.5f * viewSize.height) / totalScale
        val curTransY = outTransY
        if (curTransY <= minT) {
            outTransY = minT
        } else if (curTransY >= maxT) {
            outTransY = maxT
        }
    }

    /**
     * The fit scale follows the limiting side. For a 1080x1920 view and canvas, winRatio is
     * 1000/1840 ≈ 0.543, which is below canvasRatio 0.5625, so the canvas is width-limited at
     * 1000/1080 ≈ 0.926.
     */
    private fun calculateCanvasMatrix() {
        synchronized(canvasMatrix) {
            canvasMatrix.reset()
            val winRatio: Float = (viewSize.width - border * 2.toFloat()) / (viewSize.height - border * 2.toFloat())
            val canvasRatio: Float = canvasSize.width.toFloat() / canvasSize.height
            canvasScale = if (winRatio > canvasRatio) (viewSize.height - border * 2.toFloat()) / canvasSize.height else (viewSize.width - border * 2.toFloat()) / canvasSize.width
            adjustOutTrans(canvasScale, outScale)
            val scaleX = canvasScale * outScale
            val scaleY = canvasScale * outScale
            val anchorX: Float = canvasSize.width * 0.5f + outTransX
            val anchorY: Float = canvasSize.height * 0.5f + outTransY

            // 以画板中心点为锚点，先缩放，然后移动画板，最中移动到中央
            canvasMatrix.postTranslate(canvasTransX / scaleX, canvasTransY / scaleY)
            // The padding shift was divided by the scale, so after scaling it equals the padding
            // in view pixels. Each point p becomes s·(p − anchor) + viewCentre. The anchor, which
            // is the canvas centre plus outTrans, therefore lands at the view centre, shifted by
            // the padding and by mFocusTrans times s.
            canvasMatrix.postScale(scaleX, scaleY, anchorX, anchorY)
            canvasMatrix.postTranslate(mFocusTransX*scaleX, mFocusTransY*scaleY)
            canvasMatrix.postTranslate(-anchorX, -anchorY)
            canvasMatrix.postTranslate(viewSize.width * 0.5f, viewSize.height * 0.5f)

            // 计算坐标变换逆矩阵，该矩阵用于将控件上的手指坐标转换到画板坐标
            canvasMatrix.invert(coordinateCanvasMatrix)
            // Both rects are recomputed through the new inverse on every rebuild, so editor boxes
            // receive canvas-space bounds of what is visible.
            visualRect.set(mPaddingLeft, mPaddingTop, mViewWidth - mPaddingRight,
                    mViewHeight - mPaddingBottom)
            canvasViewRect.set(0f, 0f, mViewWidth, mViewHeight)
            coordinateCanvasMatrix.mapRect(visualRect)
            coordinateCanvasMatrix.mapRect(canvasViewRect)
        }
    }

    /**
     * Searches from the end of the list because renderElements draws later entries on top; the
     * topmost hit wins.
     */
    private fun findFocusedRender(mapX: Float, mapY: Float): IFocus? {
        for (i in renders.size - 1 downTo 0) {
            val render = renders[i]
            if (render.isFocused(mapX, mapY)) {
                return RenderFocus(render)
            }
        }
        return null
    }

    /**
     * If the factory returns null the editor is simply cleared. Guide data is built only after the
     * assignment, because genericGuileLineData needs the editor in order to skip the edited
     * render.
     */
    fun focusRender(focus: IFocus) {
        editorBoxRender =
            EditorBoxRenderFactory.createEditorBoxFromFocus(focus)?.apply {
                setRealSizeHelper(mRealSizeHelper)
                setVisualRect(visualRect)
                setCanvasViewRect(canvasViewRect)
            }
        editorBoxRender?.apply {
            genericGuileLineData()?.apply {
                setGuileLines(first, second)
            }
        }
        invalidate()
    }

    /**
     * Both this and cancelFocus clear the editor, which runs its exitEdit.
     */
    fun focusCanvas() {
        editorBoxRender = null
        invalidate()
    }

    fun cancelFocus() {
        editorBoxRender = null
        invalidate()
    }

    /**
     * Returns the topmost render under the mapped point. Otherwise it returns CanvasFocus when the
     * point lies within the canvas, edges included, and NullFocus when it does not. On a 1080-wide
     * canvas a mapped x of 1080 gives CanvasFocus and 1081 gives NullFocus.
     */
    fun tryFocusRender2(x: Float, y: Float): IFocus {
        val mapPoints = mapCanvasPoints(x, y)
        return findFocusedRender(mapPoints[0], mapPoints[1])
            ?: if (mapPoints[0] in 0f..canvasSize.width.toFloat() &&
                mapPoints[1] in 0f..canvasSize.height.toFloat()
            ) {
                CanvasFocus()
            } else {
                NullFocus()
            }
    }




    /**
     * Touch entry points like this one map view coordinates into canvas coordinates before calling
     * the editor.
     */
    fun moveFocusedEditBoxStart(x: Float, y: Float) {
        val mapPoints = mapCanvasPoints(x, y)
        editorBoxRender?.moveStart(mapPoints[0], mapPoints[1])
    }

    fun detectMotionAction(x: Float, y: Float){
        val mapPoints = mapCanvasPoints(x, y)
        editorBoxRender?.detectMotionAction(mapPoints[0], mapPoints[1])
    }

    /**
     * Hides the selector while dragging; moveFocusedEditBoxEnd shows it again, so the two calls
     * must be paired.
     */
    fun moveFocusedEditBox(
        fromX: Float,
        fromY: Float,      // 手指坐标
        toX: Float,
        toY: Float
    ) { // 手指位移

        // 坐标转换
        val mapPoints = mapCanvasPoints(fromX, fromY, toX, toY)
        editorBoxRender?.apply {
            setSelectorVisible(false)
            move(mapPoints[0], mapPoints[1],
                    mapPoints[2], mapPoints[3])
        }
    }

    fun gestureStart() {
        editorBoxRender?.gestureStart()
    }

    fun moveFocusedEditBoxEnd() {
        editorBoxRender?.apply {
            setSelectorVisible(true)
            moveEnd()
        }
        invalidate()
    }

    /**
     * Returns only the user zoom, not the fit scale.
     */
    override fun getScale() = outScale

    override fun saveState() {
        renderManager.saveState()
    }

    override fun saveState(render: Render) {
        renderManager.saveState()
    }

    /**
     * Saves a state only when the history is empty, and returns whether it did.
     */
    fun saveAsInitState(): Boolean {
        if (saveStateSize <= 0) {
            saveState()
            return true
        }
        return false
    }

    /**
     * Zoom is multiplicative and clamped: at outScale 2.5 a factor of 1.5 gives 3.75, which is cut
     * to 3. Rebuilding the matrix also re-clamps the pan for the new zoom.
     */
    fun scaleCanvas(fx: Any, fy: Float, scaleFactor: Float) {
        outScale *= scaleFactor
        outScale = if (outScale < 1F) 1F else if (outScale > 3F) 3F else outScale
        calculateCanvasMatrix()
        mRealSizeHelper.calculateRatio(outScale, canvasScale, canvasSize.width)
        invalidate()
    }

    fun moveCanvas(fromX: Float, fromY: Float, toX: Float, toY: Float) {
        mapCanvasPoints(fromX, fromY, toX, toY)
        // 2160x3840 gives 2, 1080x1920 gives 1, and a 540x960 canvas gives 0.5.
        val ratio = if (canvasSize.width / 1080f > canvasSize.height / 1920f) canvasSize.width / 1080f else canvasSize.height / 1920f

        // The finger delta in view pixels is scaled by ratio and divided by outScale, then
        // subtracted so the content follows the finger. With a 1080x1920 canvas and outScale 2, a
        // 100 px drag to the right lowers outTransX by 50 before clamping.
        val preX = toX - fromX
        val preY = toY - fromY
        val deltaX = preX * ratio
        val deltaY = preY * ratio
        outTransX -= 1.0f / outScale * deltaX
        outTransY -= 1.0f / outScale * deltaY

        calculateCanvasMatrix()
        invalidate()
    }

    /**
     * Removes the edited render, if any, then clears the focus.
     */
    fun deleteSelectedRender() {
        editorBoxRender?.editRender?.apply {
            removeRender(this)
        }
        cancelFocus()
    }

    fun isFocusedRender(): Boolean {
        return editorBoxRender != null
    }

    /**
     * Needs an exact class match, so a subclass does not match; with no focused render the result
     * is false.
     */
    fun isFocusedRender(type: Class<*>): Boolean {
        val editRenderType = editorBoxRender?.editRender?.javaClass
        return editRenderType == type
    }

    fun getFocusedRender(): Render? {
        return editorBoxRender?.editRender
    }

    /**
     * Positions whose Approximation keys are equal share one entry. A new position adds a render
     * guide spanning min..max. An existing render guide is widened, so 100..300 merged with
     * 50..200 becomes 50..300. Canvas guides are never altered.
     */
    private fun addOrMergeGuileLine(guileLines: ArrayMap<Approximation, GuileLine>,
                                    position: Float,
                                    compareMinValue: Float,
                                    compareMaxValue: Float,
                                    isHorizontal: Boolean) {
        val approx = Approximation(position)
        val guileLine = guileLines[approx]
        if (guileLine == null) {
            guileLines[approx] = GuileLine(position, GuileLineType.GUILE_LINE_RENDER, isHorizontal,
                    compareMinValue, compareMaxValue)
        } else if (guileLine.type != GuileLineType.GUILE_LINE_CANVAS) {
            if (guileLine.minValue > compareMinValue) guileLine.minValue = compareMinValue
            if (guileLine.maxValue < compareMaxValue) guileLine.maxValue = compareMaxValue
        }
    }

    /**
     * The first map is keyed by x positions (left, centre, right) spanning top..bottom; the second
     * is keyed by y positions spanning left..right. Canvas edges and centres go in first, so
     * render edges that fall on them leave them unchanged. The edited render is skipped, so it
     * never aligns with itself. Returns null when nothing is focused.
     */
    private fun genericGuileLineData(): Pair<ArrayMap<Approximation, GuileLine>,
            ArrayMap<Approximation, GuileLine>>? {
        val canvasPosHorizontalGuileData = ArrayMap<Approximation, GuileLine>()
        val canvasPosVerticalGuileData = ArrayMap<Approximation, GuileLine>()

        if (editorBoxRender == null) return null

        // 画布中轴线对齐范围线
        canvasPosHorizontalGuileData[Approximation(0F)] =
                GuileLine(0F, GuileLineType.GUILE_LINE_CANVAS, false, 0F,
                        canvasSize.height.toFloat())
        canvasPosHorizontalGuileData[Approximation(canvasSize.width * 0.5F)] =
                GuileLine(canvasSize.width * 0.5F, GuileLineType.GUILE_LINE_CANVAS, false, 0F,
                        canvasSize.height.toFloat())
        canvasPosHorizontalGuileData[Approximation(canvasSize.width.toFloat())] =
                GuileLine(canvasSize.width.toFloat(), GuileLineType.GUILE_LINE_CANVAS, false, 0F,
                        canvasSize.height.toFloat())
        canvasPosVerticalGuileData[Approximation(0F)] =
                GuileLine(0F, GuileLineType.GUILE_LINE_CANVAS, true, 0F,
                        canvasSize.width.toFloat())
        canvasPosVerticalGuileData[Approximation(canvasSize.height * 0.5F)] =
                GuileLine(canvasSize.height * 0.5F, GuileLineType.GUILE_LINE_CANVAS, true, 0F,
                        canvasSize.width.toFloat())
        canvasPosVerticalGuileData[Approximation(canvasSize.height.toFloat())] =
                GuileLine(canvasSize.height.toFloat(), GuileLineType.GUILE_LINE_CANVAS, true, 0F,
                        canvasSize.width.toFloat())

        // 收集所有的对齐线
        val boundingBox = RectF()
        // A single boundingBox is reused and overwritten for each render.
        for (render in renders) {
            if (render == editorBoxRender?.editRender) continue
            render.getCanvasViewBox(boundingBox)
            addOrMergeGuileLine(canvasPosHorizontalGuileData, boundingBox.left,
                    boundingBox.top, boundingBox.bottom, false)
            addOrMergeGuileLine(canvasPosHorizontalGuileData, boundingBox.centerX(),
                    boundingBox.top, boundingBox.bottom, false)
            addOrMergeGuileLine(canvasPosHorizontalGuileData, boundingBox.right,
                    boundingBox.top, boundingBox.bottom, false)
            addOrMergeGuileLine(canvasPosVerticalGuileData, boundingBox.top,
                    boundingBox.left, boundingBox.right, true)
            addOrMergeGuileLine(canvasPosVerticalGuileData, boundingBox.centerY(),
                    boundingBox.left, boundingBox.right, true)
            addOrMergeGuileLine(canvasPosVerticalGuileData, boundingBox.bottom,
                    boundingBox.left, boundingBox.right, true)
        }
        return Pair(canvasPosHorizontalGuileData, canvasPosVerticalGuileData)
    }

    override fun isRenderReceiver() = true

    /**
     * Copies the input, then maps it in place as (x, y) pairs through the inverse matrix.
     */
    private fun mapCanvasPoints(vararg points: Float): FloatArray {
        val mapPoints = points.copyOf()
        coordinateCanvasMatrix.mapPoints(mapPoints)
        return mapPoints
    }

    /**
     * Stores the mode and returns true, so each caller's guarded branch runs.
     */
    private fun checkAndSetEditMode(editMode: CanvasEditMode): Boolean {
        mEditMode = editMode
        return true
    }

    /**
     * enterEdit runs on the new editor, through the setter, before its size helper and rects are
     * supplied.
     */
    fun enterAdvanceEditMode(editorBox: IEditorBoxRender) {
        if (checkAndSetEditMode(CanvasEditMode.MODE_ADVANCE_EDIT)) {
            editorBoxRender = editorBox
            invalidate()
            editorBox.apply {
                setRealSizeHelper(mRealSizeHelper)
                setVisualRect(visualRect)
                setCanvasViewRect(canvasViewRect)
            }
        }
    }

    /**
     * The editor is captured before cancelFocus clears it; its render is returned only for an
     * advance editor.
     */
    fun exitAdvanceEditMode(): Render? {
        if (checkAndSetEditMode(CanvasEditMode.MODE_NORMAL)) {
            val editor = editorBoxRender
            cancelFocus()
            return if (editor is IAdvanceEditorBoxRender) {
                editor.editRender
            } else null
        }
        return null
    }

    /**
     * Returns early when nothing is focused. The caller's rect is mapped in place into canvas
     * coordinates. Only the vertical offset is used: the rect's centre Y minus the editor's
     * transY.
     */
    fun enterFocusEditMode(rect: RectF) {
        val editorBox = this.editorBoxRender ?: return
        if (checkAndSetEditMode(CanvasEditMode.MODE_FOCUS)) {
            coordinateCanvasMatrix.mapRect(rect)
            rect.centerX()
            val focusY = rect.centerY()
            if (editorBox is EditorBoxRender) {
                mFocusTransX = 0F
                mFocusTransY = focusY - editorBox.getEditProperty().transY
                calculateCanvasMatrix()
                invalidate()
            }
        }
    }

    /**
     * Clears the focus offset and rebuilds the matrix, restoring the normal view.
     */
    fun exitFocusEditMode() {
        if (checkAndSetEditMode(CanvasEditMode.MODE_NORMAL)) {
            mFocusTransX = 0F
            mFocusTransY = 0F
            calculateCanvasMatrix()
            invalidate()
        }
    }

    /**
     * Canvas taps are allowed when no editor is focused.
     */
    fun couldTapCanvas(): Boolean {
        return editorBoxRender?.couldTapCanvas() ?: true
    }

    /**
     * After undo or redo the render instances may have changed, so the edited render is looked up
     * again by uuid and refocused. If it is gone, focus is cleared.
     */
    private fun updateFocusPosition() {
        val editRender = editorBoxRender?.editRender
        if (editRender != null) {
            val newFocusRender = renderManager.findRenderById(editRender.renderData.uuid)
            if (newFocusRender != null) {
                val newFocus = RenderFocus(newFocusRender)
                focusRender(newFocus)
                return
            }
        }
        cancelFocus()
    }

    fun setHistoryStateChangeListener(listener: RendersManager.OnStateChangeListener) {
        renderManager.setOnStateChangedListener(listener)
    }

    fun canUndo() = renderManager.canUndo()

    fun canRedo() = renderManager.canRedo()

    fun undo() {
        renderManager.undo()
        updateFocusPosition()
        invalidate()
    }

    fun redo() {
        renderManager.redo()
        updateFocusPosition()
        invalidate()
    }

    /**
     * Returns false without mapping when nothing is focused; otherwise the editor decides from
     * canvas coordinates.
     */
    fun tapRenderAction(x: Float, y: Float): Boolean {
        if (editorBoxRender == null) return false
        val mapPoints = mapCanvasPoints(x, y)
        return editorBoxRender?.tapAction(mapPoints[0], mapPoints[1]) ?: false
    }

    fun combineRenders(sid: String?, id: String, childrenIds: List<String>) {
        renderManager.combineRenders(sid, id, childrenIds)
    }

    fun release() {
        renderManager.releaseAllRender()
    }
}
