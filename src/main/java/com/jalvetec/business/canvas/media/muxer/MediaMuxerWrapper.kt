/*
 * Writes encoded samples from several tracks into one MPEG-4 file through Android's MediaMuxer,
 * and decides when that muxer may start and stop. The expected order is init(), then addTrack()
 * for each stream, then tryStartMuxer() once per producer. The muxer starts only when those calls
 * reach the number of registered encoders, or the constructor's count when no encoders are
 * registered. Each tryStopMuxer() call undoes one start, and the last one stops and releases the
 * muxer.
 */
package com.jalvetec.business.canvas.media.muxer

import android.media.MediaCodec
import android.media.MediaFormat
import android.media.MediaMuxer
import com.jalvetec.xlog.JalvetecLogger
import java.io.File
import java.io.IOException
import java.nio.ByteBuffer
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger

/**
 * When no encoders are added, count is the number of tryStartMuxer() calls needed before the muxer
 * starts.
 */
class MediaMuxerWrapper(val file: String, val count: Int = 2) {

    private var mMuxer: MediaMuxer? = null

    private var mCompleteListener: (() -> Unit)? = null
    private val mFrameLock = Object()
    private val mLock = Object()
    private val mIsMuxerStarted = AtomicBoolean(false)
    /**
     * Counts the tryStartMuxer() calls not yet matched by tryStopMuxer(). It goes up on start
     * calls and down on stop calls.
     */
    private val mStatredCount: AtomicInteger = AtomicInteger(0)

    /**
     * When this list is not empty, its size overrides the track count as the start threshold.
     */
    private val mEncodeList = ArrayList<BaseMediaCodec>()
    private val mTrackCount: AtomicInteger = AtomicInteger(2)

    init {
        mTrackCount.set(count)
    }

    fun setCompleteListener(listener: () -> Unit) {
        mCompleteListener = listener
    }

    @Throws(IOException::class)
    fun init() {
        val outFile = File(file)
        // Any existing output at this path is deleted, so each init() begins a new file.
        if (outFile.exists()) {
            JalvetecLogger.d("文件${file}已存在，删除")
            outFile.delete()
        }
        if (!outFile.parentFile.exists()) {
            outFile.parentFile.mkdirs()
        }
        mMuxer = MediaMuxer(file, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4)
    }

    fun addTrack(format: MediaFormat): Int {
        // MediaMuxer accepts tracks only before start(), so later calls fail fast here rather than
        // inside the muxer.
        if (mIsMuxerStarted.get() || mMuxer == null) {
            JalvetecLogger.i("", "====混合器已经启动")
            throw IllegalStateException("Muxer已经启动")
        }
        var track: Int
        synchronized(mLock) {
            val added = mMuxer?.addTrack(format)
            JalvetecLogger.d("add Track $added -> $format")
            track = added!!
        }
        return track
    }

    private var last: Long = 0
    fun writeSampleData(trackIndex: Int, buffer: ByteBuffer, info: MediaCodec.BufferInfo) {
        // Samples that arrive before every producer has called tryStartMuxer() are dropped
        // silently, not queued.
        if (!mIsMuxerStarted.get()) {
            JalvetecLogger.d("Muxer未启动,忽略")
            return
        }
        synchronized(mLock) {
            // A failed write is only logged. The caller keeps going and the sample is lost.
            try {
                mMuxer?.writeSampleData(trackIndex, buffer, info)
                JalvetecLogger.i("", "===========轨道号=$trackIndex===成功=")

            } catch (e: Exception) {
                JalvetecLogger.e(e.toString())
                JalvetecLogger.i("", "===========轨道号=$trackIndex===错误=$e")
            }
        }
    }

    /**
     * mFrameCount is written under mFrameLock but read by getFrameCount() without it. Volatile
     * makes those reads see the latest count.
     */
    @Volatile
    private var mFrameCount: Int = 0

    fun addEncoder(encoder: BaseMediaCodec) {
        mEncodeList.add(encoder)
    }

    fun startEncoder() {
        mEncodeList.forEach {
            it.startEncode()
        }
    }

    fun stopEncoder() {
        mEncodeList.forEach {
            it.stopEncode()
        }
    }

    fun pauseEncoder() {
        mEncodeList.forEach {
            it.pause()
        }
    }

    fun isPauseEncoder(): Boolean {
        return mEncodeList.all { it.isPause() }
    }

    fun resumeEncoder() {
        mEncodeList.forEach {
            it.resume()
        }
    }

    fun prepareEncoder() {
        mEncodeList.forEach {
            it.prepare()
        }
    }

    fun releaseEncoder() {
        mEncodeList.forEach {
            it.releaseEncode()
        }
        mEncodeList.clear()
    }

    /**
     * 尝试开启混合器，轨道数达到之后执行
     */
    fun tryStartMuxer() {
        // A count of zero disables the start path entirely, even if encoders have been added.
        if (mTrackCount.get() == 0) {
            JalvetecLogger.d("have not add any track，please call addTrack() at first")
            return
        }
        synchronized(mLock) {
            val startedCount = mStatredCount.incrementAndGet()
            //for code like this: muxer.tryStartMuxer(); muxer.addTrack(mVideoFormat);muxer.addTrack(mAudioFormat);
            // 用于编码器的情况，没有轨道数量的情况
            if (mEncodeList.size != 0) {
                // Example: with two encoders, the first call gives 1 and only logs; the second
                // gives 2 and starts the muxer.
                if (startedCount == mEncodeList.size) {
                    mMuxer?.start()
                    mIsMuxerStarted.set(true)
                    JalvetecLogger.d("muxer started")
                } else {
                    JalvetecLogger.d("wait for other encoder....")
                }
                return
            }
            // Example: with count=2 and no encoders, the second call starts the muxer.
            if (mTrackCount.get() != 0) {
                if (startedCount == mTrackCount.get()) {
                    mMuxer?.start()
                    mIsMuxerStarted.set(true)
                }
            }
        }
    }

    /**
     * stop muxer. please call stopEncoder frequently for encoder in it.
     */
    fun tryStopMuxer() {
        if (mStatredCount.get() == 0) {
            JalvetecLogger.d("muxer is not started，please call tryStartMuxer() at first")
            return
        }
        synchronized(mLock) {
            // The muxer stops only when every started producer has called this method; earlier
            // calls just decrement.
            val leave = mStatredCount.decrementAndGet()
            if (leave <= 0) {
                JalvetecLogger.d("停止编码，一共编码${mFrameCount}帧")
                try {
                    // The inner finally releases the muxer even if stop() throws. The outer catch
                    // then swallows the error, so the listener is skipped.
                    try {
                        mMuxer?.stop()
                    } finally {
                        mMuxer?.release()
                    }
                    // The listener runs only when stop() and release() succeed.
                    mCompleteListener?.invoke()
                } catch (e: Exception) {
                    e.printStackTrace()
                } finally {
                    // This reset runs whether or not stop or release succeeded.
                    mIsMuxerStarted.set(false)
                    mFrameCount = 0
                }
            }
        }
    }

    fun isMuxerStarted() = mIsMuxerStarted.get()

    fun calculateFrameTime(fps: Int): Long {
        synchronized(mFrameLock) {
            // Returns nanoseconds, for example 45 frames at fps 30 gives 45 × 1,000,000,000 / 30 =
            // 1,500,000,000. An fps of 0 throws ArithmeticException.
            return mFrameCount * ONE_BILLION / fps
        }
    }

    fun onFrameEncode() {
        synchronized(mFrameLock) {
            mFrameCount++
        }
    }

    fun getFrameCount() = mFrameCount

    companion object {
        private const val ONE_BILLION = 1_000_000_000L
    }

}
