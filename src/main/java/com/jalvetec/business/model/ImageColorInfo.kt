/*
 * Implements ColorInfo with a full image URL, its thumbnail URL and an optional color string.
 */
package com.jalvetec.business.model

data class ImageColorInfo(
        val imageUrl: String,
        val thumbnailUrl: String,
        val color: String = ""
) : ColorInfo
