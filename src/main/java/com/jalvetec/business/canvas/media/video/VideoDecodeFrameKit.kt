/*
 * Extracts still frames at given millisecond times from the first video track of a file and caches
 * the decoded frames as JPEG files. Construction opens the file, reads its size and rotation, and
 * builds a list of key-frame times. Each getSequenceFrameAtTime call either serves a frame from
 * the files already on disk, or clears the cache and decodes again from the key frame at or before
 * the requested time. Decoded frames go from YUV_420_888 to NV21 and then to JPEG, each named by
 * its presentation time in ms, and the caller gets a Bitmap read back from one of those files. The
 * shared MediaExtractor and the two cache fields carry state between calls, and release should be
 * the last call.
 */
package com.jalvetec.business.canvas.media.video

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.ImageFormat
import android.graphics.Rect
import android.graphics.YuvImage
import android.media.Image
import android.media.MediaCodec
import android.media.MediaCodecInfo
import android.media.MediaExtractor
import android.media.MediaFormat
import android.os.Build
import com.jalvetec.laihuapublic.utils.BitmapUtils
import com.jalvetec.mediakit.YuvToRgbConverter
import com.jalvetec.mediakit.getMime
import com.jalvetec.xlog.JalvetecLogger
import java.io.File
import java.io.FileOutputStream
import java.util.UUID

/**
 * Construction does file and codec I/O. It throws IllegalStateException when no track MIME
 * contains "video", and failures from setDataSource propagate to the caller.
 */
class VideoDecodeFrameKit(val context: Context, val sourcePath: String, tmpPathDir: File) {

    /**
     * A random UUID subdirectory keeps each instance's frame files apart, so instances sharing one
     * tmpPathDir never read or delete each other's frames.
     */
    private val mFrameTempDir = File(tmpPathDir, "frames/${UUID.randomUUID()}/")
    private lateinit var mVideoFormat:MediaFormat
    private var mVideoWidth = 0
    private var mVideoHeight = 0
    private var mVideoRotation = 0
    private var mYuvConvert: YuvToRgbConverter? = null
    /**
     * Presentation times of the sync samples in microseconds, in extractor order. The list is
     * filled once at construction and picks where each decode starts.
     */
    private lateinit var mVideoKeyTimeUsList: List<Long>
    /**
     * Shared by key-frame scanning and by every decode. Each decode seeks it first, so its
     * position between calls does not matter.
     */
    private var mediaExtractor = MediaExtractor()

    /**
     * Order matters: the frame directory must exist before anything is written, and initVideo sets
     * every field that decoding reads.
     */
    init {
        initFrameCacheDirs()
        initVideo()
    }

    private fun initFrameCacheDirs() {
        try {
            // Deleting first leaves an empty directory even if the path already existed. Failures
            // are only printed and construction continues.
            if (mFrameTempDir.exists()) mFrameTempDir.deleteRecursively()
            mFrameTempDir.mkdirs()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun clearFrameCacheDir() {
        try {
            mFrameTempDir.deleteRecursively()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun saveBitmapToTmpDir(tempBm: Bitmap, outPtsMs: Long) {
        val outPath = File(mFrameTempDir, outPtsMs.toString()).absolutePath
        BitmapUtils.saveBitmap(tempBm, outPath, Bitmap.CompressFormat.JPEG)
    }

    /**
     * The file name is the bare ms timestamp with no extension, which getFrameFromTempCache
     * rebuilds to find the frame.
     */
    private fun saveImageToTmpDir(image: Image, outPtsMs: Long) {
        saveJpegImage(image, File(mFrameTempDir, outPtsMs.toString()))
    }

    /**
     * Returns true on every path that does not throw. A format other than YUV_420_888 throws
     * IllegalArgumentException before anything is written.
     */
    private fun saveJpegImage(image: Image, outputFile: File, imageQuality: Int = 100): Boolean {
        if (image.format != ImageFormat.YUV_420_888) throw IllegalArgumentException("Invalid image format")
        try {
            // createNewFile runs only when mkdirs reports that it just created the directory.
            // Otherwise FileOutputStream below creates the file itself.
            val dirExists = outputFile.parentFile?.mkdirs()
            if (dirExists == true) outputFile.createNewFile()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        if (USE_YUV_IMAGE) {
            val yuvImage = image.toYuvImage()
            FileOutputStream(outputFile).use {
                // The crop covers the whole frame, matching the full-size NV21 buffer that
                // toYuvImage builds.
                val rect = Rect(0, 0, image.width, image.height)
                yuvImage.compressToJpeg(rect, imageQuality, it)
            }
        }
        return true
    }

    /**
     * Returns null when no file exists for that exact ms value or it cannot be decoded, and
     * callers rely on this to fall back.
     */
    private fun getFrameFromTempCache(timeMs: Long): Bitmap? {
        val file = File(mFrameTempDir, timeMs.toString())
        return BitmapFactory.decodeFile(file.absolutePath)
    }

    /**
     * Walks the sync samples by seeking just past each one with SEEK_TO_NEXT_SYNC. Example: sync
     * samples at 0, 2,000,000 and 4,000,000 µs give exactly those three values. The loop ends when
     * sampleTime is -1 or a seek lands on the time already recorded.
     */
    private fun getKeyFrameList(extractor: MediaExtractor): List<Long> {
        val list = mutableListOf<Long>()
        extractor.seekTo(0, MediaExtractor.SEEK_TO_PREVIOUS_SYNC)
        while (true) {
            val time = extractor.sampleTime
            if (time == -1L) break
            if (list.isNotEmpty() && list.last() == time) break
            // Only samples flagged as sync are kept, so a seek that lands on any other sample adds
            // nothing.
            if (extractor.sampleFlags and MediaExtractor.SAMPLE_FLAG_SYNC > 0) list.add(time)
            extractor.seekTo(time + 1, MediaExtractor.SEEK_TO_NEXT_SYNC)
        }
        return list
    }

    private fun initVideo() {
        mediaExtractor.setDataSource(sourcePath)
        var format: MediaFormat? = null
        val trackCount = mediaExtractor.trackCount
        for (i in 0 until trackCount) {
            val trackFormat = mediaExtractor.getTrackFormat(i)
            // The first track whose MIME contains "video" is selected and later tracks are
            // ignored.
            if (trackFormat.getString(MediaFormat.KEY_MIME)?.contains("video") == true) {
                mediaExtractor.selectTrack(i)
                format = trackFormat
                break
            }
        }
        if (format == null) throw IllegalStateException("video format is null")
        // Rotation is read only on API 23 and later; otherwise it stays 0.
        if (format.containsKey(MediaFormat.KEY_ROTATION) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            mVideoRotation = format.getInteger(MediaFormat.KEY_ROTATION)
        }
        JalvetecLogger.d("视频旋转角度$mVideoRotation")
        mVideoWidth = format.getInteger(MediaFormat.KEY_WIDTH)
        mVideoHeight = format.getInteger(MediaFormat.KEY_HEIGHT)
        // Asks the decoder for flexible YUV 420 output, the layout that getOutputImage returns as
        // YUV_420_888 and that toYuvImage accepts.
        format.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Flexible)
        format.setInteger(MediaFormat.KEY_MAX_WIDTH, mVideoWidth)
        format.setInteger(MediaFormat.KEY_MAX_HEIGHT, mVideoHeight)
        if (format.containsKey(MediaFormat.KEY_MAX_INPUT_SIZE)) format.getInteger(MediaFormat.KEY_MAX_INPUT_SIZE)
        mYuvConvert = YuvToRgbConverter(context)
        // Scanning moves the extractor to the end of the track. This is harmless because
        // decodeGopFrames seeks before it reads.
        mVideoKeyTimeUsList = getKeyFrameList(mediaExtractor)
        mVideoFormat = format
    }

    /**
     * Returns null when either dimension is 0, and decodeGopFrames then gives up before decoding
     * anything.
     */
    private fun createTempBitmap(): Bitmap? {
        return if (mVideoWidth > 0 && mVideoHeight > 0) {
            Bitmap.createBitmap(mVideoWidth, mVideoHeight, Bitmap.Config.ARGB_8888)
        } else null
    }

    private fun releaseTempBitmap(bm: Bitmap?) {
        if(bm != null && !bm.isRecycled) bm.recycle()
    }

    /**
     * Returns the last key time at or before timeMs*1000, or the first key time when every key
     * time is later. Example: keys [0, 2,000,000, 4,000,000] with timeMs 3000 step from 0 to
     * 2,000,000, stop at 4,000,000 > 3,000,000, and return 2,000,000.
     */
    private fun getGopStartTimeUs(timeMs: Long): Long {
        if (mVideoKeyTimeUsList.isEmpty()) return 0L
        if (mVideoKeyTimeUsList.size == 1) return mVideoKeyTimeUsList[0]
        var startTimeUs = mVideoKeyTimeUsList[0]
        for (keyFrameTimeUs in mVideoKeyTimeUsList) {
            if (keyFrameTimeUs > timeMs * 1000) return startTimeUs
            startTimeUs = keyFrameTimeUs
        }
        return startTimeUs
    }

    /**
     * Owns one MediaCodec configured with no output surface, so decoded frames are read through
     * getOutputImage. close releases the codec, and each GOP decode builds a new one.
     */
    private class PrivateMediaDecoder(videoFormat: MediaFormat) : AutoCloseable {

        /**
         * Falls back to AVC when the format carries no MIME.
         */
        private val decoder: MediaCodec = MediaCodec.createDecoderByType(
            videoFormat.getMime() ?: MediaFormat.MIMETYPE_VIDEO_AVC)

        init {
            decoder.configure(videoFormat, null, null, 0)
        }

        fun getDecoder(): MediaCodec {
            return decoder
        }

        override fun close() {
            decoder.release()
        }
    }

    /**
     * Decodes from the key frame at gopStTimeUs and writes JPEG frames from the target onward.
     * Returns whether the stream end was reached plus the ms times of the saved frames, or null
     * when no temp bitmap can be made.
     */
    private fun decodeGopFrames(timeMs: Long, gopStTimeUs: Long): Pair<Boolean, MutableList<Long>>? {
        PrivateMediaDecoder(mVideoFormat).use { privateDecoder ->
            val tempBitmap = createTempBitmap() ?: return null
            // The target time in µs, compared with extractor sample times.
            val is2X640Frame = timeMs*1000
            // The largest sample time queued so far, used to recognise the last output frame once
            // input has ended.
            var prevFrameTimeUs: Long = 0
            // Stays -1 until the sample holding the target time has been queued.
            var cacheStartFrameTimeUs: Long = -1
            var inputEos = false
            var outputEos = false
            var isEof = false
            val outTimeMsList = mutableListOf<Long>()

            val bufferInfo = MediaCodec.BufferInfo()
            val decoder = privateDecoder.getDecoder()
            mediaExtractor.seekTo(gopStTimeUs, MediaExtractor.SEEK_TO_CLOSEST_SYNC)
            decoder.start()
            kotlin.run {
                while (!outputEos) {
                    val sampleTimeUs = mediaExtractor.sampleTime
                    if (!inputEos) {
                        // The 10 ms timeout means a busy decoder just skips input this round, and
                        // the loop moves on to output.
                        val bufferId = decoder.dequeueInputBuffer(10 * 1000)
                        if (bufferId >= 0) {
                            val bufferInput = decoder.getInputBuffer(bufferId)
                            if (bufferInput != null) {
                                val sampleSize = mediaExtractor.readSampleData(bufferInput, 0)
                                // A negative size means no samples are left. An empty buffer
                                // flagged END_OF_STREAM then tells the decoder to flush.
                                if (sampleSize < 0) {
                                    inputEos = true
                                    decoder.queueInputBuffer(
                                        bufferId, 0, 0, 0L,
                                        MediaCodec.BUFFER_FLAG_END_OF_STREAM
                                    )
                                } else {
                                    if (sampleTimeUs > prevFrameTimeUs) prevFrameTimeUs = sampleTimeUs
                                    decoder.queueInputBuffer(
                                        bufferId, 0, sampleSize,
                                        sampleTimeUs, 0
                                    )
                                    mediaExtractor.advance()
                                    // 记录目标时间所在的帧，从该帧开始缓存
                                    if (cacheStartFrameTimeUs < 0 && (mediaExtractor.sampleTime > is2X640Frame || mediaExtractor.sampleTime < 0)) {
                                        cacheStartFrameTimeUs = sampleTimeUs
                                    }
                                }
                            }
                        }
                    }
                    val bufferId = decoder.dequeueOutputBuffer(bufferInfo, 10 * 1000)
                    if (bufferId >= 0) {
                        val image = decoder.getOutputImage(bufferId)
                        if (image != null) {
                            // Image timestamps are in nanoseconds, so this value is in µs, and
                            // dividing by 1000 again below gives ms.
                            val outPtsUs = image.timestamp / 1000L
                            // Frames are saved only once the target sample is known, and only from
                            // its presentation time onward. Earlier frames of the GOP are decoded
                            // but dropped.
                            if (cacheStartFrameTimeUs in 0..outPtsUs) {
                                if (USE_YUV_IMAGE) {
                                    val curr = System.currentTimeMillis()
                                    saveImageToTmpDir(image, outPtsUs / 1000L)
                                    val end = System.currentTimeMillis()
                                }
                                val currFrameTimeUs = outPtsUs / 1000L
                                outTimeMsList.add(currFrameTimeUs)
                            }
                            // Decoding counts as finished once input has ended and the frame with
                            // the largest queued time comes out.
                            isEof = outPtsUs == prevFrameTimeUs && inputEos
                            // 解码到末尾或已缓存超过 3 秒（按 24 帧计）即停止
                            outputEos = outTimeMsList.size > 3*24 || isEof
                        }
                        // The END_OF_STREAM flag also ends the loop, even on a buffer that carries
                        // no image.
                        if ((bufferInfo.flags and MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                            isEof = true
                            outputEos = true
                        }
                        // Every dequeued buffer goes back to the codec, with or without an image,
                        // so the decoder keeps getting free output buffers.
                        decoder.releaseOutputBuffer(bufferId, bufferInfo.size != 0)
                    }
                }
            }
            releaseTempBitmap(tempBitmap)
            return isEof to outTimeMsList
        }
        return null
    }

    /**
     * The bitmap is recycled right after onGetBitmap returns, so a callback that needs it later
     * must copy it.
     */
    private fun onGetFitFrameInList(onGetBitmap:(Bitmap?) -> Unit, list: List<Long>, timeMs: Long) {
        if (list.isEmpty()) return
        var targetFrameTime = timeMs
        // Picks the latest cached time at or before timeMs; if there is none, timeMs itself is
        // kept.
        list.findLast { it <= targetFrameTime }?.apply { targetFrameTime = this }
        val finalBitmap = getFrameFromTempCache(targetFrameTime) ?: let {
            // Example: with list [1000, 1041, 1083] and timeMs 990, nothing matches, the file
            // "990" is missing, and 990 ≤ 1000, so the frame at 1000 is returned.
            if (list.size>=2 && targetFrameTime <= list[0]) getFrameFromTempCache(list[0])
            else null
        }
        onGetBitmap(finalBitmap)
        if (finalBitmap !=null && !finalBitmap.isRecycled) finalBitmap.recycle()
    }

    fun getSequenceFrameAtTime(timeMs: Long, onGetBitmap:(Bitmap?) -> Unit) {
        if (mCacheFrameTimeMsList!=null) {
            val currFrameTimeMs = mCacheFrameTimeMsList ?: arrayListOf()
            if (currFrameTimeMs.isEmpty()) return
            // A time inside the cached range is served from disk without decoding.
            if (currFrameTimeMs.first() <= timeMs && timeMs <= currFrameTimeMs.last()) {
                return onGetFitFrameInList(onGetBitmap, currFrameTimeMs, timeMs)
            } else if (timeMs < currFrameTimeMs.first()) {
                // A time before the cache falls through to a fresh decode after this warning.
                JalvetecLogger.w("Error decode sequence.")
            } else {
                val gopStartMs = currFrameTimeMs.first()
                if (gopStartMs == mVideoKeyTimeUsList.last()) {
                    onGetBitmap(getFrameFromTempCache(currFrameTimeMs.last()))
                    return
                }
                // When the cached run already reached the end of the stream, later times get the
                // last cached frame instead of starting another decode.
                if (mCacheIsEof) {
                    onGetBitmap(getFrameFromTempCache(currFrameTimeMs.last()))
                    return
                }
            }
        }

        // Old frames are deleted before a new decode, so the directory holds only the current run.
        clearFrameCacheDir()
        decodeGopFrames(timeMs, getGopStartTimeUs(timeMs))?.apply {
            val isEof = this.first
            val outTimeMsList = this.second

            mCacheIsEof = isEof
            mCacheFrameTimeMsList = outTimeMsList
            onGetFitFrameInList(onGetBitmap, outTimeMsList, timeMs)
        }
    }

    /**
     * Both fields are set after each decode that returns a result. The list stays null until then,
     * so the first call always decodes.
     */
    private var mCacheIsEof: Boolean = false
    private var mCacheFrameTimeMsList: List<Long>? = null

    /**
     * Packs the three planes into one tightly packed NV21 array of width*height*1.5 bytes.
     * Example: 1920×1080 gives 2,073,600 Y bytes and 3,110,400 bytes in total.
     */
    private fun Image.toYuvImage(): YuvImage {
        if (this.format != ImageFormat.YUV_420_888) throw IllegalArgumentException("Invalid image format")
        val ySize = this.width * this.height

        // 普通的矩形格式YUV420
        /*
         * [U--------] [V--------] -> [UV------------]
         * [---------] [---------]    [--------------]
         * [---------] [---------]    [--------------]
         */
        // YUV格式多平面
        val yPlane = this.planes[0]
        val uPlane = this.planes[1]
        val vPlane = this.planes[2]
        val yBuf = yPlane.buffer
        val uBuf = uPlane.buffer
        val vBuf = vPlane.buffer
        val nv21 = ByteArray((ySize * 1.5f).toInt())

        //save Y
        var pos = 0
        val yRowStride = yPlane.rowStride
        val yPixelStride = yPlane.pixelStride
        for (row in 0 until this.height) {
            for (col in 0 until this.width) {
                // Row and pixel strides are honoured, so row padding and interleaved plane layouts
                // are skipped.
                nv21[pos++] = yBuf[row * yRowStride + col * yPixelStride]
            }
        }
        val uvRowStride = uPlane.rowStride
        val uvPixelStride = uPlane.pixelStride
        val uvWidth = width / 2
        val uvHeight = height / 2

        //save UV，按 NV21 的 V / U 顺序交错存放
        for (row in 0 until uvHeight) {
            for (col in 0 until uvWidth) {
                // Both chroma planes are read with the U plane's strides, one sample for each 2×2
                // block of pixels.
                val vuPos = col * uvPixelStride + row * uvRowStride
                nv21[pos++] = vBuf[vuPos]
                nv21[pos++] = uBuf[vuPos]
            }
        }

        return YuvImage(nv21, ImageFormat.NV21, this.width, this.height, null)
    }

    /**
     * Deletes the cached frames and frees the extractor; no call should follow.
     */
    fun release() {
        clearFrameCacheDir()
        mediaExtractor.release()
    }
    companion object {
        private const val USE_YUV_IMAGE = true
    }
}
