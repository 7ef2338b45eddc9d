/*
 * Interactive crop view. setImageBitmap and onSizeChanged both run resetCropRect, which fits the
 * bitmap into the padded view as mImageRect and places the crop window mCropRect inside it. On
 * touch-down, findTarget picks a corner or the inside; then moveBy or resizeBy clamp each drag so
 * the window stays within mImageRect. onDraw paints the image, dims four bands around the window,
 * then draws the guidelines and border. getCroppedImage maps the window back to bitmap pixels with
 * the fit scale.
 */
package com.jalvetec.business.ui.aicrop

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View

/**
 * Shows a bitmap fitted to the view and a crop window over it. Dragging a corner resizes the
 * window, dragging inside moves it; the window always stays on the image.
 */
class CropImageView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : View(context, attrs) {

    enum class Guidelines { OFF, ON_TOUCH, ON }

    /**
     * Setting this redraws so the guideline change shows at once.
     */
    var guidelines = Guidelines.ON
        set(value) {
            field = value
            invalidate()
        }

    private var mBitmap: Bitmap? = null
    private val mImageRect = RectF()
    private val mCropRect = RectF()
    private var mDragCorner = -1   // 0..3 corner, 4 move, -1 none
    private var mLastX = 0f
    private var mLastY = 0f
    /**
     * Half the side of the square around each corner that grabs it: 24dp in pixels.
     */
    private val mTouchSlop = 24 * resources.displayMetrics.density
    /**
     * Smallest window side resizeBy allows (48dp), unless the image or the window is already
     * smaller.
     */
    private val mMinSize = 48 * resources.displayMetrics.density
    private val mBitmapPaint = Paint(Paint.FILTER_BITMAP_FLAG)
    /**
     * Black at alpha 119 of 255, which dims to a little under half.
     */
    private val mMaskPaint = Paint().apply { color = Color.argb(119, 0, 0, 0) }
    private val mBorderPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.WHITE
        style = Paint.Style.STROKE
        strokeWidth = 2 * resources.displayMetrics.density
    }
    private val mGuidelinePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.argb(170, 255, 255, 255)
        strokeWidth = resources.displayMetrics.density
    }

    fun setImageBitmap(bitmap: Bitmap?) {
        mBitmap = bitmap
        // Refits and resets the window. Before layout this empties both rects until onSizeChanged
        // runs.
        resetCropRect()
        invalidate()
    }

    /**
     * The part of the bitmap under the crop window, in bitmap pixels.
     */
    fun getCroppedImage(): Bitmap? {
        val bitmap = mBitmap ?: return null
        // Empty before layout or without a bitmap, so there is nothing to map.
        if (mImageRect.isEmpty) return null
        // View-to-bitmap factor. One factor serves both axes because the fit keeps the aspect
        // ratio. Example: a 2000 px wide bitmap shown 500 px wide gives scale 4, so a window 100
        // px from the image's left edge starts at bitmap x 400.
        val scale = bitmap.width / mImageRect.width()
        val left = ((mCropRect.left - mImageRect.left) * scale).toInt().coerceIn(0, bitmap.width - 1)
        val top = ((mCropRect.top - mImageRect.top) * scale).toInt().coerceIn(0, bitmap.height - 1)
        // Width and height are clamped so the rectangle stays inside the bitmap and is at least
        // one pixel, which Bitmap.createBitmap requires.
        val width = (mCropRect.width() * scale).toInt().coerceIn(1, bitmap.width - left)
        val height = (mCropRect.height() * scale).toInt().coerceIn(1, bitmap.height - top)
        return Bitmap.createBitmap(bitmap, left, top, width, height)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // A size change refits the image and resets the window, so any crop the user had made is
        // lost.
        resetCropRect()
    }

    private fun resetCropRect() {
        val bitmap = mBitmap
        // Without a bitmap or a measured size both rects are emptied, which makes onTouchEvent
        // ignore touches and getCroppedImage return null.
        if (bitmap == null || width == 0 || height == 0) {
            mImageRect.setEmpty()
            mCropRect.setEmpty()
            return
        }
        val viewW = (width - paddingLeft - paddingRight).toFloat()
        val viewH = (height - paddingTop - paddingBottom).toFloat()
        // The smaller ratio fits the whole bitmap and centres it. Example: a 2000x1000 bitmap in a
        // 1000x1000 area gives scale 0.5, a 1000x500 image placed 250 px below the top padding.
        val scale = minOf(viewW / bitmap.width, viewH / bitmap.height)
        val w = bitmap.width * scale
        val h = bitmap.height * scale
        val left = paddingLeft + (viewW - w) / 2
        val top = paddingTop + (viewH - h) / 2
        mImageRect.set(left, top, left + w, top + h)
        // The window starts at the whole image, inset by a tenth on each side.
        mCropRect.set(mImageRect)
        mCropRect.inset(w / 10, h / 10)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val bitmap = mBitmap ?: return
        canvas.drawBitmap(bitmap, null, mImageRect, mBitmapPaint)
        // Dim what lies outside the crop window.
        canvas.drawRect(mImageRect.left, mImageRect.top, mImageRect.right, mCropRect.top, mMaskPaint)
        canvas.drawRect(mImageRect.left, mCropRect.bottom, mImageRect.right, mImageRect.bottom, mMaskPaint)
        // The side bands span only the window's height, because the top and bottom bands already
        // cover the full width; no area is dimmed twice.
        canvas.drawRect(mImageRect.left, mCropRect.top, mCropRect.left, mCropRect.bottom, mMaskPaint)
        canvas.drawRect(mCropRect.right, mCropRect.top, mImageRect.right, mCropRect.bottom, mMaskPaint)
        // ON_TOUCH shows the thirds grid only while a drag is in progress; mDragCorner returns to
        // -1 on up or cancel.
        if (guidelines == Guidelines.ON || (guidelines == Guidelines.ON_TOUCH && mDragCorner >= 0)) {
            for (i in 1..2) {
                val x = mCropRect.left + mCropRect.width() * i / 3
                val y = mCropRect.top + mCropRect.height() * i / 3
                canvas.drawLine(x, mCropRect.top, x, mCropRect.bottom, mGuidelinePaint)
                canvas.drawLine(mCropRect.left, y, mCropRect.right, y, mGuidelinePaint)
            }
        }
        canvas.drawRect(mCropRect, mBorderPaint)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Returning false lets touches fall through to the parent while there is nothing to crop.
        if (mBitmap == null || mCropRect.isEmpty) return false
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                mDragCorner = findTarget(event.x, event.y)
                mLastX = event.x
                mLastY = event.y
                // A down outside the window and its corners is not consumed, so the following
                // moves and up are not delivered here.
                if (mDragCorner < 0) return false
                // Keeps a scrolling parent from taking over the drag.
                parent?.requestDisallowInterceptTouchEvent(true)
                invalidate()
            }
            MotionEvent.ACTION_MOVE -> {
                // Deltas since the last event, so each move clamps only its own increment.
                val dx = event.x - mLastX
                val dy = event.y - mLastY
                mLastX = event.x
                mLastY = event.y
                // Only a corner code 0..3 can reach resizeBy, because a down with -1 returned
                // false.
                if (mDragCorner == 4) moveBy(dx, dy) else resizeBy(dx, dy)
                invalidate()
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                mDragCorner = -1
                invalidate()
            }
        }
        return true
    }

    private fun findTarget(x: Float, y: Float): Int {
        val corners = arrayOf(
            floatArrayOf(mCropRect.left, mCropRect.top), floatArrayOf(mCropRect.right, mCropRect.top),
            floatArrayOf(mCropRect.left, mCropRect.bottom), floatArrayOf(mCropRect.right, mCropRect.bottom)
        )
        // Corners are tested before the inside, so a touch near a corner resizes even though it
        // also lies inside the window. When corners overlap in a small window, the first in order
        // wins.
        corners.forEachIndexed { index, p ->
            if (Math.abs(x - p[0]) <= mTouchSlop && Math.abs(y - p[1]) <= mTouchSlop) return index
        }
        return if (mCropRect.contains(x, y)) 4 else -1
    }

    private fun moveBy(dx: Float, dy: Float) {
        // The offset range keeps every edge on the image. Example: with the window 10 px from the
        // image's left edge, a drag of -30 is cut to -10.
        val offsetX = dx.coerceIn(mImageRect.left - mCropRect.left, mImageRect.right - mCropRect.right)
        val offsetY = dy.coerceIn(mImageRect.top - mCropRect.top, mImageRect.bottom - mCropRect.bottom)
        mCropRect.offset(offsetX, offsetY)
    }

    private fun resizeBy(dx: Float, dy: Float) {
        // The minimums are capped by the current window and image sizes, so no coerceIn range gets
        // a lower bound above its upper one, which coerceIn rejects.
        val minW = minOf(mMinSize, mImageRect.width(), mCropRect.width())
        val minH = minOf(mMinSize, mImageRect.height(), mCropRect.height())
        // Corners 0 and 2 are the left ones and move the left edge; 1 and 3 move the right edge.
        if (mDragCorner == 0 || mDragCorner == 2) {
            mCropRect.left = (mCropRect.left + dx).coerceIn(mImageRect.left, mCropRect.right - minW)
        } else {
            mCropRect.right = (mCropRect.right + dx).coerceIn(mCropRect.left + minW, mImageRect.right)
        }
        // Corners 0 and 1 are the top ones and move the top edge; 2 and 3 move the bottom edge.
        if (mDragCorner == 0 || mDragCorner == 1) {
            mCropRect.top = (mCropRect.top + dy).coerceIn(mImageRect.top, mCropRect.bottom - minH)
        } else {
            mCropRect.bottom = (mCropRect.bottom + dy).coerceIn(mCropRect.top + minH, mImageRect.bottom)
        }
    }
}
