/*
 * Gson helpers for copying objects and turning JSON strings into entities.
 */
package com.jalvetec.laihuapublic.ext

import com.google.gson.Gson
import com.jalvetec.xlog.JalvetecLogger

inline fun <reified T : Any> T.deepCopyAny(): T {
    // Round-trips through JSON, so the result is a new object rebuilt by Gson from the serialized
    // fields.
    return Gson().fromJson(Gson().toJson(this), T::class.java)
}

inline fun <reified T> String.jsonString2Entity(): T? {
    return try {
        Gson().fromJson(this, T::class.java)
    } catch (e: Exception) {
        JalvetecLogger.e("TAG","json 解析失败 : $this")
        e.printStackTrace()
        null
    }
}
