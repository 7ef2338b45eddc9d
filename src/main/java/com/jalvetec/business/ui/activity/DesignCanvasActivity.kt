package com.jalvetec.business.ui.activity

const val EXTRA_TEMPLATE_UUID = "extra_template_uuid"

const val EXTRA_TEMPLATE_PATH = "extra_template_path"

/**
 * Unlike the other keys, this value is upper case. Extras keys are case-sensitive, so senders must
 * use the constant.
 */
const val EXTRA_TEMPLATE_CATEGORY_IDS = "EXTRA_TEMPLATE_CATEGORY_IDS"

const val EXTRA_TEMPLATE_TID = "extra_template_tid"

const val DEFAULT_SAVE_STATE_NUM = 1

const val AUTO_SAVE_DURATION = 30000L

const val SP_KEY_CUSTOM_CANVAS_SIZE_ID = "sp_key_change_canvas_size_id"
