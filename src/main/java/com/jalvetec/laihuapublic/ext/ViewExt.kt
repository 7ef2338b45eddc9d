/*
 * Extension helpers for Android views, text fields, RecyclerViews, WebViews and a
 * SmartRefreshLayout: visibility toggles, drawing a view into a bitmap, one-shot layout callbacks,
 * click counting and throttling, list dividers and gesture handling. Most helpers act only on
 * their receiver. The click helpers keep their counters in local variables captured by the
 * listener, so each view holds its own state. Several click paths report the click to the
 * SensorsData tracker after the app's logic runs. toBitmap allocates through createBitmapSafely,
 * which retries after an out-of-memory error.
 */
package com.jalvetec.laihuapublic.ext

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Outline
import android.graphics.Rect
import android.graphics.drawable.BitmapDrawable
import android.text.Editable
import android.text.InputFilter
import android.util.Log
import android.view.GestureDetector
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewOutlineProvider
import android.view.ViewTreeObserver
import android.webkit.WebView
import android.widget.EditText
import android.widget.ImageView
import android.widget.Toast

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

import com.jalvetec.laihuapublic.R
import com.jalvetec.laihuapublic.utils.divider.HorizontalDividerItemDecoration
import com.jalvetec.laihuapublic.utils.divider.StaggeredGridItemDecoration
import com.jalvetec.laihuapublic.utils.divider.VerticalDividerItemDecoration
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper

var clickCount = 0
var lastClickTime = 0L

fun View.visible() {
    visibility = View.VISIBLE
}

fun View.invisible() {
    visibility = View.INVISIBLE
}

fun View.gone() {
    visibility = View.GONE
}

/**
 * Only VISIBLE counts as shown here, so an INVISIBLE or GONE view becomes VISIBLE, and a visible
 * one becomes GONE by default or INVISIBLE when needGone is false.
 */
fun View.reverseVisibility(needGone: Boolean = true) {
    if (isVisible) {
        if (needGone) gone() else invisible()
    } else visible()
}

fun View.changeVisible(visible: Boolean, needGone: Boolean = true) {
    if (visible) visible()
    else if (needGone) gone() else invisible()
}

var View.isVisible: Boolean
    get() = visibility == View.VISIBLE
    set(value) {
        // Setting false hides with GONE, so the view also gives up its layout space.
        if (value) visible() else gone()
    }

var View.isInvisible: Boolean
    get() = visibility == View.INVISIBLE
    set(value) {
        // Setting false always makes the view VISIBLE, even if it was GONE before.
        if (value) invisible() else visible()
    }

var View.isGone: Boolean
    get() = visibility == View.GONE
    set(value) {
        // Setting false always makes the view VISIBLE, even if it was INVISIBLE before.
        if (value) gone() else visible()
    }

fun View.setPadding(size: Int) {
    setPadding(size, size, size, size)
}

/**
 * Returns the wrapping Runnable so the caller can pass it to removeCallbacks and cancel the
 * pending action.
 */
fun View.postDelayed(delayInMillis: Long, action: () -> Unit): Runnable {
    val actionRunnable = Runnable { action() }

    postDelayed(actionRunnable, delayInMillis)

    return actionRunnable
}

/**
 * Get view bitmap.
 *
 * @return view bitmap
 */
@Deprecated("use View.drawToBitmap()")
fun View.toBitmap(
    scale: Float = 1f,
    config: Bitmap.Config = Bitmap.Config.ARGB_8888
): Bitmap? {
    // For an ImageView backed by a BitmapDrawable, the drawable's own bitmap is returned without
    // drawing, so scale and config have no effect in that case.
    if (this is ImageView) {
        val drawable = this.drawable
        if (drawable is BitmapDrawable) {
            return drawable.bitmap
        }
    }
    clearFocus()
    // Size follows the scale: a 200x100 view at scale 0.5 gives a 100x50 bitmap. A retryCount of 1
    // allows one retry after a failed allocation.
    var bitmap = createBitmapSafely(
        (width * scale).toInt(),
        (height * scale).toInt(),
        config,
        1
    )
    if (bitmap != null) {
        val canvas = Canvas()
        canvas.setBitmap(bitmap)
        canvas.save()
        // The white fill comes first so transparent areas end up white; the scale then shrinks the
        // view's own coordinates to fit the scaled bitmap, and save/restore brackets that
        // transform.
        canvas.drawColor(Color.WHITE)
        canvas.scale(scale, scale)
        draw(canvas)
        canvas.restore()
        // Detaches the bitmap from the canvas before the bitmap is returned.
        canvas.setBitmap(null)
    }
    return bitmap
}

/**
 * Only OutOfMemoryError is caught. Each failure runs System.gc and recurses with retryCount minus
 * one, so retryCount 1 means at most two attempts; null comes back after the last one fails.
 */
fun createBitmapSafely(width: Int, height: Int, config: Bitmap.Config, retryCount: Int): Bitmap? {
    try {
        return Bitmap.createBitmap(width, height, config)
    } catch (e: OutOfMemoryError) {
        e.printStackTrace()
        if (retryCount > 0) {
            System.gc()
            return createBitmapSafely(width, height, config, retryCount - 1)
        }
        return null
    }
}

/**
 * Set view onGlobalLayout.
 *
 * @param callback callback
 */
inline fun View.onGlobalLayout(crossinline callback: () -> Unit) {
    val observer = viewTreeObserver
    observer.addOnGlobalLayoutListener(object : android.view.ViewTreeObserver.OnGlobalLayoutListener {
        override fun onGlobalLayout() {
            // The listener removes itself before calling back, so the callback runs on the first
            // global layout only.
            observer.removeOnGlobalLayoutListener(this)
            callback()
        }
    })
}

inline fun View.afterMeasured(crossinline callback: (View) -> Unit) {
    viewTreeObserver.addOnGlobalLayoutListener(object: ViewTreeObserver.OnGlobalLayoutListener {
        override fun onGlobalLayout() {
            // Unlike onGlobalLayout, the listener stays registered until a layout pass yields a
            // nonzero width and height, so a view first laid out at 0x0 waits for a later pass.
            if (measuredWidth > 0 && measuredHeight > 0) {
                viewTreeObserver.removeOnGlobalLayoutListener(this)
                callback(this@afterMeasured)
            }
        }
    })
}

/**
 * Replaces any existing click listener. The tracker is notified on every click, whether or not the
 * action fires.
 */
fun View.clickN(count: Int = 1, interval: Long = 1000, action: () -> Unit) {
    var clickCount = 0
    var lastClickTime = 0L
    this.setOnClickListener { v ->
        val currentTime = System.currentTimeMillis()
        // clickCount and lastClickTime are captured per listener, so each view using clickN has
        // its own counter. With count 3 and interval 1000, clicks at 0, 500 and 900 ms fire the action on
        // the third. A gap over 1000 ms restarts counting at 1 without firing.
        if (lastClickTime != 0L && currentTime - lastClickTime > interval) {
            clickCount = 1
            lastClickTime = currentTime
        } else {
            clickCount++
            lastClickTime = currentTime
            // With count 1 every click fires, because firing resets lastClickTime to 0 and the gap
            // check is skipped for the next click.
            if (clickCount == count) {
                clickCount = 0
                lastClickTime = 0
                action()
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }
}

fun EditText.filterSpace() {
    // Assigning filters replaces any filters already set, such as a length limit. Every character
    // for which isWhitespace is true is dropped, tabs and newlines included, so pasting "a b"
    // inserts "ab".
    this.filters = arrayOf(InputFilter { source, start, end, dest, dstart, dend ->
        val buffer = StringBuilder()
        source.subSequence(start, end).toString().forEach { c ->
            if (!c.isWhitespace()) {
                buffer.append(c)
            }
        }
        // Returning null accepts the input unchanged when nothing was removed; otherwise the
        // stripped text replaces it.
        if (buffer.length == end - start) null else buffer.toString()
    })
}

fun EditText.setEditText(text: String) {
    // The string is wrapped in a fresh Editable from the default factory before it is assigned.
    val editable = Editable.Factory.getInstance().newEditable(text)
    this.text = editable
}

/**
 * lastOnClickTime changes only when the action fires, so clicks are measured from the last
 * accepted click. With interval 1000, clicks at 0, 600 and 1100 ms fire, toast, then fire.
 */
fun View.clickRepeatN(interval: Long = 1000, message: String? = "", action: () -> Unit) {
    var lastOnClickTime = 0L
    this.setOnClickListener { v ->
        val nowTime = System.currentTimeMillis()
        if (nowTime - lastOnClickTime > interval) {
            lastOnClickTime = nowTime
            action()
        } else {
            // The default message is empty, so rejected clicks are silent unless a non-blank
            // message is passed.
            if (!message.isNullOrBlank()) {
                val t = Toast.makeText(v.context, message, Toast.LENGTH_SHORT)
                t.setGravity(Gravity.CENTER, 0, 0)
                t.show()
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }
}

fun View.isScreen(): Boolean {
    // If the display metrics can't be read, the screen rectangle collapses to zero size.
    val screenRect = Rect(0, 0, context?.resources?.displayMetrics?.widthPixels ?: 0, context?.resources?.displayMetrics?.heightPixels ?: 0)

    val viewLocation = IntArray(2)
    this.getLocationOnScreen(viewLocation)
    val viewRect = Rect(viewLocation[0], viewLocation[1], viewLocation[0] + this.width, viewLocation[1] + this.height)
    // True when the view's on-screen bounds overlap the display at all, so a partly visible view
    // counts.
    return screenRect.intersect(viewRect)
}

//设置view 的中心点
fun View.setViewPivotRatio(v: View?, pvX: Float, pvY: Float) {
    if (v == null) return
    // Posting defers the pivot until after layout, so the view's real size is used: ratios 0.5 and
    // 0.5 on a 200x100 view put the pivot at (100, 50).
    v.post(Runnable {
        v.pivotX = v.width * pvX
        v.pivotY = v.height * pvY
    })
}

/**
 * 配制基础线性布局RecyclerView
 */
fun RecyclerView.configLinearRecyclerView(colorResId: Int = R.color.divider_color,
                                          size: Int = 0, marginLeftOrTop: Int = 0,
                                          marginRightOrBottom: Int = 0,
                                          drawLastItem: Boolean = true,
                                          isVertical: Boolean = true) {
    // A vertical list gets horizontal dividers between rows and a horizontal list gets vertical
    // ones; each call adds another decoration alongside any already present.
    val divider = if (isVertical) {
        layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        HorizontalDividerItemDecoration.Builder(context)
            .colorResId(colorResId)
            .size(size)
            .margin(marginLeftOrTop, marginRightOrBottom)
    } else {
        layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        VerticalDividerItemDecoration.Builder(context)
            .colorResId(colorResId)
            .size(size)
            .margin(marginLeftOrTop, marginRightOrBottom)
    }

    if (drawLastItem) divider.showLastDivider()
    // The branches give divider a shared supertype, so each case narrows it to its concrete
    // builder before build is called.
    when (divider) {
        is HorizontalDividerItemDecoration.Builder -> {
            addItemDecoration(divider.build())
        }
        is VerticalDividerItemDecoration.Builder -> {
            addItemDecoration(divider.build())
        }
    }
}

fun RecyclerView.configStaggeredRecyclerView(spanCount: Int, spaceSize: Int, includeEdge: Boolean = true, includeStartEdge: Boolean = true) {
    layoutManager = StaggeredGridLayoutManager(spanCount, StaggeredGridLayoutManager.VERTICAL)
    (layoutManager as StaggeredGridLayoutManager).gapStrategy = StaggeredGridLayoutManager.GAP_HANDLING_NONE
    StaggeredGridItemDecoration(StaggeredGridItemDecoration.Builder().apply {
        spacingSize(spaceSize)
        // The edge options are passed to the builder only when their flags are true.
        if (includeEdge) includeEdge()
        if (includeStartEdge) includeStartEdge()
    }).also {
        addItemDecoration(it)
    }

}

fun ViewGroup.addWebView(webView: WebView?, index: Int = -1) {
    if(webView != null) {
        val params = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        // An index of -1 appends the WebView at the end; any other index inserts it there. Either
        // way it fills the parent, and a null WebView is ignored.
        if(index == -1) addView(webView, params) else addView(webView, index, params)
    }
}

fun WebView.release() {
    this.let {
        // Loads an empty page and clears history before the view is detached and destroyed; the
        // tracker call that follows repeats the same load arguments.
        it.loadDataWithBaseURL(null, "", "text/html", "utf-8", null)
        SensorsDataAutoTrackHelper.loadDataWithBaseURL2(it, null, "", "text/html", "utf-8", null)
        it.clearHistory()

        // The parent is removed first, so destroy is called on a detached WebView.
        if (it.parent != null) (it.parent as ViewGroup).removeView(it)
        it.destroy()
    }
}

fun SmartRefreshLayout.complete() {
    // Ends whichever of refresh or load-more is in progress; when neither is active nothing
    // happens.
    if (isRefreshing) finishRefresh()
    if (isLoading) finishLoadMore()
}

fun View.setRoundRect(radiusInDp: Float) {
    this.outlineProvider = object : ViewOutlineProvider() {
        override fun getOutline(view: View?, outline: Outline?) {
            // The outline is rebuilt from the view's current size each time it is requested, so it
            // follows resizes; a null view gives a zero-size outline.
            outline?.setRoundRect(0, 0, view?.width ?: 0, view?.height ?: 0, radiusInDp.dp2px)
        }

    }
    this.clipToOutline = true
}

fun View.event(
    click: ((View) -> Unit)? = null,
    doubleTap: ((MotionEvent) -> Unit)? = null,
    longPress: (() -> Unit)? = null,
    onTouch: ((MotionEvent) -> Unit)? = null
) {
    // Without doubleTap or onTouch, plain listeners are used. The long-click listener always
    // returns true, consuming the press even when longPress is null.
    if (doubleTap == null && onTouch == null) {
        this.setOnClickListener {
            click?.invoke(this)
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        this.setOnLongClickListener {
            longPress?.invoke()
            true
        }
    } else {
        this.isLongClickable = true
        val listener = object : GestureDetector.SimpleOnGestureListener() {
            // A single tap is confirmed only after the double-tap timeout passes, so click fires
            // later here than in the plain-listener branch, and no tracker call is made in this
            // path.
            override fun onSingleTapConfirmed(e: MotionEvent?): Boolean {
                Log.d("event", "onSingleTapConfirmed ")
                click?.invoke(this@event)
                return false
            }

            override fun onDoubleTap(e: MotionEvent): Boolean {
                Log.d("event", "onDoubleTap ")
                doubleTap?.invoke(e)
                return false
            }

            override fun onLongPress(e: MotionEvent?) {
                super.onLongPress(e)
                Log.d("event", "onLongPress ")
                longPress?.invoke()
            }
        }
        val gestureDetector = GestureDetector(context, listener)
        this.setOnTouchListener { v, event ->
            Log.d("event", "setOnTouchListener ")
            // onTouch sees every raw event before the gesture detector does.
            onTouch?.invoke(event)
            // The detector's result becomes the touch listener's return value; when it is false,
            // the view's own touch handling also receives the event.
            gestureDetector.onTouchEvent(event)
        }
    }
}
