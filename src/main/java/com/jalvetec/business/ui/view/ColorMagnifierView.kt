/*
 * Shows a bitmap as a colour picker: it draws the bitmap unscaled at the view origin, then a
 * circular lens with that bitmap enlarged twofold and centred on the touch point, plus concentric
 * rings in the sampled colour. setCanvasBitmap must run before the first draw, because onDraw
 * reads the lateinit bitmap. Each touch moves the centre and calls invalidate. onDraw clamps the
 * centre to the bitmap, samples that pixel and passes the colour to a listener. The listener is
 * held in the companion object, so every instance shares one listener.
 */
package com.jalvetec.business.ui.view

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import com.jalvetec.laihuapublic.utils.ConvertUtils

class ColorMagnifierView : View {
    private lateinit var mBitmap: Bitmap
    private lateinit var mPaint: Paint
    private val mPath = Path()
    private val mMatrix = Matrix()
    /**
     * The centre is in view pixels and is used directly as a bitmap pixel index, which works
     * because the bitmap is drawn at (0,0) without scaling; the pair (0,0) also means "not placed
     * yet".
     */
    private var circleX: Float = 0.toFloat()
    private var circleY: Float = 0.toFloat()
    private val magnifierViewRadius: Float by lazy { ConvertUtils.dp2px(context,42f).toFloat() }
    /**
     * The enlargement applied by mMatrix; the translate in magnifierCircle must use the same
     * value, or the lens stops centring on the touch point.
     */
    private val FACTOR: Float = 2f
    private val size50dp: Float by lazy { ConvertUtils.dp2px(context,50f).toFloat() }
    private val size46_5dp: Float by lazy { ConvertUtils.dp2px(context,46.5f).toFloat() }
    private val size44dp: Float by lazy { ConvertUtils.dp2px(context,44f).toFloat() }
    private val size6_5dp: Float by lazy { ConvertUtils.dp2px(context,6.5f).toFloat() }
    private val size5dp: Float by lazy { ConvertUtils.dp2px(context,5f).toFloat() }
    private val size5_25dp: Float by lazy { ConvertUtils.dp2px(context,5.25f).toFloat() }
    private val size2dp: Float by lazy { ConvertUtils.dp2px(context,2f).toFloat() }
    private val size0_5dp: Float by lazy { ConvertUtils.dp2px(context,0.5f).toFloat() }
    private var circleColor = Color.BLACK

    constructor(context: Context) : super(context) {
        // The clip circle sits in a 2r by 2r local box centred at (r,r), and magnifierCircle moves
        // that box under the touch point.
        mPath.addCircle(magnifierViewRadius, magnifierViewRadius, magnifierViewRadius, Path.Direction.CW)
        mMatrix.setScale(FACTOR, FACTOR)
    }

    constructor (context: Context, attrs: AttributeSet) : super(context, attrs) {
        //以(半径,半径)为圆心、半径为radius，添加一个圆形裁剪路径
        //绘制路径的方向：Direction.CW（clock wise）顺时针
        mPath.addCircle(
            magnifierViewRadius,
            magnifierViewRadius,
            magnifierViewRadius,
            Path.Direction.CW
        )
        mMatrix.setScale(FACTOR, FACTOR)
    }

    //获取上一级传入的Bitmap
    fun setCanvasBitmap(bitmap: Bitmap) {
        mBitmap = bitmap
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // A fresh Paint is made each frame, and the ring helpers below change its colour, style
        // and width in turn.
        mPaint = Paint()
        // A touch exactly at (0,0) also lands here and re-centres the lens.
        if (circleX == 0f && circleY == 0f) {
            //初始化圆心坐标
            circleX = width / 2f
            circleY = height / 2f
        }
        //设置圆心坐标
        setCircleXY()
        //获取圆心坐标点颜色
        circleColor = mBitmap.getPixel(circleX.toInt(), circleY.toInt())
        //绘制放大镜
        magnifierCircle(canvas, circleX, circleY)

        // Fires on every redraw, not only when the colour changes.
        if(null!= mColorChangeListener) {
            mColorChangeListener?.colorChanged(circleColor)
        }
    }

    //定义放大镜绘制函数：x ，y为手指坐标
    private fun magnifierCircle(canvas: Canvas?, x: Float, y: Float) {
        //绘制背景bitmap图片
        canvas?.drawBitmap(mBitmap, 0f, 0f, null)
        canvas?.save()
        // With r=42px and touch x=100, the origin moves to 58, then the next translate adds
        // 42-200=-158; the scaled pixel at 200 lands at 42, the clip centre.
        canvas?.translate(x - magnifierViewRadius, y - magnifierViewRadius)
        //截取绘制的canvas区域
        canvas?.clipPath(mPath)
        //平移画布，使放大后的触摸点位于圆心
        canvas?.translate(
            magnifierViewRadius - x * FACTOR,
            magnifierViewRadius - y * FACTOR
        )
        //绘制圆中放大的bitmap图片
        canvas?.drawBitmap(mBitmap, mMatrix, null)
        // Restoring drops the clip so the rings below are drawn in full around the lens.
        canvas?.restore()

        // Rings are drawn from the outside in (50, 46.5 and 44dp, then 6.5, 5.25dp and a filled
        // 5dp dot), so each later ring paints over the earlier ones.
        outWhiteCircle(canvas,x,y)
        outGrayCircle(canvas,x,y)
        outColorCircle(canvas,x,y,circleColor)
        interWhiteCircle(canvas,x,y)
        interGrayCircle(canvas,x,y)
        interColorCircle(canvas,x,y,circleColor)
    }

    //重写绑定屏幕的移动事件
    override fun onTouchEvent(event: MotionEvent?): Boolean {

        event?.let {
            // UP and CANCEL do not move the centre, so the lens stays at the last point.
            if (it.action == MotionEvent.ACTION_DOWN ||
                it.action == MotionEvent.ACTION_MOVE
            ) {
                //绑定屏幕点坐标
                circleX = it.x
                circleY = it.y
                // 系统会调用onDraw 再绘制一次
                invalidate()
            }
        }
        // Returning true for every event keeps the MOVE events coming after DOWN.
        return true
    }

    /**
     * 定义外白圆圈绘制函数：
     * x,y-->是中心点坐标
     */
    private fun outWhiteCircle(canvas: Canvas?, x: Float, y: Float) {
        mPaint.color = Color.WHITE
        mPaint.style = Paint.Style.STROKE
        mPaint.strokeWidth = size5dp
        canvas?.drawCircle(x,y,size50dp, mPaint)
    }

    /**
     * 定义外灰圆圈绘制函数：
     * x,y-->是中心点坐标
     */
    private fun outGrayCircle(canvas: Canvas?, x: Float, y: Float) {
        mPaint.color = Color.parseColor("#949494")
        mPaint.style = Paint.Style.STROKE
        mPaint.strokeWidth = size2dp
        canvas?.drawCircle(x,y,size46_5dp, mPaint)
    }

    /**
     * 定义外颜色圆圈绘制函数：
     * x,y-->是中心点坐标
     *
     */
    private fun outColorCircle(canvas: Canvas?, x: Float, y: Float,color: Int){
        mPaint.color = color
        mPaint.style = Paint.Style.STROKE
        mPaint.strokeWidth = size5dp
        canvas?.drawCircle(x , y,size44dp, mPaint)
    }

    /**
     * 设置圆心坐标
     */
    private fun setCircleXY() {
        // The centre is clamped to the last valid pixel, e.g. width 500 and x=520 gives 499;
        // negative values become 0.
        if (circleX >= mBitmap.width) {
            circleX = mBitmap.width * 1.0f - 1
        } else if (circleX < 0) {
            circleX = 0f
        }
        if (circleY >= mBitmap.height) {
            circleY = mBitmap.height * 1.0f - 1
        } else if (circleY < 0) {
            circleY = 0f
        }
    }

    private fun interWhiteCircle(canvas: Canvas?, x: Float, y: Float) {
        mPaint.color = Color.WHITE
        mPaint.style = Paint.Style.STROKE
        mPaint.strokeWidth = size2dp
        canvas?.drawCircle(x,y,size6_5dp, mPaint)
    }

    private fun interGrayCircle(canvas: Canvas?, x: Float, y: Float) {
        mPaint.color = Color.parseColor("#4F4F4F")
        mPaint.style = Paint.Style.STROKE
        mPaint.strokeWidth = size0_5dp
        canvas?.drawCircle(x,y,size5_25dp, mPaint)
    }

    private fun interColorCircle(canvas: Canvas?, x: Float, y: Float,color: Int) {
        mPaint.color = color
        mPaint.style = Paint.Style.FILL
        canvas?.drawCircle(x,y,size5dp, mPaint)
    }

    companion object {

        /**
         * Setting a new listener replaces the previous one for all views.
         */
        private var mColorChangeListener: ColorChangeListener? = null

        fun setColorChangeListener(colorChangeListener: ColorChangeListener) {
            this.mColorChangeListener = colorChangeListener
        }
    }

}
