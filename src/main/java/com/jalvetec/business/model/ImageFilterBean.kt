/*
 * Bundles nullable filter render data with an id, thumbnail, name and strength value.
 */
package com.jalvetec.business.model

import com.jalvetec.business.canvas.render.data.ImageFilterData

data class ImageFilterBean(
    var id: String,
    var imageFilterData: ImageFilterData?,
    var thumb: String,
    var name: String,
    var strength: Float
)
