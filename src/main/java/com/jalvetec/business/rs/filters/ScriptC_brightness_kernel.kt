package com.jalvetec.business.rs.filters

import android.renderscript.Allocation
import android.renderscript.RenderScript

/**
 * Brightness: adds brightnessValue (in 0..255 units, -76.5..76.5 from the slider) to every channel.
 */
class ScriptC_brightness_kernel(rs: RenderScript) : CpuScriptKernel(rs) {
    private var brightnessValue: Float = 0f

    @Synchronized
    fun set_brightnessValue(v: Float) {
        brightnessValue = v
    }

    fun get_brightnessValue(): Float = brightnessValue

    fun forEach_brightness(ain: Allocation, aout: Allocation) {
        val value = brightnessValue
        forEachRgb(ain, aout) { rgb ->
            // value is in 0..255 units.
            for (c in 0..2) rgb[c] += value / 255f
        }
    }
}
