/*
 * Declares a package-level key constant for a title extra.
 */
package com.jalvetec.business.ui.base

const val EXTRA_TITLE = "extra_title"
