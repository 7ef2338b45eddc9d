/*
 * Canvas contract with one action listener and two flags, showHorizontalGuile and
 * showVerticalGuile.
 */
package com.jalvetec.business.canvas.render

/**
 * 画布标尺参考线
 */
interface ICanvas {
    fun setOnCanvasActionListener(listener: OnCanvasActionListener)

    var showHorizontalGuile: Boolean
    var showVerticalGuile: Boolean
}
