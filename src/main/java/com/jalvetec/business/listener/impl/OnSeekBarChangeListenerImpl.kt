/*
 * Seek bar listener base that records progress when a drag starts and, when it stops, calls
 * onSeekValueChanged only if progress moved, then reports the touch to the analytics auto-track
 * helper.
 */
package com.jalvetec.business.listener.impl

import android.widget.SeekBar
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper

abstract class OnSeekBarChangeListenerImpl : SeekBar.OnSeekBarChangeListener {

    private var startProgress = 0

    override fun onStartTrackingTouch(seekBar: SeekBar?) {
        startProgress = seekBar?.progress ?: 0
    }

    override fun onStopTrackingTouch(seekBar: SeekBar?) {
        val endProgress = seekBar?.progress ?: 0
        if (startProgress != endProgress) {
            onSeekValueChanged()
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(seekBar)
    }

    open fun onSeekValueChanged() {
    }
}
