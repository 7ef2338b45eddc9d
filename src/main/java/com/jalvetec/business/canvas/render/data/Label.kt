/*
 * Holds label text settings; only show and position can change after construction.
 */
package com.jalvetec.business.canvas.render.data

data class Label(
        var show:Boolean,
        var position:String?,
        val color:String,
        val fontFamily:String,
        val fontName:String?,
        val fontUrl:String,
        val fontSize:Int
)
