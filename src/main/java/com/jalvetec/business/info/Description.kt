/*
 * Display texts for an activity, each defaulting to empty; only activityRule can be reassigned.
 */
package com.jalvetec.business.info

data class Description(
    val title: String = "",
    val details: String = "",
    val iconTips: String = "",
    val iconLabel: String = "",
    val countDownMsg1: String = "",
    val countDownMsg2: String = "",
    var activityRule: String = ""
)
