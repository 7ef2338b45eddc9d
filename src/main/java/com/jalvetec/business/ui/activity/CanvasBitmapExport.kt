/*
 * Stores the canvas surface's exported bitmap in the shared Ref holder when invoked as a suspend
 * call, so the caller's captured variable receives the image.
 */
package com.jalvetec.business.ui.activity

import android.graphics.Bitmap

import kotlin.jvm.internal.Ref

import kotlinx.coroutines.CoroutineScope

class CanvasBitmapExport(
    private val bitmap: Ref.ObjectRef<Bitmap>,
    private val activity: DesignCanvasActivity
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        bitmap.element = activity.canvasSurface.exportToBitmap()
    }
}
