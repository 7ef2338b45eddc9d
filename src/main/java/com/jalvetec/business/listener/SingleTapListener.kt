/*
 * Single-tap callback that receives the raw MotionEvent, not coordinates.
 */
package com.jalvetec.business.listener

import android.view.MotionEvent

interface SingleTapListener {
    fun onSingleTap(event: MotionEvent)
}
