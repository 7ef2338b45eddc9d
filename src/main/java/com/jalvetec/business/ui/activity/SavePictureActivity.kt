/*
 * Shows a picture whose URI string arrives in the launching intent, loaded with Glide into the
 * screen's image view, with a back button that closes the screen. Callers pass the URI as a string
 * under EXTRA_PICTURE_URI.
 */
package com.jalvetec.business.ui.activity

import android.net.Uri
import android.os.Bundle
import com.bumptech.glide.Glide
import com.jalvetec.business.R
import com.jalvetec.business.databinding.ActivitySavePictureBinding
import com.jalvetec.laihuacommon.base.BaseActivity
import com.jalvetec.laihuacommon.base.config.ActivityConfig

/**
 * The value must be put as a String, since it is read with getStringExtra and parsed into a Uri
 * here.
 */
const val EXTRA_PICTURE_URI = "extra_picture_uri"

class SavePictureActivity : BaseActivity<ActivitySavePictureBinding>(){
    override fun initView(savedInstanceState: Bundle?) {
        binding.tvSaveTitle.text = getString(R.string.save_picture_to_local)
        // A missing extra yields null, which leaves the image view empty instead of failing.
        val uri = intent.getStringExtra(EXTRA_PICTURE_URI)?.let { Uri.parse(it) }
        uri?.let {
            // Binding Glide to the image view ties the load to that view's lifecycle, and
            // override(1080) asks for a 1080 by 1080 target size rather than the full-resolution
            // decode.
            Glide.with(binding.ivPicture)
                .load(it)
                .override(1080)
                .into(binding.ivPicture)
        }
        binding.ivBack.setOnClickListener {
            finish()
        }
    }

    override fun getViewBinding(): ActivitySavePictureBinding =
        ActivitySavePictureBinding.inflate(layoutInflater)

    override fun initData() {

    }

    override fun isTranslucent(): Boolean = true
    override fun initActivityConfig(activityConfig: ActivityConfig) {

    }
}
