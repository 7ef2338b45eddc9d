/*
 * Draws a time ruler with one tick per second, spaced a twelfth of the screen width apart, with
 * mm:ss labels on even seconds and dots on odd ones. setData sets the length in milliseconds,
 * which drives both the measured width and how many ticks onDraw paints. showIndicateTime and
 * cleanIndicateTime choose the one label drawn on a rounded grey background. The first tick sits
 * half a screen in, and the width leaves half a screen past the end.
 */
package com.jalvetec.business.ui.view.video

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import com.jalvetec.laihuacommon.ext.getScreenWidth
import com.jalvetec.laihuapublic.ext.dp2px
import com.jalvetec.laihuapublic.ext.dp2PxInt
import com.jalvetec.xlog.JalvetecLogger

class TimelineView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : View(context, attrs, defStyleAttr) {

    private var mNumber: Int = 0
    private var mTime: Long = 0
    private var mTxtPaint: Paint = Paint()
    private var mTextBgPaint: Paint = Paint()
    private var mDotPaint: Paint = Paint()

    private var colorBg: Int = Color.WHITE
    private var mHeight = 25f.dp2px
    private var mSpace: Float = 0f
    private val textBgPaddingX by lazy {
        5.dp2PxInt
    }
    private val textBgPaddingY by lazy {
        4.dp2PxInt
    }
    private val bgRadius by lazy {
        3.dp2px
    }
    /**
     * Second index whose label is highlighted; -1 matches no index.
     */
    var indicateTime: Int = -1

    init {
        initPaint()
        // Twelve spaces span one screen, so 1080 px gives 90 px per second.
        mSpace = ((getScreenWidth() / 12).toFloat())
        JalvetecLogger.d(TAG, "space = $mSpace")
    }

    private fun initPaint() {
        mTxtPaint.style = Paint.Style.FILL
        mTxtPaint.textSize = 9.dp2px
        mTxtPaint.color = Color.GRAY
        mTxtPaint.isAntiAlias = true

        mDotPaint.style = Paint.Style.FILL
        mDotPaint.strokeWidth = 1.dp2px
        mDotPaint.color = Color.GRAY
        mDotPaint.isAntiAlias = true

        colorBg = Color.parseColor("#00ffffff")

        mTextBgPaint.isAntiAlias = true
        mTextBgPaint.color = Color.parseColor("#ffb2b2b2")
        mTextBgPaint.style = Paint.Style.FILL

        indicateTime = -1

    }

    fun setData(time: Long) {
        mTime = time
        // Whole seconds set the tick count: 5500 ms gives ticks 0 to 5.
        mNumber = (time / 1000).toInt()
        requestLayout()
        invalidate()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // Keeps the parent's height and adds twelve spaces plus the leftover fraction of a second:
        // 5500 ms at 90 px gives (5 + 12) * 90 + 90 * 0.5 = 1575 px.
        setMeasuredDimension(((mNumber + 12) * mSpace + mSpace * (mTime % 1000 / 1000f)).toInt(), measuredHeight)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        canvas.drawColor(colorBg)

        // A length under one second draws only the transparent background.
        if(mNumber <= 0){
            return
        }

        val startPadding = getScreenWidth() / 2

        // The inclusive range draws mNumber + 1 ticks, counting second 0.
        for (index in 0..mNumber) {
            if (index % 2 == 0) {
                val txtOffset = 2.dp2px

                val timeText = getTimeText(index)
                // Shifting left by half the label width centres the text on its tick.
                val centerX = startPadding + index * mSpace - getTextWidth(mTxtPaint, timeText) / 2
                val centerY = mHeight / 2
                if(indicateTime == index){
                    //绘制时间背景
                    canvas.drawRoundRect(
                        centerX - textBgPaddingX,
                        centerY - getTextHeight(mTxtPaint) / 2 - textBgPaddingY + txtOffset,
                        centerX + getTextWidth(mTxtPaint, timeText) + textBgPaddingX,
                        centerY + getTextHeight(mTxtPaint) / 2 + textBgPaddingY - txtOffset,
                        bgRadius,
                        bgRadius,
                        mTextBgPaint
                    )

                }

                // The baseline drops by half the font height less 2 dp, so the text sits around
                // mHeight / 2, which is fixed at 25 dp.
                canvas.drawText(timeText, centerX, centerY + getTextHeight(mTxtPaint) / 2 - txtOffset, mTxtPaint)
            } else {
                canvas.drawCircle(startPadding + index * mSpace, mHeight / 2, 1.dp2px, mDotPaint)
            }
        }
    }

    private fun getTimeText(time: Int): String {
        val minute = time / 60
        val second = time % 60
        // Pads minutes and seconds to two digits: index 75 gives 01:15, and minutes above 99 print
        // in full.
        return "${if (minute < 10) "0${minute}" else minute}:${if (second < 10) "0${second}" else second}"
    }

    private fun getTextHeight(paint: Paint): Float {
        val fontMetrics = paint.fontMetrics
        return fontMetrics.bottom - fontMetrics.top
    }

    private fun getTextWidth(paint: Paint, str: String): Float {
        return if (TextUtils.isEmpty(str)) 0f else paint.measureText(str)
    }

    companion object {
        private const val TAG = "TimelineView"
    }

    fun showIndicateTime(time: Int) {
        indicateTime = time
        invalidate()
        // Odd seconds draw dots, so an odd index is stored but never highlighted; only an error is
        // logged.
        if(time%2 != 0){
            JalvetecLogger.e("无法显示时间背景")
        }
    }

    fun cleanIndicateTime(){
        indicateTime = -1
        invalidate()
    }
}
