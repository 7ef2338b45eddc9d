/*
 * Lets the user pick an image from the gallery, compresses it, uploads it and applies the uploaded
 * file as a background. The upload and change buttons call toGallery, which asks for storage
 * permission and starts the picker. onActivityResult turns the returned uri into a path,
 * compresses it, locks the dialog, previews the image and calls uploadImgAndShowBg. On success
 * that method downloads the file by name and posts a UiColor either to the event bus or to the
 * shared canvas view model. resumeLoadingState undoes the lock on every path out of the upload.
 */
package com.jalvetec.business.ui.dialog

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.provider.MediaStore
import android.view.LayoutInflater
import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.lifecycleScope
import com.jeremyliao.liveeventbus.LiveEventBus
import com.jalvetec.business.R
import com.jalvetec.business.canvas.render.data.resource.MaterialResource
import com.jalvetec.business.databinding.DialogFragmentImageUploadBinding
import com.jalvetec.business.model.UiColor
import com.jalvetec.business.ui.activity.DesignCanvasViewModel
import com.jalvetec.business.ui.materialSelector.MaterialViewModel
import com.jalvetec.laihuacommon.base.BaseTranslucentDialogFragment
import com.jalvetec.laihuacommon.utils.NetWorkUtils
import com.jalvetec.laihuapublic.CompressUtils
import com.jalvetec.laihuapublic.ext.requestPermissionX
import com.jalvetec.laihuapublic.utils.ImageUtils
import com.jalvetec.laihuapublic.utils.MediaUtils
import com.jalvetec.laihuapublic.utils.SensorsTrackUtils
import com.jalvetec.laihuapublic.utils.toastS
import com.jalvetec.modulecache.FileType
import com.jalvetec.modulecache.manager.FileLoadManager
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.koin.androidx.viewmodel.ext.android.getSharedViewModel
import kotlin.LazyThreadSafetyMode

@SuppressLint("ValidFragment")
class ImageUploadDialogFragment(private val mType: Int = 0) : BaseTranslucentDialogFragment<DialogFragmentImageUploadBinding>() {

    private var GET_PHOTO_FORM_GALLERY_REQUESTCODE = 0
    private lateinit var mViewModel: MaterialViewModel
    /**
     * The lazy delegate resolves the view model on first use without synchronization, so it should
     * only be touched from the main thread.
     */
    internal val canvasVm by lazy(LazyThreadSafetyMode.NONE) { getSharedViewModel<DesignCanvasViewModel>() }

    private val UPLOAD_IMAGE_DIALOG = 1
    private val CHANGE_IMAGE_DIALOG = 2

    /**
     * Starts as UPLOAD_IMAGE_DIALOG and becomes CHANGE_IMAGE_DIALOG once a picture has been
     * previewed.
     */
    private var isShowDialog: Int = UPLOAD_IMAGE_DIALOG

    internal var nowBackground: UiColor? = null
    private var mSelectedPicturePath: String? = ""

    override fun initView() {
        // 1001: opened for uploading a matting background
        binding.toolbarLayout.textTopbar.text = if (mType == 1001) getString(R.string.matting_bg_upload) else getString(R.string.image_upload_title)
        // Requires the hosting context to be a ViewModelStoreOwner, otherwise the cast throws; the
        // view model comes from that owner, not from the fragment.
        mViewModel = ViewModelProvider(context as ViewModelStoreOwner).get(MaterialViewModel::class.java)
        setOnClick()

    }

    private fun setOnClick() {
        // The OK button dismisses the dialog whether or not an image was chosen.
        binding.toolbarLayout.ivTopbarOk.setOnClickListener {
            if (binding.ivSelected.visibility == View.VISIBLE && mSelectedPicturePath != "") {
            }
            dismiss()
        }
        binding.uploadButton.setOnClickListener {
            toGallery()
        }

        binding.tvChangeButton.setOnClickListener {
            toGallery()
        }
    }


    private fun showChangeImage(picturePath: String?) {
        mSelectedPicturePath = picturePath

        // Swaps the upload button for the preview and the change button.
        binding.uploadButton.visibility = View.GONE
        binding.ivSelected.visibility = View.VISIBLE
        // A null path still switches the dialog into change mode, but leaves the preview empty.
        picturePath?.run {
            val bitmap = ImageUtils.getImageFromPath(this)
            binding.ivSelected.setImageBitmap(bitmap)
        }
        binding.tvChangeButton.visibility = View.VISIBLE
        isShowDialog = CHANGE_IMAGE_DIALOG
    }


    private fun toGallery() {
        // On grant the picker opens with the same request code that onActivityResult checks; a
        // denial does nothing.
        requestPermissionX({
            //申请成功，打开相册
            val radioPictureIntent = Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
            startActivityForResult(radioPictureIntent, GET_PHOTO_FORM_GALLERY_REQUESTCODE)

        }, {
            //申请失败，不做处理
        }, Manifest.permission.WRITE_EXTERNAL_STORAGE)


    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Results with another request code, a cancelled pick or no data pass straight to the
        // superclass.
        if (requestCode == GET_PHOTO_FORM_GALLERY_REQUESTCODE && resultCode == Activity.RESULT_OK && data != null) {//相册
            val path = MediaUtils.uri2FilePath(data.data)
            if (path != null) {
                // Inside the callback the compressed file is used, not the picked original;
                // blocking cancel and both buttons keeps the dialog open until the upload ends.
                CompressUtils.compress(path) {
                    binding.toolbarLayout.ivTopbarOk.isEnabled = false
                    binding.tvChangeButton.isEnabled = false
                    isCancelable = false
                    canvasVm.showLoadingEvent.value = true

                    showChangeImage(it.path)
                    uploadImgAndShowBg(it.path)
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data)
    }


    private fun uploadImgAndShowBg(picturePath: String) {
        val uploadFile = File(picturePath)
        // A missing or empty file skips the upload but still unlocks the dialog.
        if (uploadFile.exists() && uploadFile.length() > 0) {
            // On an upload exception the dialog is unlocked, and a toast is shown only when no
            // active network is found.
            mViewModel.uploadFile(uploadFile, "image/png", exception = {resumeLoadingState()
                if (!NetWorkUtils.isActiveNetwork()) {
                    toastS(R.string.check_network)
                } }).observe(this, Observer { result ->
                if (result.isSuccess) {
                    SensorsTrackUtils.laiivaUploadFile(picturePath)
                    result.data?.filename?.let {
                        // The download runs on the IO dispatcher; the result is applied back on
                        // Main because it updates LiveData and posts UI events.
                        lifecycleScope.launch(Dispatchers.IO) {
                            FileLoadManager().downloadFileSync("111", it, FileType.getFileType(it))
                            withContext(Dispatchers.Main) {
                                nowBackground = UiColor(imageUrl = it)
                                if (mType == 1001) {
                                    LiveEventBus.get<UiColor>("ai_crop_bg_change").post(nowBackground)
                                } else {
                                    // nowBackground was assigned just above, so the non-null
                                    // assertion holds here.
                                    canvasVm.canvasBackgroundChangedEvent.value = MaterialResource("", nowBackground!!)
                                }
                            }
                        }

                    }

                }
                // Runs for every result, successful or not; the download launched above keeps
                // running after the lock is lifted.
                resumeLoadingState()
            })
        } else {
            resumeLoadingState()
        }
    }

    /**
     * Reverses each lock set in onActivityResult and hides the shared loading indicator.
     */
    private fun resumeLoadingState() {
        isCancelable = true
        binding.toolbarLayout.ivTopbarOk.isEnabled = true
        binding.tvChangeButton.isEnabled = true
        canvasVm.showLoadingEvent.value = false
    }


    override fun getViewBinding(inflater: LayoutInflater): DialogFragmentImageUploadBinding =
            DialogFragmentImageUploadBinding.inflate(layoutInflater)

    companion object {
        const val IMAGE_UPLOAD_DIALOG_FRAGMENT = "ImageUploadDialogFragment"
    }


    override fun isPassEvent(): Boolean {
        return false
    }


}
