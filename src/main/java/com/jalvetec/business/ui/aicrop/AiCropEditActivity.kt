package com.jalvetec.business.ui.aicrop

/**
 * Intent key for the cropped image file path that AiCropImageActivity passes to
 * AiCropEditActivity.
 */
const val EXTRA_IMAGE_PATH = "extra_image_path"
