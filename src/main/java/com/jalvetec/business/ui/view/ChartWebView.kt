/*
 * Wraps an Android WebView that shows a chart page, copies each frame it renders into an offscreen
 * bitmap, and passes calls between Kotlin and the page's JavaScript. init installs three things: a
 * client that serves some requests from a local file cache, a chrome client that marks loading
 * done at 100% progress, and a JavaScript bridge named "android". applyChartData escapes chart
 * JSON and stores it, then pushes it to the page at once if loading is done, or later from the
 * load-complete callback. draw renders into the bitmap under a write lock, draw2Canvas copies it
 * out under a read lock, and onLayout reallocates the bitmap when the bounds change. The chart
 * commands do nothing until loading completes.
 */
package com.jalvetec.business.ui.view

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Rect
import android.graphics.RectF
import android.util.AttributeSet
import android.webkit.ConsoleMessage
import android.webkit.JavascriptInterface
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient

import com.google.common.reflect.TypeToken
import com.google.gson.Gson
import com.jalvetec.business.canvas.render.data.ChartStyle
import com.jalvetec.laihuacommon.ext.AppUtils
import com.jalvetec.modulecache.FileType
import com.jalvetec.modulecache.manager.FileLoadManager
import com.jalvetec.xlog.JalvetecLogger

import java.io.FileInputStream
import java.lang.ref.WeakReference
import java.util.concurrent.locks.ReentrantReadWriteLock

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * 对 @see [WebView] 的封装，实现了对绘制内容的截取 和 与js的交互
 */
@SuppressLint("SetJavaScriptEnabled")
class ChartWebView(context: Context, attributeSet: AttributeSet?) :
    WebView(context, attributeSet) {

    companion object {
        private const val ENABLE_DRAW = false
    }

    /**
     * Called after every draw, once the lock is released and the bitmap holds the new frame, so
     * the listener can fetch it with draw2Canvas.
     */
    var onCanvasDrawListener: OnCanvasDrawListener? = null
    /**
     * Offscreen copy of the rendered page; null before the first layout with positive size, and
     * null whenever width or height is zero.
     */
    private var surface: StoreSurface? = null
    /**
     * Escaped JSON from applyChartData; empty means no data yet, so the load-complete callback
     * sends nothing.
     */
    private var chartData: String = ""
    private var mWebViewClient: ChartWebViewClient? = null
    private var mWebChromeClient: ChartChromeClient? = null

    constructor(context: Context) : this(context, null)

    /**
     * Keeps mWebViewClient in step with the installed client; a client of any other type is still
     * installed, but leaves the field null.
     */
    override fun setWebViewClient(client: WebViewClient) {
        super.setWebViewClient(client)
        mWebViewClient = client as? ChartWebViewClient
    }

    /**
     * SRC mode makes the restored layer replace the bitmap's pixels rather than blend with them,
     * so pixels left by the previous frame are cleared.
     */
    private val mSurfacePaint = Paint().apply {
        xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC)
    }

    /**
     * Guards surface: draw and onLayout take the write lock, draw2Canvas the read lock, so a copy
     * never sees a bitmap being swapped or half rendered.
     */
    private var readWriteLock = ReentrantReadWriteLock()

    interface OnCanvasDrawListener {
        fun onPreDraw()
    }

    interface ChartJavascriptEvent {
        /**
         * Invoked on the main thread with true unless the page reported isStop as true.
         */
        fun onReceivePlageStateChange(isStarted: Boolean) //结束点击事件（false） or 开始点击事件(true)
    }

    /**
     * Held weakly, so the view does not keep the listener alive; the caller must keep a strong
     * reference or events are dropped.
     */
    private var onChartJavascriptInterface = WeakReference<ChartJavascriptEvent>(null)
    fun setOnChartJavascriptInterface(listener: ChartJavascriptEvent) {
        onChartJavascriptInterface = WeakReference(listener)
    }

    /**
     * A transparent background leaves transparent page areas transparent in the captured bitmap.
     */
    init {
        init()
        setBackgroundColor(Color.TRANSPARENT)
    }

    /**
     * Both shouldInterceptRequest overloads go through interceptRequestByFileTypeSync; a null
     * result lets the WebView load the request normally.
     */
    class ChartWebViewClient(val chartWebView: ChartWebView) : WebViewClient() {

        override fun shouldInterceptRequest(view: WebView?, url: String?): WebResourceResponse? {
            url?.let {
                val res = interceptRequestByFileTypeSync(url)
                if (res != null) return res
            }
            return super.shouldInterceptRequest(view, url)
        }

        override fun shouldInterceptRequest(
            view: WebView?,
            request: WebResourceRequest?
        ): WebResourceResponse? {
            // A null request turns into the text "null", which is not blank, so it still reaches
            // the lookup.
            val url = request?.url.toString()
            if (url.isNotBlank()) {
                val res = interceptRequestByFileTypeSync(url)
                if (res != null) return res
            }
            return super.shouldInterceptRequest(view, request)
        }

        /**
         * WebView calls this on a background thread and waits for the result. Only paths whose
         * file type is in the one-entry list are handled. The cached file is streamed as
         * application/octet-stream; any exception is printed and gives null.
         */
        private fun interceptRequestByFileTypeSync(path: String): WebResourceResponse? {
            return try {
                val fileType = FileType.getFileType(path).takeIf { arrayOf("3003").contains(it) } ?: return null
                val res = FileLoadManager().downloadFileSync("111", path, fileType)
                if (res != null) {
                    WebResourceResponse(
                        "application/octet-stream",
                        "",
                        FileInputStream(res)
                    )
                } else {
                    null
                }
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
        }
    }

    /**
     * Logs console messages and reports when page loading first reaches 100%.
     */
    class ChartChromeClient : WebChromeClient() {
        private var onLoadCompleteCb: ((WebView?) -> Unit)? = null

        /**
         * Read through isLoadComplete by callers on other threads, so writes must be visible
         * without locking.
         */
        @Volatile
        var loadComplete = false

        fun setOnLoadComplete(cb: (WebView?) -> Unit) {
            onLoadCompleteCb = cb
        }

        override fun onConsoleMessage(consoleMessage: ConsoleMessage?): Boolean {
            consoleMessage?.run { JalvetecLogger.d(this.toString()) }
            return super.onConsoleMessage(consoleMessage)
        }

        /**
         * Fires the callback only on a change into 100. For progress 10, 100, 100, 30, 100 it
         * fires twice: repeated 100s are ignored, and a lower value resets the flag.
         */
        override fun onProgressChanged(view: WebView?, newProgress: Int) {
            super.onProgressChanged(view, newProgress)
            val loadCompleteTemp = newProgress == 100
            if (loadCompleteTemp != loadComplete) {
                loadComplete = loadCompleteTemp
                if (loadComplete) {
                    onLoadCompleteCb?.invoke(view)
                }
            }
        }
    }


    /**
     * Bridge object the page calls; WebView runs its methods on a background thread, not the main
     * thread.
     */
    class ChartJavascriptInterface(private val webView: ChartWebView) {
        @JavascriptInterface
        fun postMessage(message: String) {
            if (message.isNotBlank()) {
                var isStop = false
                try {
                    val type = object : TypeToken<Map<String, Any>>() {}.type
                    val gson = Gson()
                    // A parse failure or a missing key keeps isStop false, so the listener gets
                    // true. For example, {"isStop":true} gives false.
                    isStop = gson.fromJson<Map<String, Any>>(message, type)["isStop"] as? Boolean == true
                } catch (ex: Exception) {
                    ex.printStackTrace()
                }
                webView.run {
                    // Hops to the main thread before reading the weak listener and calling it.
                    GlobalScope.launch(Dispatchers.Main) {
                        val listener = webView.onChartJavascriptInterface.get()
                        listener?.onReceivePlageStateChange(!isStop)
                    }
                }
            }
        }
    }

    fun init() {
        val mWebSettings = settings
        mWebSettings.textZoom = 100
        //将图片调整到适合webView的大小
        mWebSettings.useWideViewPort = true
        //缩放至屏幕的大小
        mWebSettings.loadWithOverviewMode = true

        /**
         * 是否允许在webview 使用file协议
         */
        mWebSettings.allowFileAccess = true

        //启用WebView数据库api
        mWebSettings.setDatabaseEnabled(true)
        //启用DOM存储
        mWebSettings.setDomStorageEnabled(true)

        //启用应用缓存
        mWebSettings.setAppCacheEnabled(true)

        //设置缓存模式,一共有四种模式
        //        LOAD_CACHE_ELSE_NETWORK    只要本地有，无论是否过期，或者no-cache，都使用缓存中的数据。
        //        LOAD_CACHE_ONLY    不使用网络，只读取本地缓存数据
        //        LOAD_DEFAULT    根据cache-control决定是否从网络上取数据(默认)
        //        LOAD_NO_CACHE    不使用缓存，只从网络获取数据.
        mWebSettings.cacheMode = WebSettings.LOAD_DEFAULT

        //允许加载Http与Https混合内容
        mWebSettings.mixedContentMode = WebSettings.MIXED_CONTENT_ALWAYS_ALLOW
        //不显示webview缩放按钮
        mWebSettings.displayZoomControls = false
        // 设置支持js交互
        mWebSettings.javaScriptEnabled = true

        //设置默认编码格式为utf-8
        mWebSettings.defaultTextEncodingName = "utf-8"

        // Replaces the default user agent string entirely, not just appending to it.
        mWebSettings.userAgentString =
            "os=Android${AppUtils.getSdkVersion()};appVersion=${AppUtils.getAppVersionName()};device=${AppUtils.getDeviceName()}"

        val client = ChartWebViewClient(this)
        val chromeClient = ChartChromeClient().apply {
            // Reads chartData when loading finishes, so data applied before the page was ready is
            // delivered then.
            setOnLoadComplete {
                val json = chartData
                if (json.isNotEmpty()) {
                    GlobalScope.launch(Dispatchers.Main) {
                        JsEvaluateUtil.evaluateJavascript(
                            it,
                            JsEvaluateUtil.JS_FUNC_SET_ECHART_DATA,
                            listOf(json)
                        )
                    }
                }
            }
        }
        // Stored before installing because the setWebViewClient override also writes
        // mWebViewClient.
        mWebViewClient = client
        mWebChromeClient = chromeClient
        webViewClient = client
        webChromeClient = chromeClient

        // Exposes postMessage to the page as android.postMessage.
        addJavascriptInterface(ChartJavascriptInterface(this), "android")

    }

    /**
     * Recycles the old bitmap before the new one replaces it.
     */
    private fun allocSurface(width: Int, height: Int) {
        surface?.release()
        surface = if (width > 0 && height > 0) StoreSurface(width, height) else null
    }

    /**
     * Reallocates only when the bounds changed, under the write lock, so no copy reads the bitmap
     * while it is replaced.
     */
    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        if (changed) {
            readWriteLock.writeLock().lock()
            allocSurface(width, height)
            readWriteLock.writeLock().unlock()
        }
    }

    /**
     * Renders the page only into the offscreen bitmap; the canvas passed in is not drawn to. With
     * no surface, nothing is rendered.
     */
    override fun draw(canvas: Canvas) {
        readWriteLock.writeLock().lock()
        surface?.canvas?.let {
            // Layer covers the whole bitmap and composites back with the SRC paint.
            val saveCount = it.saveLayer(
                surface!!.bmRect.left.toFloat(),
                surface!!.bmRect.top.toFloat(),
                surface!!.bmRect.right.toFloat(),
                surface!!.bmRect.bottom.toFloat(),
                mSurfacePaint
            )
            // This shifts the content so that the part visible at scrollY lands at the
            // bitmap origin. The offset is scaled by scaleY to match the view's vertical scale.
            it.translate(0f, -scrollY.toFloat() * scaleY)
            super.draw(it)
            it.restoreToCount(saveCount)
        }
        readWriteLock.writeLock().unlock()

        onCanvasDrawListener?.onPreDraw()
    }

    /**
     * Scales the whole bitmap into viewBox. For example, a 1080x600 surface drawn into a 540x300
     * box is halved. Does nothing when there is no surface.
     */
    fun draw2Canvas(canvas: Canvas, viewBox: RectF, paint: Paint? = null) {
        readWriteLock.readLock().lock()
        surface?.draw(canvas, viewBox, paint)
        readWriteLock.readLock().unlock()
    }


    /**
     * Bitmap, canvas and full-size rect created together for one size; replaced as a unit by
     * allocSurface.
     */
    private class StoreSurface(width: Int, height: Int) {
        val bitmap: Bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        val canvas: Canvas = Canvas(bitmap)
        val bmRect = Rect(0, 0, width, height)

        fun draw(canvas: Canvas, viewBox: RectF, paint: Paint? = null) {
            canvas.drawBitmap(bitmap, bmRect, viewBox, paint)
        }

        fun release() {
            if (!bitmap.isRecycled) {
                bitmap.recycle()
            }
        }
    }

    object JsEvaluateUtil {
        const val JS_FUNC_SET_ECHART_DATA = "setEchartData"
        const val JS_FUNC_START_CLICK = "startClick"
        const val JS_FUNC_STOP_CLICK = "stopClick"
        const val JS_FUNC_RESET_CHART = "resetChart"
        const val JS_FUNC_GET_PLAY_STATUS = "getPlayStatus"

        fun evaluateJavascript(
            webView: WebView?,
            function: String,
            params: List<String>,
            onGetResult: ((result: String) -> Unit)? = null
        ) {
            // Wraps each param in double quotes and joins with commas, so ["a","b"] gives
            // setEchartData("a","b"). Params must already be escaped for a JS string. An empty
            // list yields "" as a single empty-string argument.
            val args = params.joinToString(separator = "\",\"", prefix = "\"", postfix = "\"")
            val script = "javascript:$function($args)"
            // WebView requires this call on the main thread; callers launch on Dispatchers.Main.
            // The callback receives the result as JSON text.
            webView?.evaluateJavascript(script) { message ->
                JalvetecLogger.d("js result= $message")
                onGetResult?.invoke(message)
            }
        }
    }

    /**
     * False until the chrome client exists and has seen 100% progress.
     */
    private fun isLoadComplete() = mWebChromeClient?.loadComplete ?: false

    fun applyChartData(data: ChartStyle) {
        val gson = Gson()
        val json = gson.toJson(data)
        // 转义为js字符串字面量
        this.chartData = json.replace("\\", "\\\\").replace("\"", "\\\"")
        // If the page is not ready, the stored string is sent later by the load-complete callback
        // set in init.
        if (isLoadComplete()) {
            GlobalScope.launch(Dispatchers.Main) {
                JsEvaluateUtil.evaluateJavascript(
                    this@ChartWebView,
                    JsEvaluateUtil.JS_FUNC_SET_ECHART_DATA,
                    listOf(this@ChartWebView.chartData)
                )
            }
        }
    }

    /**
     * startClick, stopClick and resetChart send a no-argument call only when loaded; otherwise the
     * request is dropped, not queued.
     */
    fun startClick() {
        if (isLoadComplete()) {
            GlobalScope.launch(Dispatchers.Main) {
                JsEvaluateUtil.evaluateJavascript(
                    this@ChartWebView,
                    JsEvaluateUtil.JS_FUNC_START_CLICK,
                    emptyList()
                )
            }
        }
    }

    fun stopClick() {
        if (isLoadComplete()) {
            GlobalScope.launch(Dispatchers.Main) {
                JsEvaluateUtil.evaluateJavascript(
                    this@ChartWebView,
                    JsEvaluateUtil.JS_FUNC_STOP_CLICK,
                    emptyList()
                )
            }
        }
    }

    fun resetChart() {
        if (isLoadComplete()) {
            GlobalScope.launch(Dispatchers.Main) {
                JsEvaluateUtil.evaluateJavascript(
                    this@ChartWebView,
                    JsEvaluateUtil.JS_FUNC_RESET_CHART,
                    emptyList()
                )
            }
        }
    }

    /**
     * Asks the page for its status and reports true unless the result parses to a map whose isStop
     * is true. A blank result skips the callback, and a parse failure reports true.
     */
    fun getPlayStatus(onPlayStateChanged: (Boolean) -> Unit) {
        if (isLoadComplete()) {
            GlobalScope.launch(Dispatchers.Main) {
                JsEvaluateUtil.evaluateJavascript(
                    this@ChartWebView,
                    JsEvaluateUtil.JS_FUNC_GET_PLAY_STATUS,
                    emptyList()
                ) { s: String ->
                    if (s.isNotBlank()) {
                        var isStop = false
                        try {
                            val type = object : TypeToken<Map<String, Any>>() {}.type
                            val gson = Gson()
                            isStop = gson.fromJson<Map<String, Any>>(s, type)["isStop"] as? Boolean == true
                        } catch (ex: Exception) {
                            ex.printStackTrace()
                        }
                        val state = !isStop
                        // Delivers the state on the main thread through a new coroutine.
                        GlobalScope.launch(Dispatchers.Main) {
                            onPlayStateChanged(state)
                        }
                    }
                }
            }
        }
    }
}
