/*
 * Crop screen that leads into the AI matting editor. The crop button runs the crop only for
 * logged-in users and otherwise opens LoginActivity. The back arrow asks for confirmation before
 * finishing. When the parent reports a successful crop through setResult, the cropped file path is
 * passed to AiCropEditActivity and this screen closes.
 */
package com.jalvetec.business.ui.aicrop

import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.Gravity
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import com.jalvetec.business.R
import com.jalvetec.business.ui.login.LoginActivity
import com.jalvetec.business.ui.materialSelector.ConfirmDialogFragment
import com.jalvetec.business.ui.view.TitleBar
import com.jalvetec.laihuacommon.utils.AccountUtils
import com.jalvetec.laihuapublic.ext.getStr
import com.jalvetec.laihuapublic.ext.gone

class AiCropImageActivity : CropImageActivity() {

    private var mCropPath: String? = null
    private lateinit var mViewModel: AiCropViewModel
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initViewModel()
        val cropBtn = findViewById<TextView>(R.id.tv_crop_btn)
        val titleBar = findViewById<TitleBar>(R.id.title_bar)
        val leftBtn = titleBar.findViewById<ImageView>(R.id.iv_left)
        // The ?. call skips hiding the title bar's bottom line when mBottomLine is null.
        titleBar.mBottomLine?.gone()
        cropBtn.setOnClickListener {
            if (AccountUtils.hasLogin()){
                // mCropPath holds what cropImage returns; the editor is opened from setResult, not
                // from this value.
                mCropPath = cropImage()
            } else {
                val intent = Intent(this, LoginActivity::class.java)
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    startActivity(intent, null)
                } else {
                    startActivity(intent)
                }
            }
        }
        leftBtn.setOnClickListener {
            ConfirmDialogFragment()
                    .setTitle(getStr(R.string.confirm_back_title))
                    .setDescription(getStr(R.string.confirm_back_msg), Gravity.CENTER)
                    .setOnNegativeClick(getStr(R.string.confirm_back_positive)) {

                    }
                    .setOnConfirmClick(getStr(R.string.confirm_back_navigation)){
                        finish()
                    }.show(this@AiCropImageActivity)

        }
    }

    override fun setResult(uri: Uri?, error: Exception?, sampleSize: Int) {
        // The parent's result handling runs first, and an error or a null uri stops here before
        // any navigation.
        super.setResult(uri, error, sampleSize)
        if (error != null || uri == null) return
        val intent = Intent(this, AiCropEditActivity::class.java)
        // Only a successful crop reaches this point, so the extra carries the cropped path.
        intent.putExtra(EXTRA_IMAGE_PATH, uri?.path)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            startActivity(intent, null)
        } else {
            startActivity(intent)
        }
        // Finishing removes the crop screen, so going back from the editor does not return to it.
        finish()
    }

    private fun initViewModel() {
        mViewModel = ViewModelProvider(this).get(AiCropViewModel::class.java)
    }
}
