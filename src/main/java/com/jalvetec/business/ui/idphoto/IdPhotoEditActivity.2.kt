package com.jalvetec.business.ui.idphoto

/**
 * Shared extra keys read by the edit screen; both sides must use these same constants.
 */
const val EXTRA_IMAGE_PATH = "extra_image_path"
const val EXTRA_SIZE_INFO = "extra_size_info"
