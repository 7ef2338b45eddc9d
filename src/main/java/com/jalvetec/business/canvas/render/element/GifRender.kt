/*
 * Draws an animated GIF element through an ImageContent that wraps a CacheGifResource fitted to
 * the centre of the element's view box. The content is rebuilt when the URL changes or resources
 * are initialised. A blank URL leaves no content, and then drawing, duration and export calls do
 * nothing. From a resource, the element's width and height are recomputed from the image's own
 * size at a target width. Otherwise the existing view box is used. Frame updates from the resource
 * trigger invalidate, and export hooks are forwarded to the content.
 */
package com.jalvetec.business.canvas.render.element

import android.graphics.Canvas
import com.jalvetec.business.canvas.render.ElementRender
import com.jalvetec.business.canvas.render.data.GifRenderData
import com.jalvetec.business.canvas.render.data.config.RenderInitConfig
import com.jalvetec.business.canvas.render.defaultRenderSize
import com.jalvetec.business.canvas.render.element.resource.ScaleType
import com.jalvetec.business.canvas.render.element.resource.ContentImageResourceUtil
import com.jalvetec.business.canvas.render.element.resource.content.CacheGifResource
import com.jalvetec.business.canvas.render.element.resource.content.ImageContent
import java.io.File

open class GifRender(val gifData: GifRenderData): ElementRender<GifRenderData.GifPrivData>(gifData) {
	var gifUrl: String
		get() = privData.gifUrl
		set(value) {
			val old = privData.gifUrl
			// The content is rebuilt only for a new URL, sized to the current width. The matrix
			// and view-box refresh run even when the URL is unchanged.
			if(old != value) {
				privData.gifUrl = value
				initImageContentFromResource(gifUrl, position.width)
			}
			updateMatrix()
			onUpdateViewBoxByUser()
			invalidate()
		}

	override fun initResourceInternal(config: RenderInitConfig) {
		// From a resource, the element is sized to the canvas default render size. Otherwise its
		// saved position is kept as is.
		if(config.fromRes) {
			initImageContentFromResource(gifUrl, canvasContext.defaultRenderSize())
		} else {
			initImageContent(gifUrl)
		}
	}

	private var mImageContent: ImageContent<CacheGifResource>? = null

	private fun createGifResource(url: String): CacheGifResource {
		val  res = CacheGifResource(url, ScaleType.SCALE_FIT_CENTER)
		// Each decoded frame update redraws the element.
		res.setOnImageUpdateCallback {
			invalidate()
		}
		return res
	}

	private fun initImageContentFromResource(path: String, targetWidth: Float) {
		// The previous content is released before being replaced, so only one resource is held at
		// a time.
		mImageContent?.release()
		mImageContent = null
		if(path.isBlank()) return
		val position = position
		// The lambda gets the image's own width and height, scales them to targetWidth, writes
		// them into position, and returns the view box as the drawing target.
		mImageContent = ImageContent(createGifResource(path)) { w, h ->
			val size = ContentImageResourceUtil.calculateImageSizeByWidth(w, h, targetWidth)
			position.width = size.width.toFloat()
			position.height = size.height.toFloat()
			position.viewBox
		}
	}

	private fun initImageContent(path: String) {
		mImageContent?.release()
		mImageContent = null
		if(path.isBlank()) return
		mImageContent = ImageContent(createGifResource(path), position.viewBox)
	}

	override fun renderInternal(canvas: Canvas) {
		// Clipping keeps the frames inside the element's bounds.
		canvas.clipRect(position.viewBox)
		mImageContent?.drawFrame(canvas, position.viewBox)
	}

	override fun renderAtTimeFrameInternal(canvas: Canvas, timeMs: Long) {
		canvas.clipRect(position.viewBox)
		mImageContent?.drawFrameAtTime(canvas, position.viewBox, timeMs = timeMs)
	}

	override fun getResourceDurationMs(): Long {
			// Zero when no content has been created.
			return mImageContent?.getDurationMs() ?: 0L
		}

	override fun isDynamic(): Boolean {
		// Always dynamic, even with no content loaded.
		return true
	}

	override fun onStartExportVideo(tempFileDir: File) {
		mImageContent?.onStartExportVideo(tempFileDir)
	}

	override fun onEndExportVideo() {
		mImageContent?.onEndExportVideo()
	}
}
