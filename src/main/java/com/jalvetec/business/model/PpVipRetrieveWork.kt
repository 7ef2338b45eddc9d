/*
 * Immutable value of a level type, name and number, equal when all three match.
 */
package com.jalvetec.business.model

data class PpVipRetrieveWork(val levelType: Int, val name: String, val number: Int)
