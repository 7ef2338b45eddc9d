/*
 * Mutable level size record; Serializable lets Java object streams write it.
 */
package com.jalvetec.business.model

import java.io.Serializable

data class SizeInfoBean (
        var id: Int,
        var levelName: String,
        var type: Int,
        var size: Int,
        var cutoutTreasure: Int
): Serializable
