package com.jalvetec.business.ui.dialog

/**
 * Use these constants, not literals. The FORM constant's key string reads "from".
 */
const val EXTRA_EXPORT_SAVE_DATA = "extra_export_save_data"
const val EXTRA_EXPORT_FORM_CANVAS = "extra_export_from_canvas"
