/*
 * Draws and edits a canvas made of one background render plus an ordered list of element renders
 * held by RendersManager, and asks the CanvasSurface to redraw after changes. A matrix built from
 * the view size, padding, fit scale, user zoom and pan, and a focus offset maps canvas units to
 * view pixels. Its inverse maps touch points back, so every touch entry point converts through
 * mapCanvasPoints before reaching the editor box or renders. Focus (currentFocus) and the active
 * editor box change together through focusRender, focusCanvas and cancelFocus. Undo and redo go to
 * the manager and then look up the focused render again by id.
 */
package com.jalvetec.business.canvas.render

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.DashPathEffect
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.util.ArrayMap
import android.util.Size

import com.jalvetec.business.canvas.CanvasSurface
import com.jalvetec.business.canvas.render.data.Approximation
import com.jalvetec.business.canvas.render.data.BgRenderData
import com.jalvetec.business.canvas.render.data.CanvasData
import com.jalvetec.business.canvas.render.data.CanvasEditMode
import com.jalvetec.business.canvas.render.data.CanvasGuileLine
import com.jalvetec.business.canvas.render.data.GuileLine
import com.jalvetec.business.canvas.render.data.GuileLineType
import com.jalvetec.business.canvas.render.data.Position
import com.jalvetec.business.canvas.render.data.config.RenderInitConfig
import com.jalvetec.business.canvas.render.data.resource.MaterialResource
import com.jalvetec.business.canvas.render.editor.CanvasFocus
import com.jalvetec.business.canvas.render.editor.EditorBoxRender
import com.jalvetec.business.canvas.render.editor.EditorBoxRenderFactory
import com.jalvetec.business.canvas.render.editor.IAdvanceEditorBoxRender
import com.jalvetec.business.canvas.render.editor.IEditorBoxRender
import com.jalvetec.business.canvas.render.editor.IFocus
import com.jalvetec.business.canvas.render.editor.NullFocus
import com.jalvetec.business.canvas.render.editor.RenderFocus
import com.jalvetec.business.canvas.render.element.BackgroundRender
import com.jalvetec.business.canvas.render.element.GroupRender
import com.jalvetec.business.canvas.render.element.TextRender
import com.jalvetec.business.canvas.render.element.resource.WatermarkContent
import com.jalvetec.business.canvas.render.helper.RealSizeHelper
import com.jalvetec.business.canvas.render.manager.RendersManager
import com.jalvetec.business.model.UiColor
import com.jalvetec.business.ui.vip.enum_.VipType
import com.jalvetec.laihuapublic.ext.dp2px
import com.jalvetec.laihuapublic.utils.FileUtils
import com.jalvetec.laihuapublic.utils.ImageUtils
import com.jalvetec.modulecache.DownloadCallback
import com.jalvetec.modulecache.FileType
import com.jalvetec.modulecache.manager.CacheManager
import com.jalvetec.modulecache.manager.FileLoadManager

import java.io.File
import kotlin.math.max
import kotlin.math.min

class CanvasRender constructor(internal val canvasSurface: CanvasSurface) {
    //屏幕不可见时暂停渲染
    @Volatile
    var offScreen = false
        private set
    var onCanvasActionListener: OnCanvasActionListener? = null
    /**
     * Bit set tested with CanvasGuileLine.inBits; the setter always redraws, so toggling
     * showHorizontalGuile or showVerticalGuile shows at once.
     */
    var guileLineFlag = 0
        set(value) {
            field = value
            invalidate()
        }
    /**
     * canvasTransX/Y hold the left and top padding in view pixels; outTransX/Y hold the user pan
     * in canvas units and are clamped by adjustOutTrans each time the matrix is rebuilt.
     */
    private var canvasTransX = 0f
    private var canvasTransY = 0f
    private var outTransX = 0f
    private var outTransY = 0f
    private var editorBoxRender: IEditorBoxRender? = null
    /**
     * Never changed in place: the tId and showWaterMark setters and the resize path each replace
     * it with a copy that has one field changed.
     */
    private var mCanvasData: CanvasData = CanvasData()
    var tId: String
        get() = mCanvasData.tId
        set(value) {
            mCanvasData = mCanvasData.copy(tId = value)
        }
    internal val canvasSize: Size
        get() = mCanvasData.canvasSize

    //是否显示水印
    var showWaterMark: Boolean
        get() = mCanvasData.showWaterMark
        set(value) {
            mCanvasData = mCanvasData.copy(showWaterMark = value)
        }
    var vipType = VipType.NORMAL
    private val watermarkContent: WatermarkContent by lazy {
        WatermarkContent()
    }
    /**
     * shaderRect is canvasRect grown by 3dp on each side for the shadow; visualRect and
     * canvasViewRect are view-space rects that calculateCanvasMatrix maps into canvas units for
     * the editor boxes.
     */
    private val shaderRect = RectF()
    private val canvasRect = RectF()
    private val visualRect = RectF()
    private val canvasViewRect = RectF()
    private var mViewHeight = 0f
    private var mViewWidth = 0f
    private var mPaddingLeft = 0f
    private var mPaddingTop = 0f
    private var mPaddingRight = 0f
    private var mPaddingBottom = 0f
    private var canvasScale = 1f
    private var outScale = 1f
    /**
     * Margin in view pixels kept on every side when fitting the canvas into viewSize;
     * setCanvasSizeInternal declares its own local border for the shadow.
     */
    private val border = 40f
    var viewSize = Size(0, 0)
        private set
    /**
     * canvasMatrix maps canvas to view and its monitor guards rebuilds; drawCanvasMatrix is the
     * per-frame copy used by render; coordinateCanvasMatrix is the inverse used for touch mapping.
     */
    private val canvasMatrix = Matrix()
    private val drawCanvasMatrix = Matrix()
    private val coordinateCanvasMatrix = Matrix()
    private val renderShaderHelper = RenderShaderHelper()
    /**
     * Starts with the default background data and is replaced as a whole by setBackground.
     */
    var canvasBgRender: BackgroundRender = run {
        val render = BackgroundRender(BgRenderData.canvasDefaultBg())
        render.canvasContext = this
        render.initResource()
        render
    }

    //画布辅助线
    private val renderGuileLinePath = Path()
    private val canvasGuileLinePaint = Paint().apply {
        style = Paint.Style.STROKE
        color = 0xFF38ADCB.toInt()
    }
    /**
     * Current dash length in real pixels; it starts at 0 and render rebuilds the DashPathEffect
     * whenever getRealPx gives a different value.
     */
    private var mDashLength = 0f
    private val renderGuileLinePaint = Paint().apply {
        style = Paint.Style.STROKE
        color = 0xFFFF3E3E.toInt()
        pathEffect = DashPathEffect(floatArrayOf(mDashLength, mDashLength), 0f)
    }
    private val backgroundMatrix = Matrix()
    val renderManager = RendersManager(this)
    private val mRealSizeHelper = RealSizeHelper()
    internal var currentFocus: IFocus = NullFocus.NULL
    /**
     * Passed to the editor box so it can draw solid canvas-aligned guide lines with
     * canvasGuileLinePaint.
     */
    private val drawCanvasGuileLine = { canvas: Canvas, startX: Float, startY: Float, endX: Float, endY: Float ->
        canvas.drawLine(startX, startY, endX, endY, canvasGuileLinePaint)
    }
    /**
     * Dashed guide line for render alignment; one Path is reused and reset on each call.
     */
    private val drawRenderGuileLine = { canvas: Canvas, startX: Float, startY: Float, endX: Float, endY: Float ->
        renderGuileLinePath.reset()
        renderGuileLinePath.moveTo(startX, startY)
        renderGuileLinePath.lineTo(endX, endY)
        canvas.drawPath(renderGuileLinePath, renderGuileLinePaint)
    }

    var mEditMode: CanvasEditMode = CanvasEditMode.MODE_NORMAL
        private set

    @Deprecated("For RendersManager")
    internal var canvasData: CanvasData
        get() = mCanvasData
        set(value) {
            // Resizing first rebuilds the rects and matrix from the new size; the copy of value
            // then replaces the data written there, leaving the same size.
            setCanvasSizeInternal(value.canvasSize.width, value.canvasSize.height)
            mCanvasData = value.copy()
            invalidate()
        }
    val bgData: BgRenderData
        get() = canvasBgRender.background

    var showHorizontalGuile: Boolean
        get() = CanvasGuileLine.HorizontalCenterGuile.inBits(guileLineFlag)
        set(value) {
            // Adds or removes only this line's bit, leaving the other guide bits alone; the flag
            // setter then redraws.
            guileLineFlag = if (value) CanvasGuileLine.HorizontalCenterGuile.addBit(guileLineFlag) else CanvasGuileLine.HorizontalCenterGuile.removeBit(guileLineFlag)
        }
    var showVerticalGuile: Boolean
        get() = CanvasGuileLine.VerticalCenterGuile.inBits(guileLineFlag)
        set(value) {
            guileLineFlag = if (value) CanvasGuileLine.VerticalCenterGuile.addBit(guileLineFlag) else CanvasGuileLine.VerticalCenterGuile.removeBit(guileLineFlag)
        }

    //元素渲染
    val renders: List<ElementRender<*>>
        get() = renderManager.renderList
    internal val editBoxRender: IEditorBoxRender?
        get() = editorBoxRender

    val saveStateSize: Int
        get() = renderManager.getStateSize()

    /**
     * The old box always gets exitEdit before the new one gets enterEdit; passing null only exits
     * the current box.
     */
    private fun setEditorBoxRender(value: IEditorBoxRender?) {
        editorBoxRender?.exitEdit()
        editorBoxRender = value
        editorBoxRender?.enterEdit()
    }

    internal fun showGuile(isShowGuile: Boolean) {
        editBoxRender?.showGuile(isShowGuile)
    }

    /**
     * Example: 1080x1920 gives canvasRect (0,0,1080,1920) and a shaderRect 3dp larger on each
     * side. The size is stored first because calculateCanvasMatrix reads canvasSize, and
     * calculateRatio runs last because it needs the new canvasScale. No redraw happens here;
     * callers invalidate.
     */
    private fun setCanvasSizeInternal(canvasWidth: Int, canvasHeight: Int) {
        mCanvasData = mCanvasData.copy(canvasSize = Size(canvasWidth, canvasHeight))
        canvasRect.set(0f, 0f, canvasWidth.toFloat(), canvasHeight.toFloat())
        val border = 3.dp2px
        shaderRect.set(canvasRect)
        shaderRect.inset(-border, -border)
        canvasBgRender.onCanvasSizeChange()
        calculateCanvasMatrix()
        mRealSizeHelper.calculateRatio(outScale, canvasScale, canvasSize.width)
    }

    /**
     * With adjustRenders, renders are moved from the old canvas box to a scaled box centered in
     * the new size before the size changes.
     */
    fun changeCanvasSize(width: Int, height: Int, adjustRenders: Boolean) {
        if (adjustRenders) {
            val sourceSize = canvasSize
            val scale = width.toFloat() / sourceSize.width
            val scaleHeight = height.toFloat() / sourceSize.height
            // Example: 1080x1920 to 1080x1080 gives scale 1 and scaleHeight 0.5625, so 0.5625; the
            // old box 1080x1920 centered at (540,960) becomes 607.5x1080 centered at (540,540).
            val canvasScale = min(scale, scaleHeight)
            val canvasOldPosition = Position()
            canvasOldPosition.width = sourceSize.width.toFloat()
            canvasOldPosition.height = sourceSize.height.toFloat()
            canvasOldPosition.transX = canvasOldPosition.width * 0.5f
            canvasOldPosition.transY = canvasOldPosition.height * 0.5f
            val canvasNewPosition = Position()
            canvasNewPosition.width = canvasOldPosition.width * canvasScale
            canvasNewPosition.height = canvasOldPosition.height * canvasScale
            canvasNewPosition.transX = width * 0.5f
            canvasNewPosition.transY = height * 0.5f
            renderManager.transformRenders(canvasOldPosition, canvasNewPosition)
            setCanvasSizeInternal(width, height)
        } else {
            setCanvasSizeInternal(width, height)
        }
        invalidate()
    }

    private var latestBackgroundRes: MaterialResource<UiColor>? = null

    /**
     * latestBackgroundRes records the newest request, so a slow download that finishes after a
     * later call is dropped by the identity check in onComplete.
     */
    fun setBackgroundRes(material: MaterialResource<UiColor>) {
        latestBackgroundRes = material
        val uiColor = material.resource
        val key = uiColor.imageUrl
        // A color without an image URL is applied at once.
        if (key == null) {
            canvasBgRender.setBackgroundResource(material)
        } else {
            val type = FileType.getFileType(key)
            val filePath = CacheManager.getFileLocalFilePath(key, type)
            // When the image is not cached yet, the background stays unchanged until the download
            // reports full success, and the invalidate below runs before that happens.
            if (!FileUtils.isFileExists(filePath)) {
                val fileLoadManager = FileLoadManager()
                fileLoadManager.downloadFile("111", key, type, object : DownloadCallback {
                    override fun onError(error: String) {
                    }

                    override fun onComplete(allSuccess: Boolean) {
                        // Failed downloads and downloads for a request that has since been
                        // replaced are ignored; onError does nothing, so a failure leaves the old
                        // background.
                        if (!allSuccess || latestBackgroundRes !== material) return
                        canvasBgRender.setBackgroundResource(material)
                    }

                    override fun onLoading(count: Int, current: Int) {
                    }

                })
            } else {
                canvasBgRender.setBackgroundResource(material)
            }
        }
        invalidate()
    }

    /**
     * The new render is built and initialized before the old one is released, so canvasBgRender
     * never points at a released render; no redraw is requested here.
     */
    fun setBackground(background: BgRenderData, fromResource: Boolean) {
        val oldRender = canvasBgRender
        canvasBgRender = with(BackgroundRender(background)) {
            canvasContext = this@CanvasRender
            initConfig = if (fromResource) RenderInitConfig.FROM_RES else RenderInitConfig.CUSTOM
            initResource()
            this
        }
        oldRender.release()
    }

    //----------------------------------背景-----------------------------------------------------


    private fun createBitmap(filePath: String): Bitmap? {
        return ImageUtils.getImageFromPath(filePath)
    }

    private fun renderCanvasBackground(canvas: Canvas) {
        canvasBgRender.render(canvas)
    }

    private fun renderCanvasBackgroundAtTime(canvas: Canvas, timeMs: Long) {
        canvasBgRender.renderAtTime(canvas, timeMs)
    }

    //-------------------------------发布渲染------------------------------------------------------
    private fun drawGuileLines(canvas: Canvas) {
        //画布中心辅助线渲染
        canvasGuileLinePaint.pathEffect = null
        // Drawn in canvas units inside the clipped main layer. For a 1080x1920 canvas the
        // horizontal line runs from (0,960) to (1080,960). Clearing pathEffect makes these lines
        // solid.
        if (CanvasGuileLine.HorizontalCenterGuile.inBits(guileLineFlag)) {
            canvas.drawLine(0f, canvasSize.height * 0.5f, canvasSize.width.toFloat(), canvasSize.height * 0.5f, canvasGuileLinePaint)
        }
        if (CanvasGuileLine.VerticalCenterGuile.inBits(guileLineFlag)) {
            canvas.drawLine(canvasSize.width * 0.5f, 0f, canvasSize.width * 0.5f, canvasSize.height.toFloat(), canvasGuileLinePaint)
        }
    }

    private fun drawRenderGuileLine(canvas: Canvas) {
        // The editor box chooses which lines to draw and uses the two lambdas for solid canvas
        // lines and dashed render lines.
        editorBoxRender?.drawGuileLines(canvas, drawCanvasGuileLine, drawRenderGuileLine)
    }

    private fun renderCanvasWatermark(canvas: Canvas) {
        // Used by both live drawing and export; it is skipped when the watermark is off or the
        // user's VipType reports VIP.
        if (showWaterMark && !vipType.isVip()) {
            val canvasSize = canvasSize
            watermarkContent.drawWatermark(canvas, canvasSize.width, canvasSize.height)
        }
    }

    /**
     * Copies canvasMatrix under its lock so a rebuild on another thread is never seen half done.
     * The first layer is clipped to canvasRect and holds the background, elements, center guides
     * and watermark. The second uses the same matrix without a clip, so editor handles and render
     * guide lines can reach past the canvas edge.
     */
    @Deprecated("Just for the thread of surface.")
    fun render(canvas: Canvas) {
        synchronized(canvasMatrix) {
            drawCanvasMatrix.set(canvasMatrix)
        }
        canvas.drawColor(0xFFF6F6F6.toInt())
        //layer1 main-canvas layer
        val layerMainCanvas = canvas.save()
        canvas.concat(drawCanvasMatrix)
        // Drawn before clipRect because shaderRect extends beyond canvasRect.
        renderShaderHelper.drawShader(canvas, shaderRect)
        canvas.clipRect(canvasRect)
        renderCanvasBackground(canvas)
        renderElements(canvas)

        // Stroke widths are recomputed each frame because the real-pixel ratio changes with zoom.
        canvasGuileLinePaint.strokeWidth = getRealPx(RealSizeHelper.GUILE_LINE_STROKE_WIDTH)
        renderGuileLinePaint.strokeWidth = getRealPx(RealSizeHelper.GUILE_LINE_STROKE_WIDTH)
        //虚线宽度需要特殊计算
        val dashLength = getRealPx(RealSizeHelper.GUILE_LINE_DASH_LENGTH)
        // The effect is rebuilt only when the length changes, so steady frames allocate nothing.
        if (dashLength != mDashLength) {
            mDashLength = dashLength
            renderGuileLinePaint.pathEffect = DashPathEffect(floatArrayOf(mDashLength, mDashLength), 0f)
        }
        //辅助线渲染
        drawGuileLines(canvas)
        //水印渲染
        renderCanvasWatermark(canvas)
        canvas.restoreToCount(layerMainCanvas)

        //边框layer
        val layerEditBox = canvas.save()
        canvas.concat(drawCanvasMatrix)
        //focus样式
        editorBoxRender?.let {
            // The editor box is drawn only if it also implements IRender.
            if (it is IRender) {
                it.render(canvas)
            }
        }
        drawRenderGuileLine(canvas)
        canvas.restoreToCount(layerEditBox)

    }

    fun invalidate() {
        // While offScreen, state changes still apply but no surface redraw is requested;
        // resumeRenderToSurface does not trigger one by itself.
        if (!offScreen) {
            canvasSurface.invalidateCanvas()
        }
    }

    private fun renderElements(canvas: Canvas) {
        // List order is draw order, so later renders appear on top; findFocusedRender walks the
        // list in reverse so the topmost hit wins.
        for (render in renders) {
            render.render(canvas)
        }
    }

    private fun renderElementsAtTime(canvas: Canvas, timeMs: Long) {
        for (render in renders) {
            render.renderAtTime(canvas, timeMs)
        }
    }

    //---------------------------------------------导出图片模式----------------------------------------------------------

    fun exportCanvas(canvas: Canvas) {
        // -1L is passed as the time for a still export.
        exportCanvasAtTime(canvas, -1L)
    }

    fun onStartExportVideo(tempFileDir: File) {
        // Background first, then every element, each receiving the same temp directory;
        // onEndExportVideo notifies in the same order.
        canvasBgRender.onStartExportVideo(tempFileDir)
        renders.forEach {
            it.onStartExportVideo(tempFileDir)
        }
    }

    fun onEndExportVideo() {
        canvasBgRender.onEndExportVideo()
        renders.forEach {
            it.onEndExportVideo()
        }
    }

    /**
     * Draws in raw canvas units, with no view matrix, clip, shadow, guide lines or editor box; the
     * watermark rule is the same as on screen.
     */
    fun exportCanvasAtTime(canvas: Canvas, timeMs: Long) {
        renderCanvasBackgroundAtTime(canvas, timeMs)
        renderElementsAtTime(canvas, timeMs)
        renderCanvasWatermark(canvas)
    }
    //--------------------------------元素操作-----------------------------------------------

    private fun addRenderInternal(render: ElementRender<*>) {
        renderManager.addRender(render)
    }

    fun addRender(render: ElementRender<*>) {
        addRenderInternal(render)
        invalidate()
    }

    private fun removeRenderInternal(render: ElementRender<*>) {
        renderManager.removeRender(render)
    }

    fun removeRender(render: ElementRender<*>) {
        removeRenderInternal(render)
        invalidate()
    }

    /**
     * redraw=false lets a caller clear and refill the list before a single invalidate.
     */
    fun removeAllRender(redraw: Boolean = true) {
        renderManager.removeAllRender()
        if (redraw) invalidate()
    }

    /**
     * Converts a dp constant to pixels through the ratio last set by calculateRatio from outScale,
     * canvasScale and canvas width.
     */
    fun getRealPx(dp: Float) = mRealSizeHelper.getRealPx(dp)

    fun getScalePx(px: Float) = mRealSizeHelper.getScalePx(px)

    /**
     * 告诉画布显示的画面大小
     * @param paddingLeft 左边留白
     * @param paddingTop 上边留白
     * @param paddingRight 右边留白
     * @param paddingBottom 下边留白
     */
    fun setViewSize(viewWidth: Int, viewHeight: Int, paddingLeft: Float, paddingTop: Float, paddingRight: Float, paddingBottom: Float) {
        // Example: a 1080x2000 view with padding 0,100,0,300 gives viewSize 1080x1600 and
        // canvasTrans (0,100). The matrix and ratio are then rebuilt for the new area.
        mViewWidth = viewWidth.toFloat()
        mViewHeight = viewHeight.toFloat()
        mPaddingLeft = paddingLeft
        mPaddingTop = paddingTop
        mPaddingRight = paddingRight
        mPaddingBottom = paddingBottom
        canvasTransX = paddingLeft
        canvasTransY = paddingTop
        viewSize = Size(
            (mViewWidth - paddingLeft - paddingRight).toInt(),
            (mViewHeight - paddingTop - paddingBottom).toInt())
        calculateCanvasMatrix()
        mRealSizeHelper.calculateRatio(outScale, canvasScale, canvasSize.width)
        invalidate()
    }

    /**
     * Clamps the pan so the zoomed canvas cannot move farther than its overflow. Example: viewSize
     * and canvas 1000x1000, canvasScale 0.92 and outScale 2 give scaleResult 1.84 and margin 40,
     * so outTransX stays in [-250, 250]. At outScale 1 both bounds are 0, so panning is locked.
     */
    private fun adjustOutTrans(canvasScale: Float, outScale: Float) {
        val marginBorderX = (viewSize.width - canvasSize.width * canvasScale) * 0.5f
        val marginBorderY = (viewSize.height - canvasSize.height * canvasScale) * 0.5f
        val scaleResult = canvasScale * outScale
        val leftBorder = ((viewSize.width - canvasSize.width * scaleResult) * 0.5f - marginBorderX) / scaleResult
        val rightBorder = (canvasSize.width * scaleResult * 0.5f + marginBorderX - viewSize.width * 0.5f) / scaleResult
        if (outTransX <= leftBorder) {
            outTransX = leftBorder
        } else if (outTransX >= rightBorder) {
            outTransX = rightBorder
        }
        val topBorder = ((viewSize.height - canvasSize.height * scaleResult) * 0.5f - marginBorderY) / scaleResult
        val bottomBorder = (canvasSize.height * scaleResult * 0.5f + marginBorderY - viewSize.height * 0.5f) / scaleResult
        if (outTransY <= topBorder) {
            outTransY = topBorder
        } else if (outTransY >= bottomBorder) {
            outTransY = bottomBorder
        }
    }

    //计算画布的矩阵，用于动态改变画布属性和图层元素的动态属性计算
    private fun calculateCanvasMatrix() {
        // Fits the canvas into viewSize less border on each side. Example: view 1000x1600 gives
        // 920x1520; its ratio 0.605 exceeds a 1080x1920 canvas's 0.5625, so height limits and
        // canvasScale is 1520/1920, about 0.79. The translate/scale steps reduce to viewX = s*(x -
        // W/2 - outTransX + mFocusTransX) + viewW/2 + paddingLeft, so the canvas point at center
        // plus pan lands at the view center.
        synchronized(canvasMatrix) {
            canvasMatrix.reset()
            val canvasViewX = viewSize.width - 2 * border
            val canvasViewY = viewSize.height - 2 * border
            canvasScale = if (canvasViewX / canvasViewY > canvasSize.width / canvasSize.height.toFloat()) {
                canvasViewY / canvasSize.height
            } else {
                canvasViewX / canvasSize.width
            }
            adjustOutTrans(canvasScale, outScale)
            val scaleX = canvasScale * outScale
            val scaleY = canvasScale * outScale
            val pivotX = canvasSize.width * 0.5f + outTransX
            val pivotY = canvasSize.height * 0.5f + outTransY
            canvasMatrix.postTranslate(canvasTransX / scaleX, canvasTransY / scaleY)
            canvasMatrix.postScale(scaleX, scaleY, pivotX, pivotY)
            canvasMatrix.postTranslate(mFocusTransX * scaleX, mFocusTransY * scaleY)
            canvasMatrix.postTranslate(-pivotX, -pivotY)
            canvasMatrix.postTranslate(viewSize.width * 0.5f, viewSize.height * 0.5f)
            // The inverse maps the padded visual area and the whole view into canvas units, where
            // editor boxes work.
            canvasMatrix.invert(coordinateCanvasMatrix)
            visualRect.set(mPaddingLeft, mPaddingTop, mViewWidth - mPaddingRight, mViewHeight - mPaddingBottom)
            canvasViewRect.set(0f, 0f, mViewWidth, mViewHeight)
            coordinateCanvasMatrix.mapRect(visualRect)
            coordinateCanvasMatrix.mapRect(canvasViewRect)
        }
    }

    /**
     * Returns a new RenderFocus for the topmost render hit, or null when none is hit, without
     * changing currentFocus.
     */
    private fun findFocusedRender(mapX: Float, mapY: Float): IFocus? {
        var i = renders.lastIndex
        while (i >= 0) {
            val render = renders[i]
            if (render.isOnLocation(mapX, mapY)) {
                return RenderFocus(render)
            }
            i--
        }
        return null
    }

    /**
     * The rects are set before setEditorBoxRender calls enterEdit. Guide line data is built after
     * the new box is installed because genericGuileLineData needs that box and skips its own
     * render.
     */
    fun focusRender(focus: RenderFocus) {
        focus.render.onFocusChange(true)
        currentFocus = focus
        val editorBoxRender = EditorBoxRenderFactory.createEditorBoxFromFocus(focus)
        editorBoxRender?.run {
            setVisualRect(this@CanvasRender.visualRect)
            setCanvasViewRect(this@CanvasRender.canvasViewRect)
        }
        setEditorBoxRender(editorBoxRender)
        this.editorBoxRender?.run {
            val pair = genericGuileLineData()
            pair?.run { setGuileLines(first, second) }
        }
        invalidate()
    }

    fun focusCanvas(focus: CanvasFocus) {
        focus.background.onFocusChange(true)
        // Canvas focus gets no guide line data, unlike render focus.
        setEditorBoxRender(EditorBoxRenderFactory.createEditorBoxFromFocus(focus))
        currentFocus = focus
        invalidate()
    }

    fun cancelFocus() {
        // The old target is told it lost focus before the box exits and focus resets.
        when (currentFocus) {
            is RenderFocus -> {
                (currentFocus as RenderFocus).render.onFocusChange(false)
            }
            is CanvasFocus -> {
                (currentFocus as CanvasFocus).background.onFocusChange(false)
            }
            else -> {
            }
        }
        setEditorBoxRender(null)
        currentFocus = NullFocus.NULL
        invalidate()
    }

    private fun setFocusEditorBox(editor: IAdvanceEditorBoxRender?) {
        setEditorBoxRender(editor)
        // Focus is taken from the box's editRender: a BackgroundRender gives CanvasFocus, an
        // ElementRender gives RenderFocus, and anything else, including a null box, gives
        // NullFocus.
        focusAnyInner(editorBoxRender?.editRender)
        invalidate()
    }

    private fun focusAnyInner(any: Any?) {
        currentFocus = if (any is BackgroundRender) {
            CanvasFocus(any)
        } else if (any is ElementRender<*>) {
            RenderFocus(any)
        } else {
            NullFocus.NULL
        }
    }


    /**
     * Takes view pixels and does not change currentFocus. A point that hits no render gives canvas
     * focus when inside 0..width and 0..height in canvas units, else a NullFocus.
     */
    fun tryFocusRender(x: Float, y: Float): IFocus {
        val mapPoints = mapCanvasPoints(x, y)
        return findFocusedRender(mapPoints[0], mapPoints[1]) ?: if (mapPoints[0] < 0 || mapPoints[0] > canvasSize.width || mapPoints[1] < 0 || mapPoints[1] > canvasSize.height) NullFocus() else CanvasFocus(canvasBgRender)
    }

    /**
     * Takes view pixels and maps them itself. Every child is checked and the last match in walk
     * order wins; null means no child of type T is under the point.
     */
    private inline fun <reified T : Render> getChildRenderAt(group: GroupRender, x: Float, y: Float): T? {
        val mapPoints = mapCanvasPoints(x, y)
        val mapX = mapPoints[0]
        val mapY = mapPoints[1]
        var matchRender: T? = null
        group.walkChildren { render, _ ->
            if (render is T && render.isOnLocation(mapX, mapY)) {
                matchRender = render
            }
        }
        return matchRender
    }

    fun moveFocusedEditBoxStart(x: Float, y: Float) {
        val mapPoints = mapCanvasPoints(x, y)
        editorBoxRender?.moveStart(mapPoints[0], mapPoints[1])
    }

    fun couldDetectMotion(): Boolean {
        return editorBoxRender?.couldDetectMotion() ?: false
    }

    /**
     * 判断用户是否处于拖动模式
     */
    fun detectMotionAction(x: Float, y: Float) {
        val mapPoints = mapCanvasPoints(x, y)
        editorBoxRender?.detectMotionAction(mapPoints[0], mapPoints[1])
    }

    /**
     * The selector stays hidden for the whole drag and is shown again by moveFocusedEditBoxEnd.
     */
    fun moveFocusedEditBox(fromX: Float, fromY: Float, toX: Float, toY: Float) {
        val mapPoints = mapCanvasPoints(fromX, fromY, toX, toY)
        editorBoxRender?.run {
            setSelectorVisible(false)
            move(mapPoints[0], mapPoints[1], mapPoints[2], mapPoints[3])
        }
    }

    fun gestureStart() {
        editorBoxRender?.gestureStart()
    }

    fun moveFocusedEditBoxEnd() {

        editorBoxRender?.run {
            setSelectorVisible(true)
            moveEnd()
        }
        invalidate()
    }

    fun saveState() {
        renderManager.saveState()
    }

    /**
     * Records a state only when history is empty; true means this call recorded it.
     */
    fun saveAsInitState(): Boolean {
        val stateSize = saveStateSize
        if (stateSize <= 0) {
            saveState()
            return true
        }
        return false
    }

    fun scaleCanvas(fx: Any, fy: Float, scaleFactor: Float) {
        // The zoom is clamped to 1..3: 2.5 times 1.5 gives 3.75, stored as 3. Going below 1 snaps
        // back to the fitted size.
        var result = outScale * scaleFactor
        if (result < 1) {
            result = 1f
        } else if (result > 3) {
            result = 3f
        }
        outScale = result
        calculateCanvasMatrix()
        // The ratio is refreshed so guide line strokes and dashes keep their on-screen size after
        // zoom.
        mRealSizeHelper.calculateRatio(outScale, canvasScale, canvasSize.width)
        invalidate()
    }

    fun moveCanvas(fromX: Float, fromY: Float, toX: Float, toY: Float) {
        val mapPoints = mapCanvasPoints(fromX, fromY, toX, toY)
        //这里的移动需要判断移动内容是否超出画布素材
        val widthCompateWidth = canvasSize.width / 1080f
        val heightCompareHeight = canvasSize.height / 1920f
        val sizeRange = max(widthCompateWidth, heightCompareHeight)
        val outZoom = 1/outScale
        outTransX -= (toX - fromX) * sizeRange * outZoom
        outTransY -= (toY - fromY) * sizeRange * outZoom
        calculateCanvasMatrix()
        invalidate()
    }

    fun deleteSelectedRender() {
        // Only a focused element is removed, but focus is cleared in every case, including canvas
        // focus.
        val render = (currentFocus as? RenderFocus)?.render
        if (render != null) {
            removeRender(render)
        }
        cancelFocus()
    }

    fun isFocusedRender(): Boolean {
        return currentFocus is RenderFocus
    }

    /**
     * Builds snap line candidates: canvas edges and centers typed GUILE_LINE_CANVAS, plus each
     * other render's left, center and right in hLines and its top, center and bottom in vLines.
     * The focused render is skipped so it cannot snap to itself. Returns null when no editor box
     * is active.
     */
    private fun genericGuileLineData(): Pair<ArrayMap<Approximation, GuileLine>, ArrayMap<Approximation, GuileLine>>? {
        val hLines = ArrayMap<Approximation, GuileLine>()
        val vLines = ArrayMap<Approximation, GuileLine>()
        if (editorBoxRender == null) {
            return null
        }
        // Lines keyed by an equal Approximation are merged: the span widens to cover both.
        // Example: renders with left 100 spanning 0..200 and 500..600 give one line at 100
        // spanning 0..600.
        fun addOrMergeGuileLine(map: ArrayMap<Approximation, GuileLine>,
                                lineValue: Float,
                                minValue: Float,
                                maxValue: Float,
                                isHLine: Boolean) {
            val lineRange = map[Approximation(lineValue)]
            if (lineRange == null) {
                map[Approximation(lineValue)] = GuileLine(
                    lineValue,
                    GuileLineType.GUILE_LINE_RENDER,
                    isHLine, minValue, maxValue)
            } else {
                // Canvas lines keep their fixed full span.
                if (lineRange.type != GuileLineType.GUILE_LINE_CANVAS) {
                    if (lineRange.minValue > minValue) {
                        lineRange.minValue = minValue
                    }
                    if (lineRange.maxValue < maxValue) {
                        lineRange.maxValue = maxValue
                    }
                }
            }
        }
        hLines[Approximation(0f)] = GuileLine(0f,
            GuileLineType.GUILE_LINE_CANVAS, false, 0f, canvasSize.height.toFloat())
        hLines[Approximation(canvasSize.width * 0.5f)] = GuileLine(canvasSize.width * 0.5f,
            GuileLineType.GUILE_LINE_CANVAS, false, 0f, canvasSize.height.toFloat())
        hLines[Approximation(canvasSize.width.toFloat())] = GuileLine(canvasSize.width.toFloat(),
            GuileLineType.GUILE_LINE_CANVAS, false, 0f, canvasSize.height.toFloat())
        vLines[Approximation(0f)] = GuileLine(0f,
            GuileLineType.GUILE_LINE_CANVAS, true, 0f, canvasSize.width.toFloat())
        vLines[Approximation(canvasSize.height * 0.5f)] = GuileLine(canvasSize.height * 0.5f,
            GuileLineType.GUILE_LINE_CANVAS, true, 0f, canvasSize.width.toFloat())
        vLines[Approximation(canvasSize.height.toFloat())] = GuileLine(canvasSize.height.toFloat(),
            GuileLineType.GUILE_LINE_CANVAS, true, 0f, canvasSize.width.toFloat())
        val renderBox = RectF()
        renders.forEach { render ->
            if (render != editorBoxRender?.editRender) {
                render.getCanvasViewBox(renderBox)
                addOrMergeGuileLine(hLines, renderBox.left, renderBox.top, renderBox.bottom, false)
                addOrMergeGuileLine(hLines, renderBox.centerX(), renderBox.top, renderBox.bottom, false)
                addOrMergeGuileLine(hLines, renderBox.right, renderBox.top, renderBox.bottom, false)
                addOrMergeGuileLine(vLines, renderBox.top, renderBox.left, renderBox.right, true)
                addOrMergeGuileLine(vLines, renderBox.centerY(), renderBox.left, renderBox.right, true)
                addOrMergeGuileLine(vLines, renderBox.bottom, renderBox.left, renderBox.right, true)
            }
        }
        return Pair(hLines, vLines)
    }
    //---------------坐标转换-------------------------------------

    private fun mapCanvasPoints(vararg points: Float): FloatArray {
        require(points.size % 2 == 0)
        val result = points.copyOf(points.size)
        coordinateCanvasMatrix.mapPoints(result)
        return result
    }

    /**
     * Inverse of mapCanvasPoints, mapping canvas units to view pixels with the forward matrix.
     */
    internal fun revertCanvasPoints(vararg points: Float): FloatArray {
        require(points.size % 2 == 0)
        val result = points.copyOf(points.size)
        canvasMatrix.mapPoints(result)
        return result
    }

    /**
     * Sets the mode unconditionally and returns true, so the guards in the callers always pass.
     */
    private fun checkAndSetEditMode(editMode: CanvasEditMode): Boolean {
        mEditMode = editMode
        return true
    }

    fun enterCropEditMode(editorBox: IAdvanceEditorBoxRender) {
        if (!checkAndSetEditMode(CanvasEditMode.MODE_ADVANCE_EDIT_CROP)) return
        // Unlike focusRender, the rects are set after enterEdit has run.
        setFocusEditorBox(editorBox)
        editorBox.setVisualRect(visualRect)
        editorBox.setCanvasViewRect(canvasViewRect)
    }

    /**
     * Returns the focus that was active before leaving, then clears the box and focus; when the
     * box is not an advance box the mode still becomes normal and NullFocus is returned.
     */
    fun exitAdvanceEditMode(): IFocus {
        if (checkAndSetEditMode(CanvasEditMode.MODE_NORMAL)) {
            if (editorBoxRender is IAdvanceEditorBoxRender) {
                val focus = currentFocus
                setFocusEditorBox(null)
                return focus
            }
        }
        return NullFocus.NULL
    }

    /**
     * Offsets in canvas units added into the matrix so focus mode can shift the view.
     */
    private var mFocusTransX = 0f
    private var mFocusTransY = 0f
    /**
     * rect is in view pixels and is mapped to canvas units in place, changing the caller's object.
     * Only an EditorBoxRender moves the view, and only vertically. Setting mFocusTransY to cy
     * minus the render's transY puts the render's center where the rect's center was on screen.
     * The mode changes even for other box types.
     */
    fun enterFocusEditMode(rect: RectF) {
        val editorBoxRender = editorBoxRender
        if (editorBoxRender != null && checkAndSetEditMode(CanvasEditMode.MODE_FOCUS)) {
            coordinateCanvasMatrix.mapRect(rect)
            val cx = rect.centerX()
            val cy = rect.centerY()
            when (editorBoxRender) {
                is EditorBoxRender -> {
                    mFocusTransX = 0f
                    mFocusTransY = cy - editorBoxRender.editPosition.transY
                    calculateCanvasMatrix()
                    invalidate()
                }
            }

        }
    }

    /**
     * Clears both offsets so the matrix returns to its pan and zoom alone.
     */
    fun exitFocusEditMode() {
        if (checkAndSetEditMode(CanvasEditMode.MODE_NORMAL)) {
            mFocusTransX = 0f
            mFocusTransY = 0f
            calculateCanvasMatrix()
            invalidate()
        }
    }

    /**
     * 是否可以点击画布
     * @return Boolean 默认可以
     */
    fun couldTapCanvas(): Boolean {
        return editorBoxRender?.couldTapCanvas() ?: true
    }


    /**
     * After a history step the list may hold new objects, so the focused render is looked up by
     * id. The found instance is refocused, and focus is cleared when it no longer exists or
     * nothing was being edited.
     */
    private fun updateFocusPosition() {
        val editRender = editorBoxRender?.editRender
        if (editRender == null) {
            cancelFocus()
        } else {
            val findRender = renderManager.findRenderById(editRender.id)
            if (findRender != null) {
                focusRender(RenderFocus(findRender))
            } else {
                cancelFocus()
            }
        }
    }

    fun setHistoryStateChangeListener(listener: RendersManager.OnStateChangeListener) {
        renderManager.onStateChangedListener = listener
    }

    fun canUndo() = renderManager.canUndo()

    fun canRedo() = renderManager.canRedo()
    fun undo() {
        renderManager.undo()
        updateFocusPosition()
        invalidate()
    }

    fun restoreToCurrent() {
        renderManager.restoreToCurrent()
        updateFocusPosition()
        invalidate()
    }

    fun redo() {
        renderManager.redo()
        updateFocusPosition()
        invalidate()
    }

    fun tapRenderAction(x: Float, y: Float): Boolean {
        // With no editor box the tap is not handled; coordinates are mapped to canvas units first.
        val editBoxRender = editorBoxRender ?: return false
        var mapPoints = mapCanvasPoints(x, y)
        return editBoxRender.tapAction(mapPoints[0], mapPoints[1])
    }

    /**
     * The render is hit-tested first. A text render is reported directly. For a group, the text
     * child under the point becomes focusChild, or null clears it. Returns true whenever a text
     * render was chosen, even if no listener is set.
     */
    fun doubleTapRenderAction(render: Render, x: Float, y: Float): Boolean {
        val mapPoints = mapCanvasPoints(x, y)
        val mapX = mapPoints[0]
        val mapY = mapPoints[1]
        val isLocation = render.isOnLocation(mapX, mapY)
        if (!isLocation) {
            return false
        }
        when (render) {
            is TextRender -> {
                onCanvasActionListener?.onDoubleTapRender(render)
            }
            is GroupRender -> {
                //只让文字响应双击
                val findChild = getChildRenderAt<TextRender>(render, x, y)
                render.focusChild = findChild
                if (findChild == null) {
                    return false
                }
                onCanvasActionListener?.onDoubleTapRender(findChild)
            }
            else -> {
                return false
            }
        }
        return true
    }

    fun longPressRenderAction(render: Render, x: Float, y: Float): Boolean {
        val mapPoints = mapCanvasPoints(x, y)
        val mapX = mapPoints[0]
        val mapY = mapPoints[1]
        val isLocation = render.isOnLocation(mapX, mapY)
        if (!isLocation) {
            return false
        }
        // The listener gets the original view-pixel coordinates, not the mapped ones.
        onCanvasActionListener?.onLongPressRender(render, x, y)
        return true
    }


    fun combineRenders(sid: String?, id: String, childrenIds: List<String>) {
        // No redraw is requested here.
        renderManager.combineRenders(sid, id, childrenIds)
    }

    fun release() {
        // Releases the background and every render; the object is not reset for reuse.
        canvasBgRender.release()
        renderManager.releaseAllRender()
    }

    fun pauseRenderToSurface() {
        offScreen = true
    }

    fun resumeRenderToSurface() {
        offScreen = false
    }

    //返回背景与所有元素中最长的资源时长
    fun getDurationMs(): Long {
        // Example: a background of 5000ms and elements of 3000ms and 8000ms give 8000; with no
        // elements the background's duration is returned.
        return canvasBgRender.getResourceDurationMs().let {
            var durationMs = it
            renderManager.renderList.forEach {
                val currentDuration = it.getResourceDurationMs()
                if (currentDuration > durationMs) {
                    durationMs = currentDuration
                }
            }
            durationMs
        }
    }

}
 /**
  * Half the canvas width, or 540 when there is no CanvasRender.
  */
 fun CanvasRender?.defaultRenderSize(): Float = this?.canvasSize?.width?.times(0.5f) ?: 540F

 /**
  * Starts horizontally at the same value as the default size.
  */
 fun CanvasRender?.defaultTransX(): Float = defaultRenderSize()

 /**
  * Half the canvas height, or 960 when there is no CanvasRender.
  */
 fun CanvasRender?.defaultTransY(): Float = this?.canvasSize?.height?.times(0.5f) ?: 960F
