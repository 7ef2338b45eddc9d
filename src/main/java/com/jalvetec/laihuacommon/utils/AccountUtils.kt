/*
 * Keeps the logged-in user id and cookie in SPUtils preferences.
 */
package com.jalvetec.laihuacommon.utils

/**
 * 登录账号的用户 id 与服务端 cookie
 */
object AccountUtils {
    private const val KEY_USER_ID = "account_user_id"
    private const val KEY_COOKIE = "account_cookie"

    fun saveUserId(userId: Long) = SPUtils.putLong(KEY_USER_ID, userId)

    fun getUserId(): Long = SPUtils.getLong(KEY_USER_ID, 0L)

    /**
     * Login state is read from the stored id: the default 0, or a negative id, means logged out.
     */
    fun hasLogin(): Boolean = getUserId() > 0

    fun saveCookie(cookie: String) = SPUtils.putString(KEY_COOKIE, cookie)

    fun getCookieString(): String = SPUtils.getString(KEY_COOKIE)

    fun isBlank(str: String?): Boolean = str.isNullOrBlank()

    /**
     * 退出登录：清除用户 id、cookie 与保存的账号信息（AccountMgr 的 account_all_info）
     */
    fun clearAccountInfo() {
        SPUtils.remove(KEY_USER_ID)
        SPUtils.remove(KEY_COOKIE)
        // The key is a literal here, so it must match the one its writer uses.
        SPUtils.remove("account_all_info")
    }
}
