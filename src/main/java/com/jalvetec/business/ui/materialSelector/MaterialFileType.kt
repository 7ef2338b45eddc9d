/*
 * Wraps a material file type string and defines integer codes for material file kinds, numbered
 * 100 to 108, with 0 for unknown.
 */
package com.jalvetec.business.ui.materialSelector

class MaterialFileType(
        var type: String
){
    companion object{
        /**
         * Zero sits outside the 100 to 108 range used by the known kinds.
         */
        const val FILE_TYPE_UNKNOWN = 0
        const val FILE_TYPE_IMAGE = 100 //图片
        const val FILE_TYPE_SVG = 101   //图形svg
        const val FILE_TYPE_LINE = 102  // 线条
        const val FILE_TYPE_TEXT = 103  //文本
        const val FILE_TYPE_GROUP = 104 // 素材组
        const val FILE_TYPE_LOTTIE = 105    //lottie json
        const val FILE_TYPE_GIF = 106       //gif
        const val FILE_TYPE_VIDEO = 107     //视频
        const val FILE_TYPE_CHART = 108     //图表
    }
}
