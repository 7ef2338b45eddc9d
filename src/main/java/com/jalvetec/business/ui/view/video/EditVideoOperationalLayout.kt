/*
 * Shows a video as a horizontal strip of sampled frame thumbnails under a timeline, inside a
 * scroll container whose offset maps linearly to play time at one twelfth of the screen width per
 * second. Callers store every decoded frame with saveOriginVideoFrame and the length with
 * setVideoTime. showAllVideoFrame then picks frames for the current cut, area and speed into
 * mData, the list the adapter renders. Each scroll change is converted back to milliseconds and
 * reported to the progress listener, unless playback is running or a selection handle is touched.
 * In cut mode a TrackSelectedView sits over the strip; dragging its handles auto-scrolls near the
 * screen edges, and its confirmed start and end fractions go to the IVideoTrackOperation listener.
 */
package com.jalvetec.business.ui.view.video

import android.content.Context
import android.graphics.Point
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.view.WindowManager
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.jalvetec.business.R
import com.jalvetec.business.ui.view.video.adapter.VideoFrameAdapter
import com.jalvetec.business.ui.view.video.mode.IOperationData
import com.jalvetec.business.ui.view.video.mode.IVideoOperationMode
import com.jalvetec.business.ui.view.video.mode.IVideoTrackOperation
import com.jalvetec.business.ui.view.video.mode.OperationTypeEnum
import com.jalvetec.business.ui.view.video.mode.VideoCutBean
import com.jalvetec.business.ui.view.video.mode.VideoFrameBean
import com.jalvetec.business.ui.view.video.track.TrackManagerLayout
import com.jalvetec.business.ui.view.video.track.TrackSelectedView
import com.jalvetec.business.ui.view.video.util.EditVideoInfoMgr
import com.jalvetec.laihuacommon.ext.getScreenWidth
import com.jalvetec.laihuapublic.ext.dp2PxInt
import com.jalvetec.laihuapublic.ext.saveDecimal
import com.jalvetec.xlog.JalvetecLogger
import kotlin.math.abs
import kotlin.math.ceil
import kotlin.math.floor
import kotlin.math.round

class EditVideoOperationalLayout : ConstraintLayout, IVideoOperationMode {

    companion object {
        const val TAG = "EditVideoOperationalLayout"

        //一共12格
        const val DIVIDE_NUMBER = 12

        //抽取的速率
        const val GET_VIDEO_FRAME_INTERVAL = 7

        const val ONLY_VIEW_SELECTED = "only_view_selected"

    }

    /**
     * Width of the frame list as last laid out, captured in initScrollViewPosition; multiplied by
     * a cut fraction it gives a pixel offset.
     */
    private var mScrollWidth = 0
    /**
     * Cut fractions of the whole track, from 0 to 1, updated each time the selection view reports
     * a confirmed change.
     */
    private var mEndPCT = 1f
    private var mStartPCT = 0f
    private lateinit var mScrollView: HorizontalScrollContainerView
    private lateinit var mTrackManagerLayout: TrackManagerLayout
    private lateinit var mVMiddle: View
    private lateinit var mTrackSelectedView: TrackSelectedView

    /**
     * Pixels per second of video, screen width / DIVIDE_NUMBER: a 1080 px screen gives 90 px per
     * second, so the screen spans 12 seconds.
     */
    private var mUnitTimeSpace = 0

    //滚动位置
    private var mCurrentScrollPosition = 0

    private lateinit var mTimelineView: TimelineView

    private var mRcvVideoTrack: RecyclerView? = null
    private lateinit var mVideoFrameAdapter: VideoFrameAdapter

    /**
     * Thumbnail row height, 1.4 units tall, about 126 px on a 1080 px screen.
     */
    private var mRcvVideoFrameHeight = 0
    /**
     * Pixel width of the frame list, set by setVideoTime and used as the right edge of the
     * selection bounds.
     */
    private var mRcvVideoFrameWidth = 0


    //音视频的总时长
    private var mVideoTime = 0L

    /**
     * Read by refreshVideoFrameTrack to choose which speed to rebuild with, and passed along with
     * every scroll progress report.
     */
    var mCurrentOperationType: OperationTypeEnum = OperationTypeEnum.REVIEW

    //当前的视频帧
    var mData: MutableList<VideoFrameBean> = mutableListOf()

    //原始的所有视频帧
    private val mOriginFrameList = mutableListOf<VideoFrameBean>()

    //当前的视频播放位置
    private var mPlayTime = 0L

    /**
     * Invoked with true on every ACTION_MOVE on the scroll container.
     */
    private var mOnScrollViewMoveListener: ((Boolean) -> Unit)? = null
    /**
     * Receives the container's two scroll flags unchanged, the play time in ms derived from
     * scrollX, and the current operation type.
     */
    private var mOnVideoPlayProgressListener: ((Boolean, Boolean, Long, operationType: OperationTypeEnum) -> Unit)? =
        null
    private var mOnVideoOperationListener: ((OperationTypeEnum) -> Unit)? = null
    /**
     * Set by both addOnVideoTrackChangeListener and initListener; whichever is called last wins.
     */
    private var mIVideoTrackOperation: IVideoTrackOperation? = null

    //当前的基准x坐标（宽度的一半）
    private var curBaseX = 0

    /**
     * While true, scroll changes still update mPlayTime and the selection view but are not
     * reported, so scrolling driven by updateVideoPlayingProgress does not go back to the progress
     * listener.
     */
    private var isPlaying = false
    /**
     * Receives the time in ms under a dragged selection handle, converted from its x position
     * minus the handle width.
     */
    var cutBarChangeListener: ((Long) -> Unit)? = null

    /**
     * 获取当前版本的所有帧
     */
    fun getOriginVideoFrame(): List<VideoFrameBean> = mOriginFrameList


    /**
     * Either listener may be null; a later call replaces both.
     */
    fun addOnVideoPlayListener(
        onScrollViewMoveListener: ((Boolean) -> Unit)?,
        videoPlayProgressListener: ((Boolean, Boolean, Long, operationType: OperationTypeEnum) -> Unit)?
    ) {
        mOnScrollViewMoveListener = onScrollViewMoveListener
        mOnVideoPlayProgressListener = videoPlayProgressListener
    }

    fun addOnVideoOperationListener(videoOperationListener: ((OperationTypeEnum) -> Unit)?) {
        mOnVideoOperationListener = videoOperationListener
    }

    fun addOnVideoTrackChangeListener(listener: IVideoTrackOperation) {
        mIVideoTrackOperation = listener
    }

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    /**
     * Every constructor ends here, so initView runs after all property initializers, including
     * mData and screenSizePoint, have run.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context, attrs, defStyleAttr
    ) {
        initView(context, attrs, defStyleAttr)
    }

    /**
     * Inflates and wires the layout only when attrs is non-null, so the view must come from XML;
     * with the one-argument constructor the lateinit views stay unset.
     */
    private fun initView(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) {
        if (attrs == null) {
            return
        }
        mUnitTimeSpace = getScreenWidth() / DIVIDE_NUMBER

        LayoutInflater.from(context)
            .inflate(R.layout.layout_edit_video_operational, this, true)

        mScrollView = findViewById(R.id.scrollView)

        mTimelineView = findViewById(R.id.timeline)

        // The cast expects the default DefaultItemAnimator, which extends SimpleItemAnimator;
        // turning off change animations makes items updated in place redraw without a cross-fade.
        mRcvVideoTrack = findViewById(R.id.rcvVideoTrack)
        (mRcvVideoTrack?.itemAnimator as SimpleItemAnimator).supportsChangeAnimations =
            false
        mTrackSelectedView = findViewById(R.id.trackSelectedView)
        mVMiddle = findViewById(R.id.vMiddle)
        mTrackManagerLayout =
            findViewById(R.id.layout_video_operation_track_group)


        //设置视频帧的高度
        mRcvVideoFrameHeight =
            (getScreenWidth().toFloat() / DIVIDE_NUMBER * 1.4f).toInt()

        // Both click callbacks are empty; the adapter only renders mData at the row height.
        mVideoFrameAdapter = VideoFrameAdapter(
            context,
            mData, mRcvVideoFrameHeight,
            onItemClickListener = {

            },
            onChildViewClickListener = { _, _ ->

            }
        )
        mRcvVideoTrack?.layoutManager =
            LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        mRcvVideoTrack?.adapter = mVideoFrameAdapter

        // Every scroll keeps the selection view in step and recomputes mPlayTime, even during
        // playback; only the progress callback is gated.
        mScrollView.setOnScrollChangeListenerCompat { scrollX: Int, firstFlag: Boolean, secondFlag: Boolean ->

            mCurrentScrollPosition = scrollX
            mTrackSelectedView.setParentScrollX(mCurrentScrollPosition)
            mPlayTime = scrollPosition2Time(mCurrentScrollPosition)
            //选中模式下不能滑动外部的位移条
            if (!isPlaying) {
                if (mTrackSelectedView.touchIndicate()) {
                    return@setOnScrollChangeListenerCompat
                }
                mOnVideoPlayProgressListener?.invoke(
                    firstFlag,
                    secondFlag,
                    mPlayTime,
                    mCurrentOperationType
                )
            }
        }
        val configuration = ViewConfiguration.get(context)
        val mTouchSlop = configuration.scaledTouchSlop
        var x = 0f
        // Returns false so the container still receives the touch and scrolls normally; the
        // listener only observes it.
        mScrollView.setOnTouchListener { _: View?, event: MotionEvent ->
            if (event.action == MotionEvent.ACTION_DOWN) x =
                event.x
            if (event.action == MotionEvent.ACTION_MOVE) mOnScrollViewMoveListener?.invoke(true)
            false
        }

        //监听选中确定时的偏移位置
        mTrackSelectedView.setOnChangeListener(object : TrackSelectedView.OnChangeListener {
            // Forwards the confirmed fractions to the track listener before storing them, then
            // refreshes the clip length label.
            override fun onValueChange(startPCT: Float, endPCT: Float, area: Int) {
                mIVideoTrackOperation?.onVideoCutOperation(startPCT, endPCT, area)
                mStartPCT = startPCT
                mEndPCT = endPCT
                updateClipDuration(startPCT, endPCT)

            }
        })

        //当滑动到最左侧或最右侧时，
        mTrackSelectedView.addOnChainScrollListener(object : TrackSelectedView.OnChainScrollListener {
            // Scrolls to an absolute target built from the last reported offset, so a negative
            // distance moves toward the start.
            override fun onChainScroll(distance: Int) {
                mScrollView.smoothScrollTo(mCurrentScrollPosition + distance, 0)
            }
        })

        //空中移动块的监听
        mTrackSelectedView.locationChangeLeft = autoScroll(true)
        // Each handle gets its own listener instance, so each keeps its own last touch position.
        mTrackSelectedView.locationChangeRight = autoScroll(false)

        // Fills screenSizePoint, whose x sets the 20% and 80% auto-scroll bounds and the
        // recentering point in autoScroll.
        val wm = context
            .getSystemService(Context.WINDOW_SERVICE) as WindowManager
        wm.defaultDisplay.getSize(screenSizePoint)
        JalvetecLogger.i("屏幕大小  $screenSizePoint")

    }

    /**
     * 是否允许缩小
     */
    private fun forbiddenScroll(isLeft: Boolean): Boolean {
        if (mRcvVideoTrack == null) return false
        if (isLeft) {
            val scrollX = (mScrollWidth * mEndPCT).toInt()
            //这里重新变小
            if (scrollX > mScrollView.scrollX) {
                return false
            }
        } else {
            val scrollX = (mScrollWidth * mStartPCT).toInt()
            //这里变大
            if (scrollX < mScrollView.scrollX) {
                return false
            }
        }
        return true
    }

    /**
     * Selected length in seconds: start 0.2 and end 0.7 on a 12000 ms video give 0.5 * 12000 /
     * 1000 = 6, passed through saveDecimal(1) before display.
     */
    private fun updateClipDuration(startPCT: Float, endPCT: Float) {
        val value = (endPCT - startPCT) * mVideoTime / 1000
        val time = value.saveDecimal(1)
        mTrackSelectedView.setClipTime(time)
    }

    /**
     * 将scrolX转换为ms
     * @param scrollX 移动的x距离
     */
    fun scrollPosition2Time(scrollX: Int): Long {
        // Inverse of updateVideoPlayingProgress: at 90 px per second, scrollX 450 gives 450 / 90 *
        // 1000 = 5000 ms. A result within 6 ms of mVideoTime snaps to it, so reaching the end
        // reports the exact length.
        val time = (scrollX.toFloat() / mUnitTimeSpace * 1000).toLong()
        //误差在6ms以内时，就当等于视频的结束帧
        return if (abs(mVideoTime - time) <= 6) mVideoTime else time
    }

    /**
     * Property initializers run before the secondary constructor body, so this Point exists when
     * initView fills it.
     */
    private val screenSizePoint = Point()

    /**
     * 当window到屏幕边缘的时候滑动scrollview
     */
    private fun autoScroll(isLeft: Boolean): TrackSelectedView.IndicateChangeListener {
        // Returns a listener for one handle that scrolls the container when the handle nears a
        // screen edge, reports the handle time and shows a timeline marker.
        return object : TrackSelectedView.IndicateChangeListener {

            override fun onIndicateStart() {

            }

            /**
             * Last handle x inside the selection view, kept for onIndicateEnd.
             */
            var touchRectLocation = 0f

            override fun onIndicateChange(locationX: Float, btnWidth: Float) {
                touchRectLocation = locationX
                val location = IntArray(2)
                mTrackSelectedView.getLocationOnScreen(location)

                // Edge zones are the outer 20% on each side: on a 1080 px screen a handle at
                // screen x 150 lies 66 px left of 216, so the container scrolls by -66; at 900 it
                // scrolls by 900 - 864 = 36.
                val leftBound = screenSizePoint.x * 0.2f
                val rightBound = screenSizePoint.x * 0.8f
                val startLocation = location[0] + locationX
                if (startLocation < leftBound) {
                    val overLeft = startLocation - leftBound
                    JalvetecLogger.i("越过左边限定的位置 $overLeft")
                    mScrollView.smoothScrollBy(overLeft.toInt(), 0)
                }

                if (startLocation > rightBound) {
                    val overRight = startLocation - rightBound
                    JalvetecLogger.i("越过右边限定的位置 $overRight")
                    mScrollView.smoothScrollBy(overRight.toInt(), 0)
                }
                // The time comes from locationX minus btnWidth, converted with the same
                // pixels-per-second rule as scrolling.
                val time = scrollPosition2Time((locationX - btnWidth).toInt())
                cutBarChangeListener?.invoke(time)
                //每个跳格一秒
                val timeS = (time / 1000F).toInt()
                // The marker lands only on even seconds: 5300 ms gives 5, shown as 4; 6900 ms
                // gives 6, shown as 6.
                if (timeS % 2 == 0) {
                    mTimelineView.showIndicateTime(timeS)
                } else {
                    mTimelineView.showIndicateTime(timeS - 1)
                }
            }

            /**
             * After a drag, clears the marker and scrolls so the last handle position sits at
             * screen center: view at x 40 and handle at 700 on a 1080 px screen give 40 + 700 -
             * 540 = 200 px to the right.
             */
            override fun onIndicateEnd() {
                mTimelineView.cleanIndicateTime()
                val location = IntArray(2)
                mTrackSelectedView.getLocationOnScreen(location)
                val rightBound = screenSizePoint.x * 0.5f
                val overLeft = (location[0] + touchRectLocation - rightBound).toInt()
                if (overLeft != 0) {
                    mScrollView.smoothScrollBy(overLeft, 0)
                }
            }
        }
    }

    fun initListener(iVideoTrackOperation: IVideoTrackOperation) {
        mIVideoTrackOperation = iVideoTrackOperation
    }

    /**
     * 设置视频时长
     * @param videoTime 时长ms
     */
    fun setVideoTime(videoTime: Long) {
        // Sets the timeline and the list width together, so thumbnails and time marks share one
        // scale.
        mVideoTime = videoTime
        mTimelineView.setData(videoTime)
        val layoutParams =
            mRcvVideoTrack?.layoutParams as ViewGroup.LayoutParams
        //设置视频帧的宽度
        mRcvVideoFrameWidth =
            (mUnitTimeSpace * (mVideoTime / 1000) + mUnitTimeSpace * (mVideoTime % 1000 / 1000f)).toInt()
        // Width is proportional to the length: 12500 ms at 90 px per second gives 90 * 12 + 90 *
        // 0.5 = 1125 px.
        layoutParams.width = mRcvVideoFrameWidth
        mRcvVideoTrack?.layoutParams = layoutParams
    }

    //显示可以编辑的所有视频帧
    fun showAllVideoFrame(cutStart: Float, cutEnd: Float, area: Int, speed: Float) {
        // Without original frames there is nothing to sample, and mData is left as it was.
        if (mOriginFrameList.size <= 0) {
            return
        }

        mData.clear()

        var endIndex = mOriginFrameList.size - 1
        val originIndex = mOriginFrameList.size
        // The sampling step in original frames grows with speed: speed 2 takes every 14th frame,
        // and speed 0.5 takes every 3rd, because 3.5 is truncated.
        val frameSpace = (GET_VIDEO_FRAME_INTERVAL * speed).toInt()

        // An uncut video samples the whole range from index 0.
        if (cutStart == 0f && cutEnd == 1f) {
            (0..endIndex step frameSpace).forEach {
                mData.add(mOriginFrameList[it])
            }
        } else {

            // Fractions map to indexes over the last index: with 100 originals, start 0.25 gives
            // floor(24.75) = 24 and end 0.6 gives round(59.4) = 59. With area 1 and speed 1 this
            // keeps 24, 31, 38, 45, 52 and 59.
            val startIndex = floor((cutStart * (originIndex - 1))).toInt()
            endIndex = round((cutEnd * (originIndex - 1))).toInt()
            //只取片段视频
            if (area == 1) {
                (startIndex..endIndex step frameSpace).forEach {
                    mData.add(mOriginFrameList[it])
                }
            } else {
                //选择了中间，加载两侧
                //保留视频的开始部分
                if (startIndex > 0) {
                    (0..startIndex step frameSpace).forEach {
                        mData.add(mOriginFrameList[it])
                    }
                    //加上最后一帧
                    if (mData.last().timestamp != mOriginFrameList[startIndex].timestamp) {
                        // Appends the frame at the cut point when the step skipped it: with
                        // startIndex 24 the loop stops at 21, so frame 24 is added.
                        mData.add(mOriginFrameList[startIndex])
                    }
                }
                //保留视频的结尾部分
                if (endIndex < originIndex - 1) {
                    (endIndex until originIndex step frameSpace).forEach {
                        mData.add(mOriginFrameList[it])
                    }
                    //加上最后一帧
                    if (mData.last().timestamp != mOriginFrameList[endIndex].timestamp) {
                        mData.add(mOriginFrameList[endIndex])
                    }
                } else {
                    // When the cut reaches the last original frame no tail is kept, and
                    // addLastFrame counts back from startIndex instead.
                    endIndex = startIndex
                }

            }
        }

        // Tops mData up toward the expected count for mVideoTime before the adapter is notified.
        addLastFrame(endIndex)

        mVideoFrameAdapter.notifyDataSetChanged()
        //初始化视图布置
        initScrollViewPosition(cutStart)
    }

    /**
     *
     * @param cutStartPersent Float 裁剪的起始位置
     */
    private fun initScrollViewPosition(cutStartPersent: Float) {
        if (mRcvVideoTrack == null) {
            return
        }
        val layoutManager = (mRcvVideoTrack?.layoutManager)
        // Takes the list width from its layout manager, then scrolls so the cut start sits at the
        // base x set as left margin in onMeasure.
        mScrollWidth = layoutManager?.width!!

        if (cutStartPersent > 0) {
            mScrollView.scrollX = (mScrollWidth * cutStartPersent).toInt()
        } else {
            mScrollView.scrollX = 0
        }
    }


    /**
     * Replaces the shown frames directly, with no sampling or padding.
     */
    fun setAllVideoFrame(data: List<VideoFrameBean>) {
        mData.clear()
        mData.addAll(data)
        mVideoFrameAdapter.notifyDataSetChanged()
    }

    fun setVideoFrame(data: List<VideoFrameBean>) {
        // The range starts after the old last item; for example, 5 items plus 3 new gives
        // notifyItemRangeInserted(5, 3). An empty list gets a full refresh.
        val oldSize = mData.size - 1
        // Appends without clearing, so repeated calls build on whatever showAllVideoFrame or
        // setAllVideoFrame left.
        mData.addAll(data)

        if (oldSize < 0) {
            mVideoFrameAdapter.notifyDataSetChanged()
        } else {
            mVideoFrameAdapter.notifyItemRangeInserted(oldSize + 1, data.size)
        }
    }

    /**
     * Length in ms after a speed change; intoCutMode sizes the track from it, so it must be saved
     * before entering cut mode.
     */
    private var mCurrentSpeedVideoTotalTime: Long = 0

    fun saveCurrentSpeedVideoTotalTime(time: Long) {
        mCurrentSpeedVideoTotalTime = time
    }

    fun getCurrentSpeedVideoTotalTime(): Long {
        return mCurrentSpeedVideoTotalTime
    }


    /**
     * 保存初次解析的所有视频帧
     */
    fun saveOriginVideoFrame(data: List<VideoFrameBean>) {
        mOriginFrameList.clear()
        mOriginFrameList.addAll(data)

        val endIndex = mOriginFrameList.size - 1
        // An empty list returns before touching mData, so the current thumbnails stay.
        if (endIndex < 0) {
            return
        }

        //保存完校验当前轨道的样式
        if (refreshVideoFrameTrack()) {
            // The speed rebuild in showAllVideoFrame has already padded and notified.
            return
        }

        // This also runs after a cut-only rebuild, because refreshVideoFrameTrack returns false
        // for that case; the adapter is notified only when padding was due.
        if (addLastFrame(endIndex)) {
            mVideoFrameAdapter.notifyDataSetChanged()
        }
    }

    /**
     * 获取当前正在显示的第一帧.一般用于显示封面
     */
    fun getCurrentFirstFrame(): VideoFrameBean? {
        return if (mData.isNotEmpty()) {
            mData.first()
        } else null
    }

    /**
     * Pads mData toward one frame per 1.4 seconds of mVideoTime, the same factor as the row
     * height. Frames are taken backwards from endIndex in steps of GET_VIDEO_FRAME_INTERVAL and
     * appended in that order, and out-of-range indexes are skipped. For example, 10000 ms needs
     * ceil(7.14) = 8; with 5 shown and endIndex 99 it appends 99, 92 and 85. Returns true whenever
     * there was a shortfall, even if every index was skipped.
     */
    private fun addLastFrame(endIndex: Int): Boolean {
        //补全帧
        val originIndex = mOriginFrameList.size

        //当前视频的理论总帧数
        val framesNum = (ceil(mVideoTime.toFloat() / 1000 / 1.4)).toInt()
        val hasAddFrames = framesNum - mData.size
        for (i in 0 until hasAddFrames) {
            val lastIndex = endIndex - i * GET_VIDEO_FRAME_INTERVAL
            if (lastIndex < 0 || lastIndex >= originIndex) {
                continue
            }
            mData.add(mOriginFrameList[lastIndex])
        }
        return hasAddFrames > 0
    }

    /**
     * 是否需要刷新视频帧轨道,有变速或者有裁剪的情况下需要重新显示
     */
    private fun refreshVideoFrameTrack(): Boolean {
        //校验之前是否有变速 裁剪
        if (mCurrentOperationType == OperationTypeEnum.CHANGE_SPEED) {
            // Speed mode rebuilds with the pending tempSpeed and keeps the saved cut.
            showAllVideoFrame(
                EditVideoInfoMgr.getCuteInfo().start,
                EditVideoInfoMgr.getCuteInfo().end, EditVideoInfoMgr.getCuteInfo().area,
                EditVideoInfoMgr.tempSpeed
            )
            return true
        } else {
            // Outside speed mode, any committed speed other than 1 also rebuilds; returning true
            // tells saveOriginVideoFrame that padding and notify are done.
            if (EditVideoInfoMgr.currSpeed != 1f) {
                showAllVideoFrame(
                    EditVideoInfoMgr.getCuteInfo().start,
                    EditVideoInfoMgr.getCuteInfo().end, EditVideoInfoMgr.getCuteInfo().area,
                    EditVideoInfoMgr.currSpeed
                )
                return true
            }
        }

        // A cut at speed 1 rebuilds but returns false, so the caller runs addLastFrame once more.
        if (EditVideoInfoMgr.getCuteInfo().start != 0f || EditVideoInfoMgr.getCuteInfo().end != 1f) {
            showAllVideoFrame(
                EditVideoInfoMgr.getCuteInfo().start,
                EditVideoInfoMgr.getCuteInfo().end, EditVideoInfoMgr.getCuteInfo().area,
                EditVideoInfoMgr.currSpeed
            )
            return false
        }

        return false
    }

    /**
     * Only the shown thumbnails are emptied; the originals stay, so showAllVideoFrame can rebuild
     * later.
     */
    fun clearVideoFrame() {
        mData.clear()
        mVideoFrameAdapter.notifyDataSetChanged()
    }


    /**
     * 获取视频列表的尺寸与在屏幕上的坐标
     * @param videoCutBean VideoCutBean 初始化显示视频的长度
     */
    private fun getVideoTrackPosition(videoCutBean: VideoCutBean? = null) {
        // The bounds are the list's on-screen top-left plus its computed width and row height, not
        // its measured size.
        val point = IntArray(2)
        mRcvVideoTrack?.getLocationOnScreen(point)

        JalvetecLogger.d(
            TAG,
            "mRcvVideoTrack.width = " + mRcvVideoFrameWidth
        )
        JalvetecLogger.d(
            TAG,
            "mRcvVideoTrack.height = " + mRcvVideoFrameHeight
        )
        JalvetecLogger.d(TAG, "point = " + point[0].toString() + " -- " + point[1])

        mTrackSelectedView.visibility = VISIBLE
        mTrackSelectedView.setInitPoint(
            point[0].toFloat(),
            point[1].toFloat(),
            (point[0] + mRcvVideoFrameWidth).toFloat(),
            (point[1] + mRcvVideoFrameHeight).toFloat()
        )
        // Passes the current scroll offset as the scroll listener does, then applies the cut
        // fractions and area when a bean is given.
        mTrackSelectedView.setParentScrollX(mCurrentScrollPosition)
        videoCutBean?.apply {
            mTrackSelectedView.setCurrentCutPosition(startPCT, endPCT, area)
        }
    }


    /**
     * 进入裁剪模式
     * @param videoCutBean VideoCutBean 显示的位置与长度
     */
    fun intoCutMode(videoCutBean: VideoCutBean) {

        // Places the selection view 40 dp from the left of this layout before it is positioned
        // over the frames.
        val layoutParams = mTrackSelectedView.layoutParams
        val marginLayoutParams = layoutParams as ConstraintLayout.LayoutParams
        marginLayoutParams.setMargins(40f.dp2PxInt, 0, 0, 0)

        intoOperationMode()

        mCurrentOperationType = OperationTypeEnum.CUT
        // Sizes the track from the speed-adjusted length saved by saveCurrentSpeedVideoTotalTime.
        setVideoTime(mCurrentSpeedVideoTotalTime)

        // Area 1 keeps only the frames inside the cut.
        showAllVideoFrame(
            videoCutBean.startPCT,
            videoCutBean.endPCT,
            1,
            EditVideoInfoMgr.currSpeed
        )

        mRcvVideoTrack?.measuredHeight

        mRcvVideoTrack?.measuredWidth
        getVideoTrackPosition(videoCutBean)

        mTrackSelectedView.visibility = VISIBLE
    }

    /**
     * 进入变速模式
     */
    private fun intoChangeSpeedMode() {
        intoOperationMode()
        mCurrentOperationType = OperationTypeEnum.CHANGE_SPEED
    }

    /**
     * 视频帧背景
     */
    private fun intoFrameBgMode() {
        intoOperationMode()
        mCurrentOperationType = OperationTypeEnum.VIDEO_FRAME_BG
    }

    /**
     * 音量
     */
    private fun intoVideoVolume() {
        intoOperationMode()
        mCurrentOperationType = OperationTypeEnum.VIDEO_VOLUME
    }

    /**
     * 更换封面
     */
    private fun intoChangeCoverMode() {
        intoOperationMode()
        mCurrentOperationType = OperationTypeEnum.CHANGE_COVER
    }

    /**
     * 倒放
     */
    private fun intoPlayBackMode() {
        intoOperationMode()
        mCurrentOperationType = OperationTypeEnum.PLAY_BACK
    }

    /**
     * 音乐
     */
    private fun intoAddMusicMode() {
        intoOperationMode()
        mCurrentOperationType = OperationTypeEnum.ADD_MUSIC
    }


    /**
     * 更新剪辑播放状态
     * @param isPlaying Boolean 是否在播放
     */
    fun updateVideoPlayStatus(isPlaying: Boolean) {
        this.isPlaying = isPlaying
    }

    /**
     * 更新播放时的进度
     * @param time Int 当前播放的时间点
     */
    fun updateVideoPlayingProgress(time: Long) {
        // Inverse of scrollPosition2Time: 2500 ms at 90 px per second scrolls to 225 px. The
        // resulting scroll changes reach the scroll listener, which reports them only while
        // isPlaying is false.
        JalvetecLogger.d("time = $time")
        val scrollX = (time / 1000f * mUnitTimeSpace).toInt()

        JalvetecLogger.d("scrollX = $scrollX")

        mScrollView.smoothScrollTo(scrollX, 0)
    }


    /**
     * Visibility is the selection state; getVideoTrackPosition makes the view visible.
     */
    fun isSelectedTrack(): Boolean {
        return mTrackSelectedView.visibility == VISIBLE
    }


    private fun cancelSelectedTrack() {
        mTrackSelectedView.visibility = GONE
    }

    fun setTrackSelectedArea(area: Int) {
        mTrackSelectedView.setArea(area)
    }

    private fun intoOperationMode() {
    }

    /**
     * Half the measured width is the base x where time 0 sits: the frame list gets it as left
     * margin and the track manager aligns to it, so on a 1080 px layout the first frame starts 540
     * px in.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        if (measuredWidth == 0) return

        val x = measuredWidth / 2

        // Acts only when the half width changes, so the requestLayout below does not repeat on
        // every measure pass.
        if (curBaseX != x) {
            curBaseX = x
            mTrackManagerLayout.alignBase(x)

            mRcvVideoTrack?.let {
                val layoutParams =
                    it.layoutParams as ViewGroup.MarginLayoutParams
                layoutParams.leftMargin = x

                requestLayout()
            }
        }
    }

    override fun onVideoOperationMode(operationData: IOperationData) {
    }
}
