/*
 * Holds optional item style settings for border, opacity, lines, end labels and symbols; every
 * field is nullable, and borderRadius accepts any type.
 */
package com.jalvetec.business.canvas.render.data

data class ItemStyle (
        val radius:String?,
        val width:String?,
        val borderWidth:Int?,
        val borderColor:String?,
        val opacity:Int?,
        val borderRadius:Any?,


        val count:Int?,
        val lineType:String?,
        val lineWidth:Int?,
        val endLabelSize:Int?,
        val endLabelBorderWidth:Int?,

        val symbol:String?,
        val symbolSize:Int?
)
