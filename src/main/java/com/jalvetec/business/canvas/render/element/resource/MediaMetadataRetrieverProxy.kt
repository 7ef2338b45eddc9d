/*
 * Wraps a MediaMetadataRetriever that can be pointed at new video paths and closed through
 * AutoCloseable, so it works in use blocks. setDataSource releases any previous retriever before
 * opening the new one. If opening fails, the retriever is released and cleared, and the getters
 * then return their fallback values or null.
 */
package com.jalvetec.business.canvas.render.element.resource

import android.graphics.Bitmap
import android.media.MediaMetadataRetriever

class MediaMetadataRetrieverProxy() : AutoCloseable {
    private var retriever: MediaMetadataRetriever? = null

    var videoPath = ""
        private set

    /**
     * Exceptions from release are printed and swallowed.
     */
    private fun safeCloseRetriever() {
        try {
            retriever?.release()
            retriever = null
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun setDataSource(videoPath: String) {
        safeCloseRetriever()
        try {
            // The path is stored before opening, so it holds the new value even when setDataSource
            // fails.
            this.videoPath = videoPath
            retriever = MediaMetadataRetriever()
            retriever?.setDataSource(videoPath)
        } catch (e: Exception) {
            e.printStackTrace()
            safeCloseRetriever()
        }
    }

    private fun getHolder(): MediaMetadataRetriever? = retriever

    fun getVideoWidth(): Int {
        // Falls back to 1 when no source is open or the metadata key is absent; height does the
        // same.
        return getHolder()?.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH)?.toInt() ?: 1
    }

    fun getVideoHeight(): Int {
        return getHolder()?.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT)?.toInt() ?: 1
    }

    /**
     * Returns the duration in milliseconds, or 1000 when unknown. The frame lookups below take
     * microseconds, so multiply by 1000 when passing a time derived from this value.
     */
    fun getDurationMs(): Long {
        // ms
        return getHolder()?.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)?.toLong() ?: 1000
    }

    fun getVideoRotation(): Int {
        return getHolder()?.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION)?.toInt() ?: 0
    }

    fun getFrameAtTime(timeUs: Long): Bitmap? {
        return getHolder()?.getFrameAtTime(timeUs)
    }

    fun getFrameAtTime(timeUs: Long, option: Int): Bitmap? {
        return getHolder()?.getFrameAtTime(timeUs, option)
    }

    fun getScaledFrameAtTime(timeUs: Long, option: Int, dstWidth: Int, dstHeight: Int): Bitmap? {
        return getHolder()?.getScaledFrameAtTime(timeUs, option, dstWidth, dstHeight)
    }


    override fun close() {
        safeCloseRetriever()
    }

    fun getVideoInfo(): VideoInfo {
        return VideoInfo(
            width = getVideoWidth(),
            height = getVideoHeight(),
            duration = getDurationMs(),
            rotate = getVideoRotation()
        )
    }
}
