/*
 * Debug and error logging wrappers. _logFull skips null or empty messages and writes long ones as
 * successive debug lines of at most 3072 characters.
 */
package com.jalvetec.laihuapublic.ext

import com.jalvetec.xlog.JalvetecLogger

fun _log(msg: String?) {
    JalvetecLogger.d(msg)
}

fun _logE(msg: String?) {
    JalvetecLogger.e(msg)
}

fun _logFull(message: String?) {
    if (message.isNullOrEmpty()) return
    var msg = message
    while (msg!!.length > 3 * 1024) {
        val temp = msg.substring(0, 3 * 1024)
        msg = msg.substring(3 * 1024)
        JalvetecLogger.d(temp)
    }
    JalvetecLogger.d(msg)
}
