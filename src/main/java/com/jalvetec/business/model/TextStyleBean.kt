/*
 * Holds the style lists for text: base font style names, word-art styles and a nullable nested
 * list of string lists in sid, compared field by field.
 */
package com.jalvetec.business.model

data class TextStyleBean(
        val baseFontStyle: List<String>,
        val wordartStyle: List<WordartStyle>,
        val sid: java.util.ArrayList<java.util.ArrayList<String>>?
) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is TextStyleBean) return false

        if (baseFontStyle != other.baseFontStyle) return false
        if (wordartStyle != other.wordartStyle) return false
        // A null sid and an empty list are not equal here, and they hash differently.
        if (sid != other.sid) return false

        return true
    }

    override fun hashCode(): Int {
        var result = baseFontStyle.hashCode()
        result = 31 * result + wordartStyle.hashCode()
        result = 31 * result + (sid?.hashCode() ?: 0)
        return result
    }
}
