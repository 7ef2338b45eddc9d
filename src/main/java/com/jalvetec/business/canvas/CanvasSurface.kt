/*
 * Hosts a layered canvas editor on a SurfaceView: a CanvasRender holds the canvas size, background
 * and element renders, and this view forwards edits, focus, history and export calls to it.
 * Surface callbacks start a RenderThread when the surface is created and stop it when the surface
 * is destroyed. The thread sleeps until invalidateCanvas signals it, then draws one frame through
 * CanvasRender.render. Touch input goes through GestureEventHelper to CanvasRenderGestureHelper,
 * which shares the CanvasRender and CanvasFocusHelper with the add and focus methods, so a newly
 * added element becomes the focused one.
 */
package com.jalvetec.business.canvas

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.PaintFlagsDrawFilter
import android.os.Build
import android.os.SystemClock
import android.util.ArrayMap
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.SurfaceHolder
import android.view.SurfaceView
import android.view.ViewGroup
import com.jalvetec.business.canvas.render.CanvasProxy
import com.jalvetec.business.canvas.render.CanvasRender
import com.jalvetec.business.canvas.render.ElementRender
import com.jalvetec.business.canvas.render.OnCanvasActionListener
import com.jalvetec.business.canvas.render.data.BgRenderData
import com.jalvetec.business.canvas.render.data.ChartStyle
import com.jalvetec.business.canvas.render.data.TemplateRenderData
import com.jalvetec.business.canvas.render.data.TextStyle
import com.jalvetec.business.canvas.render.editor.CanvasFocus
import com.jalvetec.business.canvas.render.editor.IFocus
import com.jalvetec.business.canvas.render.editor.RenderFocus
import com.jalvetec.business.canvas.render.element.VideoRender
import com.jalvetec.business.canvas.render.element.factory.RenderFactory
import com.jalvetec.business.canvas.render.element.resource.content.DynamicImageResource
import com.jalvetec.business.canvas.render.helper.CanvasFocusHelper
import com.jalvetec.business.canvas.render.helper.CanvasRenderGestureHelper
import com.jalvetec.business.canvas.render.helper.GestureEventHelper
import com.jalvetec.business.canvas.render.helper.RealSizeHelper
import com.jalvetec.business.canvas.render.manager.IDialogManager
import com.jalvetec.business.canvas.render.manager.RendersManager
import com.jalvetec.business.model.TextEffectBean
import com.jalvetec.business.ui.vip.enum_.VipType
import com.jalvetec.modulecache.FileType
import com.jalvetec.xlog.JalvetecLogger
import java.lang.ref.WeakReference
import java.util.concurrent.locks.ReentrantLock
import kotlin.math.max

class CanvasSurface : SurfaceView, SurfaceHolder.Callback {

    companion object {
        const val CANVAS_DEFAULT_WIDTH = 1080
        const val CANVAS_DEFAULT_HEIGHT = 1920
        var globalViewGroup : ViewGroup? = null
        const val CANVAS_DEFAULT_BORDER_COLOR = -0x9090A
        private const val DEBUG_SURFACE = false
    }

    /**
     * Null while no surface exists. Only startRenderThread sets it and only quitRenderThread
     * clears it.
     */
    private var mRenderThread : RenderThread ? = null
    private val mCanvasRender = CanvasRender(this)
    private val mCanvasFocusHelper = CanvasFocusHelper(mCanvasRender)
    /**
     * Assigned in every constructor because it needs mCanvasRender and mCanvasFocusHelper, which
     * their property initializers create before any constructor body runs.
     */
    private val mCanvasRenderGestureHelper: CanvasRenderGestureHelper

    private val attachedCanvas : CanvasRender get() = mCanvasRender
    /**
     * Takes a lambda, so the proxy reads the render through attachedCanvas on each use instead of
     * holding its own reference.
     */
    internal val canvasProxy: CanvasProxy = CanvasProxy {attachedCanvas}
    private val mGestureEventHelper: GestureEventHelper
    private val mSurfaceHolder: SurfaceHolder by lazy { holder }

    /**
     * Every constructor repeats the same steps. It builds the gesture helper, then registers this
     * view as the holder callback that drives the render thread. It sets the default 1080x1920
     * canvas without adjusting renders, and then creates the event helper that feeds the gesture
     * helper.
     */
    constructor(context: Context) : super(context) {
        mCanvasRenderGestureHelper = CanvasRenderGestureHelper(mCanvasRender, mCanvasFocusHelper)
        holder.addCallback(this)
        changeCanvasSize(CANVAS_DEFAULT_WIDTH, CANVAS_DEFAULT_HEIGHT, false)
        mGestureEventHelper = GestureEventHelper(getContext(), mCanvasRenderGestureHelper)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        mCanvasRenderGestureHelper = CanvasRenderGestureHelper(mCanvasRender, mCanvasFocusHelper)
        holder.addCallback(this)
        changeCanvasSize(CANVAS_DEFAULT_WIDTH, CANVAS_DEFAULT_HEIGHT, false)
        mGestureEventHelper = GestureEventHelper(getContext(), mCanvasRenderGestureHelper)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        mCanvasRenderGestureHelper = CanvasRenderGestureHelper(mCanvasRender, mCanvasFocusHelper)
        holder.addCallback(this)
        changeCanvasSize(CANVAS_DEFAULT_WIDTH, CANVAS_DEFAULT_HEIGHT, false)
        mGestureEventHelper = GestureEventHelper(getContext(), mCanvasRenderGestureHelper)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(
        context,
        attrs,
        defStyleAttr,
        defStyleRes
    ) {
        mCanvasRenderGestureHelper = CanvasRenderGestureHelper(mCanvasRender, mCanvasFocusHelper)
        holder.addCallback(this)
        changeCanvasSize(CANVAS_DEFAULT_WIDTH, CANVAS_DEFAULT_HEIGHT, false)
        mGestureEventHelper = GestureEventHelper(getContext(), mCanvasRenderGestureHelper)
    }

    /**
     * Every read re-indexes the render list before returning it, so even a read-only check such as
     * isDynamicExistSurf pays for and triggers a re-index.
     */
    val indexedRenders: List<ElementRender<*>> get() {
        mCanvasRender.renderManager.reIndexRenderList()
        return mCanvasRender.renders
    }

    override fun surfaceCreated(holder: SurfaceHolder) {
        JalvetecLogger.d("surfaceCreated")
        startRenderThread()
    }

    override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {
        JalvetecLogger.d("surfaceChanged")
    }

    /**
     * Returns only after the render thread has ended, so no frame is drawn onto this surface after
     * the callback returns.
     */
    override fun surfaceDestroyed(holder: SurfaceHolder) {
        JalvetecLogger.d("surfaceDestroyed")
        quitRenderThread()
    }

    /**
     * Quitting first stops and joins any old thread, so the null check below always passes. The
     * first frame is drawn on the calling thread before start, so the surface shows content
     * without waiting for an invalidateCanvas call.
     */
    private fun startRenderThread() {
        quitRenderThread()
        if (mRenderThread == null) {
            val thread = RenderThread(this)
            thread.renderCanvas()
            thread.start()
            mRenderThread = thread
        }
    }

    /**
     * Interrupting wakes the thread from condition.await or sleep, and the resulting
     * InterruptedException breaks its run loop; join then blocks until it exits. It does nothing
     * when no thread is running.
     */
    private fun quitRenderThread() {
        val thread = mRenderThread
        thread?.interrupt()
        thread?.join()
        mRenderThread = null
    }

    val canvasWidth get() = mCanvasRender.canvasSize.width


    val canvasHeight get() = mCanvasRender.canvasSize.height

    val canvasSize get() = mCanvasRender.canvasSize

    /**
     * tId, showWaterMark and vipType are plain pass-throughs; the values live in mCanvasRender.
     */
    var tId: String
        get() = mCanvasRender.tId
        set(value) {
            mCanvasRender.tId = value
        }

    var showWaterMark: Boolean
        get() = mCanvasRender.showWaterMark
        set(value) {
            mCanvasRender.showWaterMark = value
        }

    var vipType: VipType
        get() = mCanvasRender.vipType
        set(value) {
            mCanvasRender.vipType = value
        }

    /**
     * Half the canvas width, for example 540 for a 1080-wide canvas. The GIF, Lottie, shape, icon
     * and group add methods use it as their default width.
     */
    private val mRenderDefaultWidth get() = canvasWidth * 0.5f

    /**
     * Clears every render and resets the background before resizing, so the new size applies to an
     * empty canvas and no render is adjusted.
     */
    fun initCanvas(width: Int, height: Int) {
        mCanvasRender.renderManager.removeAllRender()
        mCanvasRender.setBackground(BgRenderData.canvasDefaultBg(), true)
        changeCanvasSize(width, height, false)
        invalidate()
    }

    fun changeCanvasSize(width : Int, height : Int, adjustRenders : Boolean) {
        mCanvasRender.changeCanvasSize(width, height, adjustRenders)
    }

    @Deprecated("remove")
    fun getRealPx(px: Float): Float {
        return mCanvasRender.getRealPx(px)
    }

    @Deprecated("remove")
    fun getScalePx(px: Float): Float {
        return mCanvasRender.getScalePx(px)
    }

    /**
     * Only pushes a new view size when layout bounds changed and differ from the stored one. For
     * example, a 1080x1700 layout replaces a stored 1080x1600 along with the current padding.
     */
    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        if (changed) {
            val viewSize = mCanvasRender.viewSize
            val w = right - left
            val h = bottom - top
            if (w != viewSize.width || h != viewSize.height) {
                mCanvasRender.setViewSize(right - left, bottom - top, paddingLeft.toFloat(), paddingTop.toFloat(), paddingRight.toFloat(), paddingBottom.toFloat())
            }
        }
    }

    /**
     * Each add method follows the same pattern. It creates the render centred on the canvas, for
     * example at (540, 960) on 1080x1920. It adds the render through
     * canvasProxy.addRenderWithoutSave, then focuses it so it becomes the edited element.
     */
    private fun addGifRender(gifUrl: String) {
        val gifRender = RenderFactory.createGifRender(ArrayMap<String, String>().also {
            it["0"] = ""
        }, gifUrl, canvasWidth * 0.5f, canvasHeight * 0.5f, mRenderDefaultWidth)
        canvasProxy.addRenderWithoutSave(gifRender)
        focusRender(gifRender)
    }

    private fun addLottieRender(lottieUrl: String) {
        val lottieRender = RenderFactory.createLottieRender(ArrayMap<String, String>().also {
            it["0"] = ""
        }, lottieUrl, canvasWidth * 0.5f, canvasHeight * 0.5f, mRenderDefaultWidth)
        canvasProxy.addRenderWithoutSave(lottieRender)
        focusRender(lottieRender)
    }

    /**
     * Chooses by the FileType detected for the URL. Anything not detected as GIF, including
     * unrecognised types, goes to the Lottie path.
     */
    fun addGifOrLottieRender(fileUrl: String) {
        if (FileType.getFileType(fileUrl) == FileType.GIF) {
            addGifRender(fileUrl)
        } else {
            addLottieRender(fileUrl)
        }
    }

    private fun addMyGifRender(gifUrl: String) {
        val myGifRender = RenderFactory.createMyGifRender(ArrayMap<String, String>().also {
            it["0"] = ""
        }, gifUrl, canvasWidth * 0.5f, canvasHeight * 0.5f, mRenderDefaultWidth)
        canvasProxy.addRenderWithoutSave(myGifRender)
        focusRender(myGifRender)
    }

    fun addShapeRender(svgUrl: String) {
        val shapeRender = RenderFactory.createShapeRender(ArrayMap<String, String>().also {
            it["0"] = ""
        }, svgUrl, canvasWidth * 0.5f, canvasHeight * 0.5f, mRenderDefaultWidth)
        canvasProxy.addRenderWithoutSave(shapeRender)
        focusRender(shapeRender)
    }

    fun addIconRender(svgUrl: String) {
        val iconRender = RenderFactory.createIconRender(ArrayMap<String, String>().also {
            it["0"] = ""
        }, svgUrl, canvasWidth * 0.5f, canvasHeight * 0.5f, mRenderDefaultWidth)
        canvasProxy.addRenderWithoutSave(iconRender)
        focusRender(iconRender)
    }

    /**
     * The chart gets only a centre point; no width is passed, so its size is left to the factory.
     */
    fun addChartRender(chartDataUrl: String, chartData: ChartStyle) {
        val chartRender = RenderFactory.createChartRender(ArrayMap<String, String>().also {
            it["0"] = ""
        }, chartDataUrl, chartData, canvasWidth * 0.5f, canvasHeight * 0.5f)
        canvasProxy.addRenderWithoutSave(chartRender)
        focusRender(chartRender)
    }

    /**
     * The caller's TextStyle is changed in place. Its textSize is replaced by the getScalePx
     * result before the render is created, so passing the same style object again converts the
     * size a second time. A null effect leaves whatever effect the factory set.
     */
    fun addTextRender(text: String, textStyle: TextStyle, textEffectBean : TextEffectBean?) {
        val textRender = RenderFactory.createTextRender(ArrayMap<String, String>().also {
            it["0"] = ""
        }, text, textStyle.also { it.textSize = mCanvasRender.getScalePx(it.textSize) }, canvasWidth * 0.5f, canvasHeight * 0.5f, mCanvasRender.getScalePx(RealSizeHelper.TEXT_DEFAULT_WIDTH))
        if (textEffectBean != null) {
            textRender.textEffectBean = textEffectBean
        }
        canvasProxy.addRenderWithoutSave(textRender)
        focusRender(textRender)
    }

    /**
     * Unlike the other add methods, both sizes passed here (10 and 50) go through getScalePx,
     * while the half-canvas-width value is passed as is.
     */
    fun addLineRender(json : String) {
        val lineRender = RenderFactory.createLineRender(ArrayMap<String, String>().also {
            it["0"] = ""
        }, canvasWidth * 0.5f, canvasHeight * 0.5f, mCanvasRender.getScalePx(10f), json, canvasWidth * 0.5f, mCanvasRender.getScalePx(50f))
        canvasProxy.addRenderWithoutSave(lineRender)
        focusRender(lineRender)
    }

    /**
     * If the factory returns null, nothing is added and the current focus is left unchanged.
     */
    fun addGroupRenderFromTemplateData(data: TemplateRenderData) {
        val groupRender = RenderFactory.createGroupRenderFromTemplateData(data, canvasWidth * 0.5f, canvasHeight * 0.5f, mRenderDefaultWidth)
        if (groupRender != null) {
            canvasProxy.addRenderWithoutSave(groupRender)
            focusRender(groupRender)
        }
    }

    /**
     * The larger of the two factors is chosen, so the output is at least 1080 wide and 1920 tall.
     * A 540x960 canvas gives scale 2 and a 1080x1920 bitmap; a 1080x1080 canvas gives max(1, 1.78)
     * and a 1920x1920 bitmap. Any Exception is printed and turns into a null result.
     */
    fun exportToBitmap(): Bitmap? {
        return try {
            val scale = max(1080f / canvasWidth, 1920f / canvasHeight)
            val bitmap = Bitmap.createBitmap((canvasWidth * scale).toInt(), (canvasHeight * scale).toInt(), Bitmap.Config.ARGB_8888)
            Canvas(bitmap).apply {
                scale(scale, scale)
                // Uses the same draw filter as RenderThread.renderCanvas, so the exported image is
                // drawn like the on-screen frames.
                drawFilter = PaintFlagsDrawFilter(0, 3)
            }.also(mCanvasRender::exportCanvas)
            bitmap
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    /**
     * Sized by the view's laid-out width and height, not by the canvas size. Before layout both
     * are zero, and Bitmap.createBitmap throws for a zero dimension.
     */
    fun getCanvasBitmap(): Bitmap {
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        mCanvasRender.exportCanvas(Canvas(bitmap))
        return bitmap
    }

    /**
     * While the canvas is offScreen, the event is not consumed and can reach other views.
     * Otherwise every event is consumed after the gesture helper sees it.
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        return if (attachedCanvas.offScreen) false else let {
            mGestureEventHelper.onTouchEvent(event)
            true
        }
    }

    /**
     * Does nothing while no render thread exists. Several calls made before the thread wakes set
     * the same boolean flag and so produce a single frame.
     */
    fun invalidateCanvas() {
        mRenderThread?.invalid()
    }

    fun setDialogManager(dialogManager: IDialogManager) {
        mCanvasFocusHelper.dialogManager = dialogManager
    }

    /**
     * Only video renders and the canvas background whose image source is a DynamicImageResource
     * are told about the background state; all other renders are left untouched.
     */
    fun onAppBackground(isBackground: Boolean) {
        mCanvasRender.renderManager.renderList.forEach {
            if (it is VideoRender) {
                val source = it.getImageContent()?.source
                if (source is DynamicImageResource) {
                    source.onAppBackground(isBackground)
                }
            }
        }
        mCanvasRender.canvasBgRender.getImageContent()?.apply {
            val source = this.source
            if (source is DynamicImageResource) {
                source.onAppBackground(isBackground)
            }
        }
    }

    /**
     * Each focus method wraps its target in the matching IFocus type and lets CanvasFocusHelper
     * switch focus.
     */
    fun focusRender(render: ElementRender<*>) {
        mCanvasFocusHelper.focusRender(RenderFocus(render))
    }

    fun focusCanvas(){
        mCanvasFocusHelper.focusCanvas(CanvasFocus(mCanvasRender.canvasBgRender))
    }

    fun focusNull(){
        mCanvasFocusHelper.cancelFocus()
    }

    fun focusAny(focus: IFocus) {
        mCanvasFocusHelper.focusAny(focus)
    }

    fun getEditMode() = mCanvasRender.mEditMode

    fun setOnCanvasActionListener(listener: OnCanvasActionListener) {
        mCanvasRender.onCanvasActionListener = listener
    }

    fun setHistoryStateChangeListener(listener : RendersManager.OnStateChangeListener) {
        mCanvasRender.setHistoryStateChangeListener(listener)
    }

    /**
     * Undo, redo, state saving and history queries are all answered by mCanvasRender.
     */
    fun canUndo() = mCanvasRender.canUndo()

    fun canRedo() = mCanvasRender.canRedo()

    fun undo() = mCanvasRender.undo()

    fun restoreToCurrent() = mCanvasRender.restoreToCurrent()

    fun redo() = mCanvasRender.redo()

    fun getSaveStateSize() = mCanvasRender.saveStateSize

    fun getCanvasBgData() = mCanvasRender.bgData

    fun saveState() = mCanvasRender.saveState()

    /**
     * Returns 1 if any indexed render or the background reports isDynamic, and 0 otherwise.
     */
    fun isDynamicExistSurf(): Int {
        return if (indexedRenders.any { it.isDynamic() }.or(mCanvasRender.canvasBgRender.isDynamic())) 1 else 0
    }

    fun saveAsInitState(): Boolean {
        return mCanvasRender.saveAsInitState()
    }

    fun combineRenders(sid: String?, id:String, childrenIds: List<String>) {
        mCanvasRender.combineRenders(sid, id, childrenIds)
    }

    fun release(){
        mCanvasRender.release()
    }

    /**
     * Holds the view only through a weak reference, so the thread does not keep a discarded view
     * alive; once the view is collected, the run loop ends on its own.
     */
    private class RenderThread(canvas: CanvasSurface) : Thread() {
        private val lock = ReentrantLock()
        private val condition = lock.newCondition()
        private var renderNext = false
        private val holderRef = WeakReference<CanvasSurface>(canvas)

        init {
            priority = Thread.MAX_PRIORITY
        }


        /**
         * The flag is set under the lock before signalling, so a request that arrives while a
         * frame is being drawn is not lost. run checks the flag before waiting and renders again
         * at once.
         */
        private fun notifyToRender() {
            try {
                lock.lock()
                renderNext = true
                condition.signal()
            }catch (e : Exception){
                e.printStackTrace()
            }finally {
                lock.unlock()
            }
        }

        fun invalid() {
            notifyToRender()
        }


        /**
         * Returns false only when the view has been collected, which stops run. A null canvas from
         * the holder skips drawing but still returns true, so the thread keeps waiting for the
         * next request.
         */
        fun renderCanvas(): Boolean {
            return holderRef.get()?.let { self ->
                val canvas = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    self.mSurfaceHolder.lockHardwareCanvas()
                } else {
                    self.mSurfaceHolder.lockCanvas()
                }
                if (canvas != null) {
                    canvas.drawFilter = PaintFlagsDrawFilter(0, 3)
                    self.mCanvasRender.render(canvas)
                    // Posting releases the canvas that was locked above; each successful lock is
                    // paired with exactly one post.
                    self.mSurfaceHolder.unlockCanvasAndPost(canvas)
                }
                true
            } ?: false
        }

        /**
         * Each pass waits under the lock until a render is requested and clears the request before
         * drawing outside the lock, so a new request made during drawing sets the flag again. An
         * interrupt during the wait or the sleep exits the loop.
         */
        override fun run() {
            while (true) {
                try {
                    lock.lock()
                    if (!renderNext) {
                        condition.await()
                    }
                    renderNext = false
                } catch (e: InterruptedException) {
                    break
                }catch (e : Exception){
                    e.printStackTrace()
                }finally {
                    lock.unlock()
                }
                val now = SystemClock.uptimeMillis()
                if (!renderCanvas()) {
                    break
                }
                // The difference is the frame's draw time in uptime milliseconds. A 5 ms frame
                // leads to a 10 ms sleep; a frame of 14 ms or more leads to no sleep.
                val end = SystemClock.uptimeMillis()
                // keep frames at least about 15ms apart
                if (end - now < 14) {
                    try {
                        sleep(15 - (end - now))
                    } catch (e: InterruptedException) {
                        break
                    }catch (e : Exception){
                        e.printStackTrace()
                    }
                }
            }
        }

    }




}
