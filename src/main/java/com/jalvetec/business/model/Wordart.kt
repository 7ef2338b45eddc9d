/*
 * Holds one word-art item as a replaceable list of LayerData layers.
 */
package com.jalvetec.business.model

data class Wordart(
    var layer: List<LayerData>,
)
