/*
 * Formats epoch timestamps as date strings in several patterns; Int overloads widen to Long, and
 * every Long formatter first normalizes through timestamp so both seconds and milliseconds are
 * accepted.
 */
package com.jalvetec.laihuapublic.ext

import java.text.SimpleDateFormat
import java.util.Date

fun Int.toTimeYYMMDDHHMM(): String = toLong().toTimeYYMMDDHHMM()

fun Int.toTimeYYMMDDHHMM2(): String = toLong().toTimeYYMMDDHHMM2()

fun Int.toTimeYYMMDD(): String = toLong().toTimeYYMMDD()

fun Int.toTimeYYMMDD2(): String = toLong().toTimeYYMMDD2()

fun Long.toTimeYYMMDDHHMMSS(): String {
    return formatTime("yyyy-MM-dd HH:mm:ss", timestamp)
}

fun Long.toTimeYYMMDDHHMM(): String {
    return formatTime("yyyy.MM.dd HH:mm", timestamp)
}

fun Long.toTimeYYMMDDHHMM2(): String {
    return formatTime("yyyy/MM/dd HH:mm", timestamp)
}

fun Long.toTimeYYMMDD(): String {
    return formatTime("yyyy-MM-dd", timestamp)
}

fun Long.toTimeYYMMDD2(): String {
    return formatTime("yyyy/MM/dd", timestamp)
}

fun Long.toTimeYYMMDD3(): String {
    return formatTime("yyyy年MM月dd日", timestamp)
}

//10位的秒级时间戳转为毫秒
val Long.timestamp: Long
    get() {
        // Only a value whose text is exactly ten characters counts as seconds: 1700000000 becomes
        // 1700000000000, while 13-digit millisecond values pass through unchanged.
        return when (this.toString().length == 10) {
            true -> this * 1000
            else -> this
        }
    }

fun formatTime(dateFormat: String, time: Long): String {
    // A new SimpleDateFormat is built per call, using the default locale and time zone.
    val sdf = SimpleDateFormat(dateFormat)
    val date = Date(time)
    return sdf.format(date)
}
