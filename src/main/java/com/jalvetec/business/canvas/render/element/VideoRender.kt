/*
 * Shows a video element by wrapping a CacheVideoResource, built from privData.video, in an
 * ImageContent that draws its frames into the element's view box. Initialization first releases
 * any existing content, then builds a new one unless the URL is blank. When a target width is
 * given, it also resets the element's translation and size from the video's own frame size. The
 * playback, seek, volume and export calls go to the current resource and do nothing when there is
 * none. Focus loss pauses playback.
 */
package com.jalvetec.business.canvas.render.element

import android.graphics.Canvas

import com.jalvetec.business.canvas.render.ElementRender
import com.jalvetec.business.canvas.render.data.VideoData
import com.jalvetec.business.canvas.render.data.VideoRenderData
import com.jalvetec.business.canvas.render.data.config.RenderInitConfig
import com.jalvetec.business.canvas.render.defaultRenderSize
import com.jalvetec.business.canvas.render.defaultTransX
import com.jalvetec.business.canvas.render.defaultTransY
import com.jalvetec.business.canvas.render.element.resource.ContentImageResourceUtil
import com.jalvetec.business.canvas.render.element.resource.ScaleType
import com.jalvetec.business.canvas.render.element.resource.content.CacheVideoResource
import com.jalvetec.business.canvas.render.element.resource.content.ImageContent

import java.io.File

@Suppress("unused")
class VideoRender(val data: VideoRenderData) : ElementRender<VideoRenderData.VideoPrivData>(data) {

    private var mImageContent: ImageContent<CacheVideoResource>? = null

    var videoUrl: String
        get() = privData.video.url
        set(value) {
            // The trim range is cleared before the resource is built, because the resource is
            // created from privData.video.
            resetVideoData(value)
            initVideoFromResource(value, position.width)
        }

    private fun resetVideoData(videoUrl: String) {
        privData.video.apply {
            this.url = videoUrl
            this.startTimeMs = 0
            this.endTimeMs = 0
        }
    }

    /**
     * Sizing is chosen in one of three ways: the default render size from the canvas context, the
     * width from resConfig followed by a transform to that config, or a null width that keeps the
     * current position.
     */
    override fun initResourceInternal(config: RenderInitConfig) {
        if (config.fromRes) {
            val resConfig = config.resConfig
            if (resConfig == null) {
                val size = canvasContext.defaultRenderSize()
                initVideoFromResource(videoUrl, size)
            } else {
                initVideoFromResource(videoUrl, resConfig.width)
                transformTo(this, resConfig)
            }
        } else {
            initVideoFromResource(videoUrl, null)
        }
    }

    private fun releaseVideoResource() {
        mImageContent?.release()
        mImageContent = null
    }

    private fun initVideoFromResource(videoUrl: String, dstWidth: Float?) {
        // Release comes first, so a blank URL still leaves no content behind.
        releaseVideoResource()
        if (videoUrl.isBlank()) return
        val resource = createVideoResource(privData.video)
        // The callback gets the intrinsic frame size (iw, ih) and returns the view box to draw
        // into; it moves and resizes the element only when a target width was supplied.
        mImageContent = ImageContent(resource) { iw, ih ->
            dstWidth?.let {
                val size = ContentImageResourceUtil.calculateImageSizeByWidth(iw, ih, it)
                position.transX = canvasContext.defaultTransX()
                position.transY = canvasContext.defaultTransY()
                position.width = size.width.toFloat()
                position.height = size.height.toFloat()
            }
            position.viewBox
        }
    }

    private fun createVideoResource(videoBean: VideoData): CacheVideoResource {
        return CacheVideoResource(videoBean, ScaleType.SCALE_FIT_CENTER).apply {
            // Each new frame from the resource triggers a redraw.
            setOnImageUpdateCallback {
                invalidate()
            }
        }
    }

    fun getImageContent() = mImageContent

    override fun onFocusChange(isFocus: Boolean) {
        if (!isFocus) pause()
    }

    fun play() {
        getVideoResource()?.play()
    }

    fun pause() {
        getVideoResource()?.pause()
    }

    fun togglePlay() {
        getVideoResource()?.clickTogglePlay()
    }

    val isPlaying: Boolean
        get() {
            return getVideoResource()?.isPlaying() ?: false
        }

    fun getVideoVolume(): Int {
        // The resource volume is a fraction scaled to a percentage, e.g. 0.5 gives 50; no resource
        // gives 0.
        return getVideoResource()?.getVolume()?.times(100)?.toInt() ?: 0
    }

    fun seekVideoTo(timeMs: Long) {
        getVideoResource()?.seekTo(timeMs)
    }

    fun getVideoResource(): CacheVideoResource? {
        return mImageContent?.source?.let {
            if (it is CacheVideoResource) it else null
        }
    }

    fun setPlayDuration(startTimeMs: Long, endTimeMs: Long, isEdit: Boolean) {
        // While editing, the range only goes to the resource; it is saved into privData only when
        // not editing.
        if (!isEdit) {
            privData.video.apply {
                this.startTimeMs = startTimeMs
                this.endTimeMs = endTimeMs
            }
        }
        getVideoResource()?.setPlayDuration(startTimeMs, endTimeMs, isEdit)
    }

    fun adjustVideoVolume(volume: Int) {
        // Stored as a fraction, e.g. 80 becomes 0.8f, then pushed to the playing resource.
        privData.video.volume = volume / 100f
        getVideoResource()?.updateVolume(privData.video.volume)
    }

    override fun renderInternal(canvas: Canvas) {
        // Clipping keeps the frame from drawing outside the element's view box.
        canvas.clipRect(position.viewBox)
        mImageContent?.drawFrame(canvas, position.viewBox)
    }

    override fun renderAtTimeFrameInternal(canvas: Canvas, timeMs: Long) {
        canvas.clipRect(position.viewBox)
        mImageContent?.drawFrameAtTime(canvas, position.viewBox, timeMs = timeMs)
    }

    /**
     * Reports 0 when no video content exists.
     */
    override fun getResourceDurationMs(): Long {
        return mImageContent?.getDurationMs() ?: 0
    }

    override fun updateMatrix() {
        super.updateMatrix()
        onUpdateViewBoxByUser()
    }

    override fun onStartExportVideo(tempFileDir: File) {
        mImageContent?.onStartExportVideo(tempFileDir)
    }

    override fun onEndExportVideo() {
        mImageContent?.onEndExportVideo()
    }

    override fun isDynamic(): Boolean {
        return true
    }

    override fun release() {
        releaseVideoResource()
    }
}
