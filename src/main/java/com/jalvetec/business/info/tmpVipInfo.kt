/*
 * Holds an enable flag, a level, a text description and nullable start and end times.
 */
package com.jalvetec.business.info

data class tmpVipInfo(
    var enable:Int = 0,
    var level:Int? = 120,
    val levelName:String? = "",
    var description: String? = "",
    //开始时间 结束时间
    val startTime:Int? = null,
    val endTime:Int? = null,
) {
    /**
     * Enabled only when enable is 1.
     */
    fun tmpVipEnable(): Boolean {
        return enable == 1
    }
}
