package com.jalvetec.business.model

import com.jalvetec.laihuacommon.http.UrlHelper
import java.io.Serializable

/**
 * One draft of the user's design list: a draft from the server, or a local template converted
 * with isFromDB set. The last four fields are list state and never come from the server.
 */
class UserDraftBean : Serializable {
    var id: String = ""
    var userId: Long? = null
    var title: String? = null
    var screen: String? = null
    var thumbnailUrl: String? = null
    var thumbnailPath: String? = null
    var url: String? = null
    var data: String? = null
    var width: Int = 0
    var height: Int = 0
    var type: Int? = null
    var categoryId: Int? = null
    var category: CategoryIds? = null
    var updateTime: Long? = null

    var isFromDB: Boolean = false
    var newerThanOnline: Boolean = false
    var isUploading: Boolean = false
    var isPause: Boolean = false

    /**
     * The cover to show: the local thumbnail file when there is one, else the thumbnail URL, with
     * the resource host put in front of a relative path.
     */
    val imgUrl: String?
        get() = if (!thumbnailPath.isNullOrEmpty()) {
            thumbnailPath
        } else if (thumbnailUrl.isNullOrEmpty() || thumbnailUrl!!.startsWith("http")) {
            thumbnailUrl
        } else {
            UrlHelper.getResourceUrl() + thumbnailUrl
        }
}
