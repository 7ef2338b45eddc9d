package com.jalvetec.business.canvas.render.data

enum class ListStyle {
    LIST_STYLE_NONE,//无样式
    LIST_STYLE_NUMBER,//数字编号
    LIST_STYLE_POINTS//点丁号
}
