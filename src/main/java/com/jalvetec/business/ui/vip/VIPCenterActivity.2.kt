package com.jalvetec.business.ui.vip

/**
 * Kept as a Long so it can feed millisecond-based timer APIs directly.
 */
const val COUNT_DOWN_DURATION = 1000L
/**
 * Request code for the education certification result; it must not collide with other request
 * codes.
 */
const val REQUEST_CODE_EDU_CERTIFICATION = 19
const val EXTRA_FROM_PAGE_SOURCE = "extra_from_page_source"
