/*
 * Collects fixed string keys. The camelCase names mark user actions such as registration, login,
 * search, editing, export and purchase. The snake_case keys at the end describe user state such as
 * login, VIP type, platform and area. The strings themselves are the identifiers, so changing a
 * value breaks matching with any data already recorded under the old name.
 */
package com.jalvetec.laihuacommon.contants

object SensorKey {

    /**
     * Uses snake_case like the state keys at the end, not the camelCase of the action names.
     */
    const val PROMOTE_CHANNEL_ID = "promote_channel_id"

    /**
     * 注册
     */
    const val REGISTER_SUCCESS = "registerSuccess"

    /**
     * 登录
     */
    const val LOGIN_SUCCESS = "loginSuccess"


    /**
     * 注册登录框按钮点击
     */
    const val REGISTER_LOGIN_BUTTON_CLICK = "registerLoginButtonClick"



    /**
     * 创建作品时入口
     */
    const val CREATE_LAIIVA_ENTRY = "createlaiivaEntry"

    const val LAIIVA_SEARCH_RESULT_CLICK = "laiivaSearchResultClick"




    //点击轮播图以后，跳转图的id
    const val LAIIVA_APP_BANNER_CLICK = "laiivaAppBannerClick"
    //点击菜单跳转一级分类的ID
    const val LAIIVA_APP_CATEGORY1_CLICK = "laiivaAppCategory1Click"
    //点击二级行业，跳转到二级页面以后上报
    const val LAIIVA_APP_CATEGORY2_PAGE_VIEW = "laiivaAppCategory2PageView"
    //务必走到正确的路径，再上报
    const val LAIIVA_QUIT_EDIT = "laiivaQuitEdit"

    //转化
    const val LAIIVA_UPLOAD_FILE = "laiivaUploadFile"
    /**
     * The value puts "export" before "laiiva", unlike the neighbouring keys; it must be kept
     * exactly as written.
     */
    const val EXPORT_LAIIVA_FILE = "exportlaiivaFile"
    const val LAIIVA_REMOVE_WATERMARK = "laiivaRemoveWatermark"
    const val LAIIVA_SHARE = "laiivaShare"
    const val LAIIVA_MATTING = "laiivaMatting"
    const val LAIIVA_PAID_VIP = "laiivaPaidVip"
    /**
     * laiiva vip 购买点击
     */
    const val CLICK_LAIIVA_VIP_PURCHASE = "clickLaiivaVipPurchase"



    /**
     * These four keys describe the user's state rather than an action.
     */
    const val IS_LOGIN = "is_login"
    const val VIP_TYPE = "vip_type"
    const val PLATFORM_TYPE = "platform_type"
    const val AREA_TYPE = "area_type"
}
