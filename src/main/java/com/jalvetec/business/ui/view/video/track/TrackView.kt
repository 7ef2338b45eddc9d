/*
 * Contract for one track row inside a TrackManagerView. It keeps the manager passed to
 * attachParent and routes time-to-pixel conversion through it, and it reacts to element selection,
 * start or end changes and moves.
 */
package com.jalvetec.business.ui.view.video.track

import android.view.View
import com.jalvetec.business.ui.view.video.track.mode.TrackElement
import com.jalvetec.business.ui.view.video.track.mode.TrackGroup

interface TrackView {

    var trackManagerView: TrackManagerView?

    fun attachParent(trackManagerView: TrackManagerView) {
        this.trackManagerView = trackManagerView
    }

    fun  timeToPixel(timeMs: Int): Float{
        // Returns -1 while no manager is attached, so attachParent must come first.
        return trackManagerView?.timeToPixel(timeMs)?:-1f
    }

    fun  timeToPixelInt(timeMs: Int): Int{
        // The cast truncates toward zero, so 12.9 px becomes 12.
        return timeToPixel(timeMs).toInt()
    }

    fun  pixelToTime(pixelX: Float): Int{
        return trackManagerView?.pixelToTime(pixelX)?:-1
    }

    fun detachParent() {
        this.trackManagerView = null
    }

    //返回每一条轨道的集合
    fun getTrackData(): TrackGroup

    //点击某一轨道项目，进行选中
    fun onSelElement(curSleElement: TrackElement)

    //点击空白处，取消选中
    fun onCancelSelElement()

    fun onChangeStartTime(curSleTrackElement: TrackElement)

    fun onChangeEndTime(curSleTrackElement: TrackElement)

    fun onMoveElement(curSleTrackElement: TrackElement)

    fun trackView(): View

    fun createTrackIconView(): View
}
