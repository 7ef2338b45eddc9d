package com.jalvetec.business.model

import com.jalvetec.business.canvas.enum_.ElementFileType

/**
 * One sprite (element) of a template's JSON, positional as TemplateManage writes it:
 * data is the element's content (a resource URL, the SVG path of a line, the text), type its
 * ElementFileType and bType its ElementBusinessType value. sid is a list of [id, slot] pairs (a
 * plain String in templates before version 1.2.0). mask is [url, [x, y, w, h], name], clip the
 * crop frame [x, y, w, h], filter [thumb, [8 values], name, strength], style a list of strings
 * (text, shape) or the line style JSON, colors the icon colour map and edit a video's
 * [start, end, volume].
 */
data class SpriteData(
    var data: String,
    var type: Int,
    var bType: Int?,
    var sid: Any?,
    var mask: List<Any?>? = null,
    var clip: List<Float>? = null,
    var retouch: String? = null,
    var filter: List<Any?>? = null,
    var style: Any? = null,
    var wordart: Wordart? = null,
    var colors: Map<String, String>? = null,
    var edit: List<String>? = null
) {
    val isVideoElement get() = type == ElementFileType.FILE_TYPE_VIDEO.value
    val isGifElement get() = type == ElementFileType.FILE_TYPE_GIF.value
    val isLottieElement get() = type == ElementFileType.FILE_TYPE_LOTTIE.value
}
