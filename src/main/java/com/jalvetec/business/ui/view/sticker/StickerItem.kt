/*
 * A bitmap sticker that can be dragged, scaled and rotated on a parent view's canvas. One of the
 * three init methods places the bitmap in dstRect and calls initRect, which builds the Matrix, the
 * helper box, the button rects and their hit-test copies. The gesture methods (updatePos,
 * updateScale, updateRotate, updateRotateAndScale) then apply each finger delta to the matrix and
 * to those rects together, so they stay in step. draw renders the bitmap through the matrix, then
 * draws the box, tool icons, hint text and watermark on a canvas rotated by rotateAngle. The
 * matrix and rects are lateinit, so no update or draw call may come before an init method.
 */
package com.jalvetec.business.ui.view.sticker

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.DashPathEffect
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.Shader
import android.view.View

import com.jalvetec.business.R
import com.jalvetec.laihuacommon.base.AppContext
import com.jalvetec.laihuapublic.ext.dp2PxInt
import com.jalvetec.laihuapublic.ext.dp2px
import kotlin.math.atan2

class StickerItem(context: Context) {
    private var bitmap: Bitmap? = null

    /**
     * Width of dstRect right after placement. It is the base for the MIN_SCALE check: a scale step
     * is refused once the width would fall below 15% of it.
     */
    private var initWidth = 0f

    lateinit var srcRect: Rect
    lateinit var parentRect: Rect
    /**
     * On-screen bounds of the sticker before rotation. It is translated and scaled with the matrix
     * but never rotated, so its center is the pivot for every scale and rotate step.
     */
    lateinit var dstRect: RectF
    /**
     * The drawn button rects live in the unrotated frame; draw rotates the canvas by rotateAngle
     * so that they appear turned with the sticker.
     */
    lateinit var rotateRect: RectF //旋转点的区域
    lateinit var deleteRect: RectF //删除点的区域
    lateinit var scaleRect: RectF //缩放点的区域
    lateinit var helpBox: RectF //边框
    /**
     * Source rect sized from the rotate icon. draw uses it when drawing both the scale and the
     * rotate icons.
     */
    lateinit var helpToolsRect: Rect
    /**
     * Running sum of each step's angle in degrees. draw turns the canvas by it, and the detect
     * rects are rotated by it after every scale or rotate step.
     */
    var rotateAngle: Float = 0f //旋转的角度
    /**
     * Maps bitmap pixels to the screen. initRect replaces it, and every later step composes onto
     * it with post* calls, so the order of those calls matters.
     */
    lateinit var matrix: Matrix

    private var dstPaint: Paint = Paint()
    private val paint: Paint = Paint()
    private val helpBoxPaint: Paint = Paint()

    var isDebug = false
    /**
     * When true it takes priority in draw over isDrawHelpTool: only the box is drawn, with no tool
     * icons.
     */
    var isDrawHelpBox = false
    var isDrawHelpTool = false
    /**
     * Gates the box, the tool icons and the hint text in draw; the watermark has its own flag.
     */
    var isEditState = true
    var isDrawWaterMask = true
    private val textBgPaint: Paint
    private val textPaint: Paint
    private val waterMaskPaint: Paint
    /**
     * Created on first access, which is the assignment of waterMaskPaint in the init block. It
     * tiles the watermark image in both directions, loaded through AppContext rather than the
     * constructor's context.
     */
    private val waterMarkShader: Shader by lazy {
        BitmapShader(
            BitmapFactory.decodeResource(AppContext.resources, R.mipmap.ic_laiiva_watermark),
            Shader.TileMode.REPEAT,
            Shader.TileMode.REPEAT
        )
    }

    fun getBitmap(): Bitmap? {
        return bitmap
    }

    private var debugPaint: Paint = Paint()

    /**
     * 检测旋转缩放删除点的区域
     */
    lateinit var detectScaleRect: RectF
    /**
     * Each gesture step first resets these copies to unrotated positions in updateRect, then
     * passes them to RectUtil.rotateRect with rotateAngle about dstRect's center. They are
     * therefore the rects to use for touch hit-testing.
     */
    lateinit var detectRotateRect: RectF
    lateinit var detectDeleteRect: RectF

    companion object {
        /**
         * Because the pad is negative, updateHelpBoxRect shrinks the box: dstRect 100..300 gives a
         * helpBox of 101..299.
         */
        private const val HELP_BOX_PAD = -1
        /**
         * Half the side of each button square; each button spans 2 × BUTTON_WIDTH, centered on its
         * anchor point.
         */
        private val BUTTON_WIDTH = 20.dp2PxInt

        /**
         * Companion fields, so the icons are decoded by the first constructor call and shared by
         * every instance.
         */
        private var deleteBit: Bitmap? = null
        private var rotateBit: Bitmap? = null
        private var scaleBit: Bitmap? = null

        private const val MIN_SCALE = 0.15f
        /**
         * Space kept free above the sticker in the two fill placements.
         */
        private val TOP_PADDING = 20.dp2PxInt

    }

    fun setBitmap(bitmap: Bitmap?) {
        this.bitmap = bitmap
    }

    fun setIsEditState(isDraw: Boolean) {
        this.isEditState = isDraw
    }

    fun setIsDrawWaterMask(isDraw: Boolean) {
        this.isDrawWaterMask = isDraw
    }

    /**
     * Sets up the paints. Each icon is decoded only while its shared field is still null.
     */
    init {
        textBgPaint = Paint().apply {
            isAntiAlias = true
            color = Color.parseColor("#93000000")
            style = Paint.Style.FILL
        }

        textPaint = Paint().apply {
            style = Paint.Style.FILL
            textSize = 9.dp2px
            color = Color.WHITE
            isAntiAlias = true
        }

        waterMaskPaint = Paint().apply {
            // Fills helpBox with the tiled watermark when draw paints that rect.
            shader = waterMarkShader
        }

        helpBoxPaint.let {
            it.color = Color.parseColor("#23D3DA")
            it.style = Paint.Style.STROKE
            it.isAntiAlias = true
            it.strokeWidth = 4f
        }

        dstPaint = Paint().apply {
            color = Color.RED
            alpha = 120
        }

        debugPaint = Paint().apply {
            color = Color.GREEN
            alpha = 120
        }

        if (deleteBit == null) {
            deleteBit = BitmapFactory.decodeResource(context.resources, R.mipmap.ic_edit_delete)
        }
        if (scaleBit == null) {
            scaleBit = BitmapFactory.decodeResource(context.resources, R.mipmap.ic_edit_scale)
        }
        if (rotateBit == null) {
            rotateBit = BitmapFactory.decodeResource(context.resources, R.mipmap.ic_sticker_rotate)
        }
    }

    /**
     * 初始化
     */
    fun init(addBit: Bitmap, parentView: View) {
        // Limits the width to half the parent's width, keeps the aspect ratio and centers the
        // result. Example: an 800×400 bitmap in a 1080×1920 parent gives width 540, height 270,
        // left 270, top 825.
        bitmap = addBit
        srcRect = Rect(0, 0, addBit.width, addBit.height)
        parentRect = Rect(0, 0, parentView.width, parentView.height)

        // A bitmap narrower than half the parent keeps its own size; it is never enlarged.
        val drawWidth = addBit.width.coerceAtMost(parentView.width shr 1)
        //高度按比例缩放
        val drawHeight = drawWidth * addBit.height / addBit.width
        val left = (parentView.width shr 1) - (drawWidth shr 1)
        val top = (parentView.height shr 1) - (drawHeight shr 1)
        dstRect = RectF(
            left.toFloat(),
            top.toFloat(),
            (left + drawWidth).toFloat(),
            (top + drawHeight).toFloat()
        )

        initRect(drawWidth, drawHeight)
    }

    /**
     * 充满中心
     */
    fun initCenterFill(addBit: Bitmap, parentView: View) {
        bitmap = addBit
        srcRect = Rect(0, 0, addBit.width, addBit.height)
        parentRect = Rect(0, 0, parentView.width, parentView.height)

        val drawWidth: Int
        val drawHeight: Int
        var top: Int
        val elementHWRatio = addBit.height * 1f / addBit.width
        val templateHWRatio = (parentView.height - TOP_PADDING) * 1f / parentView.width
        if (elementHWRatio > templateHWRatio) {
            drawHeight = parentView.height - TOP_PADDING
            drawWidth = drawHeight * addBit.width / addBit.height
            top = TOP_PADDING
        } else {
            drawWidth = parentView.width
            drawHeight = drawWidth * addBit.height / addBit.width
            top = (parentView.height - drawHeight) / 2
        }
        val left = (parentView.width shr 1) - (drawWidth shr 1)
        dstRect = RectF(
            left.toFloat(),
            top.toFloat(),
            (left + drawWidth).toFloat(),
            (top + drawHeight).toFloat()
        )
        // Set before initRect, so draw shows the box with the scale and rotate icons, unless
        // isDrawHelpBox is also set.
        this.isDrawHelpTool = true
        initRect(drawWidth, drawHeight)
    }

    /**
     * 充满全屏 水平居中 底部对齐
     */
    fun initFill(addBit: Bitmap, parentView: View) {
        // Same fit test as initCenterFill, but in the width-limited branch the sticker sits on the
        // bottom. Example: a 1000×500 bitmap in a 1000×1500 parent has ratio 0.5, below the
        // template ratio, so it becomes 1000×500 at top 1000.
        bitmap = addBit
        srcRect = Rect(0, 0, addBit.width, addBit.height)
        parentRect = Rect(0, 0, parentView.width, parentView.height)

        val drawWidth: Int
        val drawHeight: Int
        var top: Int

        //元素的高宽比
        val elementHWRatio = addBit.height * 1f / addBit.width
        //模板的高宽比
        val templateHWRatio = (parentView.height - TOP_PADDING) * 1f / parentView.width
        if (elementHWRatio > templateHWRatio) {
            drawHeight = parentView.height - TOP_PADDING
            drawWidth = drawHeight * addBit.width / addBit.height
            top = TOP_PADDING
        } else {
            drawWidth = parentView.width
            drawHeight = drawWidth * addBit.height / addBit.width
            top = parentView.height - drawHeight
        }
        val left = (parentView.width shr 1) - (drawWidth shr 1)
        dstRect = RectF(
            left.toFloat(),
            top.toFloat(),
            (left + drawWidth).toFloat(),
            (top + drawHeight).toFloat()
        )

        // Must be set before initRect, which reads it to give the box its dashed stroke.
        isDrawHelpBox = true
        initRect(drawWidth, drawHeight)
    }

    /**
     * Translating first and then scaling about dstRect's top-left keeps the bitmap origin on that
     * corner while scaling to the draw size. Example: 800 px drawn as 540 gives scaleX 0.675.
     */
    private fun initRect(bitWidth: Int, bitHeight: Int) {
        matrix = Matrix()
        matrix.postTranslate(dstRect.left, dstRect.top)
        val scaleX = bitWidth.toFloat() / bitmap!!.width
        val scaleY = bitHeight.toFloat() / bitmap!!.height
        matrix.postScale(scaleX, scaleY, dstRect.left, dstRect.top)
        initWidth = dstRect.width()

        if (isDrawHelpBox) {
            // Dashes of 10 px on and 5 px off, starting at phase 15.
            val effects = floatArrayOf(10F, 5F)
            helpBoxPaint.pathEffect = DashPathEffect(effects, 15f)
        }
        helpBox = RectF(dstRect)
        updateHelpBoxRect()

        // Delete is centered on the box's top-left corner and scale on its bottom-right. Rotate
        // sits below the bottom center, from bottom + BUTTON_WIDTH to bottom + 3 × BUTTON_WIDTH.
        var width = rotateBit!!.width
        var height = rotateBit!!.height
        helpToolsRect = Rect(0, 0, width, height)
        //删除Rect
        deleteRect = RectF(
            helpBox.left - BUTTON_WIDTH, helpBox.top - BUTTON_WIDTH,
            helpBox.left + BUTTON_WIDTH, helpBox.top + BUTTON_WIDTH
        )
        //变换Rect
        scaleRect = RectF(
            helpBox.right - BUTTON_WIDTH, helpBox.bottom - BUTTON_WIDTH,
            helpBox.right + BUTTON_WIDTH, helpBox.bottom + BUTTON_WIDTH
        )
        //旋转Rect
        rotateRect = RectF(
            (helpBox.right + helpBox.left) / 2 - BUTTON_WIDTH, helpBox.bottom + BUTTON_WIDTH,
            (helpBox.right + helpBox.left) / 2 + BUTTON_WIDTH, helpBox.bottom + BUTTON_WIDTH * 3
        )

        // The detect copies start equal to the drawn rects; later steps rotate only the copies.
        detectScaleRect = RectF(scaleRect) //复制
        detectRotateRect = RectF(rotateRect)
        detectDeleteRect = RectF(deleteRect)
    }

    /**
     * Called only right after helpBox is set from dstRect; applying it twice would pad the box
     * twice.
     */
    private fun updateHelpBoxRect() {
        helpBox.left -= HELP_BOX_PAD
        helpBox.right += HELP_BOX_PAD
        helpBox.top -= HELP_BOX_PAD
        helpBox.bottom += HELP_BOX_PAD
    }

    /**
     * Drops any component of the drag that would put helpBox's center on or past the parent's
     * edge. Example: center x 10 and dx -15 gives -5, so mdx becomes 0 while dy still applies. The
     * matrix and every rect are then moved by the same amount to stay in sync.
     */
    fun updatePos(dx: Float, dy: Float) {
        var mdx = dx
        var mdy = dy
        if (helpBox.centerX() + dx <= 0 || helpBox.centerX() + dx >= parentRect.right) {
            mdx = 0f
        }
        if (helpBox.centerY() + dy <= 0 || helpBox.centerY() + dy >= parentRect.bottom) {
            mdy = 0f
        }

        matrix.postTranslate(mdx, mdy)
        dstRect.offset(mdx, mdy)
        helpBox.offset(mdx, mdy)
        deleteRect.offset(mdx, mdy)
        scaleRect.offset(mdx, mdy)
        rotateRect.offset(mdx, mdy)
        detectScaleRect.offset(mdx, mdy)
        detectRotateRect.offset(mdx, mdy)
        detectDeleteRect.offset(mdx, mdy)
    }

    /**
     * Drag on the rotate handle. (c1,c2) runs from dstRect's center to the handle and (c3,c4) to
     * the handle moved by (dx,dy). The ratio of their lengths is the scale; acos of their
     * normalized dot product is the angle, and the sign of the cross product gives its direction.
     * Example: (0,100) to (100,0) gives scale 1, cos 0 and cross -10000, so the sticker turns by
     * -90°.
     */
    fun updateRotateAndScale(
        oldx: Float,
        oldy: Float,
        dx: Float,
        dy: Float
    ) {
        val x = dstRect.centerX()
        val y = dstRect.centerY()
        val rx = detectRotateRect.centerX()
        val ry = detectRotateRect.centerY()

        val c1 = rx - x
        val c2 = ry - y
        val c3 = rx + dx - x
        val c4 = ry + dy - y

        val oldLength = Math.sqrt((c1 * c1 + c2 * c2).toDouble()).toFloat() //原来的长度
        val newLength = Math.sqrt((c3 * c3 + c4 * c4).toDouble()).toFloat() //现在的长度

        //缩放
        val scale = newLength / oldLength
        // When the scaled width would drop below MIN_SCALE × initWidth, the whole step is ignored,
        // rotation included.
        if (dstRect.width() * scale / initWidth < MIN_SCALE) {
            //这个位置不能再缩小了
        } else {
            matrix.postScale(scale, scale, dstRect.centerX(), dstRect.centerY())
            RectUtil.scaleRect(dstRect, scale)

            updateRect()

            //        这个是根据点乘的原理来判断度数，因为浮点计算会有超出正负1的情况，所以这里需要特殊处理一下
            val cross = (c1 * c4 - c3 * c2).toDouble()
            var flag: Int = if (cross > 0) {
                1
            } else {
                -1
            }
            var cos = (c1 * c3 + c2 * c4) / (oldLength * newLength)
            // Float rounding can push cos just outside ±1, where acos gives NaN. This branch keeps
            // the angle and only re-rotates the rects by the current rotateAngle.
            if (cos > 1 || cos < -1) {
                RectUtil.rotateRect(detectScaleRect, dstRect.centerX(), dstRect.centerY(), rotateAngle)
                RectUtil.rotateRect(detectRotateRect, dstRect.centerX(), dstRect.centerY(), rotateAngle)
                RectUtil.rotateRect(detectDeleteRect, dstRect.centerX(), dstRect.centerY(), rotateAngle)
                RectUtil.rotateRect(helpBox, dstRect.centerX(), dstRect.centerY(), rotateAngle)
            } else {
                //        计算度数
                var jiao = Math.toDegrees(Math.acos(cos.toDouble())).toFloat() * flag
                rotateAngle += jiao
                //        旋转
                matrix.postRotate(jiao, dstRect.centerX(), dstRect.centerY())

                RectUtil.rotateRect(detectScaleRect, dstRect.centerX(), dstRect.centerY(), rotateAngle)
                RectUtil.rotateRect(detectRotateRect, dstRect.centerX(), dstRect.centerY(), rotateAngle)
                RectUtil.rotateRect(detectDeleteRect, dstRect.centerX(), dstRect.centerY(), rotateAngle)
                RectUtil.rotateRect(helpBox, dstRect.centerX(), dstRect.centerY(), rotateAngle)
            }
        }
    }

    //updateRotateAndScale的简化版，只计算缩放比
    fun updateScale(dx: Float, dy: Float) {
        val x = dstRect.centerX()
        val y = dstRect.centerY()
        val rx = detectScaleRect.centerX()
        val ry = detectScaleRect.centerY()

        val c1 = rx - x
        val c2 = ry - y
        val c3 = rx + dx - x
        val c4 = ry + dy - y

        val oldLength = Math.sqrt((c1 * c1 + c2 * c2).toDouble()).toFloat() //原来的长度
        val newLength = Math.sqrt((c3 * c3 + c4 * c4).toDouble()).toFloat() //现在的长度

        //缩放
        val scale = newLength / oldLength
        if (dstRect.width() * scale / initWidth < MIN_SCALE) {
            //这个位置不能再缩小了
        } else {
            updateScale(scale)
        }
    }

    /**
     * Has no MIN_SCALE check; only the dx/dy overload applies one. updateRect resets the detect
     * rects before they are rotated by the total angle, so each rotation starts fresh and does not
     * pile up.
     */
    fun updateScale(scale: Float) {
        matrix.postScale(scale, scale, dstRect.centerX(), dstRect.centerY())
        RectUtil.scaleRect(dstRect, scale)

        updateRect()
        RectUtil.rotateRect(detectScaleRect, dstRect.centerX(), dstRect.centerY(), rotateAngle)
        RectUtil.rotateRect(detectRotateRect, dstRect.centerX(), dstRect.centerY(), rotateAngle)
        RectUtil.rotateRect(detectDeleteRect, dstRect.centerX(), dstRect.centerY(), rotateAngle)
    }

    /**
     * Rebuilds helpBox and all six button rects from dstRect in the unrotated frame. offsetTo
     * moves a rect's corner and keeps its size, so the buttons keep 2 × BUTTON_WIDTH sides.
     */
    private fun updateRect() {
        helpBox.set(dstRect)
        updateHelpBoxRect()
        scaleRect.offsetTo(
            helpBox.right - BUTTON_WIDTH,
            helpBox.bottom - BUTTON_WIDTH
        ) //更新scale的位置
        rotateRect.offsetTo(
            (helpBox.left + helpBox.right) / 2 - BUTTON_WIDTH,
            helpBox.bottom + BUTTON_WIDTH
        ) //更新rotate的位置
        deleteRect.offsetTo(
            helpBox.left - BUTTON_WIDTH,
            helpBox.top - BUTTON_WIDTH
        ) //更新delete的位置

        detectScaleRect.offsetTo(
            helpBox.right - BUTTON_WIDTH,
            helpBox.bottom - BUTTON_WIDTH
        ) //更新scale的位置
        detectRotateRect.offsetTo(
            (helpBox.right + helpBox.left) / 2 - BUTTON_WIDTH,
            helpBox.bottom + BUTTON_WIDTH
        ) //更新rotate的位置
        detectDeleteRect.offsetTo(
            helpBox.left - BUTTON_WIDTH,
            helpBox.top - BUTTON_WIDTH
        ) //更新delete的位置
    }

    //旋转
    fun updateRotate(dx: Float, dy: Float) {
        val x = dstRect.centerX()
        val y = dstRect.centerY()
        val rx = detectRotateRect.centerX()
        val ry = detectRotateRect.centerY()
        val c1 = rx - x
        val c2 = ry - y
        val c3 = rx + dx - x
        val c4 = ry + dy - y
        val oldLength = Math.sqrt((c1 * c1 + c2 * c2).toDouble()).toFloat() //原来的长度
        val newLength = Math.sqrt((c3 * c3 + c4 * c4).toDouble()).toFloat() //现在的长度
        //        这个是根据点乘的原理来判断度数，因为浮点计算会有超出正负1的情况，所以这里需要特殊处理一下
        val cross = (c1 * c4 - c3 * c2).toDouble()
        var flag: Int = if (cross > 0) {
            1
        } else {
            -1
        }
        var cos = (c1 * c3 + c2 * c4) / (oldLength * newLength)
        if (cos > 1 || cos < -1) {
            //不让继续旋转
        } else {
            //        计算度数
            var jiao = Math.toDegrees(Math.acos(cos.toDouble())).toFloat() * flag
            rotateAngle += jiao
            //        旋转
            matrix.postRotate(jiao, dstRect.centerX(), dstRect.centerY())

            updateRect()
            RectUtil.rotateRect(detectScaleRect, dstRect.centerX(), dstRect.centerY(), rotateAngle)
            RectUtil.rotateRect(detectRotateRect, dstRect.centerX(), dstRect.centerY(), rotateAngle)
            RectUtil.rotateRect(detectDeleteRect, dstRect.centerX(), dstRect.centerY(), rotateAngle)
        }
    }

    /**
     * 两点连线相对x轴的角度
     */
    private fun calculateDegree(
        oldX: Float,
        oldY: Float,
        x: Float,
        y: Float
    ): Float {
        // atan2 gives -180..180 degrees, with 0 along +x and positive toward +y, which points down
        // on screen. Example: from (0,0) to (0,10) gives 90.
        val degree = atan2((y - oldY).toDouble(), (x - oldX).toDouble())
        return Math.toDegrees(degree).toFloat()
    }

    /**
     * The matrix already carries the rotation, so the bitmap is drawn directly. The box, icons and
     * text use unrotated rects and need the canvas turned by rotateAngle about helpBox's center.
     * Debug rects are drawn unrotated, so they show the detect positions as stored.
     */
    fun draw(canvas: Canvas) {
        canvas.drawBitmap(bitmap!!, matrix, null)

        if (isEditState) {
            // save and restore keep the rotation from reaching the debug and watermark drawing
            // that follow.
            canvas.save()
            canvas.rotate(rotateAngle, helpBox.centerX(), helpBox.centerY())
            if (isDrawHelpBox) {
                canvas.drawRect(helpBox, helpBoxPaint)
            } else if (isDrawHelpTool) {
                canvas.drawRect(helpBox, helpBoxPaint)
                canvas.drawBitmap(scaleBit!!, helpToolsRect, scaleRect, null)
                canvas.drawBitmap(rotateBit!!, helpToolsRect, rotateRect, null)
            }
            drawText(canvas)
            canvas.restore()
        }

        if (isDebug) {
            canvas.drawRect(detectRotateRect, debugPaint)
            canvas.drawRect(detectScaleRect, debugPaint)
            canvas.drawRect(detectDeleteRect, debugPaint)
            canvas.drawRect(helpBox, debugPaint)
        }

        //绘制水印
        if (isDrawWaterMask) {
            canvas.save()
            canvas.rotate(rotateAngle, helpBox.centerX(), helpBox.centerY())
            canvas.drawRect(helpBox, waterMaskPaint)
            canvas.restore()
        }
    }

    /**
     * A rounded pill centered over helpBox, running from 22 dp to 3 dp above its top, with padding
     * on both sides of the measured text width.
     */
    private fun drawText(canvas: Canvas) {
        val text = "双击替换图片"
        val length = textPaint.measureText(text)
        val padding = 5.dp2px
        val startPoint = helpBox.left + helpBox.right
        val left = startPoint / 2 - (length + padding * 2) / 2
        canvas.drawRoundRect(
            left,
            helpBox.top - 22.dp2px,
            left + length + padding * 2,
            helpBox.top - 3.dp2px,
            padding,
            padding,
            textBgPaint
        )
        // Baseline 9.5 dp above the box top, inset by the padding from the pill's left edge.
        canvas.drawText(text, left + padding, helpBox.top - 9.5f.dp2px, textPaint)
    }
}
