/*
 * Holds an upload's file name and thumbnail name, both optional, with equality and hashing based
 * on the two names.
 */
package com.jalvetec.business.model

data class UploadFileBean(var filename: String? = null,
                     var thumbnailName: String? = null) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is UploadFileBean) return false

        if (filename != other.filename) return false
        if (thumbnailName != other.thumbnailName) return false

        return true
    }

    override fun hashCode(): Int {
        // A null name adds 0, so two beans with both names null are equal and hash alike.
        var result = filename?.hashCode() ?: 0
        result = 31 * result + (thumbnailName?.hashCode() ?: 0)
        return result
    }
}
