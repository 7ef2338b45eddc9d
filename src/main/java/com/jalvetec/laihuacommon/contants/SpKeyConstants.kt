/*
 * Holds string keys for stored app settings and flags.
 */
package com.jalvetec.laihuacommon.contants

object SpKeyConstants {
    //是否首次显示上传模板弹窗
    const val FIRST_SHOW_UPLOAD_TEMPLATE_DIALOG = "first_show_upload_template_dialog"
    const val UPLOAD_USER_AVATAR = "UPLOAD_USER_AVATAR"
}
