/*
 * Names the arguments key under which the color picker keeps its color list.
 */
package com.jalvetec.business.ui.dialog

const val EXTRA_COLOR_LIST = "EXTRA_COLOR_LIST"
