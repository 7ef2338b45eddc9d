/*
 * Provides an interactive crop box for an image element, with a mask that follows the box. The
 * inherited editor-box machinery edits imageData.cropPosition through an EmptyRender, while a
 * separate copy of the mask position is kept beside it. Touches are hit-tested only at the four
 * corner handles. Dragging a corner resizes the box in its unrotated frame with the opposite
 * corner fixed, clamps it to a minimum size and to the limit rect from constrainInRect, then maps
 * the new center back through the rotation. After each resize the mask copy is repositioned from
 * baselines that onSaveOriginalProperty snapshots at the start of an edit. Drawing shows the
 * handles and a three-by-three grid, dims everything outside the box, and tints the mask's shape
 * inside it.
 */
package com.jalvetec.business.canvas.render.editor

import com.jalvetec.business.canvas.render.editor.IEditorBoxRender.EditorBoxMotionAction
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.RectF

import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.toBitmap

import com.jalvetec.business.R
import com.jalvetec.business.canvas.render.Render
import com.jalvetec.business.canvas.render.data.EmptyRenderData
import com.jalvetec.business.canvas.render.data.ImageRenderData
import com.jalvetec.business.canvas.render.data.Position
import com.jalvetec.business.canvas.render.element.EmptyRender
import com.jalvetec.business.canvas.render.element.resource.ScaleType
import com.jalvetec.business.canvas.render.element.resource.content.CacheImageResource
import com.jalvetec.business.canvas.render.element.resource.content.CacheSvgResource
import com.jalvetec.business.canvas.render.element.resource.content.ImageContent
import com.jalvetec.business.canvas.render.element.resource.content.StaticImageResource
import com.jalvetec.laihuacommon.base.AppContext
import com.jalvetec.laihuapublic.ext.isFile

/**
 * The edited element is an EmptyRender built on imageData.cropPosition; all the visible crop
 * feedback comes from renderSelector.
 */
class AdjustCropAndMaskEditor(val imageData: ImageRenderData) : EditorBoxRender(EmptyRender(
    EmptyRenderData(imageData.cropPosition))), Render.OnRenderDataChanged {

    /**
     * A copy of the mask position, so resizing moves this copy rather than writing into
     * imageData.maskPosition.
     */
    val mMaskPosition = Position().apply { set(imageData.maskPosition) }
    private var mMaskContent:ImageContent<StaticImageResource>? = null
    /**
     * Baseline for the mask while a drag is in progress; updatePositionByParent derives
     * mMaskPosition from it together with the crop box's change.
     */
    private val mMaskOriginPosition = Position().apply { set(mMaskPosition) }

    /**
     * Kotlin initializes members in declaration order, so this block runs before mPaint, mInRect
     * and the temp fields below exist.
     */
    init {
        initMaskContent(imageData.privData.maskUrl)
        updateMatrix()
        mIsAdsorbViewBox = false
    }
    private val mPaint by lazy { Paint() }
    /**
     * Limit rect for stretching; it stays empty at the origin until constrainInRect is called, so
     * limits are then measured from (0,0).
     */
    private val mInRect = RectF()

    /**
     * Releases any previous mask content first, so calling this again does not leak the old
     * resource; a blank URL leaves no mask at all.
     */
    private fun initMaskContent(maskUrl: String) {
        mMaskContent?.release()
        mMaskContent = null
        if (maskUrl.isBlank()) return
        // An svg file gets an SVG resource and anything else gets a bitmap resource; both use
        // center-crop scaling.
        val resource: StaticImageResource = if (maskUrl.isFile("svg")) {
            CacheSvgResource(maskUrl, ScaleType.SCALE_CENTER_CROP)
        } else {
            CacheImageResource(maskUrl, ScaleType.SCALE_CENTER_CROP)
        }
        // The content is laid out in the original mask viewBox, but renderSelector later passes
        // mMaskPosition.viewBox to drawFrame.
        mMaskContent = ImageContent(resource, imageData.maskPosition.viewBox)
    }

    /**
     * Scratch point buffer and matrices, reused on every drag step instead of allocating new ones.
     */
    private val tempPoints = floatArrayOf(0f, 0f, 0f, 0f)
    private val tempMatrix = Matrix()
    private val tempInvertMatrix = Matrix()
    /**
     * Passed to getRealPx to size the corner handles and their hit areas.
     */
    private val dp12 = 12

    /**
     * Maps the touch point through mapPoints and tests it against a square of side 2*halfEdge
     * centered on each corner, in the order left-top, right-top, left-bottom, right-bottom; when
     * the squares overlap on a small box, the earlier corner wins.
     */
    override fun detectMotionActionInternal(x: Float, y: Float): IEditorBoxRender.EditorBoxMotionAction {
        val points = mapPoints(x, y)
        val rcX = points[0]
        val rcY = points[1]

        val viewBox = editPosition.viewBox
        var halfEdge =  stretchIconHalfEdge
        halfEdge += selectorBorder //将触摸区域扩大一点
        var itemBox = RectF()

        // For example, with viewBox left 100, top 50 and halfEdge 30, a touch inside x 70..130 and
        // y 20..80 picks the left-top stretch.
        itemBox.set(viewBox.left - halfEdge, viewBox.top - halfEdge, viewBox.left + halfEdge, viewBox.top + halfEdge)
        if (itemBox.contains(rcX, rcY)) {
            return IEditorBoxRender.EditorBoxMotionAction.ACTION_STRETCH_LEFT_TOP
        }

        itemBox.set(viewBox.right - halfEdge, viewBox.top - halfEdge, viewBox.right + halfEdge, viewBox.top + halfEdge)
        if (itemBox.contains(rcX, rcY)) {
            return IEditorBoxRender.EditorBoxMotionAction.ACTION_STRETCH_RIGHT_TOP
        }

        itemBox.set(viewBox.left - halfEdge, viewBox.bottom - halfEdge, viewBox.left + halfEdge, viewBox.bottom + halfEdge)
        if (itemBox.contains(rcX, rcY)) {
            return IEditorBoxRender.EditorBoxMotionAction.ACTION_STRETCH_LEFT_BOTTOM
        }

        itemBox.set(viewBox.right - halfEdge, viewBox.bottom - halfEdge, viewBox.right + halfEdge, viewBox.bottom + halfEdge)
        if (itemBox.contains(rcX, rcY)) {
            return IEditorBoxRender.EditorBoxMotionAction.ACTION_STRETCH_RIGHT_BOTTOM
        }

        // The interior and everything else return ACTION_NONE, so this editor never moves or
        // rotates the box as a whole.
        return IEditorBoxRender.EditorBoxMotionAction.ACTION_NONE
    }

    /**
     * Resizes editPosition for a corner drag. The work happens in the box's unrotated frame: the
     * limit rect's center is mapped into that frame, the new width and height are clamped, and the
     * new center is rotated back into transX/transY.
     */
    private fun stretchEditorBox(
        rawX: Float,
        rawY: Float,
        rawX1: Float,
        rawY1: Float,
        motionAction: IEditorBoxRender.EditorBoxMotionAction
    ) {
        val points = mapPoints(rawX, rawY, rawX1, rawY1)
        val x = points[0]
        val y = points[1]
        val x1 = points[2]
        val y1 = points[3]
        // The drag delta is measured in the coordinates returned by mapPoints; the sign of dx and
        // dy decides grow or shrink per corner.
        val dx = x1 - x
        val dy = y1 - y
        startEditRender()

        //旋转之前的包围尺寸
        val originalViewBox = originalViewBoxWithoutRotate

        //将坐标变换到旋转之前的坐标系，方便计算
        tempMatrix.reset()
        // Rotates about the original center by the original angle. The inverse takes points into
        // the unrotated frame, and tempMatrix itself maps the result back.
        tempMatrix.postRotate(origPosition.rotate, origPosition.transX, origPosition.transY)
        tempMatrix.invert(tempInvertMatrix)

        // Lower bound on both width and height of the box.
        var minSize = getRealPx(50f)

        when (motionAction) {
            IEditorBoxRender.EditorBoxMotionAction.ACTION_STRETCH_LEFT_TOP -> {
                // Only the limit rect's center is unrotated; its width and height are used as they
                // are.
                tempPoints[0] = mInRect.centerX()
                tempPoints[1] = mInRect.centerY()
                tempInvertMatrix.mapPoints(tempPoints)

                val leftInvalid = tempPoints[0] - mInRect.width() * 0.5f
                val topInvalid = tempPoints[1] - mInRect.height() * 0.5f
                // With the right edge held at originalViewBox.right, this is the largest width
                // that keeps the left edge inside the limit; bottomInvalid works the same way
                // vertically.
                val rightInvalid = originalViewBox.right - leftInvalid
                val bottomInvalid = originalViewBox.bottom - topInvalid
                //裁剪后的框
                val cropPosition = editPosition
                //需要验证的一个拖动点的位置
                val newWidth = cropPosition.width - dx
                // The minimum is tested first, so if the limit allows less than minSize the box
                // still gets minSize. For example, width 200 with dx -20 gives 220; that value is
                // kept unless it exceeds rightInvalid.
                cropPosition.width = when {
                    newWidth < minSize -> minSize
                    newWidth > rightInvalid -> rightInvalid
                    else -> newWidth
                }
                val newHeight = cropPosition.height - dy
                cropPosition.height = when {
                    newHeight < minSize -> minSize
                    newHeight > bottomInvalid -> bottomInvalid
                    else -> newHeight
                }
                //再修改cropPosition的transX、transY
                tempPoints[0] = originalViewBox.right - cropPosition.width * 0.5f
                tempPoints[1] = originalViewBox.bottom - cropPosition.height * 0.5f
                tempMatrix.mapPoints(tempPoints)
                cropPosition.transX = tempPoints[0]
                cropPosition.transY = tempPoints[1]
            }
            IEditorBoxRender.EditorBoxMotionAction.ACTION_STRETCH_RIGHT_TOP -> {
                tempPoints[0] = mInRect.centerX()
                tempPoints[1] = mInRect.centerY()
                tempInvertMatrix.mapPoints(tempPoints)

                val rightInvalid = tempPoints[0] + mInRect.width() * 0.5f
                val topInvalid = tempPoints[1] - mInRect.height() * 0.5f
                // Here leftInvalid holds the largest width when the left edge is anchored,
                // measured to the limit's right edge.
                val leftInvalid = rightInvalid - originalViewBox.left
                val bottomInvalid = originalViewBox.bottom - topInvalid
                //裁剪后的框
                val cropPosition = editPosition
                //需要验证的一个拖动点的位置
                val newWidth = cropPosition.width + dx
                cropPosition.width = when {
                    newWidth < minSize -> minSize
                    newWidth > leftInvalid -> leftInvalid
                    else -> newWidth
                }
                val newHeight = cropPosition.height - dy
                cropPosition.height = when {
                    newHeight < minSize -> minSize
                    newHeight > bottomInvalid -> bottomInvalid
                    else -> newHeight
                }
                //再修改cropPosition的transX、transY
                tempPoints[0] = originalViewBox.left + cropPosition.width * 0.5f
                tempPoints[1] = originalViewBox.bottom - cropPosition.height * 0.5f
                tempMatrix.mapPoints(tempPoints)
                cropPosition.transX = tempPoints[0]
                cropPosition.transY = tempPoints[1]
            }
            IEditorBoxRender.EditorBoxMotionAction.ACTION_STRETCH_LEFT_BOTTOM -> {
                tempPoints[0] = mInRect.centerX()
                tempPoints[1] = mInRect.centerY()
                tempInvertMatrix.mapPoints(tempPoints)

                val leftInvalid = tempPoints[0] - mInRect.width() * 0.5f
                val bottomInvalid = tempPoints[1] + mInRect.height() * 0.5f
                // Same as the left-top case, but the top edge is anchored, so topInvalid is the
                // largest height measured down to the limit's bottom.
                val rightInvalid = originalViewBox.right - leftInvalid
                val topInvalid = bottomInvalid - originalViewBox.top
                //非旋转裁剪后的框
                val cropPosition = editPosition
                //需要验证的一个拖动点的位置
                val newWidth = cropPosition.width - dx
                cropPosition.width = when {
                    newWidth < minSize -> minSize
                    newWidth > rightInvalid -> rightInvalid
                    else -> newWidth
                }
                val newHeight = cropPosition.height + dy
                cropPosition.height = when {
                    newHeight < minSize -> minSize
                    newHeight > topInvalid -> topInvalid
                    else -> newHeight
                }
                //再修改cropPosition的transX、transY
                tempPoints[0] = originalViewBox.right - cropPosition.width * 0.5f
                tempPoints[1] = originalViewBox.top + cropPosition.height * 0.5f
                tempMatrix.mapPoints(tempPoints)
                cropPosition.transX = tempPoints[0]
                cropPosition.transY = tempPoints[1]
            }
            IEditorBoxRender.EditorBoxMotionAction.ACTION_STRETCH_RIGHT_BOTTOM -> {
                tempPoints[0] = mInRect.centerX()
                tempPoints[1] = mInRect.centerY()
                tempInvertMatrix.mapPoints(tempPoints)

                val rightInvalid = tempPoints[0] + mInRect.width() * 0.5f
                val bottomInvalid = tempPoints[1] + mInRect.height() * 0.5f
                // Both the left and top edges are anchored, so both limits are measured from them
                // to the limit rect's right and bottom.
                val leftInvalid = rightInvalid - originalViewBox.left
                val topInvalid = bottomInvalid - originalViewBox.top
                //非旋转裁剪后的框
                val cropPosition = editPosition

                //需要验证的一个拖动点的位置
                val newWidth = cropPosition.width + dx
                cropPosition.width = when {
                    newWidth < minSize -> minSize
                    newWidth > leftInvalid -> leftInvalid
                    else -> newWidth
                }
                val newHeight = cropPosition.height + dy
                cropPosition.height = when {
                    newHeight < minSize -> minSize
                    newHeight > topInvalid -> topInvalid
                    else -> newHeight
                }
                //再修改cropPosition的transX、transY
                tempPoints[0] = originalViewBox.left + cropPosition.width * 0.5f
                tempPoints[1] = originalViewBox.top + cropPosition.height * 0.5f
                tempMatrix.mapPoints(tempPoints)
                cropPosition.transX = tempPoints[0]
                cropPosition.transY = tempPoints[1]
            }
            else -> {
                // moveInternal passes only the four stretch actions, so this branch is not reached
                // from there.
                throw Exception("Unknown operation")
            }
        }
        // The inherited matrix is recomputed before the mask follows, using the new editPosition.
        updateMatrix()
        //按裁剪框的变化同步更新蒙版位置
        Render.updatePositionByParent(origPosition, editPosition, mMaskOriginPosition, mMaskPosition)

        // Closes the edit opened by startEditRender at the top of this method.
        endEditRender()
    }

    /**
     * Snapshots the mask together with the crop original, so both baselines come from the same
     * moment.
     */
    override fun onSaveOriginalProperty(origPosition: Position) {
        super.onSaveOriginalProperty(origPosition)
        mMaskOriginPosition.set(mMaskPosition)
    }

    /**
     * Only corner stretches are handled; every other action is ignored. Each stretch is followed
     * by invalidate() to redraw.
     */
    override fun moveInternal(
        motionAction: IEditorBoxRender.EditorBoxMotionAction,
        fromX: Float,
        fromY: Float,
        toX: Float,
        toY: Float
    ) {
        when(motionAction) {
            IEditorBoxRender.EditorBoxMotionAction.ACTION_STRETCH_LEFT_TOP,
            IEditorBoxRender.EditorBoxMotionAction.ACTION_STRETCH_RIGHT_TOP,
            IEditorBoxRender.EditorBoxMotionAction.ACTION_STRETCH_LEFT_BOTTOM,
            IEditorBoxRender.EditorBoxMotionAction.ACTION_STRETCH_RIGHT_BOTTOM -> {
                stretchEditorBox(fromX, fromY, toX, toY, motionAction)
                invalidate()
            }
            else -> {
            }
        }
    }

    /**
     * Half the side of a corner handle, also used for the hit squares.
     */
    private val stretchIconHalfEdge: Float
        get() = getRealPx(dp12.toFloat())

    private val lineStroke: Float
        get() = getRealPx(0.5f)

    private fun getDrawableBitmap(drawableId: Int, width: Int, height: Int) = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).apply {
        val canvas = Canvas(this)
        val drawable = AppContext.resources.getDrawable(drawableId, null)
        drawable.setBounds(0, 0, width, height)
        drawable.draw(canvas)
    }

    /**
     * Decoded on first use by renderSelector and kept for the editor's lifetime.
     */
    private val leftTopStretchIcon by lazy {
        drawableConvertToBitmap(R.mipmap.ic_stretch_left_top)
    }

    private val rightTopStretchIcon by lazy {
        drawableConvertToBitmap(R.mipmap.ic_stretch_right_top)
    }

    private val leftBottomStretchIcon by lazy {
        drawableConvertToBitmap(R.mipmap.ic_stretch_left_bottom)
    }

    private val rightBottomStretchIcon by lazy {
        drawableConvertToBitmap(R.mipmap.ic_stretch_right_bottom)
    }

    /**
     * Rasterizes the resource at its intrinsic size in ARGB_8888; the !! throws if no drawable is
     * returned.
     */
    private fun drawableConvertToBitmap(@DrawableRes resId: Int): Bitmap {
        val drawable = ContextCompat.getDrawable(AppContext.getApplicationContext(), resId)!!
        return drawable.toBitmap(drawable.intrinsicWidth, drawable.intrinsicHeight, Bitmap.Config.ARGB_8888)
    }

    //绘制选择器的外壳
    private fun drawInnerStretchSelector(canvas: Canvas, drawable: Bitmap, x: Float, y: Float, halfEdge: Float) {
        editPosition
        mTempSrcRect.set(0, 0, drawable.width, drawable.height)
        // Kotlin's indexed-set form of RectF.set(left, top, right, bottom), giving a square of
        // side 2*halfEdge centered on (x, y).
        mTempDstRectF[x - halfEdge, y - halfEdge, x + halfEdge] = y + halfEdge
        canvas.drawBitmap(drawable, mTempSrcRect, mTempDstRectF, mBitmapPaint)
    }

    private fun updateBitmapMatrix(position: Position, matrix: Matrix, bitmap: Bitmap) {
        val sx = position.width / bitmap.width
        val sy = position.height / bitmap.height
        matrix.reset()
        matrix.postScale(sx, sy, 0f, 0f)
        val viewRect = position.viewBox
        matrix.postTranslate(viewRect.left, viewRect.top)
    }

    /**
     * Draws the four handles and the grid lines first. Then it draws the dim layer over the canvas
     * view rect and the mask layer clipped to the crop box, so both of these sit on top of the
     * handles and grid.
     */
    override fun renderSelector(canvas: Canvas) {
        val halfEdge = stretchIconHalfEdge
        val selectorLeft = editPosition.viewBox.left
        val selectorRight = editPosition.viewBox.right
        val selectorTop = editPosition.viewBox.top
        val selectorBottom = editPosition.viewBox.bottom
        drawInnerStretchSelector(canvas, leftTopStretchIcon, selectorLeft, selectorTop, halfEdge)
        drawInnerStretchSelector(canvas, rightTopStretchIcon, selectorRight, selectorTop, halfEdge)
        drawInnerStretchSelector(canvas, leftBottomStretchIcon, selectorLeft, selectorBottom, halfEdge)
        drawInnerStretchSelector(canvas, rightBottomStretchIcon, selectorRight, selectorBottom, halfEdge)
        mPaint.color = Color.WHITE
        mPaint.style = Paint.Style.STROKE
        mPaint.strokeWidth = lineStroke
        //画九宫线
        val lineHeight = selectorBottom - selectorTop
        val firstHorizontalLineY = selectorTop + lineHeight * 1f / 3f
        val secondHorizontalLineY = selectorTop + lineHeight * 2f / 3f
        val lineWidth = selectorRight - selectorLeft
        val firstVerticalLineX = selectorLeft + lineWidth * 1f / 3f
        val secondVerticalLineX = selectorLeft + lineWidth * 2f / 3f
        // Each grid line is inset by 2 at both ends so it stops short of the box border.
        canvas.drawLine(selectorLeft + 2, firstHorizontalLineY, selectorRight - 2, firstHorizontalLineY, mPaint)
        canvas.drawLine(selectorLeft + 2, secondHorizontalLineY, selectorRight - 2, secondHorizontalLineY, mPaint)
        canvas.drawLine(firstVerticalLineX, selectorTop + 2, firstVerticalLineX, selectorBottom - 2, mPaint)
        canvas.drawLine(secondVerticalLineX, selectorTop + 2, secondVerticalLineX, selectorBottom - 2, mPaint)
        // The dim layer covers the canvas view rect, mapped through coordinateMatrix into the
        // space this canvas draws in.
        mTempRectF.set(mCanvasViewRect)
        coordinateMatrix.mapRect(mTempRectF)
        val saveCount = canvas.saveLayer(mTempRectF.left, mTempRectF.top, mTempRectF.right, mTempRectF.bottom, null)
        canvas.drawColor(0x1f000000)
        // SRC_OUT with a fully transparent source clears the layer inside the crop box, so after
        // restore only the area outside the box is dimmed.
        mPaint.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_OUT)
        mPaint.style = Paint.Style.FILL
        mPaint.color = 0x00ffffff
        canvas.drawRect(editPosition.viewBox, mPaint)
        canvas.restoreToCount(saveCount)
        // The shared paint keeps its xfermode across calls, so it is reset here and again after
        // the mask block.
        mPaint.xfermode = null

        mMaskContent?.apply {
            // The layer is bounded by the crop box, so the mask is clipped to it.
            val localSaveCount = canvas.saveLayer(editPosition.viewBox.left, editPosition.viewBox.top,
                editPosition.viewBox.right, editPosition.viewBox.bottom, null)
            val flipSaveCount = canvas.save()
            if (mMaskPosition.flipHorizontal || mMaskOriginPosition.flipVertical) {
                canvas.scale(
                    if (mMaskPosition.flipHorizontal) -1f else 1f,
                    if (mMaskOriginPosition.flipVertical) -1f else 1f,
                    0F, 0F
                )
            }
            // The previous fill left the paint color with zero alpha; without this reset the mask
            // would draw invisibly.
            mPaint.alpha = 255
            drawFrame(canvas, mMaskPosition.viewBox, mPaint)
            canvas.restoreToCount(flipSaveCount)
            //以图层内容为alpha，绘制统一半透明色
            mPaint.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_IN)
            mPaint.style = Paint.Style.FILL
            // SRC_IN keeps the mask's alpha and replaces its colors with this translucent light
            // gray.
            mPaint.color = 0x9feeeeee.toInt()
            //绘制一个完全覆盖前面绘制的图片的矩形，颜色为半透明色
            canvas.drawRect(editPosition.viewBox, mPaint)
            canvas.restoreToCount(localSaveCount)
            mPaint.xfermode = null
        }
    }

    /**
     * The crop box offset by transX/transY, which gives the box in parent coordinates with
     * rotation ignored.
     */
    val viewBoxWithoutRotate: RectF
        get() {
            val temp = RectF(editPosition.viewBox)

            //显示框
            val temMatrix = Matrix()
            temMatrix.postTranslate(editPosition.transX, editPosition.transY)
            temMatrix.mapRect(temp)

            return temp
        }

    /**
     * The same rect for origPosition, the state saved when the current edit began;
     * stretchEditorBox anchors the fixed corner on it.
     */
    private val originalViewBoxWithoutRotate: RectF
        get() {
            return RectF().apply {
                origPosition.let {
                    left = it.transX + it.viewBox.left
                    top = it.transY + it.viewBox.top
                    right = it.transX + it.viewBox.right
                    bottom = it.transY + it.viewBox.bottom
                }
            }
        }

    /**
     * 限制选框在rect内
     */
    fun constrainInRect(rect: RectF) {
        // Only the rect is stored; it takes effect on the next stretch, where its center is
        // unrotated and its size bounds the box.
        mInRect.set(rect)
    }

    /**
     * Always false, so no substitute view box is shown for this editor.
     */
    override val showFakeViewBox: Boolean
        get() = false
}
