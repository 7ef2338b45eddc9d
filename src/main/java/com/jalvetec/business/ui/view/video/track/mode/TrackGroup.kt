/*
 * Holds track elements in list order and answers time lookups over them: which element covers a
 * given time, and which nearby element edge a time should snap to.
 */
package com.jalvetec.business.ui.view.video.track.mode

import kotlin.math.abs

abstract class TrackGroup {

    companion object {
        const val FIND_ELEMENT_NONE = -1
    }

    val elementList: MutableList<TrackElement> = ArrayList()

    /**
     * Because contains is inclusive, a time on a boundary two elements share goes to the earlier
     * element in the list.
     */
    fun findElementIndex(time: Int): Int {
        val element = elementList.find { trackElement -> trackElement.contains(time) }
        return if (element != null) {
            elementList.indexOf(element)
        } else {
            FIND_ELEMENT_NONE
        }
    }

    /**
     * Returns the first edge, with start checked before end, lying less than 100 from time. For
     * example, 250 next to an element ending at 180 returns 180.
     */
    fun findAdsorbTime(time: Int, ignore: TrackElement? = null): Int? {
        val adsorbRange = 100
        elementList.forEach { trackElement ->
            if (ignore != trackElement) {
                if (abs(trackElement.startTime() - time) < adsorbRange) {
                    return trackElement.startTime()
                }
                if (abs(trackElement.endTime() - time) < adsorbRange) {
                    return trackElement.endTime()
                }
            }
        }
        return null
    }
}
