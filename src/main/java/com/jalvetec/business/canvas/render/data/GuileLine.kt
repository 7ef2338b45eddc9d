package com.jalvetec.business.canvas.render.data

// 辅助线
data class GuileLine(
        val position: Float,
        val type: GuileLineType,
        val isHorizontal: Boolean,
        // 二维辅助线的坐标范围
        var minValue: Float,
        var maxValue: Float
)
