package com.jalvetec.framework.utils.dataValidation

/**
 * Format checks on input values.
 */
object FormatValidationTools {

    /**
     * True for null or the empty string.
     */
    fun isEmpty(value: String?): Boolean {
        return value.isNullOrEmpty()
    }
}
