/*
 * Saves bitmaps into the shared image collection through the MediaStore content resolver from
 * AppContext. saveBitmap2Gallery inserts a JPEG row and streams the bitmap into it on Android 10
 * and later, and uses insertImage on older versions. saveBitmap2Gallery2 inserts into DCIM/Camera
 * with a pending flag and clears that flag after writing. saveFile2Gallery decodes a file and
 * passes it to saveBitmap2Gallery. Each method reports success as a Boolean.
 */
package com.jalvetec.laihuapublic.utils

import android.content.ContentValues
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore

import com.jalvetec.laihuacommon.base.AppContext
import java.io.IOException

object PhotoUtils {
    //保存文件到系统相册中
    fun saveBitmap2Gallery(bitmap: Bitmap, fileName: String): Boolean {
        //获取系统版本
        val currentApiVersion = Build.VERSION.SDK_INT
        if (currentApiVersion >= Build.VERSION_CODES.Q) {//当前系统大于等于Android 10
            val contentResolver = AppContext.contentResolver
            val imageCollections = MediaStore.Images.Media.EXTERNAL_CONTENT_URI
            val values = ContentValues()
            values.put(MediaStore.Images.Media.DISPLAY_NAME, fileName)
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg")
            //首先将图片记录插入到系统，成功后返回Uri用于存放实际图片
            val uri: Uri? = contentResolver.insert(imageCollections, values)
            // A null uri or a null stream falls through to the final return false.
            if (uri != null) {
                AppContext.contentResolver.openOutputStream(uri)?.use { stream ->
                    //读取bitmap流并写入文件
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream)
                    stream.flush()
                    stream.close()
                    // Returning inside use still closes the stream. The result of compress is not
                    // checked, so true only means that a stream was opened.
                    return true
                }
            }
        } else {
            // This branch returns true only when insertImage returns a uri.
            return MediaStore.Images.Media.insertImage(
                AppContext.contentResolver, bitmap, fileName, "desc"
            ) != null
        }

        // Reached on Android 10 and later when insert or openOutputStream returned null.
        return false
    }

    /**
     * openOutputStream can throw FileNotFoundException, which is an IOException, so callers must
     * handle it.
     */
    @Throws(IOException::class)
    fun saveBitmap2Gallery2(bitmap: Bitmap): Boolean {
        //生成文件名
        val timeStamp = System.currentTimeMillis()
        // The name is just the millisecond count written as digits, with no extension. The MIME
        // type carries the format.
        val displayName = "${timeStamp}"
        // 判断图片的存放路径
        val relativePath = Environment.DIRECTORY_DCIM + "/Camera"
        //获取系统版本
        val currentApiVersion = Build.VERSION.SDK_INT
        //设置保存参数到ContentValues中
        val contentValues = ContentValues()
        contentValues.put(MediaStore.Images.Media.DISPLAY_NAME, displayName)
        contentValues.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg")
        // RELATIVE_PATH and IS_PENDING exist only from API 29. While IS_PENDING is set, other apps
        // cannot see the item.
        if (currentApiVersion >= Build.VERSION_CODES.Q) {//当前系统大于等于Android 10
            contentValues.put(MediaStore.Images.Media.RELATIVE_PATH, relativePath)
            // 设置文件状态为待定
            contentValues.put(MediaStore.Images.Media.IS_PENDING, true)
        }

        // 获取 insert 返回的 uri
        val uri = AppContext.contentResolver.insert(
            MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
            contentValues
        ) ?: return false

        // If no stream opens, delete the inserted row and return false.
        AppContext.contentResolver.openOutputStream(uri)?.use { out ->
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out)
        } ?: run {
            // This branch runs only for a null stream. use yields the non-null Boolean from
            // compress, so a failed compress still continues to return true.
            AppContext.contentResolver.delete(uri, null, null)
            return false
        }
        if (currentApiVersion >= Build.VERSION_CODES.Q) {//当前系统大于等于Android 10
            // Android Q 添加了 IS_PENDING 状态，为 0 时其他应用可见，这里我们将其重新置为 0
            contentValues.put(MediaStore.Images.Media.IS_PENDING, false)
            // The same ContentValues are reused, so the update also resends the name, MIME type
            // and path along with IS_PENDING false.
            AppContext.contentResolver.update(uri, contentValues, null, null)
        }
        return true
    }

    //把一个file的图片保存到系统相册
    fun saveFile2Gallery(filePath: String):Boolean{
        val bitmap = ImageUtils.getImageFromPath(filePath)
        // An undecodable path returns false before MediaStore is touched.
        if(bitmap==null)return false
        val displayName = StringUtils.getUnKnowFileName()
        // Goes through saveBitmap2Gallery, so older versions take the insertImage branch.
        return saveBitmap2Gallery(bitmap,displayName)
    }



}
