/*
 * Exposes guide visibility flags and conversion between real and scaled pixel values.
 */
package com.jalvetec.business.canvas.render

interface ICanvasContext {

    var showVerticalGuile: Boolean

    var showHorizontalGuile: Boolean

    fun getRealPx(pxValue: Float): Float

    fun getScalePx(pxValue: Float): Float
}
