/*
 * Holds three nullable integer counts; any of them may be null.
 */
package com.jalvetec.business.model

data class UserCenterInfo(
    var numForTemplate: Int?,  //分享了xxx个模板
    var numForDraft: Int?,   //草稿箱xxx个作品
    var numForRecycle: Int?  //回收站xxx个作品
)
