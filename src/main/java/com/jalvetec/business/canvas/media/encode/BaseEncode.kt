package com.jalvetec.business.canvas.media.encode

import android.graphics.Bitmap

/**
 * Encodes a sequence of bitmaps into a video file. Setting totalFrame prepares the encoder; then
 * startEncoder, one encodeFrame per frame and encodeDone when the last frame is in.
 */
interface BaseEncode {
    /**
     * Number of frames that will be encoded, -1 when unknown; used for progress.
     */
    var totalFrame: Int

    fun prepare()

    fun startEncoder()

    /**
     * Presentation time in nanoseconds of the next frame at the given frame rate.
     */
    fun calcPts(fps: Int): Long

    /**
     * timeNs is the frame's presentation time in nanoseconds.
     */
    fun encodeFrame(bitmap: Bitmap, timeNs: Long)

    fun encodeDone()
}
