/*
 * A track element for a video clip. It is built either as an empty span or from a file whose
 * duration is read through VideoDemuxer, and it keeps its play window private.
 */
package com.jalvetec.business.ui.view.video.mode

import com.jalvetec.business.ui.view.video.track.mode.TrackElement
import com.jalvetec.mediakit.VideoDemuxer

class VideoTrackElement : TrackElement {

    constructor(startTime: Int, endTime: Int) : super(startTime, endTime) {
        path = ""
        videoDuration = 0
        playStartTime = 0
        playEndTime = 0
    }

    constructor(path: String, playStartTime: Int, startTime: Int, endTime: Int) : super(startTime, endTime) {
        this.path = path
        videoDuration = VideoDemuxer.getVideoDurationMs(path)

        this.playStartTime = playStartTime
        // The play window ends getDurationMs() after playStartTime, so a start of 1000 with 3000
        // gives 4000.
        this.playEndTime = this.getDurationMs() + this.playStartTime
    }

    override var intervalMin: Int = 500

    private val path: String
    private val videoDuration: Long

    private val playStartTime: Int
    private val playEndTime: Int

}
