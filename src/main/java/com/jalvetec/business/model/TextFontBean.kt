/*
 * Serializable data holder for one font entry: its resource URL, name, prices, pay type, file type
 * and a download-in-progress flag. Equality and hashing use every constructor field, including
 * isDownloading. All fields are var, so changing any of them while the object sits in a hash-based
 * set or map leaves it stored under its old hash.
 */
package com.jalvetec.business.model

import java.io.Serializable

data class TextFontBean(
        var id: String,
        var url: String,
        var price: String?,
        var businessPrice: String?,
        var payType: Int?,
        var fontUrl: String, // 字体资源url
        var title: String, // 字体名称
        var fileType: Int?,
        var isDownloading: Boolean = false
) : Serializable {
    /**
     * Has no backing field: it is worked out from payType by BeanPayType.isVip on each read, so it
     * follows later changes to payType and is not stored when the object is serialized.
     */
    val isVip: Boolean
        get() = BeanPayType.isVip(payType)

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is TextFontBean) return false

        if (id != other.id) return false
        if (url != other.url) return false
        if (price != other.price) return false
        if (businessPrice != other.businessPrice) return false
        if (payType != other.payType) return false
        if (fontUrl != other.fontUrl) return false
        if (title != other.title) return false
        if (fileType != other.fileType) return false
        if (isDownloading != other.isDownloading) return false

        return true
    }

    /**
     * Uses the same fields as equals, so equal objects hash alike; a null field adds 0 and
     * isDownloading adds 1 or 0.
     */
    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + url.hashCode()
        result = 31 * result + (price?.hashCode() ?: 0)
        result = 31 * result + (businessPrice?.hashCode() ?: 0)
        result = 31 * result + (payType?.hashCode() ?: 0)
        result = 31 * result + fontUrl.hashCode()
        result = 31 * result + title.hashCode()
        result = 31 * result + (fileType?.hashCode() ?: 0)
        result = 31 * result + (if (isDownloading) 1 else 0)
        return result
    }
}
