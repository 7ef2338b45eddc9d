/*
 * Holds a usedCount alongside a count; both can be changed after creation.
 */
package com.jalvetec.business.model

data class CutoutCountBean(
    var usedCount: Int,
    var count: Int
)
