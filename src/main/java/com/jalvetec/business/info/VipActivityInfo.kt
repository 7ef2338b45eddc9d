/*
 * Holds a VIP activity's enable flag, level, description, countdown and time values.
 */
package com.jalvetec.business.info

data class VipActivityInfo(
    var enable:Int = 0,
    //默认给 120，字段缺失时兜底
    var level:Int? = 120,
    val levelName:String? = "",
    var description: Description? = null,
    val countDownSeconds:Int = 0,
    val now:Int = 0,
    val startTime:Int = 0,
    val endTime:Int = 0,
) {
    /**
     * Only an enable value of 1 counts as enabled, so the default 0 means disabled.
     */
    fun vipActivityEnable(): Boolean {
        return enable == 1
    }
}
