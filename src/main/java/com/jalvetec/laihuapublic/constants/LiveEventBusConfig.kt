/*
 * Holds the string keys that name app-wide events. A sender and its observers meet only when they
 * use exactly the same string. SHOW_GUIDE_PAGE is upper case, unlike the other keys. Each key is a
 * var, so code that reassigns one changes it for every later reader.
 */
package com.jalvetec.laihuapublic.constants

object LiveEventBusConfig {
    /**
     * 更新某个云关键字
     */
    var UPDATE_CLOUD_DOC = "update_cloud_doc"

    /**
     * 更新某个本地关键字
     */
    var UPDATE_DOC = "update_doc"

    /**
     * 登录成功
     */
    var LOGIN_SUCCESS = "login_success"

    /**
     * 退出登录成功
     */
    var LOGOUT_SUCCESS = "logout_success"

    /**
     * 显示引导页
     */
    var SHOW_GUIDE_PAGE = "SHOW_GUIDE_PAGE"

    /**
     * 第三方绑定成功解绑
     */
    var BIND_UNBIND_SUCCESS = "bind_unbind_success"

    /**
     * 修改密码成功
     */
    var MODIFY_PASSWORD_SUCCESS = "modify_password_success"

    /**
     * 上传临时草稿
     */
    var UPLOAD_DESIGN_DRAFT = "upload_design_draft"


    /**
     * 刷新设计列表
     */
    var REFRESH_DESIGN_LIST = "refresh_design_list"
}
