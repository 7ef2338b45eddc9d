/*
 * A serializable holder for a user's id, avatar URL and nickname.
 */
package com.jalvetec.business.account

import java.io.Serializable

data class UserInfo(
    var userId: String? = "",
    var headImgUrl: String? = "",
    var nickname: String? = ""
): Serializable
