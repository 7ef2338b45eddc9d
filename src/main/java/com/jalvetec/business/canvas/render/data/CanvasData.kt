/*
 * Immutable canvas settings: size, tId and a watermark flag.
 */
package com.jalvetec.business.canvas.render.data

import android.util.Size

data class CanvasData(val canvasSize: Size = Size(0, 0), val tId:String = "", val showWaterMark:Boolean = false )
