/*
 * Callback for a cut given as start and end percentages plus an area.
 */
package com.jalvetec.business.ui.view.video.mode

interface IVideoTrackOperation {
    fun onVideoCutOperation(startPCT: Float, endPCT : Float, area : Int)
}
