/*
 * Shows a save dialog that previews a bitmap scaled to fit a box and shows either the photo or the
 * matting format selector, chosen by type. It hands the chosen compression format to a download
 * listener. Callers chain setType, setRemainCount and setOnDownloadClickListener before the dialog
 * is shown, because initView reads the type and count once while building the view. For
 * TYPE_AI_CORP it also shows a deduction line with the remaining count in a colored span. The size
 * and pixel texts are filled only when photo size info is given.
 */
package com.jalvetec.business.ui.aicrop

import android.graphics.Bitmap
import android.os.Build
import android.text.Html
import android.view.LayoutInflater
import androidx.fragment.app.FragmentActivity
import com.jalvetec.business.R
import com.jalvetec.business.databinding.DialogFragmentSavePictureBinding
import com.jalvetec.business.model.IdPhotoSizeInfo
import com.jalvetec.laihuacommon.base.BaseTranslucentDialogFragment
import com.jalvetec.laihuacommon.ext.getScreenWidth
import com.jalvetec.laihuapublic.ext.dp2PxInt
import com.jalvetec.laihuapublic.ext.getStr
import com.jalvetec.laihuapublic.ext.gone
import com.jalvetec.laihuapublic.ext.visible

class SavePictureDialogFragment(
    val bitmap: Bitmap?,
    private val photoSizeInfo: IdPhotoSizeInfo?
) : BaseTranslucentDialogFragment<DialogFragmentSavePictureBinding>() {
    /**
     * With the no-argument constructor, bitmap and size info are null, so no preview image is set
     * and the size texts keep their layout values.
     */
    constructor() : this(null, null)
    private var mOnDownloadClickListener: ((Bitmap.CompressFormat) -> Unit)? = null
    /**
     * Used only in the TYPE_AI_CORP layout, where it is inserted as-is into the HTML string.
     */
    private var mRemainCount: Int = 0
    private var mType = TYPE_ID_PHOTO

    fun setType(type: Int): SavePictureDialogFragment {
        this.mType = type
        return this
    }

    fun setRemainCount(remainCount: Int): SavePictureDialogFragment {
        this.mRemainCount = remainCount
        return this
    }

    override fun initView() {
        when {
            mType == TYPE_ID_PHOTO -> {
                binding.clPhotoSelector.visible()
                binding.clMattingSelector.gone()
            }
            mType == TYPE_AI_CORP -> {
                binding.clPhotoSelector.gone()
                binding.clMattingSelector.visible()
                // The font tag colors just the count; on API 24 and up, fromHtml is called with
                // the flag-taking overload, and below that the single-argument one is used.
                val deductionContent = buildString {
                    append(getStr(R.string.save_picture_deduction))
                    append("<font color='#F65D71'>$mRemainCount</font>")
                }
                binding.tvDeduction.text = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    Html.fromHtml(deductionContent, Html.FROM_HTML_MODE_LEGACY)
                } else {
                    Html.fromHtml(deductionContent)
                }
            }
        }

        if (photoSizeInfo != null) {
            binding.tvSizeContent.text = photoSizeInfo.title
            // Produces text such as 1050*1400px.
            binding.tvPixelContent.text = "${photoSizeInfo.width}*${photoSizeInfo.height}px"
        }

        initListener()

        initImageDisplay()
    }

    private fun initListener() {
        binding.ivSaveCancel.setOnClickListener {
            dismiss()
        }

        binding.tvSaveBtn.setOnClickListener {
            // Any state other than a PNG radio button (of the shown selector) being checked yields JPEG.
            val smallImageFormat = if (binding.rbPhotoPng.isChecked || binding.rbMattingPng.isChecked) {
                Bitmap.CompressFormat.PNG
            } else {
                Bitmap.CompressFormat.JPEG
            }
            mOnDownloadClickListener?.invoke(smallImageFormat)
        }
    }

    private fun initImageDisplay() {
        // Without a bitmap, the image view keeps its layout size and gets no image.
        val image = bitmap ?: return

        val imageWidth = image.width
        val imageHeight = image.height

        val viewContainerWidth = getScreenWidth() - 15.dp2PxInt

        val viewContainerHeight = 260.dp2PxInt

        val layoutParams = binding.ivSaveImage.layoutParams

        // Compares height-to-width ratios: an image that is taller than the box, relative to its
        // width, is fitted to the 260dp height; otherwise it is fitted to the width, keeping its
        // aspect ratio either way. E.g. a 1035x780px box and a 1050x1400 image give 1.33 >= 0.75,
        // so the height is 780 and the width is 780 / 1400 * 1050 = 585.
        if (imageHeight * 1.0f / imageWidth >= viewContainerHeight * 1.0f / viewContainerWidth) {
            layoutParams.height = viewContainerHeight
            layoutParams.width =
                (layoutParams.height * 1.0f / imageHeight * imageWidth).toInt()
        } else {
            layoutParams.width = viewContainerWidth
            layoutParams.height =
                (layoutParams.width * 1.0f / imageWidth * imageHeight).toInt()
        }
        binding.ivSaveImage.layoutParams = layoutParams
        binding.ivSaveImage.setImageBitmap(bitmap)
    }

    fun setOnDownloadClickListener(listener: (Bitmap.CompressFormat) -> Unit): SavePictureDialogFragment {
        this.mOnDownloadClickListener = listener
        return this
    }

    override fun getViewBinding(inflater: LayoutInflater): DialogFragmentSavePictureBinding {
        return DialogFragmentSavePictureBinding.inflate(layoutInflater)
    }

    /**
     * Uses the class's simple name as the fragment tag.
     */
    fun show(act: FragmentActivity) {
        show(act.supportFragmentManager, SavePictureDialogFragment::class.java.simpleName)
    }
}
