/*
 * Response wrapper whose code is compared against fixed business codes; only 200 counts as
 * success.
 */
package com.jalvetec.laihuacommon.mode

/**
 * 接口统一返回结构：code 为业务码，msg 为提示，data 为数据，total 为分页总数
 */
data class BaseResultData<T>(
    val code: Int,
    val msg: String?,
    val data: T,
    val total: Int = 0
) {
    companion object {
        const val CODE_SUCCESS = 200

        /**
         * 草稿数量超出上限
         */
        const val CODE_EXCEED = 3001

        /**
         * 抠图次数不足
         */
        const val CODE_LACK_MATTING = 3002
    }

    /**
     * The JvmName avoids a Java clash with the isSuccess() function, which compiles to the same
     * getter name.
     */
    @get:JvmName("isSuccessValue")
    val isSuccess: Boolean
        get() = isSuccess()

    @get:JvmName("isExceedValue")
    val isExceed: Boolean
        get() = isExceed()

    fun isSuccess() = code == CODE_SUCCESS

    fun isExceed() = code == CODE_EXCEED

    fun isLackMatting() = code == CODE_LACK_MATTING
}
