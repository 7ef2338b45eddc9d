/*
 * Computes the total duration of the edited clips at a given speed, and extracts small,
 * rotation-corrected thumbnail frames from every clip in EditVideoInfoMgr's list, one clip after
 * another. loadVideoFrameBitmap resets the shared lists and index, then innerStart decodes a clip;
 * that clip's completion signal starts the next one. After the last clip, the collected frames are
 * published through LiveData. While decoding, every interval-th accepted frame is batched and
 * posted in groups of five, so the UI fills in progressively.
 */
package com.jalvetec.business.ui.view.video.vm

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Matrix

import androidx.lifecycle.MutableLiveData

import com.jalvetec.business.canvas.media.video.FasterVideoKit
import com.jalvetec.business.ui.view.video.mode.VideoFrameBean
import com.jalvetec.business.ui.view.video.util.EditVideoInfoMgr
import com.jalvetec.business.utils.TimestampUtils
import com.jalvetec.laihuabase.utils.schedule
import com.jalvetec.laihuacommon.base.BaseViewModel
import com.jalvetec.laihuapublic.utils.ImageUtils
import com.jalvetec.laihuapublic.utils.toastS
import com.jalvetec.mediakit.VideoDemuxer
import com.jalvetec.xlog.JalvetecLogger

import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable

import kotlin.math.max
import kotlin.math.roundToInt

class VideoEditViewModel : BaseViewModel() {
    private lateinit var mTimestampUtils: TimestampUtils

    /**
     * <Long, Float>: <视频总时长(毫秒), 变速>
     */
    val mVideoTotalTimeCurrentSpeed = MutableLiveData<Pair<Long, Float>>()
    val mVideoAllFrameBitmap = MutableLiveData<List<VideoFrameBean>>()
    val mVideoFrameBitmap = MutableLiveData<List<VideoFrameBean>>()
    protected val mCompositeDisposable = CompositeDisposable()
    val mClearVideoFrame = MutableLiveData<Boolean>(false)
    private val mRotationMatrix = Matrix()
    val mLoadVideoFrameFinish = MutableLiveData<Boolean>(false)

    private val videoAllFrameList = arrayListOf<VideoFrameBean>()
    private val videoFrameRefreshList = arrayListOf<VideoFrameBean>()
    private val MAX_THUMB_SIZE = 160F
    private var mKit: FasterVideoKit? = null
    private var mIndex = 0
    var costStart = 0L
    private var isLoadingVideoFrame = false
    /**
     * Must run before loadVideoTotalTime, because reading the lateinit mTimestampUtils earlier
     * throws.
     */
    fun initVideoEdit(timestampUtils: TimestampUtils) {
        mTimestampUtils = timestampUtils
    }

    fun loadVideoTotalTime(speed: Float) {
        // The duration is read inside a Single run through schedule(); a result of zero or less
        // becomes an error, which is shown only as a toast.
        val disposable = Single.create<Long> {
            val time: Long = mTimestampUtils.getTotalVideoDurationMs(speed, false)
            if (time > 0) {
                it.onSuccess(time)
            } else {
                it.onError(Throwable("获取视频时间出错"))
            }
        }.schedule().subscribe({
            // Only the unscaled duration at speed 1 is kept as the original video time; every
            // speed still updates mVideoTotalTimeCurrentSpeed.
            if (speed == 1f) {
                EditVideoInfoMgr.originVideoTime = it
            }
            mVideoTotalTimeCurrentSpeed.value = Pair(it, speed)
        },
            { toastS("获取视频时间出错") })
        mCompositeDisposable.add(disposable)
    }

    private val VIDEO_FRAME_REFRESH_FREQUENCY = 5
    fun loadVideoFrameBitmap(context: Context, interval: Int) {
        // Allows one extraction at a time; the flag is cleared only when the last clip's
        // completion arrives.
        if (isLoadingVideoFrame) return
        mClearVideoFrame.value = true
        isLoadingVideoFrame = true
        mIndex = 0
        costStart = System.currentTimeMillis()
        videoAllFrameList.clear()
        videoFrameRefreshList.clear()
        // The clip list must hold at least one entry, since index 0 is read directly.
        var videoPath = EditVideoInfoMgr.getVideoList()[0].path
        innerStart(context, videoPath, interval)
    }

    private fun innerStart(context: Context, videoPath: String, interval: Int) {
        val kit = FasterVideoKit(context, videoPath)
        mKit = kit
        // 当前视频取帧结束后继续下一个视频，全部结束后发布结果
        val completeDis = kit.onComplete().schedule().subscribe {
            // mIndex is shared across the chained innerStart calls and selects the next clip to
            // decode.
            mIndex++
            if (mIndex < EditVideoInfoMgr.getVideoList().size) {
                innerStart(context, EditVideoInfoMgr.getVideoList()[mIndex].path, interval)
            } else {
                isLoadingVideoFrame = false
                // Posts the leftover batch of fewer than five frames that the per-frame handler
                // never reached.
                if (videoFrameRefreshList.size != 0) {
                    mVideoFrameBitmap.value = videoFrameRefreshList
                }
                mVideoAllFrameBitmap.value = videoAllFrameList
                mLoadVideoFrameFinish.value = true
                JalvetecLogger.d("取帧完成，耗时${System.currentTimeMillis() - costStart}毫秒,共取了${videoAllFrameList.size}帧")
            }
        }
        mCompositeDisposable.add(completeDis)
        // lastTime is local to each innerStart call, so frame spacing restarts for every clip.
        var lastTime = -1L
        val minTime = 200
        JalvetecLogger.d("最小帧间隔${minTime}")
        // Returning true accepts a frame. The first frame always passes; later frames pass only
        // when at least minTime after the last accepted one. For example, pts values 0, 150 and
        // 230 keep 0 and 230.
        kit.timeUpdateCallback = {
            val currentPts = it / 1000
            val sec = currentPts - lastTime
            if (lastTime == -1L || sec >= minTime) {
                lastTime = currentPts
                true
            } else {
                false
            }
        }
        val videoSize = VideoDemuxer.getVideoSize(videoPath)
        val maxSize = max(videoSize.width, videoSize.height)
        // The longer side is scaled to MAX_THUMB_SIZE: 1920x1080 gives a ratio of about 0.083 and
        // a 160x90 thumbnail.
        val ratio = MAX_THUMB_SIZE / maxSize
        val imageWidth = (videoSize.width * ratio).roundToInt()
        val imageHeight = (videoSize.height * ratio).roundToInt()
        JalvetecLogger.d("缩放后图片尺寸 $imageWidth * $imageHeight")
        val disposable = kit.onBufferReady().schedule().subscribe { info ->
            val currentPts = info.first / 1000
            val imageBitmap = info.second
            if (imageBitmap != null) {
                val rotation: Float = kit.videoRation.toFloat()
                var result: Bitmap?
                if (rotation != 0f) {
                    mRotationMatrix.reset()
                    // Rotates by -(360 - rotation), which is the same turn as +rotation: 90
                    // becomes -270.
                    mRotationMatrix.postRotate(-(360 - rotation).toFloat())
                    val srcBitmap = ImageUtils.scale(imageBitmap, imageWidth, imageHeight, false)
                    result = Bitmap.createBitmap(
                        srcBitmap,
                        0,
                        0,
                        srcBitmap.width,
                        srcBitmap.height,
                        mRotationMatrix,
                        true
                    )
                    // The scaled intermediate is recycled once the rotated copy exists.
                    ImageUtils.recycle(srcBitmap)
                } else {
                    result = ImageUtils.scale(imageBitmap, imageWidth, imageHeight, false)
                }
                val videoFrameBean = VideoFrameBean(result, currentPts)
                videoAllFrameList.add(videoFrameBean)
                val curSize = videoAllFrameList.size
                // Takes the first frame of each completed group of interval frames. With interval
                // 3, size 3 picks element 0 and size 6 picks element 3.
                if (curSize % interval == 0) {
                    val index = curSize / interval - 1
                    val tempBean = videoAllFrameList[index * interval]
                    videoFrameRefreshList.add(tempBean)
                    if (videoFrameRefreshList.size == VIDEO_FRAME_REFRESH_FREQUENCY) {
                        // A copy is posted before clearing, so observers never receive the emptied
                        // list.
                        mVideoFrameBitmap.value = videoFrameRefreshList.toList()
                        videoFrameRefreshList.clear()
                    }
                }
            }
        }
        mCompositeDisposable.add(disposable)
        kit.start()
    }


    override fun onCleared() {
        super.onCleared()
        // Stops the active decoder, then disposes every subscription so no callback touches
        // LiveData after clearing.
        mKit?.cancel()
        mCompositeDisposable.clear()
    }

    companion object {
        private const val TAG = "VideoEditViewModel"
    }
}
