/*
 * Holds a titled size whose width, height and id stay mutable after creation.
 */
package com.jalvetec.business.model

data class CostomSizeBean(
    val title: String,
    var width: Int,
    var height: Int,
    var id: Int
)
