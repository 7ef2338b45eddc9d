package com.jalvetec.business.ui.view.video.track

interface TrackManagerView {

    //add a track view
    fun addTrack(trackView: TrackView)

    //remove a track view
    fun removeTrack(trackView: TrackView)

    //update all track view
    fun updateTrack(trackView: TrackView? = null)

    /**
     * The default scale of 1 leaves basePixel unchanged.
     */
    fun scaleValue(): Float {
        return 1F
    }

    /**
     * base pixel for one second of time;
     * the final pixel will be scaleValue * basePixel
     * so you can set pix by scaleValue()
     */
    fun basePixel(): Float

    /**
     * get scale after pixel
     */
    fun baseScaleAfterPixel(): Float {
        return basePixel() * scaleValue()
    }

    fun pixelToTime(pixelX: Float): Int {
        // This is the inverse of timeToPixel. E.g. basePixel 100 and scale 2 give 200 px per
        // second, so 300 px is 1500 ms; the result is cut toward zero.
        return (pixelX * 1000 / baseScaleAfterPixel()).toInt()
    }

    fun timeToPixel(timeMs: Int): Float {
        return baseScaleAfterPixel() * timeMs / 1000
    }

    /**
     * some track can be align view, maybe a line view
     * */
    fun alignBase(baseX: Int)

}
