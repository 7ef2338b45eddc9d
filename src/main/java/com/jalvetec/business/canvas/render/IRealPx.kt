/*
 * Maps a px value to a real value, set up with a RealSizeHelper.
 */
package com.jalvetec.business.canvas.render

import com.jalvetec.business.canvas.render.helper.RealSizeHelper

interface IRealPx {
    fun getRealPx(px:Float):Float
    fun setRealSizeHelper(realSizeHelper: RealSizeHelper)
}
