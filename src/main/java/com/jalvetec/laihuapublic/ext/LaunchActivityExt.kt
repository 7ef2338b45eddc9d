/*
 * Reified helpers that build an explicit Intent for activity class T through newIntent, let the
 * caller set extras or flags in the init lambda, then start it from a Context, a Fragment or an
 * Activity. The result variants differ only in which component's startActivityForResult receives
 * the result.
 */
package com.jalvetec.laihuapublic.ext

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import androidx.fragment.app.Fragment

//kotlin基本扩展
inline fun <reified T> Context.launchActivity(
        options: Bundle? = null,
        init: Intent.() -> Unit = {}) {
    val intent = newIntent<T>(this)
    intent.init()
    // The options bundle is passed only on API 16 and up; below that, the overload without options
    // runs and the options are dropped.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
        startActivity(intent, options)
    } else {
        startActivity(intent)
    }
}

/**
 * Does nothing when the fragment has no context, because no Intent can be built without one. The
 * default requestCode of -1 is negative, so Android returns no result.
 */
inline fun <reified T> Fragment.launchActivityForResult(
        requestCode: Int = -1,
        options: Bundle? = null,
        init: Intent.() -> Unit = {}) {
    context?.let {
        val intent = newIntent<T>(it)
        intent.init()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            startActivityForResult(intent, requestCode, options)
        } else {
            startActivityForResult(intent, requestCode)
        }
    }
}

inline fun <reified T> Activity.launchActivityForResult(
        requestCode: Int = -1,
        options: Bundle? = null,
        init: Intent.() -> Unit = {}) {
    // Runs init after the Intent is created, so the lambda can add to or override what newIntent
    // set.
    val intent = newIntent<T>(this)
    intent.init()
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
        startActivityForResult(intent, requestCode, options)
    } else {
        startActivityForResult(intent, requestCode)
    }
}

inline fun <reified T> newIntent(context: Context): Intent = Intent(context, T::class.java)
