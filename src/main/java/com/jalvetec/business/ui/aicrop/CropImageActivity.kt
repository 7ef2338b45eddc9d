package com.jalvetec.business.ui.aicrop

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.media.ExifInterface
import android.net.Uri
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.jalvetec.business.databinding.CropImageActivityBinding
import java.io.File
import java.io.FileOutputStream

/**
 * Crop screen: picks an image from the system picker, shows it in [CropImageView] and writes
 * the part under the crop window to a file in the cache dir. Subclasses add the buttons and
 * decide what happens with the result in [setResult].
 */
open class CropImageActivity : AppCompatActivity() {

    protected lateinit var binding: CropImageActivityBinding
    private var mSampleSize = 1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = CropImageActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)
        intent.getStringExtra(CropImage.CROP_IMAGE_EXTRA_GUIDELINES)?.let {
            binding.cropImageView.guidelines = CropImageView.Guidelines.valueOf(it)
        }
        if (savedInstanceState == null) {
            val pick = Intent(Intent.ACTION_GET_CONTENT).setType("image/*")
                .addCategory(Intent.CATEGORY_OPENABLE)
            startActivityForResult(Intent.createChooser(pick, null), PICK_IMAGE_REQUEST_CODE)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode != PICK_IMAGE_REQUEST_CODE) return
        val uri = data?.data
        if (resultCode != Activity.RESULT_OK || uri == null) {
            // Nothing picked: leave the crop screen.
            setResult(Activity.RESULT_CANCELED)
            finish()
            return
        }
        try {
            binding.cropImageView.setImageBitmap(loadBitmap(uri))
        } catch (e: Exception) {
            setResult(null, e, mSampleSize)
        }
    }

    /**
     * Decodes the picked image, subsampled to about the screen size and turned upright.
     */
    private fun loadBitmap(uri: Uri): Bitmap {
        val options = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        contentResolver.openInputStream(uri).use { BitmapFactory.decodeStream(it, null, options) }
        val maxSize = maxOf(resources.displayMetrics.widthPixels, resources.displayMetrics.heightPixels)
        mSampleSize = 1
        while (options.outWidth / (mSampleSize * 2) >= maxSize || options.outHeight / (mSampleSize * 2) >= maxSize) {
            mSampleSize *= 2
        }
        val bitmap = contentResolver.openInputStream(uri).use {
            BitmapFactory.decodeStream(it, null, BitmapFactory.Options().apply { inSampleSize = mSampleSize })
        } ?: throw IllegalArgumentException("Failed to decode image: $uri")
        val orientation = contentResolver.openInputStream(uri)?.use {
            ExifInterface(it).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)
        }
        val degrees = when (orientation) {
            ExifInterface.ORIENTATION_ROTATE_90 -> 90f
            ExifInterface.ORIENTATION_ROTATE_180 -> 180f
            ExifInterface.ORIENTATION_ROTATE_270 -> 270f
            else -> return bitmap
        }
        val matrix = Matrix().apply { postRotate(degrees) }
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true)
    }

    /**
     * Saves the cropped part as a PNG in the cache dir and reports it through [setResult].
     * Returns the file path, or null when there is nothing to crop or saving failed.
     */
    protected open fun cropImage(): String? {
        val cropped = binding.cropImageView.getCroppedImage() ?: return null
        return try {
            val file = File(cacheDir, "crop_${System.currentTimeMillis()}.png")
            FileOutputStream(file).use { cropped.compress(Bitmap.CompressFormat.PNG, 100, it) }
            setResult(Uri.fromFile(file), null, mSampleSize)
            file.absolutePath
        } catch (e: Exception) {
            setResult(null, e, mSampleSize)
            null
        }
    }

    /**
     * Sets the activity result: the cropped image uri on success, the error otherwise.
     */
    protected open fun setResult(uri: Uri?, error: Exception?, sampleSize: Int) {
        val resultCode = if (error == null) Activity.RESULT_OK else CROP_IMAGE_RESULT_ERROR_CODE
        val data = Intent().setData(uri)
        data.putExtra(CROP_IMAGE_EXTRA_ERROR, error)
        data.putExtra(CROP_IMAGE_EXTRA_SAMPLE_SIZE, sampleSize)
        setResult(resultCode, data)
    }

    companion object {
        const val PICK_IMAGE_REQUEST_CODE = 200
        const val CROP_IMAGE_RESULT_ERROR_CODE = 204
        const val CROP_IMAGE_EXTRA_ERROR = "CROP_IMAGE_EXTRA_ERROR"
        const val CROP_IMAGE_EXTRA_SAMPLE_SIZE = "CROP_IMAGE_EXTRA_SAMPLE_SIZE"
    }
}
