package com.jalvetec.business.canvas.render.element.text

/**
 * 保存每1行字符的详情数据, 如果[data]的内容是段尾则[isParagraph]是true, [measureLength]是数据测量的长度
 */
data class TextLineData(
        /**
         * 是否段尾
         */
        var isParagraph: Boolean = false,
        /**
         * 实际文字长度
         */
        var measureLength: Float = 0f,
        /**
         * 每1行的文字
         */
        var data: String = ""
)
