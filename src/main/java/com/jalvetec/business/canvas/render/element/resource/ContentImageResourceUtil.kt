/*
 * Turns a target width into an aspect-preserving size and reads cached images by URL. CacheManager
 * resolves the URL and file type to a local path, and ImageUtils reads the bitmap or its
 * dimensions from that path. A missing cache entry gives a zero or default size, or an empty
 * square bitmap, instead of an error.
 */
package com.jalvetec.business.canvas.render.element.resource

import android.graphics.Bitmap
import android.util.Size

import com.jalvetec.laihuapublic.utils.ImageUtils
import com.jalvetec.modulecache.FileType
import com.jalvetec.modulecache.manager.CacheManager

import kotlin.math.roundToInt

/**
 * 图片缩放具体大小
 *
 * 图片资源辅助工具类
 */
object ContentImageResourceUtil {
    /**
     * 按照传入的宽度计算缩放后的图片宽高
     *
     * @param srcWidth 原始图片宽度
     * @param srcHeight 原始图片高度
     * @param targetWidth 最终宽度
     */
    fun calculateImageSizeByWidth(srcWidth: Int, srcHeight: Int, targetWidth: Float): Size {
        // Height follows the source ratio: 1200x800 at target 300 gives 300 by 300*800/1200 = 200.
        return Size(targetWidth.roundToInt(), (targetWidth * srcHeight / srcWidth).roundToInt())
    }

    fun calculateBitmapSize(bitmap: Bitmap, targetWidth: Float): Size {
        return calculateImageSizeByWidth(bitmap.width, bitmap.height, targetWidth)
    }

    /**
     * 获取指定图片指定宽度下重新计算的大小
     */
    fun calculateBitmapSize(fileUrl: String, targetWidth: Float, fileType: String = FileType.IMAGE): Size {
        val path = CacheManager.getFilePath(fileUrl, fileType)
        if (path.isNullOrBlank()) {
            return Size(0, 0)
        }
        val size = getImageSize(path)
        return calculateImageSizeByWidth(size.width, size.height, targetWidth)
    }

    /**
     * 图片大小缩放，图片不存在时返回指定大小的空bitmap
     */
    fun getImageFromCache(fileUrl: String, fileType: String = FileType.IMAGE, defaultSize: Int = 0): Bitmap {
        val path = CacheManager.getFilePath(fileUrl, fileType)

        // The elvis also catches a null result from getImageFromPath, so both a missing path and a
        // failed read yield the empty bitmap. A blank but non-null path, unlike in the size
        // methods, still goes to ImageUtils.
        return path?.let {
            ImageUtils.getImageFromPath(path)
        } ?: ImageUtils.getEmptyBitmap(defaultSize, defaultSize)
    }

    fun getImageSizeFromCache(fileUrl: String, fileType: String = FileType.IMAGE, defaultSize: Int = 0): Size {
        val path = CacheManager.getFilePath(fileUrl, fileType)

        return if (path.isNullOrBlank()) {
            Size(defaultSize, defaultSize)
        } else {
            getImageSize(path)
        }
    }

    private fun getImageSize(path: String): Size {
        val size = ImageUtils.getBitmapSize(path)
        // The first array entry is taken as width and the second as height.
        return Size(size[0], size[1])
    }
}
