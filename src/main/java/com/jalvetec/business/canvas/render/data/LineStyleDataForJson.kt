package com.jalvetec.business.canvas.render.data

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * 路线样式数据类（json专用）
 */
@Parcelize
data class LineStyleDataForJson(
    var strokeWidth: String,
    var strokeDash: String,
    var fill: String? = "#000000",
    var startStyle: ArrowStyle? = ArrowStyle(),
    var endStyle: ArrowStyle? = ArrowStyle(),
) : Parcelable
