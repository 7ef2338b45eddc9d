package com.jalvetec.mediakit

import android.media.MediaExtractor
import android.media.MediaFormat
import android.util.Size

/**
 * Reads the first video track of a file with MediaExtractor.
 */
object VideoDemuxer {

    /**
     * Duration of the first video track in milliseconds, 0 when the file has none.
     */
    fun getVideoDurationMs(path: String): Long {
        return readVideoFormat(path)?.let {
            if (it.containsKey(MediaFormat.KEY_DURATION)) it.getLong(MediaFormat.KEY_DURATION) / 1000 else 0L
        } ?: 0L
    }

    /**
     * Size of the first video track as it is shown, so a rotation of 90 or 270 swaps width and
     * height. 0x0 when the file has no video track.
     */
    fun getVideoSize(path: String): Size {
        val format = readVideoFormat(path) ?: return Size(0, 0)
        val width = format.getInteger(MediaFormat.KEY_WIDTH)
        val height = format.getInteger(MediaFormat.KEY_HEIGHT)
        val rotation = if (format.containsKey(KEY_ROTATION)) format.getInteger(KEY_ROTATION) else 0
        return if (rotation % 180 != 0) Size(height, width) else Size(width, height)
    }

    private const val KEY_ROTATION = "rotation-degrees"

    private fun readVideoFormat(path: String): MediaFormat? {
        val extractor = MediaExtractor()
        try {
            extractor.setDataSource(path)
            for (i in 0 until extractor.trackCount) {
                val format = extractor.getTrackFormat(i)
                if (format.getMime()?.startsWith("video/") == true) {
                    return format
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            extractor.release()
        }
        return null
    }
}
