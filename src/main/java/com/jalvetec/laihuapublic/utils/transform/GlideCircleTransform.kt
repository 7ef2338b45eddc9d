/*
 * Glide transformation that draws the centred square of the source as a circle on a pooled
 * ARGB_8888 bitmap and strokes a ring over its edge. The image circle is shrunk by the border
 * width, and the stroke, centred half a width inside the edge, fills exactly the band between
 * them. equals, hashCode and updateDiskCacheKey all use the class ID, the pixel border width and
 * the colour, so Glide shares cache entries only between transforms with the same values.
 */
package com.jalvetec.laihuapublic.utils.transform

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Shader
import androidx.annotation.ColorInt
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import java.nio.ByteBuffer
import java.security.MessageDigest

/**
 * Glide 圆形裁剪并加描边：取图片中心的正方形裁成圆，外圈画 borderWidth 宽的 borderColor 描边。
 *
 * @param borderWidth 描边宽度，单位 dp（按 context 的屏幕密度换算成 px）
 * @param borderColor 描边颜色值（不是资源 id）
 */
class GlideCircleTransform(context: Context, borderWidth: Int, @param:ColorInt private val borderColor: Int) :
    BitmapTransformation() {

    private val borderWidthPx: Float = context.resources.displayMetrics.density * borderWidth

    override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap {
        // outWidth and outHeight are not used: the result is as wide as the shorter side, e.g.
        // 400x300 gives 300x300.
        val size = minOf(toTransform.width, toTransform.height)
        val result = pool.get(size, size, Bitmap.Config.ARGB_8888)
        result.setHasAlpha(true)

        // 居中取正方形
        val dx = (toTransform.width - size) / 2f
        val dy = (toTransform.height - size) / 2f
        val shader = BitmapShader(toTransform, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP).apply {
            // Shifting the shader by the negative offsets maps the centred square to the origin,
            // e.g. a 400x300 source shifts left by 50.
            setLocalMatrix(Matrix().apply { setTranslate(-dx, -dy) })
        }
        val radius = size / 2f
        val canvas = Canvas(result)
        val imagePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { this.shader = shader }
        canvas.drawCircle(radius, radius, radius - borderWidthPx, imagePaint)

        if (borderWidthPx > 0) {
            val borderPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
                style = Paint.Style.STROKE
                strokeWidth = borderWidthPx
                color = borderColor
            }
            canvas.drawCircle(radius, radius, radius - borderWidthPx / 2, borderPaint)
        }
        canvas.setBitmap(null)
        return result
    }

    override fun equals(other: Any?): Boolean {
        return other is GlideCircleTransform &&
                other.borderWidthPx == borderWidthPx && other.borderColor == borderColor
    }

    override fun hashCode(): Int {
        return (ID.hashCode() * 31 + borderWidthPx.hashCode()) * 31 + borderColor
    }

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        messageDigest.update(ID_BYTES)
        // Eight bytes hold the 4-byte float followed by the 4-byte colour int.
        messageDigest.update(ByteBuffer.allocate(8).putFloat(borderWidthPx).putInt(borderColor).array())
    }

    private companion object {
        const val ID = "com.jalvetec.laihuapublic.utils.transform.GlideCircleTransform"
        val ID_BYTES = ID.toByteArray(Charsets.UTF_8)
    }
}
