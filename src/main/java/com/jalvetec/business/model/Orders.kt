/*
 * Serializable order holder with only an integer status, so OrderGoods can serialize it.
 */
package com.jalvetec.business.model

import java.io.Serializable

data class Orders(
        val status: Int
) : Serializable
