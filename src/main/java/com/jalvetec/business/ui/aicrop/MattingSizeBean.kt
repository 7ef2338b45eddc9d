package com.jalvetec.business.ui.aicrop

/**
 * itemWidth/itemHeight size the swatch in dp; width/height are output pixels.
 */
data class MattingSizeBean(
    var title: String,//标题
    var itemWidth: Int,//item宽
    var itemHeight: Int,//item高
    var width: Int,//图像宽
    var height: Int,//图像高
)
