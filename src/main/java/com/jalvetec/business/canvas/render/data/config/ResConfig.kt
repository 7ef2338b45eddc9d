/*
 * Plain value holder for an offset, a width and a rotation.
 */
package com.jalvetec.business.canvas.render.data.config

data class ResConfig(val dx:Float, val dy:Float, val width:Float, val rotate:Float)
