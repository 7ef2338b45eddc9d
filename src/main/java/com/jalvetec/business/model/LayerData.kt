package com.jalvetec.business.model

/**
 * One shadow/stroke layer of a text's word art as stored in the template JSON: fillType 0 colour,
 * 1 gradient, 2 image (fill then holds the URL); x and y are the layer's offset.
 */
data class LayerData(
    var blur: String?,
    var fill: String,
    var fillType: String,
    var strokeColor: String?,
    var strokeWidth: String?,
    var x: String?,
    var y: String?
)
