package com.jalvetec.business.model

/**
 * The JSON file of a single-sprite material template: the template sits under data.
 */
data class SpriteWrapData(
    var data: SpriteTemplateData
)
