/*
 * Lays out a vertical stack of tracks and edits the timing of one selected element in a track.
 * Each registered TrackView contributes a content view and an optional icon. Integer keys in two
 * maps mirror positions in trackViewList, and onLayout, tap handling and removal all rely on them
 * matching. A single tap selects an element and draws a white outline with two handles. Dragging
 * the body moves the element, and dragging a handle changes its start or end time, with each
 * result snapped to nearby times through getAdsorbTime. A two-finger pinch sets scaleTrack between
 * 0.5 and 2.
 */
package com.jalvetec.business.ui.view.video.track

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import android.view.View
import android.view.ViewGroup

import com.jalvetec.business.ui.view.video.track.mode.TrackElement
import com.jalvetec.laihuacommon.ext.getScreenWidth
import com.jalvetec.xlog.JalvetecLogger
import kotlin.math.max
import kotlin.math.min

class TrackManagerLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ViewGroup(context, attrs, defStyleAttr), TrackManagerView {

    /**
     * Total timeline length in milliseconds. Every track view is laid out exactly
     * timeToPixel(trackDuration) wide, and it is the upper bound for moving and end-time edits, so
     * changing it must re-measure and redraw.
     */
    private var trackDuration = 30000//三十秒
        set(value) {
            field = value
            requestLayout()
            invalidate()
        }

    //与时间轴保持一个原点
    private var trackBaseX = 0
        set(value) {
            field = value
            requestLayout()
        }

    /**
     * Reported through basePixel(). The layout preview uses a fixed 160 px because
     * getScreenWidth() is not called while isInEditMode is true.
     */
    private var mBaseSpace = if (isInEditMode) 160f else getScreenWidth() / 12f

    /**
     * Key is the track's position in trackViewList, and the value is the view returned by
     * trackView().
     */
    private val trackViewMap = mutableMapOf<Int, View>()

    /**
     * Same keying as trackViewMap. The value stays null when a track supplies no icon.
     */
    private val trackIconMap = mutableMapOf<Int, View?>()

    private val trackViewList = mutableListOf<TrackView>()

    private val itemSpace = 20

    private val trackIconSpace = 20

    private val paintSel = Paint()
    private val selElementStrokeWidth = 6f

    private val tempRect = Rect()
    private val tempRectF = RectF()


    private val selElementThumbLeft = RectF()
    private val selElementThumbRight = RectF()

    /**
     * Drives both the touch state machine and draw(). Any value other than NONE means a selected
     * element exists and its outline is painted.
     */
    private var userIntent = UserIntent.NONE

    private enum class UserIntent {
        NONE,
        SELECT_ELEMENT,
        MOVE_ELEMENT,
        CHANGE_START_TIME,
        CHANGE_END_TIME,
    }

    private var curSleTrack: TrackView? = null
    private var curSleTrackIndex: Int? = null
    private var curSleTrackElement: TrackElement? = null


    /**
     * Snapshot of the element when a body drag starts. Every move event offsets a fresh copy of
     * this snapshot, so the total drag distance is applied once rather than accumulated per event.
     */
    private var curMoveTrackElementOrigin: TrackElement? = null
    private var curMoveStartX = 0f
    /**
     * Snapshot taken when a handle drag starts. It plays the same role as the move snapshot, but
     * for start-time and end-time edits.
     */
    private var curChangeTimeElementOrigin: TrackElement? = null


    private val gestureListener = object : GestureDetector.SimpleOnGestureListener() {
        override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
            val touchPointX = e.x
            val touchPointY = e.y

            // Picks the first track whose bounds contain the tap. result.key is then used as a
            // list index, which holds only while map keys equal list positions.
            val result = trackViewMap.entries.find {
                getRectInParent(it.value, tempRect)
                JalvetecLogger.i("轨道显示: $tempRect 触摸信息:${touchPointX.toInt()} ${touchPointY.toInt()}")
                tempRect.contains(touchPointX.toInt(), touchPointY.toInt())
            }

            if (result == null) {
                //没有点击到轨道，取消选择状态
                if (userIntent == UserIntent.SELECT_ELEMENT) {
                    // Leaving the selection first notifies the previously selected track.
                    curSleTrack!!.onCancelSelElement()
                }
                setUserIntent(UserIntent.NONE)
                return super.onSingleTapConfirmed(e)
            }


            val trackView = trackViewList[result.key]
            //点击到某个轨道，选中这个轨道中的某元素
            val downTimePoint = pixelToTime(touchPointX - trackBaseX)
            val elementInject = trackView.getTrackData().findElementIndex(downTimePoint)

            if (elementInject != -1) {
                curSleTrack = trackView
                curSleTrackIndex = trackViewList.indexOf(trackView)
                curSleTrackElement =
                    trackView.getTrackData().elementList[elementInject]
                curSleTrack!!.onSelElement(curSleTrackElement!!)
                setUserIntent(UserIntent.SELECT_ELEMENT)
                invalidate()
            } else {
                //没找到选中的轨道元素，取消选择状态
                if (userIntent == UserIntent.SELECT_ELEMENT) {
                    curSleTrack!!.onCancelSelElement()
                }
                setUserIntent(UserIntent.NONE)
            }

            return super.onSingleTapConfirmed(e)
        }
    }
    private val gestureDetector: GestureDetector = GestureDetector(context, gestureListener)

    private val scaleGestureDetector: ScaleGestureDetector by lazy {
        ScaleGestureDetector(context, scaleChangedListener)
    }

    internal var scaleTrack = 1f

    /**
     * A pinch scales relative to the value held when the pinch began. For example, with scaleStart
     * 1.2 and a factor of 1.5, scaleTrack becomes 1.7. A factor of 2 would give 2.2, which is
     * clamped to 2.
     */
    internal val scaleChangedListener = object : ScaleGestureDetector.OnScaleGestureListener {
        private var scaleStart = 1f

        override fun onScale(detector: ScaleGestureDetector): Boolean {
            JalvetecLogger.i("onScale ${detector.scaleFactor}")
            scaleTrack = detector.scaleFactor - 1 + scaleStart
            scaleTrack = max(0.5f, scaleTrack)
            scaleTrack = min(2f, scaleTrack)
            requestLayout()
            invalidate()
            return false
        }

        override fun onScaleBegin(detector: ScaleGestureDetector): Boolean {
            JalvetecLogger.i("onScaleBegin $detector")
            scaleStart = scaleTrack
            return true
        }

        override fun onScaleEnd(detector: ScaleGestureDetector) {
            JalvetecLogger.i("onScaleEnd $detector")
        }

    }

    init {
        // Children are not clipped, so icons laid out to the left of trackBaseX stay visible.
        // setWillNotDraw(false) is needed because draw() paints the selection.
        setClipChildren(false)
        setWillNotDraw(false)
        paintSel.apply {
            color = Color.WHITE
            isAntiAlias = true
            style = Paint.Style.STROKE
            strokeWidth = selElementStrokeWidth
        }
    }

    override fun basePixel(): Float = mBaseSpace

    fun trackList(): List<TrackView> = trackViewList

    override fun alignBase(baseX: Int) {
        trackBaseX = baseX
    }

    /**
     * Icon and content views are stored under the index the track is about to take in
     * trackViewList. The maps must therefore be filled before the list grows.
     */
    override fun addTrack(trackView: TrackView) {
        val trackIcon = trackView.createTrackIconView()
        trackIcon?.run { addView(trackIcon) }
        trackIconMap[trackViewList.size] = trackIcon
        val track = trackView.trackView()
        addView(track)
        trackViewMap[trackViewList.size] = track

        trackViewList.add(trackView)

        trackView.attachParent(this)
    }

    /**
     * Removes the views, then shifts every later key down by one. For example, with tracks 0, 1
     * and 2, removing 1 moves the entries from key 2 to key 1, so keys keep matching list
     * positions.
     */
    override fun removeTrack(trackView: TrackView) {
        if (!trackViewList.contains(trackView)) {
            return
        }
        //移除轨道标识
        val trackIndex = trackViewList.indexOf(trackView)

        trackIconMap[trackIndex]?.run {
            removeView(this)
            trackIconMap.remove(trackIndex)
        }
        //移除轨道
        removeView(trackViewMap[trackIndex])
        trackViewMap.remove(trackIndex)

        //数据中移除轨道
        trackViewList.remove(trackView)
        //后续轨道下标前移，与列表下标保持一致
        for (index in trackIndex until trackViewList.size) {
            trackViewMap.remove(index + 1)?.let { trackViewMap[index] = it }
            trackIconMap[index] = trackIconMap.remove(index + 1)
        }
        // If the removed track held the selection, the selection is cleared.
        if (curSleTrack == trackView) setUserIntent(UserIntent.NONE)
        trackView.detachParent()
    }

    /**
     * A null argument redraws every track view. The layout itself is redrawn only while an element
     * is selected, so the outline follows the element's new times.
     */
    override fun updateTrack(trackView: TrackView?) {
        if (trackView == null) {
            trackViewMap.entries.forEach {
                it.value.invalidate()
            }
        } else {
            val indexOfTrack = trackViewList.indexOf(trackView)
            val trackV = trackViewMap[indexOfTrack]
            trackV?.invalidate()
        }
        if (curSleTrackElement != null) {
            invalidate()
        }
    }

    /**
     * Tracks are stacked from the top with itemSpace before each one, and all start at trackBaseX.
     * For example, with two tracks 100 px tall, the first spans 20 to 120 and the second spans 140
     * to 240. Each icon sits trackIconSpace to the left of trackBaseX and is vertically centred on
     * its track.
     */
    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {

        var memoryHeight = 0 + itemSpace
        var memoryWidth = 0 + trackBaseX
        trackViewList.forEachIndexed { index, _ ->
            val trackView = trackViewMap[index]!!
            trackView.layout(
                memoryWidth, memoryHeight,
                memoryWidth + timeToPixel(trackDuration).toInt(), memoryHeight + trackView.measuredHeight
            )
            val iconView = trackIconMap[index]
            iconView?.run {
                val centerHeight = (trackView.top + trackView.bottom) / 2
                iconView.layout(
                    memoryWidth - trackIconSpace - iconView.measuredWidth, centerHeight - measuredHeight / 2,
                    memoryWidth - trackIconSpace, centerHeight + measuredHeight / 2
                )
            }
            memoryHeight += trackView.measuredHeight + itemSpace
        }
    }


    /**
     * Height counts only track content views, each plus itemSpace, and adds one more itemSpace at
     * the bottom. Two 100 px tracks give 120 + 120 + 20 = 260. With no tracks the height is 0. The
     * width is the timeline width plus trackBaseX, whatever the children measure.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        var maxWidth = 0
        var maxHeight = 0
        forEachMyChild { child ->
            measureChild(child, widthMeasureSpec, heightMeasureSpec)
            if (trackViewMap.containsValue(child)) {
                maxWidth = child.measuredWidth.coerceAtLeast(maxWidth)
                maxHeight += child.measuredHeight + itemSpace
            }
        }
        if (maxHeight > itemSpace) maxHeight += itemSpace

        setMeasuredDimension(timeToPixel(trackDuration).toInt() + trackBaseX, maxHeight)
    }

    private inline fun forEachMyChild(action: (View) -> Unit) {
        val size = childCount
        if (size > 0) {
            for (i in 0 until size) {
                action.invoke(getChildAt(i))
            }
        }
    }

    /**
     * Touches on handles or on the selected element's body are handled directly. Everything else
     * falls through to the tap detector, and to the pinch detector only when two or more pointers
     * are down. Returning true keeps the whole gesture coming to this view.
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {

        // This is the time under the finger, relative to the track origin.
        val downTimePoint = pixelToTime(event.x - trackBaseX)

        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                // Handle hit-testing only works after draw() has filled the handle rects for the
                // current selection. When the handles overlap, the left one is checked first and
                // wins.
                if (userIntent == UserIntent.SELECT_ELEMENT) {
                    //尝试拿到缩放的toggle 供后面做点击事件后续处理
                    if (selElementThumbLeft.containsAfterAlignBase(event.x, event.y)) {
                        curMoveStartX = event.x
                        curChangeTimeElementOrigin = curSleTrackElement!!.deepCopy()
                        setUserIntent(UserIntent.CHANGE_START_TIME)
                        // Stops the scrolling parent from stealing the drag once an edit has
                        // started.
                        parent?.requestDisallowInterceptTouchEvent(true)
                        invalidate()
                    } else if (selElementThumbRight.containsAfterAlignBase(
                            event.x,
                            event.y
                        )
                    ) {
                        curMoveStartX = event.x
                        curChangeTimeElementOrigin = curSleTrackElement!!.deepCopy()
                        setUserIntent(UserIntent.CHANGE_END_TIME)
                        parent?.requestDisallowInterceptTouchEvent(true)
                        invalidate()
                    } else {
                        //没有点击到缩放的toggle 检查轨道是否点击到，以及元素的边界
                        val trackView = getCurrentSelTrackView()!!
                        getRectInParent(trackView, tempRect)
                        if (tempRect.contains(event.x.toInt(), event.y.toInt())) {
                            if (curSleTrackElement!!.contains(downTimePoint)) {
                                curMoveTrackElementOrigin = curSleTrackElement!!.deepCopy()
                                curMoveStartX = event.x
                                parent?.requestDisallowInterceptTouchEvent(true)
                                setUserIntent(UserIntent.MOVE_ELEMENT)
                                invalidate()
                                return true
                            }
                        }
                    }

                }
            }
            // Ending a drag returns to the selected state, so the outline and handles stay
            // visible.
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                when (userIntent) {
                    UserIntent.MOVE_ELEMENT -> {
                        //重置状态，释放返回到选中状态
                        setUserIntent(UserIntent.SELECT_ELEMENT)
                        curMoveTrackElementOrigin = null
                        curMoveStartX = 0f
                        invalidate()
                    }
                    UserIntent.CHANGE_START_TIME, UserIntent.CHANGE_END_TIME -> {
                        //重置状态，释放返回到选中状态
                        setUserIntent(UserIntent.SELECT_ELEMENT)
                        curChangeTimeElementOrigin = null
                        curMoveStartX = 0f
                        invalidate()
                    }
                    else -> {
                    }
                }
            }
            MotionEvent.ACTION_MOVE -> {
                //计算当前移动的时间
                val moveDuration = pixelToTime(event.x - curMoveStartX)
                when (userIntent) {
                    UserIntent.MOVE_ELEMENT -> {
                        val elementTemp = curMoveTrackElementOrigin!!.deepCopy().apply {
                            // The snapshot copy is shifted by the drag time within 0 to
                            // trackDuration, and then snapping is tried. If the start time snaps,
                            // the end follows at the original duration. Otherwise the end time is
                            // snapped and the start is placed one duration before it, so the
                            // length never changes.
                            offsetTime(moveDuration, 0, trackDuration)
                        }
                        val startTime = getAdsorbTime(elementTemp.startTime())
                        if (startTime == elementTemp.startTime()) {
                            //没有吸附到，相对于时间戳产生静止
                            val endTime = getAdsorbTime(elementTemp.endTime())
                            //由于静止 起始时间和结束时间要发生偏移
                            curSleTrackElement!!.setEndTime(endTime)
                            curSleTrackElement!!.setStartTime(endTime - elementTemp.getDurationMs())
                        } else {
                            //吸附到了，相应的结束时间也要重新计算
                            curSleTrackElement!!.setStartTime(startTime)
                            curSleTrackElement!!.setEndTime(startTime + elementTemp.getDurationMs())
                        }
                        getCurrentSelTrackView()?.invalidate()
                        // The owning track is told about every intermediate position, not just the
                        // final one.
                        curSleTrack?.onMoveElement(curSleTrackElement!!)
                        invalidate()
                        return true
                    }
                    UserIntent.CHANGE_START_TIME -> {
                        // The new start is bounded between 0 and the end time minus intervalMin,
                        // which keeps a minimum length before snapping is applied.
                        val elementTemp = curChangeTimeElementOrigin!!.deepCopy().apply {
                            offsetStartTime(
                                moveDuration,
                                0,
                                endTime() - intervalMin
                            )
                        }
                        curSleTrackElement!!.setStartTime(getAdsorbTime(elementTemp.startTime()))
                        getCurrentSelTrackView()?.invalidate()
                        curSleTrack?.onChangeStartTime(curSleTrackElement!!)
                        invalidate()
                        return true
                    }
                    UserIntent.CHANGE_END_TIME -> {
                        // The new end is bounded between the start plus intervalMin and
                        // trackDuration, and only then snapped.
                        val elementTemp = curChangeTimeElementOrigin!!.deepCopy().apply {
                            offsetEndTime(
                                moveDuration,
                                startTime() + intervalMin,
                                trackDuration
                            )
                        }
                        curSleTrackElement!!.setEndTime(getAdsorbTime(elementTemp.endTime()))
                        getCurrentSelTrackView()?.invalidate()
                        curSleTrack?.onChangeEndTime(curSleTrackElement!!)
                        invalidate()
                        return true
                    }
                    else -> {
                    }
                }
            }
        }
        gestureDetector.onTouchEvent(event)

        if (event.pointerCount >= 2) {
            scaleGestureDetector.onTouchEvent(event)
            parent?.requestDisallowInterceptTouchEvent(true)
        }
        return true
    }

    override fun dispatchDraw(canvas: Canvas) {
        super.dispatchDraw(canvas)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
    }

    /**
     * The selection is painted in draw() after the children, so it lies on top of the track
     * content. It draws an outline from the element's start to end over the track's height, then a
     * filled handle at each end.
     */
    override fun draw(canvas: Canvas) {
        super.draw(canvas)
        if (userIntent != UserIntent.NONE) {
            paintSel.style = Paint.Style.STROKE
            paintSel.strokeWidth = selElementStrokeWidth
            val trackTv = getCurrentSelTrackView()!!
            getRectInParent(trackTv, tempRect)
            val leftMoment = timeToPixel(curSleTrackElement!!.startTime()) + trackBaseX
            val rightMoment = timeToPixel(curSleTrackElement!!.endTime()) + trackBaseX
            canvas.drawRect(
                leftMoment, tempRect.top.toFloat(),
                rightMoment, tempRect.bottom.toFloat(),
                paintSel
            )

            paintSel.style = Paint.Style.FILL
            paintSel.strokeWidth = 0f
            timeToThumbRectF(
                trackTv,
                curSleTrackElement!!.startTime(),
                selElementThumbLeft
            )
            // The handle rects are kept without trackBaseX for hit-testing, which adds it again.
            // Only the copy used for drawing is shifted here.
            tempRectF.set(selElementThumbLeft)
            tempRectF.offset(trackBaseX.toFloat(), 0f)
            canvas.drawRect(tempRectF, paintSel)
            timeToThumbRectF(
                trackTv,
                curSleTrackElement!!.endTime(),
                selElementThumbRight
            )
            tempRectF.set(selElementThumbRight)
            tempRectF.offset(trackBaseX.toFloat(), 0f)
            canvas.drawRect(tempRectF, paintSel)
        }
    }

    override fun scaleValue(): Float {
        return scaleTrack
    }

    /**
     * 根据时间戳 填充rectF
     * 左上角坐标为时间戳处，向左偏移一段距离，右下角坐标，再向右偏移一段距离
     * 用于绘制 调整时间轴左右范围的icon
     */
    private fun timeToThumbRectF(track: View, time: Int, rectF: RectF) {
        val timeX = timeToPixel(time)
        val thumbHeight = 10
        val thumbWidth = 20
        val top = track.top + thumbHeight
        val bottom = track.bottom - thumbHeight
        rectF.set(timeX - thumbWidth, top.toFloat(), timeX + thumbWidth, bottom.toFloat())
    }

    /**
     * Returns the content view of the selected track by its list position, or null when nothing is
     * selected.
     */
    private fun getCurrentSelTrackView(): View? {
        if (curSleTrack == null)
            return null
        return trackViewMap[trackViewList.indexOf(curSleTrack!!)]
    }


    /**
     * Switching to NONE clears the selected track, the element, the handles and the move snapshot.
     * Every change triggers a redraw.
     */
    private fun setUserIntent(value: UserIntent) {
        userIntent = value
        if (userIntent == UserIntent.NONE) {
            curSleTrack = null
            curSleTrackIndex = null
            curSleTrackElement = null
            selElementThumbLeft.setEmpty()
            selElementThumbRight.setEmpty()
            curMoveTrackElementOrigin = null
            curMoveStartX = 0f
        }
        invalidate()
    }

    private fun getRectInParent(view: View, rect: Rect) {
        rect.left = view.left
        rect.top = view.top
        rect.right = view.right
        rect.bottom = view.bottom
    }

    /**
     * Tests against a shifted copy, so the stored rect keeps coordinates without the base offset.
     */
    private fun RectF.containsAfterAlignBase(x: Float, y: Float): Boolean {
        val cur = RectF(this)
        cur.offset(trackBaseX.toFloat(), 0f)
        return cur.contains(x, y)
    }

    /**
     * Snapping looks first in the selected track, then in each track in list order. The first
     * match wins, and if nothing matches the input time is returned unchanged.
     */
    private fun getAdsorbTime(time: Int): Int {
        val adsorbTime =
            curSleTrack?.takeIf { curSleTrack != null }?.getTrackData()?.findAdsorbTime(
                time,
                curSleTrackElement!!
            )
        if (adsorbTime == null) {
            //当前轨道没有吸附到，依次在所有轨道中查找
            for (track in trackViewList) {
                val trackAdsorbTime = track.getTrackData().findAdsorbTime(time, curSleTrackElement)
                if (trackAdsorbTime != null) {
                    return trackAdsorbTime
                }
            }
            return time
        }
        return adsorbTime
    }

}
