/*
 * Edits the crop rectangle of an image element: the user drags the four corners to resize it, and
 * it is drawn with corner handles, a rule-of-thirds grid, a dimmed surround and a tinted preview
 * of an optional mask image. A touch is first classified by detectMotionActionInternal.
 * moveInternal then forwards corner actions to stretchEditorBox, which resizes editPosition in the
 * unrotated frame, keeps the opposite corner fixed and keeps the box inside the rect given to
 * constrainInRect. Each stretch passes the crop and mask positions, including the snapshots taken
 * in onSaveOriginalProperty, to Render.updatePropertyByParent. renderSelector draws the result.
 */
package com.jalvetec.business.canvas.render.editor

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.RectF
import android.graphics.drawable.Drawable

import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.toBitmap

import com.jalvetec.business.R
import com.jalvetec.business.canvas.render.Render
import com.jalvetec.business.canvas.render.data.EmptyRenderData
import com.jalvetec.business.canvas.render.data.ImageRenderData
import com.jalvetec.business.canvas.render.data.Position
import com.jalvetec.business.canvas.render.element.EmptyRender
import com.jalvetec.business.canvas.render.element.resource.ImageContent
import com.jalvetec.business.canvas.render.element.resource.ScaleType
import com.jalvetec.business.canvas.render.element.resource.content.CacheImageResource
import com.jalvetec.business.canvas.render.element.resource.content.CacheSvgResource
import com.jalvetec.business.canvas.render.element.resource.content.StaticImageResource
import com.jalvetec.laihuacommon.base.AppContext
import com.jalvetec.laihuapublic.ext.isFile

/**
 * Wraps an EmptyRender built from imageData.cropPosition, and tracks the mask position separately
 * alongside it.
 */
class CropMaskEditor(val imageData: ImageRenderData) : EditorBoxRender(EmptyRender(EmptyRenderData(imageData.cropPosition))), Render.OnRenderDataChanged {

    private var mMaskContent: ImageContent<StaticImageResource>? = null
    /**
     * A separate Position object initialised from imageData.maskPosition when the editor is built.
     */
    val mMaskPosition = Position().apply { set(imageData.maskPosition) }
    /**
     * Mask position at the start of the current gesture, refreshed by onSaveOriginalProperty and
     * passed as the mask's base in each stretch.
     */
    private val mMaskOriginPosition: Position = Position().apply { set(mMaskPosition) }

    /**
     * Runs before the properties declared after this block (mPaint, mInRect, the temp buffers) are
     * initialised.
     */
    init {
        initMaskContent(imageData.privData.maskUrl)
        updateMatrix()
        setMIsAdsorbViewBox(false)
    }

    /**
     * Shared by every pass in renderSelector, which changes its colour, style and transfer mode as
     * it goes.
     */
    private val mPaint by lazy { Paint() }

    /**
     * Bound the crop box may not grow past; set through constrainInRect.
     */
    private val mInRect = RectF()
    /**
     * Scratch objects reused on every move; only the first point pair of tempPoints is read back.
     */
    private val tempPoints = floatArrayOf(0f, 0f, 0f, 0f)
    private val tempMatrix = Matrix()
    private val tempInvertMatrix = Matrix()

    /**
     * Releases any previous content first. A blank path leaves no mask, and renderSelector then
     * skips the mask pass. A path that isFile reports as svg gets an SVG resource; any other path
     * is loaded as an image. Both are center-cropped into the mask's view box.
     */
    private fun initMaskContent(path: String) {
        mMaskContent?.release()
        mMaskContent = null
        if (path.isBlank()) return
        val resource = if (isFile(path, "svg")) {
            CacheSvgResource(path, ScaleType.SCALE_CENTER_CROP)
        } else {
            CacheImageResource(path, ScaleType.SCALE_CENTER_CROP)
        }
        mMaskContent = ImageContent(resource, imageData.maskPosition.viewBox)
    }

    /**
     * Only the four corner hot spots are recognised, each a square of side 2 × (icon half edge +
     * selector border) centred on a corner of the view box. The touch point goes through mapPoints
     * before the test. Corners are tried left-top, right-top, left-bottom, right-bottom, and the
     * first hit wins, which matters when a small box makes the squares overlap. The box interior
     * returns ACTION_NONE.
     */
    override fun detectMotionActionInternal(x: Float, y: Float): IEditorBoxRender.EditorBoxMotionAction {
        val fs = mapPoints(x, y)
        val x = fs[0]
        val y = fs[1]
        val viewBox = editPosition.viewBox
        val clickRadius = getStretchIconHalfEdge() + getSelectorBorder()
        val tempRectF = RectF()

        tempRectF.set(viewBox.left - clickRadius, viewBox.top - clickRadius, viewBox.left + clickRadius, viewBox.top + clickRadius)
        if (tempRectF.contains(x, y)) {
            return IEditorBoxRender.EditorBoxMotionAction.ACTION_STRETCH_LEFT_TOP
        }
        tempRectF.set(viewBox.right - clickRadius, viewBox.top - clickRadius, viewBox.right + clickRadius, viewBox.top + clickRadius)
        if (tempRectF.contains(x, y)) {
            return IEditorBoxRender.EditorBoxMotionAction.ACTION_STRETCH_RIGHT_TOP
        }
        tempRectF.set(viewBox.left - clickRadius, viewBox.bottom - clickRadius, viewBox.left + clickRadius, viewBox.bottom + clickRadius)
        if (tempRectF.contains(x, y)) {
            return IEditorBoxRender.EditorBoxMotionAction.ACTION_STRETCH_LEFT_BOTTOM
        }
        tempRectF.set(viewBox.right - clickRadius, viewBox.bottom - clickRadius, viewBox.right + clickRadius, viewBox.bottom + clickRadius)
        if (tempRectF.contains(x, y)) {
            return IEditorBoxRender.EditorBoxMotionAction.ACTION_STRETCH_RIGHT_BOTTOM
        }
        return IEditorBoxRender.EditorBoxMotionAction.ACTION_NONE
    }

    /**
     * The corner opposite the dragged one stays where it is in originalViewBox, and width and
     * height change by the drag delta. Each is clamped between a floor of 50 real px and the
     * distance from the fixed corner to the matching edge of mInRect. The new centre is rotated
     * back by origPosition.rotate into transX and transY.
     */
    private fun stretchEditorBox(fromX: Float, fromY: Float, toX: Float, toY: Float, motionAction: IEditorBoxRender.EditorBoxMotionAction) {
        val fs = mapPoints(fromX, fromY, toX, toY)
        startEditRender()
        val dx = fs[2] - fs[0]
        val dy = fs[3] - fs[1]
        val originalViewBox = getOriginalViewBoxWithoutRotate()
        // tempMatrix rotates unrotated coordinates about the original centre into canvas
        // coordinates; its inverse goes the other way.
        tempMatrix.reset()
        tempMatrix.postRotate(origPosition.rotate, origPosition.transX, origPosition.transY)
        tempMatrix.invert(tempInvertMatrix)
        val borderSize = getRealPx(50f)
        when (motionAction) {
            IEditorBoxRender.EditorBoxMotionAction.ACTION_STRETCH_LEFT_TOP -> {
                // mInRect's centre is taken into the unrotated frame, and its width and height are
                // used unchanged, giving the left and top edges the dragged corner may reach.
                tempPoints[0] = mInRect.centerX()
                tempPoints[1] = mInRect.centerY()
                tempInvertMatrix.mapPoints(tempPoints)
                val bottomRightClampX = tempPoints[0] - mInRect.width() * 0.5f
                val bottomRightClampY = tempPoints[1] - mInRect.height() * 0.5f
                val maxMoveWidth = originalViewBox.right - bottomRightClampX
                val maxMoveHeight = originalViewBox.bottom - bottomRightClampY
                // Example: right edge 300, width 200 and dx = -20 give newWidth 220; with the
                // clamp edge at 120, maxMoveWidth is 180, so width becomes 180. The floor is
                // tested first, so if maxMoveWidth is below borderSize the floor still wins.
                val newWidth = editPosition.width - dx
                editPosition.width = when {
                    newWidth < borderSize -> borderSize
                    newWidth > maxMoveWidth -> maxMoveWidth
                    else -> newWidth
                }
                val newHeight = editPosition.height - dy
                editPosition.height = when {
                    newHeight < borderSize -> borderSize
                    newHeight > maxMoveHeight -> maxMoveHeight
                    else -> newHeight
                }
                // The centre sits half the new size in from the fixed right and bottom edges; in
                // the example x = 300 − 90 = 210 before rotating back.
                tempPoints[0] = originalViewBox.right - editPosition.width * 0.5f
                tempPoints[1] = originalViewBox.bottom - editPosition.height * 0.5f
                tempMatrix.mapPoints(tempPoints)
                editPosition.transX = tempPoints[0]
                editPosition.transY = tempPoints[1]
            }
            // Mirror case: the left and bottom edges stay fixed, width grows with +dx, and the
            // clamp uses mInRect's right and top edges.
            IEditorBoxRender.EditorBoxMotionAction.ACTION_STRETCH_RIGHT_TOP -> {
                tempPoints[0] = mInRect.centerX()
                tempPoints[1] = mInRect.centerY()
                tempInvertMatrix.mapPoints(tempPoints)
                val bottomLeftClampX = tempPoints[0] + mInRect.width() * 0.5f
                val bottomLeftClampY = tempPoints[1] - mInRect.height() * 0.5f
                val maxMoveWidth = bottomLeftClampX - originalViewBox.left
                val maxMoveHeight = originalViewBox.bottom - bottomLeftClampY
                val newWidth = editPosition.width + dx
                editPosition.width = when {
                    newWidth < borderSize -> borderSize
                    newWidth > maxMoveWidth -> maxMoveWidth
                    else -> newWidth
                }
                val newHeight = editPosition.height - dy
                editPosition.height = when {
                    newHeight < borderSize -> borderSize
                    newHeight > maxMoveHeight -> maxMoveHeight
                    else -> newHeight
                }
                tempPoints[0] = originalViewBox.left + editPosition.width * 0.5f
                tempPoints[1] = originalViewBox.bottom - editPosition.height * 0.5f
                tempMatrix.mapPoints(tempPoints)
                editPosition.transX = tempPoints[0]
                editPosition.transY = tempPoints[1]
            }
            // The right and top edges stay fixed, height grows with +dy, and the clamp uses
            // mInRect's left and bottom edges.
            IEditorBoxRender.EditorBoxMotionAction.ACTION_STRETCH_LEFT_BOTTOM -> {
                tempPoints[0] = mInRect.centerX()
                tempPoints[1] = mInRect.centerY()
                tempInvertMatrix.mapPoints(tempPoints)
                val topClampX = tempPoints[0] - mInRect.width() * 0.5f
                val topClampY = tempPoints[1] + mInRect.height() * 0.5f
                val maxMoveWidth = originalViewBox.right - topClampX
                val maxMoveHeight = topClampY - originalViewBox.top
                val newWidth = editPosition.width - dx
                editPosition.width = when {
                    newWidth < borderSize -> borderSize
                    newWidth > maxMoveWidth -> maxMoveWidth
                    else -> newWidth
                }
                val newHeight = editPosition.height + dy
                editPosition.height = when {
                    newHeight < borderSize -> borderSize
                    newHeight > maxMoveHeight -> maxMoveHeight
                    else -> newHeight
                }
                tempPoints[0] = originalViewBox.right - editPosition.width * 0.5f
                tempPoints[1] = originalViewBox.top + editPosition.height * 0.5f
                tempMatrix.mapPoints(tempPoints)
                editPosition.transX = tempPoints[0]
                editPosition.transY = tempPoints[1]
            }
            // The left and top edges stay fixed, both sizes grow with the delta, and the clamp
            // uses mInRect's right and bottom edges.
            IEditorBoxRender.EditorBoxMotionAction.ACTION_STRETCH_RIGHT_BOTTOM -> {
                tempPoints[0] = mInRect.centerX()
                tempPoints[1] = mInRect.centerY()
                tempInvertMatrix.mapPoints(tempPoints)
                val topRightClampX = tempPoints[0] + mInRect.width() * 0.5f
                val topRightClampY = tempPoints[1] + mInRect.height() * 0.5f
                val maxMoveWidth = topRightClampX - originalViewBox.left
                val maxMoveHeight = topRightClampY - originalViewBox.top
                val newWidth = editPosition.width + dx
                editPosition.width = when {
                    newWidth < borderSize -> borderSize
                    newWidth > maxMoveWidth -> maxMoveWidth
                    else -> newWidth
                }
                val newHeight = editPosition.height + dy
                editPosition.height = when {
                    newHeight < borderSize -> borderSize
                    newHeight > maxMoveHeight -> maxMoveHeight
                    else -> newHeight
                }
                tempPoints[0] = originalViewBox.left + editPosition.width * 0.5f
                tempPoints[1] = originalViewBox.top + editPosition.height * 0.5f
                tempMatrix.mapPoints(tempPoints)
                editPosition.transX = tempPoints[0]
                editPosition.transY = tempPoints[1]
            }
            else -> {
                // moveInternal only passes corner actions, so this branch is reached only by a
                // call with another action.
                throw Exception("Unknown operation")
            }
        }
        updateMatrix()
        // The crop box's start and current positions are passed with the mask's start and current
        // positions, after updateMatrix has applied the new box.
        Render.updatePropertyByParent(origPosition, editPosition, mMaskOriginPosition, mMaskPosition)
        endEditRender()
    }

    override fun onSaveOriginalProperty(origPosition: Position) {
        super.onSaveOriginalProperty(origPosition)
        // Keeps the mask snapshot in step with the crop snapshot taken by super, so all moves in
        // one gesture share the same start state.
        mMaskOriginPosition.set(mMaskPosition)
    }

    /**
     * Other actions are ignored, so this editor gives no way to drag the crop box as a whole.
     */
    override fun moveInternal(motionAction: IEditorBoxRender.EditorBoxMotionAction, fromX: Float, fromY: Float, toX: Float, toY: Float) {
        when (motionAction) {
            IEditorBoxRender.EditorBoxMotionAction.ACTION_STRETCH_LEFT_TOP, IEditorBoxRender.EditorBoxMotionAction.ACTION_STRETCH_RIGHT_TOP, IEditorBoxRender.EditorBoxMotionAction.ACTION_STRETCH_LEFT_BOTTOM, IEditorBoxRender.EditorBoxMotionAction.ACTION_STRETCH_RIGHT_BOTTOM -> {
                stretchEditorBox(fromX, fromY, toX, toY, motionAction)
                invalidate()
            }
            else -> {
            }
        }
    }

    /**
     * 12 converted by getRealPx; it also sizes the touch hot spots in detectMotionActionInternal.
     */
    private fun getStretchIconHalfEdge() = getRealPx(dp12.toFloat())

    private fun getLineStroke() = getRealPx(0.5f)

    /**
     * Rasterises a drawable into a new ARGB_8888 bitmap of exactly width × height, stretching the
     * drawable to fill it.
     */
    private fun getDrawableBitmap(id: Int, width: Int, height: Int): Bitmap{
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        val drawable = AppContext.resources.getDrawable(id,null)
        drawable.setBounds(0, 0, width, height)
        drawable.draw(canvas)
        return bitmap
    }

    private val dp12= 12
    private fun drawableConvertToBitmap(id: Int): Bitmap{
        // Uses the drawable's intrinsic size; the !! throws if the resource cannot be loaded.
        val drawable: Drawable = ContextCompat.getDrawable(AppContext.applicationContext, id)!!
        return drawable.toBitmap(drawable.intrinsicWidth, drawable.intrinsicHeight, Bitmap.Config.ARGB_8888)
    }

    /**
     * Icons are decoded on first use in renderSelector and then kept for the editor's lifetime.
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
     * Scales the whole bitmap into a square of side 2 × halfEdge centred on (x, y), so the icon's
     * pixel size does not matter.
     */
    private fun drawInnerStretchSelector(canvas: Canvas, drawable: Bitmap, x: Float, y: Float, halfEdge: Float) {
        mTempSrcRect.set(0, 0, drawable.width, drawable.height)
        mTempDstRectF.set(x - halfEdge, y - halfEdge, x + halfEdge, y + halfEdge)
        canvas.drawBitmap(drawable, mTempSrcRect, mTempDstRectF, mBitmapPaint)
    }

    /**
     * The bitmap is scaled to fill width × height, then its top-left is moved to the view box's
     * top-left. Example: a 100 × 50 bitmap and a 250 × 100 position give scales 2.5 and 2.
     */
    private fun updateBitmapMatrix(position: Position, matrix: Matrix, bitmap: Bitmap) {
        val w = position.width
        val h = position.height
        val scaleW = w / bitmap.width
        val scaleH = h / bitmap.height
        matrix.reset()
        matrix.postScale(scaleW, scaleH, 0f, 0f)
        matrix.postTranslate(position.viewBox.left, position.viewBox.top)
    }

    override fun renderSelector(canvas: Canvas) {
        val vs = getStretchIconHalfEdge()
        val left = editPosition.viewBox.left
        val right = editPosition.viewBox.right
        val top = editPosition.viewBox.top
        val bottom = editPosition.viewBox.bottom

        drawInnerStretchSelector(canvas, leftTopStretchIcon, left, top, vs)

        drawInnerStretchSelector(canvas, rightTopStretchIcon, right, top, vs)

        drawInnerStretchSelector(canvas, leftBottomStretchIcon, left, bottom, vs)

        drawInnerStretchSelector(canvas, rightBottomStretchIcon, right, bottom, vs)

        mPaint.color = 0xFFFFFFFF.toInt()
        mPaint.style = Paint.Style.STROKE
        mPaint.strokeWidth = getLineStroke()
        // knobX0 and knobX1 hold y values at one and two thirds of the height, and knobY0 and
        // knobY1 hold x values at thirds of the width. For top 0 and bottom 300, the horizontal
        // lines fall at 100 and 200, inset 2 units from each side.
        val height = bottom - top
        val knobX0 = top + (height / 3.0f)
        val knobX1 = top + (2.0f * height / 3.0f)
        val width = right - left
        val knobY0 = left + (width / 3.0f)
        val knobY1 = left + (2.0f * width / 3.0f)
        canvas.drawLine(left + 2, knobX0, right - 2, knobX0, mPaint)
        canvas.drawLine(left + 2, knobX1, right - 2, knobX1, mPaint)
        canvas.drawLine(knobY0, top + 2, knobY0, bottom - 2, mPaint)
        canvas.drawLine(knobY1, top + 2, knobY1, bottom - 2, mPaint)

        // The layer covers the canvas view rect mapped through coordinateMatrix, so the tint
        // reaches beyond the crop box.
        mTempRectF.set(mCanvasViewRect)
        coordinateMatrix.mapRect(mTempRectF)
        val layerIndex = canvas.saveLayer(mTempRectF.left, mTempRectF.top, mTempRectF.right, mTempRectF.bottom, null)
        //绘制半透明区域
        canvas.drawColor(0x1F000000)

        // SRC_OUT keeps the source only where the layer is empty, so a fully transparent rect
        // clears the tint inside the crop box and leaves only the surround dimmed.
        mPaint.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_OUT)
        mPaint.style = Paint.Style.FILL
        mPaint.color = 0x00ffffff
        canvas.drawRect(editPosition.viewBox, mPaint)

        canvas.restoreToCount(layerIndex)
        // Cleared so later draws with the shared paint composite normally.
        mPaint.xfermode = null

        // Skipped when no mask path was set.
        mMaskContent?.let {
            val draw = canvas.saveLayer(editPosition.viewBox.left, editPosition.viewBox.top, editPosition.viewBox.right, editPosition.viewBox.bottom, null)
            // The previous fill left the colour's alpha at 0; setting 255 makes the mask draw
            // opaque.
            mPaint.alpha = 255
            it.draw(canvas, mMaskPosition.viewBox, mPaint)
            // SRC_IN keeps the source only where the mask drew, so the translucent light fill
            // takes the mask's shape. The layer bounds clip it to the crop box.
            mPaint.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_IN)
            mPaint.style = Paint.Style.FILL
            mPaint.color = 0x9FEEEEEE.toInt()
            canvas.drawRect(editPosition.viewBox, mPaint)
            canvas.restoreToCount(draw)
            mPaint.xfermode = null
        }
    }

    /**
     * Only the translation is applied and not the rotation, so for a rotated box this gives its
     * unrotated outline in canvas coordinates.
     */
    fun getViewBoxWithoutRotate(): RectF {
        val rotateRect = RectF(editPosition.viewBox)
        val matrix = Matrix()
        matrix.postTranslate(editPosition.transX, editPosition.transY)
        matrix.mapRect(rotateRect)
        return rotateRect
    }


    /**
     * The original box shifted by the original translation: the frame in which stretchEditorBox
     * holds the fixed corner.
     */
    private fun getOriginalViewBoxWithoutRotate(): RectF {
        return RectF(origPosition.transX + origPosition.viewBox.left, origPosition.transY + origPosition.viewBox.top,
                origPosition.transX + origPosition.viewBox.right, origPosition.transY + origPosition.viewBox.bottom)
    }

    /**
     * RectF.set copies the values, so later changes to the caller's rect have no effect until this
     * is called again. Until the first call, mInRect is all zeros.
     */
    fun constrainInRect(rect: RectF) {
        mInRect.set(rect)
    }

}
