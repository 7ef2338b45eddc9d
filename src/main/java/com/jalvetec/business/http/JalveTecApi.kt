package com.jalvetec.business.http

/**
 * Default number of items requested per page.
 */
const val DEFAULT_PAGE_NUM = 24

/**
 * Page numbering starts at one, not zero.
 */
const val FIRST_PAGE = 1
