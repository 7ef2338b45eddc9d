/*
 * Draws an image element that can be cropped, masked and filtered, either as a single frame or as
 * the frame at a given time. Image and mask content are built from a path through createResource,
 * or from the thumbnail bitmap when the path is blank, and each resource calls invalidate when it
 * updates. Three positions in privData work together: cropPosition is the visible window,
 * imagePosition places the whole image and maskPosition places the mask. The FromResource init
 * variants recompute these positions once the size is known, while the plain variants reuse the
 * stored viewBoxes. Rendering passes through renderFrame, which composites the mask on an
 * offscreen layer before the clipped image draw.
 */
package com.jalvetec.business.canvas.render.element

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode

import com.jalvetec.business.canvas.render.ElementRender
import com.jalvetec.business.canvas.render.data.ImageFilterData
import com.jalvetec.business.canvas.render.data.ImageRenderData
import com.jalvetec.business.canvas.render.data.Position
import com.jalvetec.business.canvas.render.data.config.RenderInitConfig
import com.jalvetec.business.canvas.render.data.config.ResConfig
import com.jalvetec.business.canvas.render.defaultRenderSize
import com.jalvetec.business.canvas.render.defaultTransX
import com.jalvetec.business.canvas.render.defaultTransY
import com.jalvetec.business.canvas.render.element.resource.ContentImageResourceUtil
import com.jalvetec.business.canvas.render.element.resource.ScaleImageUtil
import com.jalvetec.business.canvas.render.element.resource.ScaleType
import com.jalvetec.business.canvas.render.element.resource.content.CacheGifResource
import com.jalvetec.business.canvas.render.element.resource.content.CacheImageResource
import com.jalvetec.business.canvas.render.element.resource.content.CacheSvgResource
import com.jalvetec.business.canvas.render.element.resource.content.CacheThumbResource
import com.jalvetec.business.canvas.render.element.resource.content.ImageContent
import com.jalvetec.business.canvas.render.element.resource.content.StaticImageResource
import com.jalvetec.business.model.ImageFilterBean
import com.jalvetec.laihuapublic.ext.isFile

/**
 * Image data and positions are read and written through privData, which is shared with the base
 * renderer.
 */
open class ImageRender(val imageData: ImageRenderData) : ElementRender<ImageRenderData.ImagePrivateData>(imageData) {

    var originUrl: String
        get() = privData.originUrl
        set(value) {
            // Acts only on a real change; the content and mask are rebuilt, then transformTo
            // re-applies the previous crop translation, width and rotation so the element keeps
            // its place.
            if (privData.originUrl != value) {
                // Clearing the cutout makes currentImageUrl fall back to the new originUrl, so a
                // cutout of the old image is not drawn.
                privData.retouchUrl = ""
                privData.originUrl = value
                val cropPos = privData.cropPosition
                val resConfig = ResConfig(
                    cropPos.transX,
                    cropPos.transY,
                    cropPos.width,
                    cropPos.rotate
                )
                initImageContentFromResource(value, cropPos.width)
                initMaskContentFromResource(maskImageUrl)
                transformTo(this, resConfig)
                updateMatrix()
                onUpdateViewBoxByUser()
                invalidate()
            }
        }

    var retouchUrl: String
        get() = privData.retouchUrl
        set(value) {
            // Not compared to the old value, and the content is always rebuilt. initImageContent
            // reuses the stored imagePosition viewBox, so layout is kept; a blank value reverts
            // drawing to originUrl.
            privData.retouchUrl = value
            //进行过抠图操作，那么就走抠了图的结果
            initImageContent(currentImageUrl)
            invalidate()
        }
    /**
     * A blank or whitespace-only retouchUrl counts as no cutout, so originUrl is drawn.
     */
    private val currentImageUrl: String
        get() {
            return if (retouchUrl.isBlank()) {
                originUrl
            } else {
                retouchUrl
            }
        }

    var maskImageUrl: String
        get() = privData.maskUrl
        set(value) {
            privData.maskUrl = value
            // Mask positions are recomputed against the current crop window.
            initMaskContentFromResource(value)
            invalidate()
        }

    var maskName: String
        get() = privData.maskName
        set(value) {
            // Only stored; nothing is rebuilt or redrawn.
            privData.maskName = value
        }
    //按裁剪区域绘制图片本身（不含遮罩处理）
    private val drawFrameWithOutMask = { canvas: Canvas, paint: Paint, time: Long ->
        val cropPos = privData.cropPosition
        val imagePos = privData.imagePosition
        var dx = imagePos.transX - cropPos.transX
        var dy = imagePos.transY - cropPos.transY
        canvas.clipRect(cropPos.viewBox)
        drawFrame(canvas, paint, dx, dy)
    }

    /**
     * Same as drawFrameWithOutMask but forwards the time. dx and dy give the image origin relative
     * to the crop origin: an image at transX 40 with a crop at transX 100 gives dx -60. Clipping
     * to the crop viewBox hides the image outside the window.
     */
    private val drawFrameAtTimeFrameWithOutMask = { canvas: Canvas, paint: Paint, time: Long ->
        val cropPos = privData.cropPosition
        val imagePos = privData.imagePosition
        var dx = imagePos.transX - cropPos.transX
        var dy = imagePos.transY - cropPos.transY
        canvas.clipRect(cropPos.viewBox)
        drawFrameAtTime(canvas, paint, dx, dy, time)
    }

    /**
     * The isFile checks pick SVG, bitmap or GIF resources, and any other path falls back to
     * CacheImageResource.
     */
    private fun createResource(path: String, scaleType: ScaleType = ScaleType.SCALE_FIT_CENTER, supportDynamic: Boolean = false): StaticImageResource {
        return (if (path.isFile("svg")) {
            CacheSvgResource(path, scaleType)
        } else if (path.isFile("jpg", "jpeg", "png")) {
            CacheImageResource(path, scaleType)
        } else if (path.isFile("gif")) {
            CacheGifResource(path, scaleType)
        } else {
            CacheImageResource(path, scaleType)
        }).apply {
            // Every resource redraws the element when its content updates, for example when
            // loading finishes or a GIF frame changes.
            setOnImageUpdateCallback {
                invalidate()
            }
        }
    }

    /**
     * When the path is blank and there is no thumbnail, the early return leaves mImageContent
     * null, so nothing is drawn.
     */
    private fun initImageContentFromResource(path: String, animWidth: Float) {
        mImageContent?.release()
        mImageContent = null
        val cropPos = privData.cropPosition
        val imagePos = privData.imagePosition
        val source = if (path.isBlank()) {
            CacheThumbResource(privData.thumbBitmap ?: return, ScaleType.SCALE_FIT_CENTER)
        } else {
            createResource(path, ScaleType.SCALE_FIT_CENTER, true)
        }
        // Only CacheImageResource takes filters, and the stored filter is re-applied on every
        // rebuild.
        if (source is CacheImageResource) {
            privData.filterData?.let { source.changeFilter(it) }
        }
        // The lambda gets the source width and height, scales them to animWidth, resets crop and
        // image to the default translation with equal sizes (so nothing is cropped) and returns
        // the image viewBox.
        mImageContent = ImageContent(source, { width, height ->
            val scaleSize = ContentImageResourceUtil.calculateImageSizeByWidth(width, height, animWidth)
            cropPos.transX = canvasContext.defaultTransX()
            cropPos.transY = canvasContext.defaultTransY()
            cropPos.width = scaleSize.width.toFloat()
            cropPos.height = scaleSize.height.toFloat()

            imagePos.transX = cropPos.transX
            imagePos.transY = cropPos.transY
            imagePos.width = scaleSize.width.toFloat()
            imagePos.height = scaleSize.height.toFloat()
            imagePos.viewBox
        })
    }

    /**
     * Same source choice as initImageContentFromResource, but the stored image viewBox is used
     * as-is, so no positions change.
     */
    private fun initImageContent(path: String) {
        mImageContent?.release()
        mImageContent = null
        val source = if (path.isBlank()) {
            CacheThumbResource(privData.thumbBitmap ?: return, ScaleType.SCALE_FIT_CENTER)
        } else {
            createResource(path, ScaleType.SCALE_FIT_CENTER, true)
        }
        if (source is CacheImageResource) {
            privData.filterData?.let { source.changeFilter(it) }
        }
        mImageContent = ImageContent(source, privData.imagePosition.viewBox)
    }

    private fun initMaskContentFromResource(path: String) {
        mMaskContent?.release()
        mMaskContent = null
        if (path.isBlank()) {
            return
        }
        // The mask resource uses center-crop scaling, while the main image uses fit-center.
        val source = createResource(path, ScaleType.SCALE_CENTER_CROP)
        mMaskContent = ImageContent(source, { width, height ->
            val cropPos = privData.cropPosition
            val maskPos = privData.maskPosition
            // The mask is scaled to fit the crop size and anchored at the crop origin.
            val scale = ScaleImageUtil.calculateImageScale(width, height, cropPos.width.toInt(), cropPos.height.toInt(), ScaleType.SCALE_FIT_CENTER)
            maskPos.transX = cropPos.transX
            maskPos.transY = cropPos.transY
            maskPos.width = width * scale
            maskPos.height = height * scale
            maskPos.viewBox
        })
    }

    private fun initMaskContent(path: String) {
        mMaskContent?.release()
        mMaskContent = null
        if (path.isBlank()) {
            return
        }
        val source = createResource(path, ScaleType.SCALE_CENTER_CROP)
        mMaskContent = ImageContent(source, privData.maskPosition.viewBox)
    }

    private var mImageContent: ImageContent<StaticImageResource>? = null
    private var mMaskContent: ImageContent<StaticImageResource>? = null

    /**
     * With fromRes, positions are derived from the loaded resource at the default render size or
     * at resConfig's width, and resConfig's transform is then applied. Otherwise the saved
     * positions are trusted.
     */
    override fun initResourceInternal(config: RenderInitConfig) {
        if (config.fromRes) {
            val resConfig = config.resConfig
            if (resConfig == null) {
                initImageContentFromResource(currentImageUrl, canvasContext.defaultRenderSize())
                initMaskContentFromResource(maskImageUrl)
            } else {
                initImageContentFromResource(currentImageUrl, resConfig.width)
                initMaskContentFromResource(maskImageUrl)
                transformTo(this, resConfig)
            }
        } else {
            initImageContent(currentImageUrl)
            initMaskContent(maskImageUrl)
        }
    }

    /**
     * The paint is shared, so its alpha is set to the element alpha for this draw and then put
     * back. The offset is applied in axes turned by -rotate, then the rotation is undone before
     * drawing.
     */
    private fun drawFrame(canvas: Canvas, paint: Paint, dx: Float, dy: Float) {
        val cropPos = privData.cropPosition
        val imagePos = privData.imagePosition
        val alpha = paint.alpha
        paint.alpha = property.alphaInt
        canvas.save()
        canvas.rotate(-cropPos.rotate)
        canvas.translate(dx, dy)
        canvas.rotate(cropPos.rotate)
        mImageContent?.drawFrame(canvas, imagePos.viewBox, paint)
        canvas.restore()
        paint.alpha = alpha
    }

    /**
     * Identical to drawFrame except that the content draws the frame for the given time.
     */
    private fun drawFrameAtTime(canvas: Canvas, paint: Paint, dx: Float, dy: Float, time: Long) {
        val cropPos = privData.cropPosition
        val imagePos = privData.imagePosition
        val alpha = paint.alpha
        paint.alpha = property.alphaInt
        canvas.save()
        canvas.rotate(-cropPos.rotate)
        canvas.translate(dx, dy)
        canvas.rotate(cropPos.rotate)
        mImageContent?.drawFrameAtTime(canvas, imagePos.viewBox, paint, time)
        canvas.restore()
        paint.alpha = alpha
    }

    /**
     * Snapshots taken in onSaveOriginalProperty, so editor updates map image and mask from their
     * state when the edit began.
     */
    private val origCropPosition = Position()
    private val origImagePosition = Position()
    private val origMaskPosition = Position()

    override fun onSaveOriginalProperty() {
        super.onSaveOriginalProperty()
        origCropPosition.set(privData.cropPosition)
        origImagePosition.set(privData.imagePosition)
        origMaskPosition.set(privData.maskPosition)
    }

    override fun updatePropertyByEditor(origPosition: Position, position: Position, isScale: Boolean) {
        super.updatePropertyByEditor(origPosition, position, isScale)
        // Image and mask follow the element's move or scale through the same mapping from original
        // to new position.
        updatePositionByParent(origPosition, position, origImagePosition, privData.imagePosition)
        updatePositionByParent(origPosition, position, origMaskPosition, privData.maskPosition)
    }

    override fun updateMatrix() {
        super.updateMatrix()
    }

    override fun reloadResource() {
        super.reloadResource()
        // After the base reload, the content and mask are resized to their current viewBoxes.
        mImageContent?.onSizeChanged(privData.imagePosition.viewBox)
        mMaskContent?.onSizeChanged(privData.maskPosition.viewBox)
    }

    private fun renderFrame(canvas: Canvas, paint: Paint, time: Long, renderMethod: (canvas: Canvas, paint: Paint, time: Long) -> Unit) {
        // With a mask, a layer the size of the crop window is opened and the mask is drawn first.
        // The image then draws with SRC_IN, so it shows only where the mask has coverage.
        if (mMaskContent != null) {
            val cropPos = privData.cropPosition
            val maskPos = privData.maskPosition
            val layer = canvas.saveLayer(cropPos.viewBox.left, cropPos.viewBox.top,
                cropPos.viewBox.right, cropPos.viewBox.bottom, null)
            mMaskContent?.drawFrame(canvas, maskPos.viewBox, paint)
            //SRC_IN：图片只保留与遮罩重叠的部分
            paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_IN)
            renderMethod(canvas, paint, time)
            // The xfermode is cleared before the layer is restored, because the same paint is used
            // for later draws.
            paint.xfermode = null
            canvas.restoreToCount(layer)
        } else {
            renderMethod(canvas, paint, time)
        }
    }

    override fun getResourceDurationMs(): Long {
        // Zero when there is no content; otherwise the content reports the duration.
        return mImageContent?.getDurationMs() ?: 0L
    }

    override fun renderInternal(canvas: Canvas) {
        renderFrame(canvas, paintBit, 0L, drawFrameWithOutMask)
    }

    override fun renderAtTimeFrameInternal(canvas: Canvas, time: Long) {
        renderFrame(canvas, paintBit, time, drawFrameAtTimeFrameWithOutMask)
    }

    fun supportFilter(): Boolean {
        // True only for CacheImageResource, the same check that gates changeFilter.
        return mImageContent?.source is CacheImageResource
    }

    fun getFilter(): ImageFilterData? {
        return privData.filterData
    }

    fun getFilterProfile(): ImageFilterBean {
        return ImageFilterBean(property.filterSid, privData.filterData,
                privData.filterThumb, privData.filterName, privData.strength)
    }

    /**
     * Ignored unless the current source is a CacheImageResource. The profile is kept in privData
     * so rebuilds re-apply it, and the source is re-initialised at the image viewBox.
     */
    fun changeFilter(imageFilterBean: ImageFilterBean) {
        val source = mImageContent?.source
        if (source is CacheImageResource) {
            imageData.property.updateFilterSid(imageFilterBean.id)
            imageData.privData.filterThumb = imageFilterBean.thumb
            imageData.privData.filterName = imageFilterBean.name
            imageData.privData.strength = imageFilterBean.strength
            imageData.privData.filterData = imageFilterBean.imageFilterData
            imageFilterBean.imageFilterData?.let { source.changeFilter(it) }
            source.initResource(imageData.imagePosition.viewBox)
            invalidate()
        }
    }

    override fun isDynamic(): Boolean {
        return mImageContent?.isDynamic() ?: false
    }

    /**
     * Both contents are released and nulled, so later draws skip them.
     */
    override fun release() {
        super.release()
        mImageContent?.release()
        mImageContent = null
        mMaskContent?.release()
        mMaskContent = null
    }

}
