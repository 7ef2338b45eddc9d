package com.jalvetec.mediakit

import android.content.Context
import android.graphics.Bitmap
import android.graphics.ImageFormat
import android.media.Image

/**
 * Converts decoder output images in YUV_420_888 into ARGB bitmaps (BT.601, limited range). The
 * conversion runs on the CPU; the pixel buffer is kept between calls of the same size.
 */
class YuvToRgbConverter(context: Context) {
    private var pixels: IntArray = IntArray(0)

    /**
     * Writes image into output. output must have the image's size and be mutable; when the sizes
     * differ, the overlapping part is converted.
     */
    @Synchronized
    fun yuvToRgb(image: Image, output: Bitmap) {
        require(image.format == ImageFormat.YUV_420_888) { "Unsupported image format ${image.format}" }
        val width = minOf(image.width, output.width)
        val height = minOf(image.height, output.height)
        if (pixels.size != width * height) {
            pixels = IntArray(width * height)
        }
        val planes = image.planes
        val yBuffer = planes[0].buffer
        val uBuffer = planes[1].buffer
        val vBuffer = planes[2].buffer
        val yRowStride = planes[0].rowStride
        val yPixelStride = planes[0].pixelStride
        val uvRowStride = planes[1].rowStride
        val uvPixelStride = planes[1].pixelStride
        val vRowStride = planes[2].rowStride
        val vPixelStride = planes[2].pixelStride
        for (row in 0 until height) {
            val yRow = row * yRowStride
            val uRow = (row shr 1) * uvRowStride
            val vRow = (row shr 1) * vRowStride
            for (col in 0 until width) {
                val y = (yBuffer.get(yRow + col * yPixelStride).toInt() and 0xff) - 16
                val u = (uBuffer.get(uRow + (col shr 1) * uvPixelStride).toInt() and 0xff) - 128
                val v = (vBuffer.get(vRow + (col shr 1) * vPixelStride).toInt() and 0xff) - 128
                val y1192 = 1192 * maxOf(y, 0)
                val r = clamp((y1192 + 1634 * v) shr 10)
                val g = clamp((y1192 - 833 * v - 400 * u) shr 10)
                val b = clamp((y1192 + 2066 * u) shr 10)
                pixels[row * width + col] = (0xff shl 24) or (r shl 16) or (g shl 8) or b
            }
        }
        output.setPixels(pixels, 0, width, 0, 0, width, height)
    }

    private fun clamp(value: Int): Int = if (value < 0) 0 else if (value > 255) 255 else value
}
