/*
 * Holds one home-screen operation entry as mutable properties; its items list can hold nested
 * entries of the same type, so entries form a tree.
 */
package com.jalvetec.business.model

/**
 * Only bannerUrl is required and non-null. Several fields take defaults when omitted, such as
 * category "2", bgColor "#ffffff" and state 1.
 */
data class HomeOperation(
    var id: String?,
    var pid: String?,
    var name: String?,
    var ENname: String?,
    var type: Int,
    var showType: Int,
    var power: Int,
    var linkUrl: String?,
    var iconUrl: String?,
    var title: String? = null,
    var createTime: Long = 0,
    var category: String? = "2",
    var isLogging: Int = 0,
    var sort: Int = 0,
    var state: Int = 1,
    var platform: Int = 0,
    var bannerUrl: String,
    var bgColor: String? = "#ffffff",
    var startTime: Int = 0,
    var endTime: Int = 0,
    var userType: Int = 0,
    var categoryId: String?,
    var items: List<HomeOperation>?
    )
