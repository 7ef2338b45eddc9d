package com.jalvetec.business.ui.aicrop

import android.app.Activity
import android.content.Intent

/**
 * Entry of the image crop flow: `CropImage.activity().setGuidelines(...).start(activity)` opens
 * the crop screen, which first lets the user pick an image.
 */
object CropImage {

    const val CROP_IMAGE_EXTRA_GUIDELINES = "CROP_IMAGE_EXTRA_GUIDELINES"

    fun activity(): ActivityBuilder = ActivityBuilder()

    class ActivityBuilder {
        private var mGuidelines = CropImageView.Guidelines.ON

        fun setGuidelines(guidelines: CropImageView.Guidelines): ActivityBuilder {
            mGuidelines = guidelines
            return this
        }

        fun start(activity: Activity) {
            val intent = Intent(activity, AiCropImageActivity::class.java)
            intent.putExtra(CROP_IMAGE_EXTRA_GUIDELINES, mGuidelines.name)
            activity.startActivity(intent)
        }
    }
}
