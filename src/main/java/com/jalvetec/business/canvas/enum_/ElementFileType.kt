/*
 * Maps element file formats to Int codes and turns a stored code back into its constant, with
 * FILE_TYPE_NONE for anything not recognised.
 */
package com.jalvetec.business.canvas.enum_

import java.io.Serializable

/**
 * 元素文件类型
 */
enum class ElementFileType(val value: Int) : Serializable {
    FILE_TYPE_NONE(-1), //无效类型
    FILE_TYPE_IMG(0), //照片
    FILE_TYPE_VIDEO(1), //视频
    FILE_TYPE_GIF(2), //Gif
    FILE_TYPE_SVG(3), //SVG
    FILE_TYPE_LOTTIE(4), //LOTTIE
    FILE_TYPE_TEXT(5), //字体（字幕）
    FILE_TYPE_CHART(6), //图表
    FILE_TYPE_LINE(7), //线条
    ;
    companion object {
        fun valueOf(value: Int?): ElementFileType {
            // The lambda's value shadows the parameter. The chain returns the code itself when
            // some constant holds it, and null otherwise.
            val files = value?.let { value ->
                values().find { it.value == value }?.run { value }
            }
            // Maps the code back to its constant. Unmatched codes, including -1 and null, end in
            // FILE_TYPE_NONE, so 3 gives FILE_TYPE_SVG and 9 gives FILE_TYPE_NONE.
            return when(files) {
                FILE_TYPE_IMG.value -> { FILE_TYPE_IMG }
                FILE_TYPE_VIDEO.value -> { FILE_TYPE_VIDEO }
                FILE_TYPE_GIF.value -> { FILE_TYPE_GIF }
                FILE_TYPE_SVG.value -> { FILE_TYPE_SVG }
                FILE_TYPE_LOTTIE.value -> { FILE_TYPE_LOTTIE }
                FILE_TYPE_TEXT.value -> { FILE_TYPE_TEXT }
                FILE_TYPE_CHART.value -> { FILE_TYPE_CHART }
                FILE_TYPE_LINE.value -> { FILE_TYPE_LINE }
                else -> { FILE_TYPE_NONE }
            }
        }
    }
}
