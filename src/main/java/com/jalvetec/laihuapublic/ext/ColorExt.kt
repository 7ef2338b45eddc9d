/*
 * Parses a hex color string, adding a missing '#'; empty or unparsable input yields 0.
 */
package com.jalvetec.laihuapublic.ext

import android.graphics.Color

fun String?.parseColor(): Int {
    return try {
        if (isNullOrEmpty()) 0
        else if (!contains("#")) Color.parseColor("#$this")
        else Color.parseColor(this)
    } catch (e: Exception) {
        e.printStackTrace()
        0
    }
}
