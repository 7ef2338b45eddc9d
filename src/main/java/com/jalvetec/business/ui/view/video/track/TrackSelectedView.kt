/*
 * A video trim selector that draws two draggable handles around a middle range, dims either the
 * outer or the middle part depending on mArea, and shows a duration label once the range is no
 * longer the full track. setInitPoint must run before the view is measured, drawn or touched,
 * because it sets the size and creates the lateinit handle rectangles that those paths read. A
 * drag moves one handle in place, clamps it to the view edge and to a minimum gap from the other
 * handle, then calculatePCT turns the handle edges into fractions of the inner track, stores them
 * and reports them through OnChangeListener. calculateScroll compares the dragged edge with the
 * parent's scroll offset and asks OnChainScrollListener to scroll when the edge passes
 * SCROLL_DISTANCE. setCurrentCutPosition runs the reverse path, turning fractions back into handle
 * positions through calculatePosition.
 */
package com.jalvetec.business.ui.view.video.track

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import com.jalvetec.business.R
import com.jalvetec.laihuacommon.ext.getScreenWidth
import com.jalvetec.laihuapublic.ext.getClr
import com.jalvetec.laihuapublic.ext.dp2PxInt
import com.jalvetec.laihuapublic.ext.dp2px
import com.jalvetec.laihuapublic.ext.sp2px
import com.jalvetec.laihuapublic.utils.toastS
import com.jalvetec.xlog.JalvetecLogger

class TrackSelectedView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : View(context, attrs, defStyleAttr) {

    /**
     * Only setInitPoint sets mWidth and mHeight; mWidth covers the track plus one handle width on
     * each side.
     */
    private var mWidth = 0f
    private var mHeight = 0f
    private var mLeft = 0f
    private var mTop = 0f
    private var mRight = 0f
    private var mBottom = 0f
    private var mBgPaint = Paint()
    private var mControlLinePaint = Paint()
    private var mOperationPaint = Paint()
    private var mAreaPaint = Paint()
    private var mTimePaint = Paint()
    /**
     * Holds the x of the previous touch event, so each ACTION_MOVE applies only the delta since
     * then.
     */
    private var mLastX = 0f
    private lateinit var mLeftBean: OperationViewBean
    private lateinit var mRightBean: OperationViewBean
    private var mLeftSelected = false
    private var mRightSelected = false
    private var mListener: OnChangeListener? = null
    /**
     * 1 leaves the middle clear and dims both outer parts, 2 dims the middle and leaves the outer
     * parts clear, and any other value dims all three parts.
     */
    private var mArea = 1
    private var mChainScrollListener: OnChainScrollListener? = null
    private val colorBgOrigin = Color.WHITE
    private val colorBarOrigin = getClr(R.color.clip_video_color_bar_origin)
    private val colorBarChange = Color.WHITE
    private val colorChange = getClr(R.color.clip_video_color_select)
    private val bgCornersRadius = 5.dp2px
    private val bgCenterStrokeWidth = 2.dp2px

    private var mOperationWidth = OPERATION_VIEW_WIDTH.dp2px
    /**
     * Smallest allowed gap between the left handle's right edge and the right handle's left edge,
     * one twelfth of the screen width (for example 90 px on a 1080 px wide screen).
     */
    private var mMinDistance = (getScreenWidth().toFloat() / 12 * 1).toInt()
    fun getCutLeftPercent() = mLeftPercent
    fun getCutRightPercent() = mRightPercent
    /**
     * Only calculatePCT writes these; 0 and 1 mean the selection spans the whole track.
     */
    private var mLeftPercent = 0f
    private var mRightPercent = 1f
    var locationChangeLeft: IndicateChangeListener? = null
    var locationChangeRight: IndicateChangeListener? = null
    /**
     * Drawn as the label text with an "s" suffix and no formatting.
     */
    private var mClipTime = 0f
    /**
     * These rectangles are reused on every draw so that onDraw allocates no objects.
     */
    private val middleRectF = RectF()
    private val leftRectF = RectF()
    private val rightRectF = RectF()
    private val timeBgRectF = RectF()


    /**
     * onDraw changes the style, colour and stroke width of mBgPaint on every pass, so the values
     * set here only apply before the first draw.
     */
    init {
        mBgPaint.style = Paint.Style.STROKE
        mBgPaint.strokeWidth = 1.dp2px
        mBgPaint.color = Color.WHITE
        mBgPaint.isAntiAlias = true

        mControlLinePaint.style = Paint.Style.FILL
        mControlLinePaint.strokeWidth = 0f

        mOperationPaint.style = Paint.Style.FILL
        mOperationPaint.strokeWidth = 1.dp2px
        mOperationPaint.color = Color.WHITE
        mOperationPaint.isAntiAlias = true

        mAreaPaint.style = Paint.Style.FILL
        mAreaPaint.strokeWidth = 1.dp2px
        mAreaPaint.color = Color.TRANSPARENT
        mAreaPaint.isAntiAlias = true

        mTimePaint.apply {
            style = Paint.Style.FILL
            textSize = 9.sp2px
            color = Color.WHITE
            isAntiAlias = true
        }


    }

    fun setClipTime(time: Float) {
        mClipTime = time
    }



    /**
     * Example: left 0 and right 600 with 20 dp equal to 60 px gives mWidth 720, a left handle at
     * 0..60, a right handle at 660..720 and an inner track from 60 to 660. Calling it again resets
     * both handles to the ends.
     */
    fun setInitPoint(left: Float, top: Float, right: Float, bottom: Float) {
        mLeft = left
        mTop = top
        mRight = right
        mBottom = bottom
        mWidth = right - left + mOperationWidth * 2
        mHeight = bottom - top
        mLeftBean = OperationViewBean(
            0F,
            0F,
            mOperationWidth,
            mHeight
        )

        mRightBean = OperationViewBean(
            mWidth - mOperationWidth,
            0F,
            mWidth,
            mHeight
        )
        invalidate()
    }

    /**
     * Ignores the parent's measure specs and uses the size from setInitPoint, which stays 0 x 0
     * until that method is called.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        setMeasuredDimension(mWidth.toInt(), mHeight.toInt())
    }

    /**
     * Painting order matters: shaded areas first, then the solid handles, then the middle outline,
     * then the label on top of everything.
     */
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        middleRectF.left = mLeftBean.right
        middleRectF.top = mLeftBean.top
        middleRectF.right = mRightBean.left
        middleRectF.bottom = mRightBean.bottom

        // The left shaded part starts at the inner track's start and runs to the handle's right
        // edge, so the handle drawn afterwards covers its own part of it.
        leftRectF.left = mOperationWidth
        leftRectF.top = 0F
        leftRectF.right = mLeftBean.right
        leftRectF.bottom = mLeftBean.bottom

        rightRectF.left = mRightBean.left
        rightRectF.top = 0F
        rightRectF.right = mWidth - mOperationWidth
        rightRectF.bottom = mRightBean.bottom

        // Only the colour changes between the calls; the middle uses the mArea == 1 test and both
        // outer parts use the mArea == 2 test.
        mAreaPaint.color = if (mArea == 1) Color.TRANSPARENT else getClr(R.color.translucent_dark)
        canvas.drawRect(middleRectF, mAreaPaint)
        mAreaPaint.color = if (mArea == 2) Color.TRANSPARENT else getClr(R.color.translucent_dark)
        canvas.drawRect(leftRectF, mAreaPaint)
        canvas.drawRect(rightRectF, mAreaPaint)


        mOperationPaint.color = Color.WHITE
        mBgPaint.color = colorChange
        mControlLinePaint.color = colorBarChange

        // The handles are filled, then the paint goes back to stroke for the middle outline; the
        // stroke width set here stays on mBgPaint until the next draw.
        mBgPaint.style = Paint.Style.FILL
        drawLeftControlBar(canvas)
        drawRightControlBar(canvas)
        mBgPaint.style = Paint.Style.STROKE
        mBgPaint.strokeWidth = bgCenterStrokeWidth
        canvas.drawRoundRect(middleRectF, 5f, 5f, mBgPaint)

        // The label is hidden only while the full track is selected with area 1.
        if (!isOnCutOrigin()) {
            val strTime = "${mClipTime}s"
            val showTimeWidth = mTimePaint.measureText(strTime)
            // The label box ends 8 dp left of the right handle, is the text width plus 14 dp wide
            // (the text starts 7 dp in) and 16 dp tall, centred vertically.
            timeBgRectF.right = rightRectF.left - 8.dp2PxInt
            timeBgRectF.left = timeBgRectF.right - showTimeWidth - 14.dp2px
            timeBgRectF.top = rightRectF.bottom / 2 - 8.dp2px
            timeBgRectF.bottom = rightRectF.bottom / 2 + 8.dp2px
            mBgPaint.style = Paint.Style.FILL
            mBgPaint.color = getClr(R.color.color_mask)
            canvas.drawRoundRect(timeBgRectF, 10.dp2px, 10.dp2px, mBgPaint)
            val textH = mTimePaint.fontMetrics.bottom - mTimePaint.fontMetrics.top
            // Centres the font's top-to-bottom box on the label box's centre; subtracting the
            // negative top gives the baseline.
            val baseLine = timeBgRectF.centerY() - textH / 2 - mTimePaint.fontMetrics.top
            canvas.drawText(strTime, timeBgRectF.left + 7.dp2px, baseLine - 1.dp2px, mTimePaint)
        }

    }

    private fun drawRightControlBar(canvas: Canvas) {
        canvas.drawRoundRect(mRightBean, bgCornersRadius, bgCornersRadius, mBgPaint)
        canvas.drawRect(mRightBean.left, mRightBean.top, mRightBean.left + bgCornersRadius, mRightBean.bottom, mBgPaint)
        val left = mRightBean.centerX() - 1.dp2px
        val top = mRightBean.centerY() - 5.dp2px
        val right = mRightBean.centerX() + 1.dp2px
        val bottom = mRightBean.centerY() + 5.dp2px
        canvas.drawRoundRect(left, top, right, bottom, 2.dp2px, 2.dp2px, mControlLinePaint)
    }

    /**
     * This mirrors drawRightControlBar, with the squared-off strip on the right side, which faces
     * the selection.
     */
    private fun drawLeftControlBar(canvas: Canvas) {
        canvas.drawRoundRect(mLeftBean, bgCornersRadius, bgCornersRadius, mBgPaint)
        canvas.drawRect(mLeftBean.right - bgCornersRadius, mLeftBean.top, mLeftBean.right, mLeftBean.bottom, mBgPaint)

        val left = mLeftBean.centerX() - 1.dp2px
        val top = mLeftBean.centerY() - 5.dp2px
        val right = mLeftBean.centerX() + 1.dp2px
        val bottom = mLeftBean.centerY() + 5.dp2px
        canvas.drawRoundRect(left, top, right, bottom, 2.dp2px, 2.dp2px, mControlLinePaint)
    }

    /**
     * When enabled, every event is consumed so the view keeps getting the move and up events of a
     * drag; when disabled it returns false without changing any state.
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (!isEnabled) {
            return false
        }
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                JalvetecLogger.d(TAG, "ACTION_DOWN  x = ${event.x}  y = ${event.y}")
                // The left handle is tested first, so if the handles overlap the left one wins.
                if (mLeftBean.contains(event.x, event.y)) {
                    // Stops the parent from taking over the gesture while a handle is dragged.
                    parent.requestDisallowInterceptTouchEvent(true)
                    mLastX = event.x
                    mLeftSelected = true
                    mRightSelected = false
                    locationChangeLeft?.onIndicateStart()
                } else {
                    if (mRightBean.contains(event.x, event.y)) {
                        parent.requestDisallowInterceptTouchEvent(true)
                        mLastX = event.x
                        mLeftSelected = false
                        mRightSelected = true
                        locationChangeRight?.onIndicateStart()
                    } else {
                        // A touch outside both handles selects nothing, so the moves that follow
                        // change nothing.
                        mLastX = 0f
                        mLeftSelected = false
                        mRightSelected = false
                    }
                }
            }

            MotionEvent.ACTION_MOVE -> {
                JalvetecLogger.d(TAG, "ACTION_MOVE  x = ${event.x}  y = ${event.y}")
                when {
                    mLeftSelected -> {

                        val move = event.x - mLastX
                        JalvetecLogger.d(TAG, "leftSelected = true -- move = $move")
                        // direction is true only for rightward moves and tells calculateScroll
                        // which edge test to use.
                        var direction = false
                        if (move > 0) {
                            // Example: left.right 300, right.left 500, minimum gap 90, move 150:
                            // 300+150+90 = 540 >= 500, so left.right becomes 410.
                            mLeftBean.right =
                                if (mLeftBean.right + move + mMinDistance >= mRightBean.left) mRightBean.left - mMinDistance else mLeftBean.right + move
                            mLeftBean.left = mLeftBean.right - mOperationWidth
                            mLastX = event.x
                            direction = true
                        } else {
                            // A leftward move stops the handle at x 0.
                            mLeftBean.left =
                                if (mLeftBean.left + move < 0) 0f else mLeftBean.left + move
                            mLeftBean.right = mLeftBean.left + mOperationWidth
                            mLastX = event.x
                        }
                        calculatePCT(mLeftBean.right, mRightBean.left)?.let {
                            mListener?.onValueChange(it[0], it[1], mArea)
                        }

                        // mLeftBean.right minus the handle width is the handle's left edge, which
                        // is checked against the parent scroll.
                        calculateScroll((mLeftBean.right - mOperationWidth).toInt(), direction)
                        locationChangeLeft?.onIndicateChange(mLeftBean.right, mLeftBean.width())
                        invalidate()
                    }

                    mRightSelected -> {

                        val move = event.x - mLastX
                        JalvetecLogger.d(TAG, "rightSelected = true -- move = $move")
                        // The clamp keeps the right handle's left edge at least mMinDistance past
                        // the left handle's right edge.
                        if (move < 0) {
                            mRightBean.left =
                                if (mRightBean.left + (move - mMinDistance) < mLeftBean.right) {
                                    mLeftBean.right + mMinDistance
                                } else {
                                    mRightBean.left + move
                                }
                            mRightBean.right = mRightBean.left + mOperationWidth
                            mLastX = event.x
                            calculatePCT(mLeftBean.right, mRightBean.left)?.let {
                                mListener?.onValueChange(it[0], it[1], mArea)
                            }
                            calculateScroll((mRightBean.left - mOperationWidth).toInt(), false)
                            invalidate()
                        } else {
                            // A rightward move caps the handle's right edge at mWidth.
                            mRightBean.right = if ((mRightBean.right + move) > mWidth) mWidth else mRightBean.right + move
                            mRightBean.left = mRightBean.right - mOperationWidth
                            mLastX = event.x
                            calculatePCT(mLeftBean.right, mRightBean.left)?.let {
                                mListener?.onValueChange(it[0], it[1], mArea)
                            }
                            // Scrolling is tested against the right edge when moving right and
                            // against the edge minus one handle width when moving left.
                            calculateScroll(mRightBean.right.toInt(), true)
                            invalidate()
                        }
                        // The second argument is the left handle's width, which equals the right
                        // one's because both always keep mOperationWidth.
                        locationChangeRight?.onIndicateChange(mRightBean.left, mLeftBean.width())
                    }
                }


            }

            MotionEvent.ACTION_UP -> {
                // Gives interception back to the parent and ends whichever drag was active.
                parent.requestDisallowInterceptTouchEvent(false)
                JalvetecLogger.d(TAG, "ACTION_UP  x = ${event.x}  y = ${event.y}")
                if (mLeftSelected) {
                    locationChangeLeft?.onIndicateEnd()
                }
                if (mRightSelected) {
                    locationChangeRight?.onIndicateEnd()
                }
                mLeftSelected = false
                mRightSelected = false
                mLastX = 0f
            }


        }
        return true
    }


    fun getArea() = mArea

    /**
     * Re-sends the current fractions with the new area so the listener sees the change
     * immediately.
     */
    fun setArea(area: Int) {
        mArea = area
        calculatePCT(mLeftBean.right, mRightBean.left)?.let {
            mListener?.onValueChange(it[0], it[1], mArea)
        }

        invalidate()
    }


    fun setOnChangeListener(listener: OnChangeListener) {
        mListener = listener
    }

    interface OnChangeListener {
        fun onValueChange(startPCT: Float, endPCT: Float, area: Int)
    }

    fun addOnChainScrollListener(listener: OnChainScrollListener) {
        mChainScrollListener = listener
    }

    private var mParentScrollX = 0

    fun setParentScrollX(scrollX: Int) {
        mParentScrollX = scrollX
    }

    /**
     * Example: mParentScrollX 1000 and SCROLL_DISTANCE 540; moving right with scrollX 1600 gives
     * 1600 > 1540 and sends 60, while moving left with scrollX 400 gives 940 < 1000 and sends -60.
     */
    private fun calculateScroll(scrollX: Int, isRight: Boolean) {
        if (isRight) {
            if (scrollX > (mParentScrollX + SCROLL_DISTANCE)) {
                mChainScrollListener?.let {
                    it.onChainScroll((scrollX - (mParentScrollX + SCROLL_DISTANCE)))
                }
            }
        } else {
            if ((scrollX + SCROLL_DISTANCE) < mParentScrollX) {
                mChainScrollListener?.let {
                    it.onChainScroll((scrollX + SCROLL_DISTANCE - mParentScrollX))
                }
            }
        }
    }

    interface OnChainScrollListener {
        fun onChainScroll(scrollX: Int)
    }

    /**
     * If startX >= endX it shows a toast and returns null, so the stored fractions stay unchanged
     * and no listener is called. Example: mWidth 720, handle 60 and startX 210 give (210-60)/600 =
     * 0.25.
     */
    private fun calculatePCT(startX: Float, endX: Float): FloatArray? {
        if (startX >= endX) {
            toastS("分割出错")
            return null
        }
        val PCT = FloatArray(2)
        PCT[0] = (startX - mOperationWidth) / (mWidth - mOperationWidth * 2)
        PCT[1] = (endX - mOperationWidth) / (mWidth - mOperationWidth * 2)

        // Snaps fractions just above 0 down to 0 and just below 1 up to 1, so a handle dragged
        // near an end reports exactly the end.
        if (PCT[0] < 0.0009 && PCT[0] > 0) {
            JalvetecLogger.w("裁剪进度趋近于0,设置为0")
            PCT[0] = 0f
        }
        if (PCT[1] > 0.9991 && PCT[1] < 1.0f) {
            JalvetecLogger.w("裁剪进度趋近于1,设置为1")
            PCT[1] = 1f
        }
        mLeftPercent = PCT[0]
        mRightPercent = PCT[1]
        return PCT
    }

    /**
     * True only when the full track is selected with area 1, which is the case where onDraw hides
     * the label.
     */
    private fun isOnCutOrigin(): Boolean {
        return mLeftPercent == 0f && mRightPercent == 1f && mArea == 1
    }





    /**
     * Subclasses RectF so the handles can use contains, centerX and width and be passed straight
     * to the canvas; drags change their edges in place.
     */
    inner class OperationViewBean(
        left: Float,
        top: Float,
        right: Float,
        bottom: Float,
        var isSelected: Boolean = false
    ) : RectF(left, top, right, bottom)

    /**
     * Called in order: start on ACTION_DOWN over a handle, change on each move of that handle, end
     * on ACTION_UP.
     */
    interface IndicateChangeListener {
        fun onIndicateChange(locationX: Float, btnWidth: Float)
        fun onIndicateStart()
        fun onIndicateEnd()
    }

    /**
     * True while a handle drag is in progress, from ACTION_DOWN on a handle until ACTION_UP.
     */
    fun touchIndicate(): Boolean {
        return mLeftSelected || mRightSelected
    }

    /**
     * The fractions are placed as given; the clamps used during drags are not applied here. The
     * result is sent back through calculatePCT and the listener.
     */
    fun setCurrentCutPosition(startPCT: Float, endPCT: Float, area: Int) {
        val position = calculatePosition(startPCT, endPCT)
        mLeftBean.right = position[0]
        mLeftBean.left = mLeftBean.right - mOperationWidth
        mRightBean.left = position[1]
        mRightBean.right = mRightBean.left + mOperationWidth
        mArea = area
        calculatePCT(mLeftBean.right, mRightBean.left)?.let {
            mListener?.onValueChange(it[0], it[1], mArea)
        }
        invalidate()
    }

    //根据裁剪百分比绘制位置
    private fun calculatePosition(outValueLeft: Float, outValueRight: Float): FloatArray {
        // Inverse of calculatePCT: a fraction of 0.25 with mWidth 720 and handle width 60 maps to
        // 0.25*600+60 = 210.
        val position = FloatArray(2)
        position[0] = outValueLeft * (mWidth - mOperationWidth * 2) + mOperationWidth
        position[1] = outValueRight * (mWidth - mOperationWidth * 2) + mOperationWidth
        return position
    }

    companion object {
        /**
         * The handle width is in dp and converted to pixels through dp2px; SCROLL_DISTANCE is
         * compared directly with pixel positions and scroll offsets.
         */
        const val OPERATION_VIEW_WIDTH = 20f
        const val SCROLL_DISTANCE = 540
        private const val TAG = "TrackSelectedView"
    }
}
