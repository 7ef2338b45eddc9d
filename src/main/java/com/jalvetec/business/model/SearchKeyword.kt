package com.jalvetec.business.model

/**
 * A search history entry (saved as JSON) or a hot word; time is when it was searched, 0 for a hot
 * word.
 */
data class SearchKeyword(
    val keyword: String,
    val time: Long
)
