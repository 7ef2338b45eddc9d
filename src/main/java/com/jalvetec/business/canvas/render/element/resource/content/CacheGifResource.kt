/*
 * Plays a cached GIF file for the canvas in two modes that share one DecodeThread and its native
 * GifInfoHandle. For live preview, the thread is started lazily on the first requestDynamicFrame.
 * It then loops over the frames, decoding each into one buffer bitmap under mSyncLock and calling
 * onImageUpdate, and requestFrame hands that buffer out under the same lock. For video export,
 * onStartExportVideo allocates a separate bitmap. requestDynamicFrameAtTime maps a timestamp to a
 * frame index through a cumulative frame-time table and decodes forward from the last exported
 * index, and onEndExportVideo recycles the bitmap. release cancels the thread, which joins it and
 * recycles the handle.
 */
package com.jalvetec.business.canvas.render.element.resource.content

import android.graphics.Bitmap
import android.graphics.RectF
import com.jalvetec.business.canvas.render.element.resource.ScaleType
import com.jalvetec.gifDrawable.GifInfoHandle
import com.jalvetec.laihuapublic.utils.FileUtils
import com.jalvetec.laihuapublic.utils.ImageUtils
import com.jalvetec.modulecache.FileType
import com.jalvetec.modulecache.manager.CacheManager
import com.jalvetec.xlog.JalvetecLogger
import java.io.File

class CacheGifResource(val imageUrl: String, scaleType: ScaleType) : DynamicImageResource(scaleType) {
    private var mDecodeThread: DecodeThread? = null
    private var mExportFrameBitmap: Bitmap? = null
    /**
     * Index of the frame currently held in mExportFrameBitmap; -1 means none yet, so the next
     * export request decodes from frame 0.
     */
    private var mExportFrameIndex = -1

    private fun initDecode(){
        // Cancelling joins any running thread and recycles its handle before a new one is built,
        // so two threads never decode for this resource at once.
        mDecodeThread?.cancel()
        mDecodeThread = null
        try {
            val filePath = CacheManager.getFilePath(imageUrl, FileType.GIF)
            // If the file is not cached, mDecodeThread stays null and every frame request below
            // delivers nothing.
            if (filePath != null && FileUtils.isFileExists(filePath)) {
                // Constructing the thread already decodes frame 0 into its buffer, but the decode
                // loop does not run until startAuto.
                mDecodeThread = DecodeThread(GifInfoHandle(filePath)) {
                    onImageUpdate()
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            JalvetecLogger.e("加载Gif ${imageUrl}失败")
        }
    }

    private fun startAuto(){
        // A Thread may be started only once, and startAuto is called on every frame request, so
        // mIsStarted keeps later calls from starting it again.
        if(mDecodeThread != null && mDecodeThread?.mIsStarted == false){
            mDecodeThread?.start()
        }
    }

    override fun initResourceByCustom(onGetResourceSize: (originWidth: Int, originHeight: Int) -> RectF) {
        release()
        initDecode()
        mDecodeThread?.gifHandler?.let { handler->
            val vRectF = onGetResourceSize(handler.width,handler.height)
        }
    }

    override fun requestDynamicFrame(onGetBitmap: (Bitmap?) -> Unit) {
        startAuto()
        mDecodeThread?.requestFrame(onGetBitmap)
    }

    override fun requestBitmap(): Bitmap? {
        return null
    }

    override fun onAppBackground(isBackGround: Boolean) {
    }

    override fun onStartExportVideo(tempFileDir: File) {
        mExportFrameIndex = -1
        mDecodeThread?.let { decode ->
            mExportFrameBitmap = Bitmap.createBitmap(decode.gifHandler.width, decode.gifHandler.height, Bitmap.Config.ARGB_8888)
        }

    }

    override fun onEndExportVideo() {
        mExportFrameIndex = -1
        ImageUtils.recycle(mExportFrameBitmap)
    }

    override fun requestDynamicFrameAtTime(timeMs: Long, onGetBitmap: (Bitmap?) -> Unit) {
        // A negative time decodes frame 0 into a temporary bitmap through requestFirstFrame and
        // leaves the export bitmap and index untouched.
        if(timeMs < 0){
            mDecodeThread?.requestFirstFrame(onGetBitmap)
        }else{
            val curPts = if(timeMs < 0) 0L else timeMs
            // Without a prior onStartExportVideo, or when no file was loaded, onGetBitmap is not
            // called at all.
            mExportFrameBitmap?.let { bitmap ->
                mExportFrameIndex = mDecodeThread?.requestFrameAtTime(curPts,mExportFrameIndex,bitmap,onGetBitmap) ?: -1
            }
        }
    }

    override fun getDurationMs(): Long {
        // Gives 0 when no GIF was loaded, otherwise twice the handler's duration.
        return (mDecodeThread?.gifHandler?.duration ?: 0) * 2L
    }

    override fun release() {
        mDecodeThread?.cancel()
        mDecodeThread = null
    }

    private class DecodeThread(
        val gifHandler: GifInfoHandle,
        val onUpdateImage: () -> Unit
    ) : Thread() {
        /**
         * mSyncLock serialises use of the buffer bitmap and handle between the decode loop and
         * callers; mPauseLock is what run waits on while mPauseFlag is set.
         */
        val mSyncLock = Object()
        val mPauseLock = Object()
        var mPauseFlag = false
        var mDecodeFlag = true
        val mGifBufferBitmap: Bitmap = Bitmap.createBitmap(gifHandler.width, gifHandler.height,
            Bitmap.Config.ARGB_8888)
        var mIsStarted = false
            private set

        // Start time (ms) of each frame; the last entry is the total duration
        val mFramePtsMsArray: IntArray

        init {

            mGifBufferBitmap?.let {
                it.setHasAlpha(true)
                gifHandler.seekToTime(0, it)
            }
            val frameCount = gifHandler.numberOfFrames
            // Example: three frames of 100, 50 and 100 ms give [0, 100, 150, 250].
            mFramePtsMsArray = IntArray(frameCount + 1)
            mFramePtsMsArray[0] = 0
            if (frameCount > 0) {
                var indexFrame = 0
                do {
                    mFramePtsMsArray[indexFrame + 1] = mFramePtsMsArray[indexFrame] + gifHandler.getFrameDuration(indexFrame)
                    indexFrame++
                } while (indexFrame < frameCount)
            }
        }

        private fun getFrameIndexAtTime(timeMs: Long): Int {
            // A zero total is treated as 1 ms so the modulo below cannot divide by zero.
            val durationMs =  mFramePtsMsArray.last().let { if(it <= 0) 1 else it }
            // Example with [0, 100, 150, 250]: 420 ms wraps to 420 % 250 = 170, and scanning from
            // the end, 150 <= 170 selects frame 2.
            val rawTime = (timeMs % durationMs).toInt()
            var frameIndex = -1
            var index = mFramePtsMsArray.size -1
            while (index >= 0){
                if(mFramePtsMsArray[index] <= rawTime){
                    frameIndex = index
                    break
                }
                index --;
            }
            return if(frameIndex >=0) frameIndex else 0
        }

        private fun recycleDecode(){
            // cancel may be reached for a handle that is already recycled; the check keeps it from
            // being recycled twice.
            if (!gifHandler.isRecycled) {
                gifHandler.recycle()
            }
        }

        override fun start() {
            super.start()
            mIsStarted = true
        }

        fun cancel() {
            // Clearing the pause flag and interrupting wakes a thread blocked in wait or sleep,
            // whose exception ends run. join then blocks until run returns, so the handle is
            // recycled only once the loop can no longer touch it.
            mPauseFlag = false
            mDecodeFlag = false
            interrupt()
            join()
            recycleDecode()
        }

        override fun run() {
            try {
                // frameIndex grows without bound and is wrapped by modulo; frameDuration is 50 ms
                // until the first frame's duration is read.
                var frameIndex = 0
                var frameDuration = 50
                val numFrames = gifHandler.numberOfFrames
                while (mDecodeFlag) {
                    val curIndex = frameIndex % numFrames
                    frameIndex++
                    if (mPauseFlag) {
                        synchronized(mPauseLock) { mPauseLock.wait() }
                    }
                    if (mDecodeFlag) {
                        // Decoding under the lock means requestFrame never reads a half-written
                        // buffer and export seeks never interleave with it.
                        synchronized(mSyncLock) {
                            mGifBufferBitmap?.let {
                                try {
                                    frameDuration = gifHandler.getFrameDuration(curIndex)
                                    gifHandler.seekToFrame(curIndex,it)
                                    onUpdateImage.invoke()
                                }catch (e: Exception){
                                    e.printStackTrace()
                                }
                            }
                        }
                    }
                    // Sleeps outside the lock for the duration of the frame just shown.
                    sleep(frameDuration.toLong())
                }
            }catch (e: Exception){
                e.printStackTrace()
                JalvetecLogger.d("Exit git decode thread!")
            }
        }

        fun requestFrame(onGetBitmap: (Bitmap) -> Unit) {
            synchronized(mSyncLock) {
                // The callback runs while the lock is held, so the decode loop waits until it
                // returns.
                mGifBufferBitmap?.let { onGetBitmap.invoke(it) }
            }
        }

        fun requestFrameAtTime(
            timeMs: Long,
            lastIndex: Int,
            lastFrame: Bitmap,
            onGetBitmap: (Bitmap) -> Unit
        ): Int {
            if(timeMs < 0) return 0
            val lastFrameIndex = if(lastIndex < 0) -1 else lastIndex
            val curFrameIndex = getFrameIndexAtTime(timeMs)
            if(curFrameIndex < 0) return 0
            // The bitmap already holds this frame, so it is delivered without decoding.
            if(lastFrameIndex == curFrameIndex){
                onGetBitmap.invoke(lastFrame)
                return lastFrameIndex
            }else {
                // Frames are decoded in order; after wrapping around, start again from the first frame
                val startIndex = if (lastFrameIndex + 1 > curFrameIndex) 0 else lastFrameIndex + 1
                synchronized(mSyncLock){
                    // Example: last 2, now 5 decodes 3, 4, 5 in turn into lastFrame; last 5, now 1
                    // wraps and decodes 0, 1.
                    for(i in startIndex..curFrameIndex){
                        gifHandler.seekToFrame(i, lastFrame)
                    }
                }
                onGetBitmap.invoke(lastFrame)
                return curFrameIndex
            }
        }

        fun requestFirstFrame(onGetBitmap: (Bitmap) -> Unit){
            // A throwaway bitmap keeps the export bitmap intact; it is recycled as soon as the
            // callback returns, so the callback must not keep it.
            val tmpBitmap = Bitmap.createBitmap(gifHandler.width, gifHandler.height,
                Bitmap.Config.ARGB_8888)
            requestFrameAtTime(0,-1,tmpBitmap,onGetBitmap)
            ImageUtils.recycle(tmpBitmap)
        }
    }
}
