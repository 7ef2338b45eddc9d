/*
 * Callbacks for double-tap, long-press and more-menu gestures on canvas renders.
 */
package com.jalvetec.business.canvas.render

interface OnCanvasActionListener {

    fun onDoubleTapRender(render: Render)

    fun onLongPressRender(render: Render, x: Float, y: Float)

    fun onShowMoreMenu(x: Float, y: Float)
}
