/*
 * Models a span on an editing track as integer start and end times, plus open interval bounds that
 * subclasses may override. setStartTime and setEndTime refuse a value that would cross the other
 * end. The offset methods instead clamp a shifted value into a range the caller gives, and
 * offsetTime moves the whole span while keeping its duration.
 */
package com.jalvetec.business.ui.view.video.track.mode

import com.jalvetec.xlog.JalvetecLogger

abstract class TrackElement {

    private var startTime = 0
    private var endTime = 0

    open var intervalMin = 0
    open var intervalMax = Int.MAX_VALUE

    constructor() {}

    constructor(startTime: Int, endTime: Int) {
        this.startTime = startTime
        this.endTime = endTime
    }

    fun getDurationMs() = endTime - startTime

    fun startTime() = startTime

    fun endTime() = endTime

    /**
     * A time equal to endTime is accepted, giving a zero-length span; on false nothing changes.
     */
    fun setStartTime(time: Int): Boolean = if (time > endTime) {
        false
    } else {
        startTime = time
        true
    }

    fun setEndTime(time: Int): Boolean = if (time < startTime) {
        false
    } else {
        endTime = time
        true
    }

    /**
     * Only the leading edge is clamped and the other edge follows. With start 100, end 300, dTime
     * 50 and endTimeLimit 320, end becomes 320 and start 120, so the 200 duration holds.
     */
    fun offsetTime(dTime: Int, startTimeLimit: Int = Int.MIN_VALUE, endTimeLimit: Int = Int.MAX_VALUE) {
        if (dTime == 0) return
        if (dTime > 0) {
            val durationMs = getDurationMs()
            offsetEndTime(dTime, rangeMax = endTimeLimit)
            startTime = endTime - durationMs
        }else if (dTime < 0) {
            val durationMs = getDurationMs()
            offsetStartTime(dTime, startTimeLimit)
            endTime = startTime + durationMs
        }
    }

    /**
     * Clamps startTime + dTime into [rangeMin, rangeMax], and rangeMax wins if the two cross;
     * unlike setStartTime, it does not compare against endTime.
     */
    fun offsetStartTime(dTime: Int, rangeMin: Int = Int.MIN_VALUE, rangeMax: Int = Int.MAX_VALUE) {
        val temp = startTime + dTime
        val max = maxOf(rangeMin, temp)
        val min = minOf(rangeMax, max)
        startTime = min
    }

    fun offsetEndTime(dTime: Int, rangeMin: Int = Int.MIN_VALUE, rangeMax: Int = Int.MAX_VALUE) {
        val temp = endTime + dTime
        JalvetecLogger.i("1   $temp")
        val max = maxOf(rangeMin, temp)
        JalvetecLogger.i("2   $max")
        val min = minOf(rangeMax, max)
        JalvetecLogger.i("3   $min \n")
        endTime = min
    }

    /**
     * Both ends are inclusive.
     */
    fun contains(time: Int): Boolean {
        return startTime() <= time && time <= endTime()
    }

    /**
     * Copies the times and interval bounds into an anonymous TrackElement, so the copy is not of
     * the caller's subclass unless that subclass overrides this.
     */
    open fun deepCopy() = object : TrackElement(startTime, endTime) {

    }.apply {
        intervalMin = this@TrackElement.intervalMin
        intervalMax = this@TrackElement.intervalMax
    }


}
