package com.jalvetec.business.ui.web

const val EXTRA_WEB_URL = "extra_web_url"
const val EXTRA_WEB_TITLE = "extra_web_title"
const val EXTRA_SCREEN_ORIENTATION = "extra_screen_orientation"

/**
 * Underscores are only digit separators, so this value is 801.
 */
const val USER_INFO_TYPE_EDUCATION = 8_0_1
