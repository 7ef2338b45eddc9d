package com.jalvetec.business.model

import java.io.Serializable

/**
 * An ID-photo size: size is the printed size text (e.g. "25*35mm"), width and height in pixels.
 */
data class IdPhotoSizeInfo(
    var title: String,
    var size: String,
    var width: Int,
    var height: Int
) : Serializable
