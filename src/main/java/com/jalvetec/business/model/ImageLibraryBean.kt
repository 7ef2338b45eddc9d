package com.jalvetec.business.model

/**
 * One image of the image library (common/material).
 */
data class ImageLibraryBean(
    var id: String? = null,
    var title: String? = null,
    var url: String? = null,
    var thumbnailUrl: String? = null
)
