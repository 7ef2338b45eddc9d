/*
 * Bitmap helpers that pass path checks and text reading to FileUtils, and size reading and PNG
 * saving to BitmapUtils. The code here adds null handling and size clamping around Android's
 * Bitmap APIs.
 */
package com.jalvetec.laihuapublic.utils

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import java.io.File

/**
 * 图片工具
 */
object ImageUtils {

    /**
     * 从文件路径解码图片
     * @return 路径为空、文件不存在或无法解码时返回 null
     */
    fun getImageFromPath(filePath: String?): Bitmap? {
        if (!FileUtils.isFileExists(filePath)) return null
        return try {
            // The catch covers only running out of memory on a large image; decodeFile already
            // returns null for data it cannot decode.
            BitmapFactory.decodeFile(filePath)
        } catch (e: OutOfMemoryError) {
            e.printStackTrace()
            null
        }
    }

    /**
     * 只读文件头获取图片宽高
     * @return [宽, 高]；文件不存在时为 [0, 0]，无法解码时为 [-1, -1]
     */
    fun getBitmapSize(filePath: String): IntArray {
        // Only a null result maps to 0x0; otherwise the pair is copied as width, then height.
        val size = BitmapUtils.getSize(filePath) ?: return intArrayOf(0, 0)
        return intArrayOf(size.first, size.second)
    }

    /**
     * 指定大小的空白（全透明）ARGB_8888 图片，宽高至少为 1
     */
    fun getEmptyBitmap(width: Int, height: Int): Bitmap {
        // Example: a requested 0x50 becomes 1x50, since createBitmap rejects zero or negative
        // sizes.
        return Bitmap.createBitmap(width.coerceAtLeast(1), height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
    }

    /**
     * 指定大小的透明图片，用作可绘制的画布底图（新建的 ARGB_8888 图片本身就是全透明的）
     */
    fun getTranBitmap(width: Int, height: Int): Bitmap = getEmptyBitmap(width, height)

    /**
     * 缩放图片
     * @param recycle 是否回收原图（结果与原图为同一对象时不回收）
     */
    fun scale(src: Bitmap, newWidth: Int, newHeight: Int, recycle: Boolean): Bitmap {
        val ret = Bitmap.createScaledBitmap(src, newWidth, newHeight, true)
        // createScaledBitmap can return src itself when the size is unchanged, and recycling src
        // would then destroy the result.
        if (recycle && ret != src) recycle(src)
        return ret
    }

    /**
     * 回收图片，null 或已回收的忽略
     */
    fun recycle(bitmap: Bitmap?) {
        if (bitmap != null && !bitmap.isRecycled) {
            bitmap.recycle()
        }
    }

    /**
     * 同步把图片以 PNG 保存到文件，父目录不存在时自动创建
     * @return 是否保存成功
     */
    fun saveToFileSync(bitmap: Bitmap, file: File): Boolean {
        return BitmapUtils.saveBitmap(bitmap, file.absolutePath)
    }

    /**
     * 读取文本文件（如 svg）内容
     * @return 读取失败时返回 null
     */
    fun getStringFromFile(filePath: String?): String? = FileUtils.readFile2String(filePath, null)
}
