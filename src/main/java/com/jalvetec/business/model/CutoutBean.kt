/*
 * Carries a level's id, name, type and cutoutTreasure value as read-only fields.
 */
package com.jalvetec.business.model

data class CutoutBean(
    val cutoutTreasure: Int,
    val id: Int,
    val levelName: String,
    val levelType: Int
)
