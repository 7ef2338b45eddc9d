package com.jalvetec.business.model

/**
 * Result of syncing a draft to the server (POST /user/draft).
 */
data class SyncTemplateBean(
    var id: String? = null
)
