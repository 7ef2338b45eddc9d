/*
 * Draws the canvas background from a UiColor that holds a pure color, a linear gradient or an
 * image or video URL. setBackgroundResource and initResourceInternal both go through initRes,
 * which either sets up colorPaint or builds mImageContent through createResource, then updates the
 * matrix and invalidates. renderInternal and renderAtTimeFrameInternal then paint a full-viewBox
 * rect, or a white rect with the image over it. Video controls reach the CacheVideoResource inside
 * mImageContent, while trim and volume are also kept in privData.video. The old content is
 * released before new content is assigned.
 */
package com.jalvetec.business.canvas.render.element

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Shader
import android.util.Size

import com.jalvetec.business.R
import com.jalvetec.business.canvas.render.ElementRender
import com.jalvetec.business.canvas.render.data.BgRenderData
import com.jalvetec.business.canvas.render.data.ImageRenderData
import com.jalvetec.business.canvas.render.data.Position
import com.jalvetec.business.canvas.render.data.VideoData
import com.jalvetec.business.canvas.render.data.config.RenderInitConfig
import com.jalvetec.business.canvas.render.data.resource.MaterialResource
import com.jalvetec.business.canvas.render.element.resource.ScaleImageUtil
import com.jalvetec.business.canvas.render.element.resource.ScaleType
import com.jalvetec.business.canvas.render.element.resource.content.CacheGifResource
import com.jalvetec.business.canvas.render.element.resource.content.CacheImageResource
import com.jalvetec.business.canvas.render.element.resource.content.CacheSvgResource
import com.jalvetec.business.canvas.render.element.resource.content.CacheVideoResource
import com.jalvetec.business.canvas.render.element.resource.content.DynamicImageResource
import com.jalvetec.business.canvas.render.element.resource.content.ImageContent
import com.jalvetec.business.canvas.render.element.resource.content.StaticImageResource
import com.jalvetec.business.model.UiColor
import com.jalvetec.business.utils.ColorAnalysisUtil
import com.jalvetec.laihuapublic.ext.isFile
import com.jalvetec.laihuacommon.base.AppContext

import java.io.File

class BackgroundRender(
    val background: BgRenderData
) : ElementRender<BgRenderData.BgPrivData>(background) {

    /**
     * Null for color and gradient backgrounds and for blank URLs; otherwise it owns the loaded
     * svg, raster, gif or video content until releaseImageContent is called.
     */
    var mImageContent: ImageContent<StaticImageResource>? = null

    /**
     * Decoded on first render and then reused as the tile for the checker pattern under the
     * background.
     */
    private val mTranslucentBitmap: Bitmap by lazy {
        BitmapFactory.decodeResource(AppContext.applicationContext.resources, R.mipmap.bg_translucent)
    }

    /**
     * Snapshot of position taken in onSaveOriginalProperty and passed as the original image
     * position when the editor moves the element.
     */
    private val origImagePosition = Position()
    
    val res: UiColor
        get() = privData.res

    /**
     * Clears the shader as well as the color, because a shader left by an earlier gradient would
     * otherwise paint over a new pure color.
     */
    private fun resetRes() {
        releaseImageContent()
        colorPaint.color = Color.WHITE
        colorPaint.shader = null
    }

    /**
     * privData.video is cleared first because createResource reuses any existing VideoData, which
     * would carry the old trim and volume into a new video. Flips are reset too, and privData.res
     * must be set before initRes reads it.
     */
    fun setBackgroundResource(res: MaterialResource<UiColor>) {
        val uiColor = res.resource
        privData.video = null
        privData.res = uiColor
        property.watermark = res.needPay
        property.updateMaterialSid(res.resourceId)
        position.flipVertical = false
        position.flipHorizontal = false
        resetRes()
        initRes(uiColor, RenderInitConfig.FROM_RES)
    }

    /**
     * Centers the element on the canvas and sizes it to cover all of it; for a 1080x1920 canvas
     * that gives transX 540, transY 960, width 1080 and height 1920.
     */
    private fun initDefaultDrawProperty() {
        val canvasSize = getCanvasSize()
        privData.canvasSize = getCanvasSize()
        position.transX = canvasSize.width * 0.5f
        position.transY = canvasSize.height * 0.5f
        position.width = canvasSize.width.toFloat()
        position.height = canvasSize.height.toFloat()
    }

    /**
     * Each non-null field of res is applied in turn. If both pure and gradient colors are set, the
     * gradient shader decides what is drawn, since an Android shader replaces the paint color.
     * Image URLs change position only once the resource size is known.
     */
    private fun initRes(res: UiColor, config: RenderInitConfig) {
        if (res.isEmpty()) {
            initDefaultDrawProperty()
        } else {
            val canvasSize = getCanvasSize()
            res.pureColor?.let {
                colorPaint.color = it
                initDefaultDrawProperty()
            }
            res.gradientColor?.let {
                val gradient =
                    ColorAnalysisUtil.convertLinearGradient(canvasSize.width, canvasSize.height, it)
                colorPaint.shader = gradient
                initDefaultDrawProperty()
            }
            res.imageUrl?.let {
                // Resource-driven loads refit the image to the canvas; other loads keep the stored
                // position and only rebind the content to its viewBox.
                if (config.fromRes) {
                    initImageContentFromResource(it)
                } else {
                    initImageContent(it)
                }
            }
        }
        updateMatrix()
        invalidate()
    }

    /**
     * Picks the resource type from the file extension, and any other extension falls back to
     * CacheImageResource. For mp4 the VideoData is created or reused, with only its url replaced.
     * Dynamic sources get an update callback so each new frame triggers invalidate.
     */
    private fun createResource(
        url: String,
        scaleType: ScaleType = ScaleType.SCALE_FIT_CENTER,
        supportDynamic: Boolean = false
    ): StaticImageResource {
        val resource: StaticImageResource = when {
            url.isFile("svg") -> CacheSvgResource(url, scaleType)
            url.isFile("jpg", "jpeg", "png") -> CacheImageResource(url, scaleType)
            url.isFile("gif") -> CacheGifResource(url, scaleType)
            url.isFile("mp4") -> {
                privData.video = (privData.video ?: VideoData()).apply { this.url = url }
                CacheVideoResource(privData.video!!, scaleType)
            }
            else -> CacheImageResource(url, scaleType)
        }
        if (supportDynamic && resource is DynamicImageResource) {
            resource.setOnImageUpdateCallback { invalidate() }
        }
        return resource
    }

    /**
     * Falls back to 1080x1920 while the render has no canvasContext.
     */
    private fun getCanvasSize() = canvasContext?.canvasSize ?: Size(1080, 1920)
    private fun releaseImageContent() {
        mImageContent?.release()
        mImageContent = null
    }

    /**
     * Leaves position untouched, so a restored background keeps its saved size and offset; a blank
     * path leaves mImageContent null.
     */
    private fun initImageContent(path: String) {
        releaseImageContent()
        if (path.isBlank()) return
        val resource = createResource(path, supportDynamic = true)
        mImageContent = ImageContent(
            source = resource,
            viewBox = position.viewBox
        )
    }

    /**
     * The size callback recenters the element on the canvas and scales the image with
     * SCALE_CENTER_CROP against the canvas size. It returns viewBox as the box to draw into.
     */
    private fun initImageContentFromResource(path: String) {
        releaseImageContent()
        if (path.isBlank()) return
        val resource = createResource(path, supportDynamic = true)
        mImageContent = ImageContent(resource, onGetResourceSize = { width, height ->
            val canvasSize = getCanvasSize()
            privData.canvasSize = canvasSize
            position.transX = canvasSize.width * 0.5f
            position.transY = canvasSize.height * 0.5f
            val scale = ScaleImageUtil.calculateImageScale(
                width,
                height,
                canvasSize.width,
                canvasSize.height,
                ScaleType.SCALE_CENTER_CROP
            )
            position.width = width * scale
            position.height = height * scale
            position.viewBox
        })
    }

    override fun initResourceInternal(config: RenderInitConfig) {
        initRes(privData.res, config)
    }

    /**
     * The shared paint's alpha is swapped for the element alpha and restored afterwards. save and
     * restore keep the translate from leaking into later drawing.
     */
    private fun drawImage(canvas: Canvas, paint: Paint, transX: Float, transY: Float) {
        val alpha = paint.alpha
        paint.alpha = property.alphaInt
        canvas.save()
        canvas.translate(transX, transY)
        mImageContent?.drawFrame(canvas, position.viewBox, paint)
        canvas.restore()
        paint.alpha = alpha
    }

    private fun drawImageAtTime(
        canvas: Canvas,
        paint: Paint,
        transX: Float,
        transY: Float,
        timeMs: Long
    ) {
        val alpha = paint.alpha
        paint.alpha = property.alphaInt
        canvas.save()
        canvas.translate(transX, transY)
        mImageContent?.drawFrameAtTime(canvas, position.viewBox, paint, timeMs)
        canvas.restore()
        paint.alpha = alpha
    }

    override fun onSaveOriginalProperty() {
        super.onSaveOriginalProperty()
        origImagePosition.set(position)
    }

    override fun updatePropertyByEditor(
        origPosition: Position,
        position: Position,
        isScale: Boolean
    ) {
        super.updatePropertyByEditor(origPosition, position, isScale)
        // Uses the snapshot from onSaveOriginalProperty as the image's original position, so
        // onSaveOriginalProperty must run before an editor drag.
        updatePositionByParent(origPosition, position, origImagePosition, position)
    }

    override fun reloadResource() {
        super.reloadResource()
        // Passes the possibly new viewBox to the content so it can re-layout after a reload.
        mImageContent?.onSizeChanged(position.viewBox)
    }

    /**
     * White backing under the image, so transparent image areas show white rather than the checker
     * pattern. The color is restored, but the given alpha stays on colorPaint.
     */
    private fun renderImageBackground(canvas: Canvas, alpha: Int) {
        val originColor = colorPaint.color
        colorPaint.color = Color.WHITE
        colorPaint.alpha = alpha
        canvas.drawRect(position.viewBox, colorPaint)
        colorPaint.color = originColor
    }


    /**
     * Translates first, then mirrors around the canvas center. For a 1080x1920 canvas with
     * flipHorizontal, the pivot is (540, 960), so x maps to 1080 - x. No flip is applied without a
     * canvasContext.
     */
    override fun updateMatrix() {
        super.updateMatrix()
        val matrix = viewMatrix
        matrix.reset()
        matrix.postTranslate(position.transX, position.transY)
        canvasContext?.canvasSize?.let {
            if (position.flipHorizontal || position.flipVertical) {
                matrix.postScale(
                    if (position.flipHorizontal) -1F else 1F,
                    if (position.flipVertical) -1F else 1F,
                    it.width * 0.5f,
                    it.height * 0.5f,
                )
            }
        }
    }

    /**
     * A new tiled shader is built on each call and drawn at full alpha. The paint's own shader,
     * such as a gradient, is put back before the background is drawn.
     */
    override fun renderInternal(canvas: Canvas) {
        val res = privData.res
        // Tiled translucent pattern drawn beneath the background
        val shader =
            BitmapShader(mTranslucentBitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT)
        colorPaint.alpha = 255
        val originShader = colorPaint.shader
        colorPaint.shader = shader
        canvas.drawRect(position.viewBox, colorPaint)
        colorPaint.shader = originShader

        // Setting paint.alpha overwrites a color's own alpha, so for pure colors both values are
        // combined. A color alpha of 128 with alphaInt 128 gives 128*128/255 = 64. Gradients and
        // images use alphaInt alone.
        val matrixAlpha = res.pureColor?.run {
            (toInt() shr 24 and 0xff) * property.alphaInt / 255F
        }?.toInt() ?: property.alphaInt
        // Only the first matching branch draws, so a pure color wins over a gradient or image held
        // in the same UiColor.
        when {
            res.pureColor != null -> {
                colorPaint.alpha = matrixAlpha
                canvas.drawRect(position.viewBox, colorPaint)
            }
            res.gradientColor != null -> {
                colorPaint.alpha = matrixAlpha
                canvas.drawRect(position.viewBox, colorPaint)
            }
            res.imageUrl != null -> {
                renderImageBackground(canvas, matrixAlpha)
                drawImage(canvas, paintBit, 0F, 0F)
            }
        }
    }

    override fun onStartExportVideo(tempFileDir: File) {
        mImageContent?.onStartExportVideo(tempFileDir)
    }

    override fun onEndExportVideo() {
        mImageContent?.onEndExportVideo()
    }

    /**
     * Same drawing as renderInternal but without the checker pattern, and with the image drawn at
     * timeMs rather than at its current frame.
     */
    override fun renderAtTimeFrameInternal(canvas: Canvas, timeMs: Long) {
        val res = privData.res
        val matrixAlpha = res.pureColor?.run {
            (toInt() shr 24 and 0xff) * property.alphaInt / 255F
        }?.toInt() ?: property.alphaInt
        when {
            res.pureColor != null -> {
                colorPaint.alpha = matrixAlpha
                canvas.drawRect(position.viewBox, colorPaint)
            }
            res.gradientColor != null -> {
                colorPaint.alpha = matrixAlpha
                canvas.drawRect(position.viewBox, colorPaint)
            }
            res.imageUrl != null -> {
                renderImageBackground(canvas, matrixAlpha)
                drawImageAtTime(canvas, paintBit, 0F, 0F, timeMs)
            }
        }
    }

    fun getImageContent() = mImageContent

    override fun getResourceDurationMs(): Long {
        // Static images and missing content report 0.
        return mImageContent?.getDurationMs() ?: 0L
    }

    override fun release() {
        super.release()
        releaseImageContent()
    }

    override fun onFocusChange(isFocus: Boolean) {
        // Losing focus pauses any playing video; gaining focus does not resume it.
        if (!isFocus) {
            pauseVideo()
        }
    }

    /**
     * Rebuilds from the stored resource with FROM_RES, so colors and images are refit to the new
     * canvas size.
     */
    fun onCanvasSizeChange() {
        resetRes()
        initRes(privData.res, RenderInitConfig.FROM_RES)
    }

    fun couldCrop() = privData.res.isImage() || privData.res.isVideo()

    override fun isDynamic(): Boolean {
        // Decided by the URL extension, not by the loaded content, so it is true for a gif or mp4
        // even before it loads.
        val url = privData.res.imageUrl ?: return false
        return url.isFile("gif") || url.isFile("mp4")
    }

    fun isVideo(): Boolean = mImageContent?.source is CacheVideoResource

    fun isVideoPlaying(): Boolean = getVideoResource()?.isPlaying() ?: false

    fun togglePlay() {
        getVideoResource()?.clickTogglePlay()
    }

    fun seekVideoTo(timeMs: Long) {
        getVideoResource()?.seekTo(timeMs)
    }

    /**
     * The trim is written into privData.video only when isEdit is false; during editing only the
     * player gets the range. Nothing happens without a loaded video.
     */
    fun setVideoPlayDuration(startTimeMs: Long, endTimeMs: Long, isEdit: Boolean) {
        getVideoResource()?.let {
            if (!isEdit) {
                background.privData.video?.let { video ->
                    video.startTimeMs = startTimeMs
                    video.endTimeMs = endTimeMs
                }
            }
            it.setPlayDuration(startTimeMs, endTimeMs, isEdit)
        }
    }

    /**
     * Converts a percent to a fraction, e.g. 50 becomes 0.5, and stores it before applying it.
     * Nothing changes if either the video resource or privData.video is missing.
     */
    fun adjustVideoVolume(volume: Int) {
        getVideoResource()?.apply {
            background.privData.video?.let { video ->
                video.volume = volume / 100F
                updateVolume(video.volume)
            }
        }
    }

    fun pauseVideo() {
        getVideoResource()?.pause()
    }

    fun playVideo() {
        getVideoResource()?.play()
    }

    /**
     * Inverse of adjustVideoVolume: a volume of 0.5 reads back as 50, and 0 without a video.
     */
    fun getVideoVolume(): Int {
        return getVideoResource()?.run {
            (getVolume() * 100F).toInt()
        } ?: 0
    }

    fun getVideoResource() = mImageContent?.source as? CacheVideoResource

    /**
     * Copies the background position and rotation into both the crop and image positions. A video
     * takes a bitmap copy of the frame delivered to requestDynamicFrame, or a 1x1 placeholder if
     * that frame is null. Other sources take the image URL, or an empty string when the URL is
     * null.
     */
    private fun backgroundToImageData(): ImageRenderData {
        val data = ImageRenderData()
        val res = mImageContent?.source
        val position = background.position
        data.cropPosition.set(position)
        data.imagePosition.set(position)
        data.cropPosition.rotate = position.rotate
        data.imagePosition.rotate = position.rotate
        if (res is CacheVideoResource) {
            res.requestDynamicFrame { bitmap ->
                data.privData.thumbBitmap = bitmap?.let {
                    Bitmap.createBitmap(it)
                } ?: Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)
            }
        } else {
            data.privData.originUrl = background.privData.res.imageUrl ?: ""
        }
        return data
    }

    fun createThumbRender(): ImageRender {
        val data = backgroundToImageData()
        val render = ImageRender(data)
        // The render's resources are initialized here, so callers receive a render that is ready
        // to draw.
        render.initResource()
        return render
    }

    fun isSupportFlip(): Boolean {
        // Only raster and gif content can be flipped; svg, video and missing content return false.
        val res = mImageContent?.source ?: return false
        return res is CacheImageResource || res is CacheGifResource
    }
}
