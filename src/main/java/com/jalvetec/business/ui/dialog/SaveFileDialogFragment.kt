package com.jalvetec.business.ui.dialog

/**
 * Shared key for the export file type extra.
 */
const val EXTRA_EXPORT_FILE_TYPE = "extra_export_file_type"
