/*
 * Bitmap helpers: reading image dimensions without decoding pixels, choosing a sample size for
 * downscaled decoding, blurring with RenderScript, writing a bitmap to disk and estimating its
 * memory in a chosen unit. computeSampleSize builds on computeInitialSampleSize; the other methods
 * work independently.
 */
package com.jalvetec.laihuapublic.utils

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Build
import android.renderscript.Allocation
import android.renderscript.Element
import android.renderscript.RenderScript
import android.renderscript.ScriptIntrinsicBlur
import com.jalvetec.laihuapublic.utils.ConstUtils.MemoryUnit
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.OutputStream
import kotlin.math.ceil
import kotlin.math.floor
import kotlin.math.sqrt

class BitmapUtils {
    companion object {
        /**
         * 获取图片宽高
         * @param picPath 图片路径
         * @return 宽高 Pair(250,450)
         */
        fun getSize(picPath: String): Pair<Int, Int>? {
            if (picPath.isEmpty() || !File(picPath).exists()) {
                return null
            }
            val options = BitmapFactory.Options().apply {
                // With inJustDecodeBounds only the header is read; if the file cannot be decoded,
                // outWidth and outHeight are -1 and that pair is returned.
                inJustDecodeBounds = true
                BitmapFactory.decodeFile(picPath, this)
            }
            return Pair(options.outWidth, options.outHeight)
        }

        /**
         * 计算 inSampleSize
         * @param options
         * @param minSideLength
         * @param maxNumOfPixels
         * @return inSampleSize
         */
        fun computeSampleSize(
            options: BitmapFactory.Options,
            minSideLength: Int,
            maxNumOfPixels: Int
        ): Int {
            val initialSize = computeInitialSampleSize(options, minSideLength, maxNumOfPixels)
            // Sizes up to 8 round up to a power of two, larger ones up to a multiple of 8: 3
            // becomes 4, 6 becomes 8, 10 becomes 16.
            return if (initialSize <= 8) {
                var roundedSize = 1
                while (roundedSize < initialSize) {
                    roundedSize = roundedSize shl 1
                }
                roundedSize
            } else {
                (initialSize + 7) / 8 * 8
            }
        }

        /**
         * A -1 argument means no limit on that side. For a 4000x3000 image with maxNumOfPixels
         * 1000000, lowerBound is ceil(sqrt(12)) = 4; with minSideLength 500, upperBound is min(8,
         * 6) = 6, and because minSideLength is set the result is 6. Without minSideLength the
         * pixel bound is returned, with 128 used only in the upper-below-lower check.
         */
        private fun computeInitialSampleSize(
            options: BitmapFactory.Options,
            minSideLength: Int,
            maxNumOfPixels: Int
        ): Int {
            val w = options.outWidth.toDouble()
            val h = options.outHeight.toDouble()
            val lowerBound = if (maxNumOfPixels == -1) 1 else ceil(
                sqrt(
                    w * h / maxNumOfPixels
                )
            ).toInt()
            val upperBound =
                if (minSideLength == -1) 128 else floor(
                    w / minSideLength
                ).coerceAtMost(floor(h / minSideLength)).toInt()
            if (upperBound < lowerBound) {
                return lowerBound
            }
            if (maxNumOfPixels == -1 && minSideLength == -1) {
                return 1
            } else if (minSideLength == -1) {
                return lowerBound
            }
            return upperBound
        }

        /**
         * 虚化图片
         * @blurRadius 虚化程度（0.0-25.0）
         */
        fun blurBitmap(context: Context, bitmap: Bitmap, blurRadius: Float, destWidth: Int, destHeight: Int): Bitmap {
            // Scaled without filtering to destWidth x destHeight before blurring; the mutable
            // ARGB_8888 copy serves as the output buffer and is the returned bitmap.
            val newBitmap = Bitmap.createScaledBitmap(bitmap, destWidth, destHeight, false)
            val blurBitmap = newBitmap.copy(Bitmap.Config.ARGB_8888, true)
            val rs = RenderScript.create(context)
            val script = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs))
            val input = Allocation.createFromBitmap(rs, newBitmap)
            val output = Allocation.createFromBitmap(rs, blurBitmap)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                // blurRadius is handed straight to setRadius; values outside the documented 0-25
                // range are not clamped here.
                script.setRadius(blurRadius)
            }
            script.setInput(input)
            script.forEach(output)
            output.copyTo(blurBitmap)
            // RenderScript objects are destroyed once the result is copied back, so none are kept
            // between calls.
            input.destroy()
            output.destroy()
            script.destroy()
            rs.destroy()
            return blurBitmap
        }

        fun saveBitmap(bitmap: Bitmap, savePath: String, format: Bitmap.CompressFormat = Bitmap.CompressFormat.PNG, quality: Int = 100): Boolean {
            if (savePath.isEmpty()) {
                return false
            }
            var os: OutputStream? = null
            try {
                val destFile = File(savePath)
                // Missing parent directories and the file itself are created before the stream is
                // opened.
                if (!destFile.exists()) {
                    destFile.parentFile.mkdirs()
                    destFile.createNewFile()
                }
                os = FileOutputStream(destFile)
                if (!bitmap.compress(format, quality, os)) {
                    return false
                }
                os.flush()
                return true
            } catch (e: IOException) {
                e.printStackTrace()
            } finally {
                // Runs on every return path, including the early false after a failed compress.
                FileUtils.closeIO(os)
            }
            return false
        }

        fun calculateMemorySize(bitmap: Bitmap, unit: MemoryUnit = MemoryUnit.KB): Int {
            var size = 0
            val pixels = bitmap.width * bitmap.height
            size = when(bitmap.config) {
                // Bytes per pixel by config; any other or null config is counted as 4 bytes.
                Bitmap.Config.RGB_565, Bitmap.Config.ARGB_4444 -> pixels * 2
                Bitmap.Config.ARGB_8888 -> pixels * 4
                Bitmap.Config.ALPHA_8 -> pixels * 1
                else -> pixels * 4
            }
            return when(unit) {
                MemoryUnit.BYTE -> size
                // Integer division truncates: a 100x100 ARGB_8888 bitmap is 40000 bytes, giving 39
                // KB and 0 MB.
                MemoryUnit.KB -> size / 1024
                MemoryUnit.MB -> size / 1024 / 1024
                MemoryUnit.GB -> size / 1024/ 1024 / 1024
            }
        }
    }
}
