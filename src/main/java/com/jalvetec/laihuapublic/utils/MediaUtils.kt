/*
 * Saves bitmaps and video files into the shared gallery under DCIM/laiiva, and resolves content
 * URIs back to file paths. Both save paths run in the same order: fill ContentValues, insert a
 * MediaStore row to get a URI, and open that URI for writing to stream the data in. On Android Q
 * and later, the code then clears the values and sets IS_PENDING to 0 so the item becomes visible.
 * On Q and later the location is given as RELATIVE_PATH. Before Q the code creates the directory
 * and a uniquely named file itself, then records its absolute path in the DATA column.
 */
package com.jalvetec.laihuapublic.utils

import android.content.ContentValues
import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import com.jalvetec.laihuacommon.base.AppContext
import com.jalvetec.xlog.JalvetecLogger
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream

object MediaUtils {

    private const val TAG = "MediaUtils"
    /**
     * This is the folder name under DCIM used by both image and video saves on every Android
     * version.
     */
    private const val APP_NAME = "laiiva"

    fun saveBitmap2Gallery(
        bitmap: Bitmap,
        fileName: String,
        format: Bitmap.CompressFormat
    ): Uri? {
        // Uses the shared AppContext and the helper's default quality of 70.
        return saveImageToGalleryNonNull(AppContext, bitmap, fileName, format)
    }

    private fun saveImageToGalleryNonNull(
        context: Context,
        bitmap: Bitmap,
        fileName: String,
        format: Bitmap.CompressFormat,
        quality: Int = 70
    ): Uri? {

        val contentResolver = context.contentResolver

        val values = ContentValues();

        val compressFormat: Bitmap.CompressFormat
        val mimeType: String
        val extension: String

        // Any format other than JPEG, such as WEBP, is written as PNG with the PNG MIME type and
        // extension.
        if (format == Bitmap.CompressFormat.JPEG) {
            compressFormat = Bitmap.CompressFormat.JPEG
            mimeType = "image/jpeg"
            extension = "jpg"
        } else {
            compressFormat = Bitmap.CompressFormat.PNG
            mimeType = "image/png"
            extension = "png"
        }

        var uri: Uri? = null
        // Inside apply, put, clear and this all act on values. The same values object is passed to
        // insert and later reused for the update.
        values.apply {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                put(
                    MediaStore.Images.Media.RELATIVE_PATH,
                    Environment.DIRECTORY_DCIM + "/$APP_NAME"
                )
                //存储名
                put(MediaStore.Images.Media.TITLE, fileName)
                //存储名
                put(MediaStore.Images.Media.DISPLAY_NAME, fileName)
                put(MediaStore.Images.Media.MIME_TYPE, mimeType)
                put(MediaStore.Images.Media.DATE_ADDED, System.currentTimeMillis() / 1000);
                put(
                    MediaStore.Images.Media.DATE_TAKEN,
                    System.currentTimeMillis()
                )
                // The row starts as pending so other apps don't see a half-written image. The flag
                // is cleared after the write below.
                put(
                    MediaStore.Images.Media.IS_PENDING,
                    1
                )
                // Because of the !!, a null from insert throws here instead of reaching the null
                // check below.
                uri = contentResolver.insert(
                    MediaStore.Images.Media.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY),
                    this
                )!!
            } else {
                val imagePath =
                    Environment.getExternalStorageDirectory().absolutePath + "/" +
                            Environment.DIRECTORY_DCIM + "/$APP_NAME"
                val imageDir = File(imagePath)
                if (!imageDir.exists() && !imageDir.mkdirs()) {
                    return null;
                }
                // Appends (1), (2) and so on until a free name is found. For example, if a.jpg and
                // a(1).jpg exist, the file becomes a(2).jpg, and TITLE and DISPLAY_NAME get a(2).
                var imageFile = File(imagePath, "$fileName.$extension")
                var i = 0
                while (imageFile.exists()) {
                    i++
                    imageFile = File(imagePath, "$fileName($i).$extension")
                }
                // createNewFile also fails if the name was taken between the exists check and this
                // call, and that ends the save with null.
                if (!imageFile.createNewFile()) {
                    return null
                }
                put(MediaStore.Images.Media.TITLE, fileName + (if (i == 0) "" else "($i)"))
                put(
                    MediaStore.Images.Media.DISPLAY_NAME,
                    fileName + (if (i == 0) "" else "($i)")
                )
                put(MediaStore.MediaColumns.MIME_TYPE, mimeType)
                put(
                    MediaStore.MediaColumns.DATE_ADDED,
                    System.currentTimeMillis() / 1000
                )
                // Before Q, DATA tells MediaStore where the already created file lives. The bytes
                // are then written through the returned URI.
                put(
                    MediaStore.Images.Media.DATA,
                    imageFile.absolutePath
                )
                uri = contentResolver.insert(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    this
                )
            }
            if (uri == null) return null
            try {
                // use closes the descriptor and the stream even when compress throws. Any
                // exception ends the save with null before the pending flag is cleared.
                var descriptor = contentResolver.openFileDescriptor(uri!!, "w")
                descriptor.use {
                    val out = FileOutputStream(descriptor?.fileDescriptor)
                    out.use {
                        bitmap.compress(
                            compressFormat,
                            quality,
                            out
                        )
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
                return null
            }
            // clear() drops the insert columns so the update changes only IS_PENDING, which makes
            // the image visible to other apps.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                //Android Q添加了IS_PENDING状态，为0时其他应用可见，不为0时仅自己可见
                clear()
                // Video.Media.IS_PENDING is the same column name as the image one, since both come
                // from MediaColumns.
                put(MediaStore.Video.Media.IS_PENDING, 0);
                contentResolver.update(uri!!, this, null, null)
            }
        }
        return uri
    }

    private fun saveVideoToGalleryNonNull(
        context: Context,
        src: File,
        fileName: String
    ): Pair<Uri, String>? {
        val contentResolver = context.contentResolver
        val values = ContentValues()
        var uri: Uri? = null

        // Videos are always recorded as MP4. Before Q, the file name always gets .mp4 whatever the
        // source format is.
        val mimeType = "video/mp4"

        //根据版本类型来进行存储视频
        values.apply {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                put(
                    MediaStore.Video.Media.RELATIVE_PATH,
                    "${Environment.DIRECTORY_DCIM}/$APP_NAME"
                )
                put(MediaStore.Video.Media.TITLE, fileName)
                put(MediaStore.Video.Media.DISPLAY_NAME, fileName)
                put(MediaStore.Video.Media.MIME_TYPE, mimeType)
                put(MediaStore.Video.Media.DATE_ADDED, System.currentTimeMillis() / 1000);
                //Android Q添加了IS_PENDING状态，为0时其他应用可见，不为0时仅自己可见
                put(MediaStore.Video.Media.DATE_TAKEN, System.currentTimeMillis())
                put(MediaStore.Video.Media.IS_PENDING, 1)
                uri = contentResolver.insert(
                    MediaStore.Video.Media.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY),
                    this
                )!!
            } else {
                val imagePath = Environment.getExternalStorageDirectory().absolutePath +
                        "/" + Environment.DIRECTORY_DCIM + "/$APP_NAME"
                val imageDir = File(imagePath)
                if (!imageDir.exists() && !imageDir.mkdirs()) {
                    return null
                }
                // Uses the same numbering as for images, so an existing clip.mp4 leads to
                // clip(1).mp4.
                var imageFile = File(imagePath, "$fileName.mp4")
                var i = 0
                while (imageFile.exists()) {
                    i++
                    imageFile = File(imagePath, "$fileName($i).mp4")
                }
                if (!imageFile.createNewFile()) {
                    return null
                }

                put(MediaStore.Video.Media.TITLE, fileName + (if (i == 0) "" else "($i)"))
                put(
                    MediaStore.Video.Media.DISPLAY_NAME,
                    fileName + (if (i == 0) "" else "($i)")
                )
                put(MediaStore.Video.Media.MIME_TYPE, mimeType)
                put(MediaStore.Video.Media.DATE_ADDED, System.currentTimeMillis() / 1000);
                put(MediaStore.Video.Media.DATA, imageFile.absolutePath)
                uri = contentResolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, this)
            }


            if (uri == null) return null
            try {
                var descriptor = contentResolver.openFileDescriptor(uri!!, "w")
                descriptor.use {
                    val out = FileOutputStream(descriptor?.fileDescriptor)
                    out.use {
                        val fis = FileInputStream(src)
                        fis.use {
                            // Copies in 8192-byte chunks. read returns -1 at end of file, and the
                            // <= 0 check ends the loop there.
                            val buffer = ByteArray(8192)
                            while (true) {
                                val read = fis.read(buffer)
                                if (read <= 0) {
                                    break
                                }
                                out.write(buffer, 0, read)
                            }
                        }
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
                return null
            }
            // Clearing first means the update only flips IS_PENDING to 0, so the video becomes
            // visible to other apps.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                //Android Q添加了IS_PENDING状态，为0时其他应用可见，不为0时仅自己可见
                clear()
                put(MediaStore.Video.Media.IS_PENDING, 0);
                contentResolver.update(uri!!, this, null, null)
            }
        }
        // The second element is the source file's path, not the new gallery location.
        return Pair(uri!!, src.absolutePath)
    }

    /**
     * Returns nothing: an invalid source or a failed save is only logged, so callers can't tell
     * whether the video was stored.
     */
    fun saveVideo2Gallery(context: Context, srcVideoPath: String, dstVideoName: String?) {
        val src = File(srcVideoPath)
        if (!src.exists()) {
            JalvetecLogger.e(TAG, "Source file is not valid. $srcVideoPath")
            return
        }
        if (!src.isFile) {
            JalvetecLogger.e(TAG, "Source is not a file. $srcVideoPath")
            return
        }

        // Null or blank names fall back to StringUtils.getUnKnowFileName2(). replace removes every
        // ".mp4", not only the last one, so "a.mp4.mp4" becomes "a". Before Q, the helper adds the
        // extension back.
        val fileName = if (dstVideoName.isNullOrBlank()) {
            StringUtils.getUnKnowFileName2()
        } else {
            if (dstVideoName.endsWith(".mp4")) {
                dstVideoName.replace(".mp4", "")
            } else {
                dstVideoName
            }
        }

        val result = saveVideoToGalleryNonNull(context, src, fileName)

        if (result == null) {
            JalvetecLogger.e(TAG, "Save video failure. src:$srcVideoPath, dst:$fileName")
        }
    }

    /**
     * Reads the DATA column of the first row. Returns null if the query gives no cursor, no row or
     * no such column, and closes the cursor in each of these cases.
     */
    fun uri2FilePath(uri: Uri?): String? {
        if (uri == null) return null
        val cursor =
            AppContext.contentResolver.query(
                uri,
                arrayOf(MediaStore.Files.FileColumns.DATA),
                null,
                null,
                null
            )
        val hasRow = cursor?.moveToFirst() == true
        val columnIndex: Int? = cursor?.getColumnIndex(MediaStore.Files.FileColumns.DATA)
        val picPath =
            if (!hasRow || columnIndex == null || columnIndex < 0) null else cursor?.getString(columnIndex)
        cursor?.close()
        return picPath
    }
}
