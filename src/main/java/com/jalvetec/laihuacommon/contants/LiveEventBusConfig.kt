/*
 * Holds the string keys that identify app-wide events. A sender and a receiver only match when
 * both use exactly the same key. The var keys can be reassigned at runtime. The const val keys are
 * copied into callers at compile time.
 */
package com.jalvetec.laihuacommon.contants

object LiveEventBusConfig {
    /**
     * Reassigning one of these var keys changes it for every later reader. Any receiver registered
     * under the old value stops matching.
     */
    var UPDATE_CLOUD_DOC = "update_cloud_doc"
    var UPDATE_DOC = "update_doc"
    //登录成功
    var LOGIN_SUCCESS = "login_success"
    //退出登录成功
    var LOGOUT_SUCCESS = "logout_success"
    //显示引导页
    var SHOW_GUIDE_PAGE = "SHOW_GUIDE_PAGE"
    //绑定手机号邮箱、解绑成功
    var BIND_UNBIND_SUCCESS = "bind_unbind_success"
    //修改密码成功
    var MODIFY_PASSWORD_SUCCESS = "modify_password_success"
    //云端草稿上传
    var UPLOAD_DESIGN_DRAFT = "upload_design_draft"
    var REFRESH_DESIGN_LIST = "refresh_design_list"
    //前后台
    var FOREGROUND_BACKGROUND = "foreground_background"
    var APP_TO_BACKGROUND = "app_to_background"
    //底部弹框隐藏
    var BOTTOM_SHEET_HIDE = "bottom_sheet_hide"
    //用户信息更新
    var PERSONAL_DATA_UPDATE = "personal_data_update"

    /**
     * const val keys are inlined at compile time, so changing a value needs a rebuild of every
     * module that uses it.
     */
    const val PAY_VIP_SUCCESS = "pay_vip_success"
    const val PAY_MATERIAL_SUCCESS = "pay_material_success"
    const val NAVIGATE_TO_HOME_PAGE = "navigate_to_home_page"

    const val TEMPLATE_COLLECTION_CHANGE = "template_collection_change"

    //我的素材收藏发生变化，needfresh
    const val UPDATE_MATERIAL_FAVORITE_LIST = "update_material_favorite_list"

    //ai 抠图 背景色切换
    const val AI_CROP_BG_CHANGE = "ai_crop_bg_change"

    //ai 抠图 背景色透明度切换
    const val AI_CROP_BG_TRANSPARENCY_CHANGE = "ai_crop_bg_transparency_change"
}
