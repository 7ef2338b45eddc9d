/*
 * A SurfaceView that redraws itself on a background thread while its surface exists.
 * surfaceCreated starts a loop that fills the surface with the current color and outlines a square
 * in the opposite color about every 60 ms. surfaceDestroyed interrupts that thread and waits for
 * it to end. Because the loop reads color on every frame, a new value set from outside appears on
 * the next frame.
 */
package com.jalvetec.business.test

import android.content.Context
import android.graphics.Color
import android.graphics.Paint
import android.os.Build
import android.util.AttributeSet
import android.util.Log
import android.view.SurfaceHolder
import android.view.SurfaceView
import kotlin.concurrent.thread

class TestSurface : SurfaceView, SurfaceHolder.Callback {
    constructor(context: Context) : super(context) {
        holder.addCallback(this)
        color = Color.BLACK
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        holder.addCallback(this)
        color = Color.BLACK
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        holder.addCallback(this)
        color = Color.BLACK
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(
        context, attrs, defStyleAttr, defStyleRes
    ) {
        holder.addCallback(this)
        color = Color.BLACK
    }

    var color: Int = Color.BLACK
    var thread: Thread? = null
    override fun surfaceCreated(holder: SurfaceHolder) {
        thread = thread {
            while (true){
                val hold = this@TestSurface.holder
                // A hardware-accelerated canvas is used on API 26 and later, and the software
                // canvas on older versions.
                val canvas = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    hold.lockHardwareCanvas()
                } else {
                    hold.lockCanvas()
                }
                canvas.drawColor(color)
                val paint = Paint()
                // inv() also flips the alpha byte, so the OR puts full opacity back: RED
                // 0xFFFF0000 becomes 0xFF00FFFF.
                paint.color = color.inv() or (0xff shl 24)
                paint.strokeWidth = 6f
                paint.style = Paint.Style.STROKE
                canvas.drawRect(0f,0f,1280f,1280f,paint)
                hold.unlockCanvasAndPost(canvas)
                // The interrupt sent by surfaceDestroyed makes sleep throw, which ends the loop.
                try {
                    Thread.sleep(60L)
                }catch (e: Exception) {
                    Log.e("surface","surfaceCreated: ", e)
                    break
                }
            }
        }
    }

    override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {

    }

    override fun surfaceDestroyed(holder: SurfaceHolder) {
        thread?.let {
            it.interrupt()
            // join blocks until the loop has exited, so no frame is drawn after this callback
            // returns.
            it.join()
            thread = null
        }
    }

}
