/*
 * Returns true only when the pay type is exactly 4; null yields false.
 */
package com.jalvetec.business.model

object BeanPayType {
    fun isVip(payType: Int?): Boolean {
        payType ?: return false
        return payType == 4
    }
}
