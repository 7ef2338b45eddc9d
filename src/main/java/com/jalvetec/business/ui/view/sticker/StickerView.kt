package com.jalvetec.business.ui.view.sticker

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.jalvetec.business.model.UiColor
import com.jalvetec.laihuacommon.imageload.getRealUrl
import com.jalvetec.modulecache.manager.CacheManager

/**
 * The photo editors' canvas: draws its StickerItems (the picture being edited) over its
 * background, which setBgUiColor makes a colour, a gradient or an image. An item is moved by
 * dragging it, scaled and rotated by its handles (unless setEnableOpt(false)); a double tap on an
 * item calls the double-tap listener. Pictures added before the view has its size are placed once
 * it has been laid out.
 */
class StickerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    companion object {
        private const val MODE_NONE = 0
        private const val MODE_MOVE = 1
        private const val MODE_SCALE = 2
        private const val MODE_ROTATE = 3

        private const val ADD_FILL = 1
        private const val ADD_CENTER_FILL = 2
    }

    private val items = mutableListOf<StickerItem>()
    private val pendingItems = mutableListOf<Pair<Bitmap, Int>>()
    private var currentItem: StickerItem? = null
    private var mode = MODE_NONE
    private var lastX = 0f
    private var lastY = 0f
    private var enableOpt = true
    private var isEditState = true
    private var isDrawWaterMask = true
    private var bgUiColor: UiColor = UiColor.CANVAS_DEFAULT_NONE
    private var bgAlpha = 255
    private var onItemDoubleTap: ((StickerItem) -> Unit)? = null

    private val gestureDetector = GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {
        override fun onDown(e: MotionEvent): Boolean = true

        override fun onDoubleTap(e: MotionEvent): Boolean {
            val item = findItem(e.x, e.y) ?: return false
            onItemDoubleTap?.invoke(item)
            return true
        }
    })

    /**
     * Adds a picture filling the view, centred horizontally and aligned to the bottom.
     */
    fun addFullBitImage(bitmap: Bitmap) {
        addItem(bitmap, ADD_FILL)
    }

    /**
     * Adds a picture filling the view, centred, with scale and rotate handles.
     */
    fun addFullCenterBitImage(bitmap: Bitmap) {
        addItem(bitmap, ADD_CENTER_FILL)
    }

    private fun addItem(bitmap: Bitmap, addMode: Int) {
        if (width == 0 || height == 0 || isLayoutRequested) {
            pendingItems.add(bitmap to addMode)
            requestLayout()
            return
        }
        placeItem(bitmap, addMode)
    }

    private fun placeItem(bitmap: Bitmap, addMode: Int) {
        val item = StickerItem(context)
        if (addMode == ADD_FILL) {
            item.initFill(bitmap, this)
        } else {
            item.initCenterFill(bitmap, this)
        }
        item.setIsEditState(isEditState)
        item.setIsDrawWaterMask(isDrawWaterMask)
        items.add(item)
        currentItem = item
        invalidate()
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        if (pendingItems.isNotEmpty() && width > 0 && height > 0) {
            val pending = pendingItems.toList()
            pendingItems.clear()
            pending.forEach { placeItem(it.first, it.second) }
        }
    }

    fun clear() {
        items.clear()
        pendingItems.clear()
        currentItem = null
        invalidate()
    }

    /**
     * Replaces the current item's picture (a filtered version of it), keeping its place.
     */
    fun updateBitmap(bitmap: Bitmap) {
        (currentItem ?: items.lastOrNull())?.setBitmap(bitmap)
        invalidate()
    }

    /** Whether the items show their edit box and handles. */
    fun setEditState(isEditState: Boolean) {
        this.isEditState = isEditState
        items.forEach { it.setIsEditState(isEditState) }
        invalidate()
    }

    fun setDrawWaterMask(isDrawWaterMask: Boolean) {
        this.isDrawWaterMask = isDrawWaterMask
        items.forEach { it.setIsDrawWaterMask(isDrawWaterMask) }
        invalidate()
    }

    /** Whether items can be moved, scaled and rotated by touch. Double taps are reported either way. */
    fun setEnableOpt(enable: Boolean) {
        enableOpt = enable
    }

    fun setOnItemDoubleTapListener(listener: (StickerItem) -> Unit) {
        onItemDoubleTap = listener
    }

    fun getBgUiColor(): UiColor = bgUiColor

    /**
     * Sets the background from a pure colour, a gradient or an image URL/path, at the alpha set by
     * setBackgroundAlpha. An empty UiColor removes the background.
     */
    fun setBgUiColor(uiColor: UiColor) {
        bgUiColor = uiColor
        val pureColor = uiColor.pureColor
        val gradientColor = uiColor.gradientColor
        val imageUrl = uiColor.imageUrl
        when {
            pureColor != null -> setBgDrawable(ColorDrawable(pureColor))
            gradientColor != null -> setBgDrawable(LinearGradientDrawable().apply { setGradientColor(gradientColor) })
            // a relative address: the cached file when it was downloaded, else the resource URL
            imageUrl != null -> Glide.with(this).load(CacheManager.getFilePath(imageUrl) ?: getRealUrl(imageUrl)).into(object : CustomTarget<Drawable>() {
                override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                    // a later background replaces an image still loading
                    if (bgUiColor === uiColor) setBgDrawable(resource.mutate())
                }

                override fun onLoadCleared(placeholder: Drawable?) {
                }
            })
            else -> setBgDrawable(null)
        }
    }

    private fun setBgDrawable(drawable: Drawable?) {
        drawable?.alpha = bgAlpha
        background = drawable
    }

    /** alpha 0..255 for the background. */
    fun setBackgroundAlpha(alpha: Int) {
        bgAlpha = alpha
        background?.mutate()?.alpha = alpha
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        items.forEach { it.draw(canvas) }
    }

    private fun findItem(x: Float, y: Float): StickerItem? = items.lastOrNull { it.helpBox.contains(x, y) }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        gestureDetector.onTouchEvent(event)
        if (!enableOpt) return true
        val x = event.x
        val y = event.y
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                val item = currentItem
                mode = when {
                    item != null && item.isDrawHelpTool && item.detectRotateRect.contains(x, y) -> MODE_ROTATE
                    item != null && item.isDrawHelpTool && item.detectScaleRect.contains(x, y) -> MODE_SCALE
                    else -> findItem(x, y)?.let {
                        currentItem = it
                        MODE_MOVE
                    } ?: MODE_NONE
                }
                if (mode != MODE_NONE) parent?.requestDisallowInterceptTouchEvent(true)
            }
            MotionEvent.ACTION_MOVE -> {
                val item = currentItem
                if (item != null) {
                    when (mode) {
                        MODE_MOVE -> item.updatePos(x - lastX, y - lastY)
                        MODE_SCALE -> item.updateScale(x - lastX, y - lastY)
                        MODE_ROTATE -> item.updateRotate(x - lastX, y - lastY)
                    }
                    if (mode != MODE_NONE) invalidate()
                }
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> mode = MODE_NONE
        }
        lastX = x
        lastY = y
        return true
    }
}
