/*
 * Holds version-check data, including a forced-update flag, and exposes the last version code as
 * an integer.
 */
package com.jalvetec.business.model

data class VersionBean(
    var versionCode: String?,
    var description: String?,
    var update: String?,
    var url: String?,
    var versionName: String?,
    var lastVersionCode: String?,
    var isForce: Boolean?,
    var window: Int?, //控制窗口
    val recentlyFree_koutu: Int? = null,
) {

    companion object {
        const val IMG_CUTOUT_FREE = 1
    }

    /**
     * A null or empty lastVersionCode yields 0, and a non-numeric string makes Integer.valueOf
     * throw NumberFormatException.
     */
    val lastForceVersionCode: Int
        get() = Integer.valueOf(if (lastVersionCode.isNullOrEmpty()) "0" else lastVersionCode!!)


}
