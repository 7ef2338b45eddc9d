/*
 * Glide wrappers that load a drawable resource or URL into an ImageView with a placeholder and
 * error drawable, and differ in crop mode, caching and shape. Cached variants use
 * DiskCacheStrategy.ALL; no-cache variants also skip the memory cache. Round variants turn a dp
 * radius into pixels, and the circle variant can draw a border through GlideCircleTransform.
 */
package com.jalvetec.laihuapublic.ext

import android.content.res.Resources
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.jalvetec.laihuapublic.R
import com.jalvetec.laihuapublic.utils.transform.GlideCircleTransform

/**
 * holderId serves as both placeholder and error drawable and must not be null, since the !! runs
 * before loading starts.
 */
fun ImageView.loadImgResId(resId: Int, holderId: Int? = R.drawable.shape_color_rect) {
    Glide.with(context)
            .load(resId)
            .centerCrop()
            .placeholder(holderId!!)
            .error(holderId)
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .into(this)
}
/**
 * 加载网络图片,实现填充imageView效果
 */
fun ImageView.loadImg(url: String?, rId: Int? = R.drawable.shape_color_rect) {
    Glide.with(context)
            .load(url)
            .centerCrop()
            .placeholder(rId!!)
            .error(rId)
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .into(this)
}

/**
 * isCache true caches on disk and in memory; false or null disables both. A null rId falls back to
 * the default drawable instead of throwing.
 */
fun ImageView.loadImgNoScale(url: String?, rId: Int? = R.drawable.shape_color_rect, isCache: Boolean? = true) {
    if (isCache == true) {
        Glide.with(context)
                .load(url)
                .placeholder(rId ?: R.drawable.shape_color_rect)
                .error(rId ?: R.drawable.shape_color_rect)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(this)
    } else {
        Glide.with(context)
                .load(url)
                .placeholder(rId ?: R.drawable.shape_color_rect)
                .error(rId ?: R.drawable.shape_color_rect)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .skipMemoryCache(true)
                .into(this)
    }
}

/**
 * Like loadImg but without centerCrop, so the view's own scaleType decides the fit.
 */
fun ImageView.loadImage(url: String?, rId: Int? = R.drawable.shape_color_rect) {
    Glide.with(context)
            .load(url)
            .placeholder(rId!!)
            .error(rId)
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .into(this)
}

/**
 * Always uses the default drawable as placeholder and error.
 */
fun ImageView.loadBigImg(url: String?) {
    loadImg(url, R.drawable.shape_color_rect)
}

fun ImageView.loadImgNoCache(url: String?, rId: Int? = R.drawable.shape_color_rect) {
    Glide.with(context)
            .load(url)
            .centerCrop()
            .placeholder(rId!!)
            .error(rId)
            .diskCacheStrategy(DiskCacheStrategy.NONE)
            .skipMemoryCache(true)
            .into(this)
}

fun ImageView.loadRoundImg(url: String?, roundDp: Int? = 5, rId: Int? = R.drawable.shape_color_rect) {
    // The radius is roundDp times the system density, so 5 dp at density 3.0 gives 15 px;
    // CenterCrop runs before RoundedCorners, so the corners are cut from the cropped image.
    val scale = Resources.getSystem().displayMetrics.density
    val round = roundDp!! * scale
    Glide.with(context)
            .load(url)
            .placeholder(rId!!)
            .error(rId)
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .apply(RequestOptions().transform(CenterCrop(), RoundedCorners(round.toInt())))
            .into(this)
}

fun ImageView.loadRoundImgNoCache(url: String?, rId: Int? = R.drawable.shape_color_rect, roundDp: Int? = 5) {
    // toInt truncates the pixel radius, e.g. 3 dp at density 2.75 is 8.25, so 8 px.
    val scale = Resources.getSystem().displayMetrics.density
    val round = roundDp!! * scale
    Glide.with(context)
            .load(url)
            .centerCrop()
            .placeholder(rId!!)
            .error(rId)
            .diskCacheStrategy(DiskCacheStrategy.NONE)
            .skipMemoryCache(true)
            .apply(RequestOptions.bitmapTransform(RoundedCorners(round.toInt())))
            .into(this)
}

fun ImageView.loadCircleImg(url: String?,
                            rId: Int? = R.drawable.shape_color_rect,
                            borderWidth: Int? = null,
                            borderColorResId: Int? = null, isCache: Boolean = true) {
    Glide.with(context)
            .load(url)
            .centerCrop()
            .placeholder(rId!!)
            .error(rId)
            .apply {
                // A bordered circle is used only when both borderWidth and borderColorResId are
                // set; if either is null, a plain CircleCrop is applied.
                borderWidth?.let { w ->
                    borderColorResId?.let { id ->
                        transform(GlideCircleTransform(context, w, context.resources.getColor(id)))
                    } ?: apply(RequestOptions.bitmapTransform(CircleCrop()))
                } ?: apply(RequestOptions.bitmapTransform(CircleCrop()))
            }
            .apply {
                // With isCache false, neither disk nor memory cache is used, so each call fetches
                // the image again.
                if (isCache) {
                    diskCacheStrategy(DiskCacheStrategy.ALL)
                } else {
                    diskCacheStrategy(DiskCacheStrategy.NONE)
                    skipMemoryCache(true)
                }
            }
            .into(this)
}

fun ImageView.loadExactlyImg(url: String?,
                             width: Int,
                             height: Int,
                             rId: Int? = R.drawable.shape_color_rect) {
    // Requests exactly width by height pixels, cropped to fill, with no disk cache.
    Glide.with(context)
            .load(url)
            .override(width, height)
            .centerCrop()
            .placeholder(rId!!)
            .error(rId)
            .override(width, height)
            .diskCacheStrategy(DiskCacheStrategy.NONE)
            .into(this)
}
