/*
 * Decodes the first video track of a file on a background thread and publishes each frame as an
 * ARGB bitmap paired with its presentation time in microseconds. The constructor reads the track
 * format and configures a MediaCodec decoder with no output surface. start() then launches the
 * decoder and a DecoderThread, which feeds extractor samples in, pulls YUV images out and converts
 * them into one shared bitmap. Callers can pace the loop with pause()/resume(), with wall-clock
 * pacing against presentation times (setAudioSync), or with a handshake where each frame waits for
 * notifySync(). At end of input the loop either rewinds and pauses for looping, or drains,
 * releases the codec and extractor, and emits on onComplete.
 */
package com.jalvetec.business.canvas.media.video

import android.content.Context
import android.graphics.Bitmap
import android.media.Image
import android.media.MediaCodec
import android.media.MediaCodecInfo
import android.media.MediaExtractor
import android.media.MediaFormat
import android.os.Build
import com.jalvetec.laihuabase.utils.plusAssign
import com.jalvetec.mediakit.YuvToRgbConverter
import com.jalvetec.mediakit.getMime
import com.jalvetec.xlog.JalvetecLogger
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.PublishSubject
import java.nio.ByteBuffer
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Construction calls initVideo immediately, so a file without a video track throws
 * IllegalStateException from the constructor.
 */
class FasterVideoKit(
        val context: Context,
        val path: String
) {
    /**
     * Assigned by initVideo in the constructor and again on every looping restart; onEnd stops and
     * releases it.
     */
    private lateinit var mDecoder: MediaCodec
    private val mStartedLock = Object()
    /**
     * Makes start() take effect once; it stays false if starting throws, so a later start() tries
     * again.
     */
    private val mIsStarted = AtomicBoolean(false)
    @Volatile
    private var mStartTimeForSync = -1L
    private var mBufferInfo: MediaCodec.BufferInfo = MediaCodec.BufferInfo()
    private var mediaExtractor: MediaExtractor = MediaExtractor()
    @Volatile
    private var mDecodeFlag = true
    private var mVideoHeight = 0
    private var mVideoWidth = 0

    @Volatile
    private var mEnableAudioSync = false

    private var mVideoRotation = 0
    private var mVideoFPS = 24
    /**
     * Lazy single instance; a Thread can only be started once, which is why start() guards with
     * mIsStarted.
     */
    private val mDecoderThread by lazy { DecoderThread() }

    val FPS: Int get() = mVideoFPS
    val videoWidth: Int get() = mVideoWidth
    val videoHeight: Int get() = mVideoHeight
    val videoRation: Int get() = mVideoRotation
    private val mSyncLock = java.lang.Object()
    private val mSeekLock = Object()
    private val mPauseLock = java.lang.Object()

    private var mDecodeDispose: Disposable? = null
    private var mCostTime = 0L

    /**
     * Presentation time in microseconds of the last emitted frame.
     */
    private var mCurrPts = 0L

    private var mEnableSyncController = false
    private var mSyncNotified = false
    private var mSeekController = false
    private var mIsRestart = false
    /**
     * Set by restart() and consumed at the top of the next loop pass to rebuild the extractor and
     * decoder.
     */
    private var mIsPlayArgin = false
    @Volatile
    private var mPauseFlag = false
    @Volatile
    private var mIsCancel = false
    private var mRestartFlag = false
    /**
     * Called on the decoder thread with each output buffer's presentation time in microseconds;
     * returning false skips conversion and emission, but the buffer is still released. A null
     * callback means every frame is emitted.
     */
    var timeUpdateCallback: ((updateTime: Long) -> Boolean)? = null
    private var mDecodeStarted = false
    /**
     * Millis from the start of YUV conversion to the end of emission, so it also includes any
     * sleepRender delay, observer work and checkSync wait.
     */
    val frameDecodeCostTime: Long
        get() = mCostTime
    /**
     * Presentation time of the last dequeued output buffer in millis, e.g. 40000 µs gives 40.
     */
    private val curTimeStamp: Long
        get() = mBufferInfo.presentationTimeUs / 1000
    val isStarted get() = mDecodeStarted
    val isPause get() = mPauseFlag
    val isRestarted get() = mIsRestart
    val isCancel get() = mIsCancel
    val isEnableRestart get() = mRestartFlag
    private val compositeDisposable = CompositeDisposable()
    /**
     * Observers run synchronously on the decoder thread, and a PublishSubject only delivers frames
     * emitted after subscription, so subscribe before start().
     */
    private val outputReadyPublisher: PublishSubject<Pair<Long, Bitmap>> = PublishSubject.create()
    private val completePublisher: PublishSubject<Boolean> = PublishSubject.create()
    lateinit var yuvConver: YuvToRgbConverter
    private var mBitmap: Bitmap? = null
    /**
     * Each subscription is added to compositeDisposable, which onEnd disposes only after cancel().
     */
    fun onBufferReady(): Observable<Pair<Long, Bitmap>> {
        return outputReadyPublisher.doOnSubscribe {
            compositeDisposable += it
        }
    }

    /**
     * Emits true when decoding reached the end, or false when it stopped after cancel().
     */
    fun onComplete(): Observable<Boolean> {
        return completePublisher.doOnSubscribe {
            compositeDisposable += it
        }
    }

    init {
        initVideo()
    }

    fun initVideo() {
        mediaExtractor.setDataSource(path)
        val numTracks = mediaExtractor.trackCount
        // Select the first video track
        var format: MediaFormat? = null
        // Takes the first track whose MIME contains "video"; any later video tracks are ignored.
        for (i in 0 until numTracks) {
            val trackFormat = mediaExtractor.getTrackFormat(i)
            val mime: String? = trackFormat.getString(MediaFormat.KEY_MIME)
            if (mime != null && mime.contains("video")) {
                mediaExtractor.selectTrack(i)
                format = trackFormat
                break
            }
        }
        if (format == null) {
            throw IllegalStateException("video format is null")
        } else {
            if (format.containsKey(MediaFormat.KEY_ROTATION)) {
                // Rotation is only read on API 23 and above; otherwise it stays 0.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    mVideoRotation = format.getInteger(MediaFormat.KEY_ROTATION)
                }
            }
            JalvetecLogger.d("视频旋转角度" + mVideoRotation)
            mVideoWidth = format.getInteger(MediaFormat.KEY_WIDTH)
            mVideoHeight = format.getInteger(MediaFormat.KEY_HEIGHT)
            if (format.containsKey(MediaFormat.KEY_FRAME_RATE)) {
                var fps = -1
                // A missing or unreadable frame rate leaves the default of 24.
                try {
                    fps = format.getInteger(MediaFormat.KEY_FRAME_RATE)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                if (fps != -1) {
                    mVideoFPS = fps
                }
            } else {
                JalvetecLogger.e("视频没有帧数，默认设置" + mVideoFPS)
            }
            // Allocated once and overwritten by every frame, so an observer that keeps a frame
            // must copy it before the next one.
            mBitmap = Bitmap.createBitmap(mVideoWidth, mVideoHeight, Bitmap.Config.ARGB_8888)
            JalvetecLogger.d("视频旋转角度" + mVideoRotation + "，帧数" + mVideoFPS)
            yuvConver = YuvToRgbConverter(context)
            // Requests flexible YUV output; with no surface configured, frames are read through
            // getOutputImage.
            format.setInteger(
                    MediaFormat.KEY_COLOR_FORMAT,
                    MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Flexible
            )
            format.setInteger(MediaFormat.KEY_MAX_WIDTH, mVideoWidth)
            format.setInteger(MediaFormat.KEY_MAX_HEIGHT, mVideoHeight)
            if (format.containsKey(MediaFormat.KEY_MAX_INPUT_SIZE)) format.getInteger(MediaFormat.KEY_MAX_INPUT_SIZE)
            val mime = format.getMime() ?: "video/avc"
            mDecoder = MediaCodec.createDecoderByType(mime)
            mDecoder.configure(format, null, null, 0)
        }
    }

    private inner class DecoderThread : Thread() {
        /**
         * Each input and output dequeue blocks for at most 100 ms.
         */
        private val TIMEOUT_USEC = 100000L

        override fun run() {
            super.run()
            try {
                var outputDone = false
                var isEOS = false
                mDecodeStarted = true
                while (mDecodeFlag) {
                    checkPause()
                    // Set by restart(). By this point checkPause has already blocked until
                    // resume() or cancel(). The extractor and decoder are then rebuilt from
                    // scratch.
                    if (mIsPlayArgin) {
                        mIsPlayArgin = false
                        mediaExtractor.release()
                        mDecoder.stop()
                        mDecoder.release()
                        mBufferInfo = MediaCodec.BufferInfo()
                        mediaExtractor = MediaExtractor()
                        initVideo()
                        mDecoder.start()
                    }
                    // After a restart the clock is re-zeroed here, so pacing starts over from the
                    // first frame.
                    if (mStartTimeForSync == -1L) {
                        mStartTimeForSync = System.currentTimeMillis()
                    }
                    //step 1
                    //获取可用
                    var inIndex = if (isEOS) -1 else mDecoder.dequeueInputBuffer(TIMEOUT_USEC)
                    if (inIndex >= 0) {
                        val buffer: ByteBuffer? = mDecoder.getInputBuffer(inIndex)
                        if (buffer != null) {
                            mIsRestart = false
                            //如果到达文件末尾或者循环播放结束，sampleSize < 0
                            val presentationTimeUs = mediaExtractor.sampleTime
                            val sampleSize = mediaExtractor.readSampleData(buffer, 0)
                            if (sampleSize < 0) {
                                // Looping queues an empty buffer without the end-of-stream flag
                                // and calls restart(), which pauses the loop until resume().
                                if (mRestartFlag) {
                                    mDecoder.queueInputBuffer(
                                            inIndex, 0, 0, presentationTimeUs, 0
                                    )
                                    restart()
                                } else {
                                    // Without looping, end of stream is signalled; the loop
                                    // drains the decoder and exits once the flag comes out.
                                    mDecoder.queueInputBuffer(
                                            inIndex, 0, 0, 0L, MediaCodec.BUFFER_FLAG_END_OF_STREAM
                                    )
                                    isEOS = true
                                }
                            } else {
                                mDecoder.queueInputBuffer(
                                        inIndex, 0, sampleSize, presentationTimeUs, 0
                                )
                                // Moves to the next sample only after the current one has been
                                // queued.
                                mediaExtractor.advance()
                            }
                        }
                    }

                    //step 2
                    //等待ByteBuffer
                    if (!outputDone && !mIsCancel) {
                        val outIndex: Int = mDecoder.dequeueOutputBuffer(mBufferInfo, TIMEOUT_USEC)
                        if (outIndex >= 0) {
                            // The final buffer still goes through the callback, but the outputDone
                            // check below keeps it from being emitted.
                            if (mBufferInfo.flags and MediaCodec.BUFFER_FLAG_END_OF_STREAM != 0) {
                                outputDone = true
                                mDecodeFlag = false
                            }
                            val needCallback = timeUpdateCallback?.invoke(mBufferInfo.presentationTimeUs) ?: true
                            if (needCallback) {
                                val outputImage: Image? = mDecoder.getOutputImage(outIndex)
                                if (outputImage != null) {
                                    val start = System.currentTimeMillis()
                                    yuvConver.yuvToRgb(outputImage, mBitmap!!)

                                    if (mBitmap != null && !outputDone && !mIsCancel) {
                                        mCurrPts = mBufferInfo.presentationTimeUs
                                        // Audio-sync pacing waits before emission; the notifySync
                                        // handshake runs after it, and the two are exclusive.
                                        if (mEnableAudioSync) {
                                            sleepRender()
                                        }
                                        outputReadyPublisher.onNext(Pair(mCurrPts, mBitmap!!))
                                        if (!mEnableAudioSync) {
                                            checkSync()
                                        }
                                    }
                                    mCostTime = System.currentTimeMillis() - start
                                }
                            }
                            //play as soon as possible
                            mDecoder.releaseOutputBuffer(outIndex, mBufferInfo.size != 0)
                        }
                    }
                }
                // Normal exit after end of stream or cancel(); releases resources and reports
                // completion.
                onFinish()
            } catch (e: Exception) {
                e.printStackTrace()
                // A failed pass still releases the codec and extractor and reports the end, unless
                // onEnd already ran (it clears mDecodeStarted).
                if (mDecodeStarted) try { onFinish() } catch (error: Exception) { error.printStackTrace() }
            }
        }
    }


    private fun sleepRender() {
        // Example: clock zeroed at 1000, now 1500, so t is 500; a frame at 540 ms sleeps 40 ms.
        // Late frames are emitted at once without being dropped.
        val t = System.currentTimeMillis() - mStartTimeForSync
        val curTimeStamp = curTimeStamp
        if (curTimeStamp > t) {
            Thread.sleep(curTimeStamp - t)
        }
    }

    /**
     * While the sync controller is enabled, the thread blocks after every emitted frame until
     * notifySync() or cancel(). A notifySync() that comes before the wait is kept for it.
     */
    private fun checkSync() {
        synchronized(mSyncLock) {
            while (mEnableSyncController && !mSyncNotified && !mIsCancel) {
                mSyncLock.wait()
            }
            mSyncNotified = false
        }
    }

    private fun checkPause() {
        synchronized(mPauseLock) {
            if (mPauseFlag && !mIsCancel) {
                // Waits once, until resume() or cancel() notifies the lock.
                mPauseLock.wait()
                if (mStartTimeForSync != -1L) {
                    // Shifts the clock so the last frame's time maps to now, e.g. a frame at 5000
                    // ms means the next frame at 5040 ms waits about 40 ms after resuming.
                    mStartTimeForSync = System.currentTimeMillis() - curTimeStamp
                }
            }
        }
    }

    /**
     * Decoding begins asynchronously; frames arrive on onBufferReady from the decoder thread.
     */
    fun start() {
        synchronized(mStartedLock) {
            if (!mIsStarted.get()) {
                try {
                    mDecoder.start()
                    mDecoderThread.start()
                    mIsStarted.set(true)
                } catch (error: Exception) {
                    JalvetecLogger.e(error.toString())
                }
            } else {
                JalvetecLogger.i("", "FasterVideoKit have already started")
            }
        }
    }

    /**
     * Runs on the decoder thread; it pauses and clears the sync clock, and the rebuild itself
     * waits for resume() at the next loop pass.
     */
    private fun restart() {
        synchronized(mSeekLock) {
            mediaExtractor.seekTo(0, MediaExtractor.SEEK_TO_CLOSEST_SYNC)
            pause()
            mIsRestart = true
            mStartTimeForSync = -1L
            mIsPlayArgin = true
        }
    }

    fun notifySync() {
        synchronized(mSyncLock) {
            mSyncNotified = true
            mSyncLock.notifyAll()
        }
    }

    /**
     * Disabling does not wake a thread already waiting in checkSync; notifySync() or cancel()
     * still must.
     */
    fun setEnableSyncController(enable: Boolean){
        mEnableSyncController = enable
    }

    /**
     * Runs once on the decoder thread, after the loop ends or after an exception.
     */
    private fun onEnd() {
        mDecodeDispose?.dispose()
        mDecodeFlag = false
        mDecoder.stop()
        mDecoder.release()
        mDecodeStarted = false
        mediaExtractor.release()
        completePublisher.onNext(!mIsCancel)
        if (mIsCancel) {
            compositeDisposable.dispose()
        }
        mStartTimeForSync = -1L
    }

    /**
     * When true, end of input rewinds and pauses for resume() instead of ending decoding.
     */
    fun enableRestart(enable: Boolean) {
        mRestartFlag = enable
    }

    private fun onFinish() {
        onEnd()
    }

    /**
     * Only sets the flag; it takes effect at the next loop pass, so a frame already being decoded
     * can still be emitted.
     */
    fun pause() {
        mPauseFlag = true
    }

    fun resume() {
        mPauseFlag = false
        synchronized(mPauseLock) {
            mPauseLock.notifyAll()
        }
    }

    /**
     * When true, each frame sleeps until its presentation time is reached on the wall clock, and
     * the notifySync handshake is skipped.
     */
    fun setAudioSync(enable: Boolean) {
        mEnableAudioSync = enable
    }

    /**
     * Stops the loop after its current pass and wakes a thread waiting in checkSync or checkPause.
     */
    fun cancel() {
        mIsCancel = true
        mDecodeFlag = false
        synchronized(mSyncLock) {
            mSyncLock.notifyAll()
        }
        synchronized(mPauseLock) {
            mPauseLock.notifyAll()
        }
    }
}
