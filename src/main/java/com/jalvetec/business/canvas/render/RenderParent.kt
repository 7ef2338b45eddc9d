/*
 * Parent contract for renders covering redraw and state saving, by default not a receiver, with
 * scale 1f.
 */
package com.jalvetec.business.canvas.render

interface RenderParent {
    fun invalidate()
    fun invalidateChildren()
    val isRenderReceiver:Boolean
        get() = false
    fun saveState(render:Render)
    fun saveState()
    fun getScale():Float = 1f
}
