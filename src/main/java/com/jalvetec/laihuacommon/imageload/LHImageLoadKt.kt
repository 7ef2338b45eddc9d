/*
 * Loads images into ImageViews with Glide, resolving relative paths against
 * UrlHelper.getResourceUrl() through getRealUrl unless the caller marks the path as local. The
 * three loadImage overloads differ only in the scope they pass to Glide.with. All three delegate
 * to loadInternal, which builds the options, lets the caller adjust them and reports success or
 * failure through a callback. The loadCommon and loadRound variants use fixed gray placeholders
 * and optional cropping or rounding. loadRoundImgCenterCrop also turns off disk caching for local
 * files and uses their modification time as the cache signature.
 */
package com.jalvetec.laihuacommon.imageload

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.net.Uri
import android.widget.ImageView
import androidx.annotation.DrawableRes
import androidx.fragment.app.Fragment
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target
import com.bumptech.glide.signature.ObjectKey
import com.jalvetec.laihuacommon.R
import com.jalvetec.laihuacommon.contants.StorageConstants
import com.jalvetec.laihuacommon.ext.dp2px
import com.jalvetec.laihuacommon.ext.getResDrawable
import com.jalvetec.laihuacommon.http.UrlHelper
import java.io.File

/**
 * 图片加载入口 kt 语法糖
 * @param option 图片加载请求选项
 */
fun loadImage(
    context: Context?,
    url: String?,
    imageView: ImageView,
    @DrawableRes placeholderId: Int = -1,
    @DrawableRes errorId: Int = -1,
    isLocal:Boolean = false,
    option: (RequestOptions.() -> Unit) = {},
    callabck: ((isSuccess: Boolean) -> Unit) = {}
) {
    // With a null context nothing is loaded and the callback is never invoked.
    if (context == null) {
        return
    }
    val manager = Glide.with(context)
    loadInternal(manager, url, imageView,placeholderId, errorId,isLocal, option,callabck)
}

fun loadImage(
    activity: Activity,
    url: String?,
    imageView: ImageView,
    @DrawableRes placeholderId: Int = -1,
    @DrawableRes errorId: Int = -1,
    isLocal:Boolean = false,
    option: (RequestOptions.() -> Unit) = {},
    callabck: ((isSuccess: Boolean) -> Unit) = {}
) {
    val manager = Glide.with(activity)
    loadInternal(manager, url, imageView,placeholderId, errorId,isLocal, option,callabck)
}

fun loadImage(
    fragment: Fragment,
    url: String?,
    imageView: ImageView,
    @DrawableRes placeholderId: Int = -1,
    @DrawableRes errorId: Int = -1,
    isLocal:Boolean = false,
    option: (RequestOptions.() -> Unit) = {},
    callabck: ((isSuccess: Boolean) -> Unit) = {}
) {
    val manager = Glide.with(fragment)
    loadInternal(manager, url, imageView,placeholderId, errorId,isLocal, option,callabck)
}

@SuppressLint("CheckResult")
private fun loadInternal(
    requestManager: RequestManager,
    url: String?,
    imageView: ImageView,
    @DrawableRes placeholderId: Int = -1,
    @DrawableRes errorId: Int = -1,
    isLocal:Boolean = false,
    option: (RequestOptions.() -> Unit) = {},
    callabck: ((isSuccess: Boolean) -> Unit) = {}
) {
    val options = RequestOptions()
    // The placeholder and error drawables are set only when getResDrawable returns a drawable for
    // the given id.
    val placeholderDrawable = getResDrawable(placeholderId)
    placeholderDrawable?.let { options.placeholder(placeholderDrawable) }
    val errorDrawable = getResDrawable(errorId)
    errorDrawable?.let { options.error(errorDrawable) }
    // The caller's block runs after the defaults, so it can replace the placeholder or error
    // drawable or add transformations.
    option.invoke(options)
    // A local path goes to Glide unchanged; any other value is expanded by getRealUrl.
    requestManager.load(if (isLocal) url else getRealUrl(url)).apply(options).listener(object : RequestListener<Drawable> {
        override fun onResourceReady(
            resource: Drawable?,
            model: Any?,
            target: Target<Drawable>?,
            dataSource: DataSource?,
            isFirstResource: Boolean
        ): Boolean {
            callabck.invoke(true)
            // Returning false lets Glide go on to set the drawable (or the error drawable below)
            // on the target; the callback is only a notification.
            return false
        }

        override fun onLoadFailed(
            e: GlideException?,
            model: Any?,
            target: Target<Drawable>?,
            isFirstResource: Boolean
        ): Boolean {
            callabck.invoke(false)
            return false
        }
    }).into(imageView)
}


fun isLocalPath(path:String?):Boolean{
    if(path.isNullOrEmpty()){
        return false
    }
    // A null MAIN_PATH gives false; otherwise the path counts as local when it starts with that
    // prefix.
    return StorageConstants().MAIN_PATH?.run { path.startsWith(this) } ?:false
}

/**
 * 根据相对路径转化完整路径
 */
fun getRealUrl(url: String?): String {
    // Blank input gives "", a URL starting with "http" in any case is kept, and anything else is
    // appended to the resource base, e.g. "img/a.png" becomes base + "img/a.png". A leading "/" is
    // kept, unlike in getRealUrl2.
    var realUrl = if (url.isNullOrBlank()) {
        ""
    } else if (isFullUrl(url)) {
        url
    } else {
        UrlHelper.getResourceUrl() + url
    }
    return realUrl.trim()
}

/**
 * 拼接完整地址
 */
fun getRealUrl2(url: String?): String {
    return if (url.isNullOrBlank()) {
        ""
    } else if (isFullUrl(url)) {
        url
    } else {
        // Drops a single leading slash so it doesn't double the base's trailing one: "/img/a.png"
        // becomes base + "img/a.png".
        UrlHelper.getResourceUrl() + (if (url.startsWith("/")) url.replaceFirst("/", "") else url)
    }.trim()
}

/**
 * Unlike getRealUrl there is no blank check, so "" yields the resource base itself.
 */
fun String.realUrl() = if (isFullUrl(this)) this.trim() else (UrlHelper.getResourceUrl() + this).trim()

/**
 * 是否是完整url
 * @param url 链接地址
 */
fun isFullUrl(url: String?): Boolean {
    // A plain prefix test, so both "http" and "https" match, as does any string that merely begins
    // with "http".
    return url?.lowercase()?.startsWith("http") ?: false
}

/**
 * 解析具体的本地资源，或者网络资源路径
 */
fun parseUri(path:String?): Uri{
    val resultPath = (path?:"").run {
        // Paths under /storage or /mnt are parsed as local files; everything else, including null
        // (treated as ""), goes through getRealUrl.
        if(startsWith("/storage") || startsWith("/mnt")) this else getRealUrl(this)
    }
    return Uri.parse(resultPath)
}

//加载图片,同时返回宽高比例
fun loadCommonImgReturnDimensionRatio(
    context: Context, url: String?, iv: ImageView,
    placeResId: Int = R.color.light_gray, errorResId: Int = R.color.light_gray,
    isLocal:Boolean = false, dimensionRatioListener: ((Boolean, Float) -> Unit)?
) {
    Glide.with(context)
        .load(if(isLocal) url else getRealUrl(url))
        .apply(RequestOptions.placeholderOf(placeResId).error(errorResId))
        .listener(object : RequestListener<Drawable> {
            override fun onLoadFailed(
                e: GlideException?,
                model: Any?,
                target: Target<Drawable>?,
                isFirstResource: Boolean
            ): Boolean {
                dimensionRatioListener?.invoke(false, 0f)
                return  false
            }

            override fun onResourceReady(
                resource: Drawable?,
                model: Any?,
                target: Target<Drawable>?,
                dataSource: DataSource?,
                isFirstResource: Boolean
            ): Boolean {
                // The ratio is width divided by height as a float, e.g. 800 x 600 gives about
                // 1.333. When the resource is null the listener isn't called at all.
                if (resource != null) {
                    val bounds = resource.bounds
                    dimensionRatioListener?.invoke(
                        true,
                        resource.intrinsicWidth / resource.intrinsicHeight.toFloat()
                    )
                }
                return false

            }

        }).into(iv)
}

//加载图片
fun loadCommonImg(
    context: Context, url: String?, iv: ImageView,
    placeResId: Int = R.color.light_gray, errorResId: Int = R.color.light_gray,isLocal:Boolean = false
) {
    Glide.with(context).load(if(isLocal) url else getRealUrl(url)).apply(RequestOptions.placeholderOf(placeResId).error(errorResId))
        .into(iv)
}

//加载图片
fun loadCommonCenterCropImg(
    context: Context, url: String?, iv: ImageView,
    placeResId: Int = R.color.light_gray, errorResId: Int = R.color.light_gray,isLocal:Boolean = false
) {
    val options = RequestOptions.bitmapTransform(MultiTransformation<Bitmap>(CenterCrop()))
        .placeholder(placeResId)
        .error(errorResId)
    Glide.with(context).load(if(isLocal) url else getRealUrl(url)).apply(options).into(iv)
}

//加载圆角图片
fun loadRoundImgCenterCrop(
    context: Context, url: String?, iv: ImageView, radius: Float = 5f
    , placeResId: Int = R.color.light_gray, errorResId: Int = R.color.light_gray
    , isLocal: Boolean = false,
    callBack: ((Boolean) -> Unit)? = null
) {
    val options = RequestOptions.bitmapTransform(
        MultiTransformation<Bitmap>(
            CenterCrop(),
            RoundedCorners(dp2px(radius.toInt()))
        )
    )
        .placeholder(placeResId)
        .error(errorResId)
    // Remote images keep signature 0, so their cache key is just the URL.
    var cacheVersion: Long = 0
    // For an existing local file, the last-modified time becomes the signature, so rewriting the
    // file at the same path yields a new cache key; a missing file keeps 0.
    if(isLocal){
        if(!url.isNullOrEmpty()){
            val file = File(url)
            if(file.exists()){
                cacheVersion = file.lastModified()
            }
        }
    }
    //本地图片不进行缓存处理
    Glide.with(context)
        .load(if(isLocal) url else getRealUrl(url))
        .diskCacheStrategy(if (isLocal) DiskCacheStrategy.NONE else DiskCacheStrategy.ALL)
        .signature(ObjectKey(cacheVersion))
        .apply(options)
        .listener(object : RequestListener<Drawable> {
            override fun onLoadFailed(
                e: GlideException?,
                model: Any?,
                target: Target<Drawable>?,
                isFirstResource: Boolean
            ): Boolean {
                callBack?.invoke(false)
                return false
            }

            override fun onResourceReady(
                resource: Drawable?,
                model: Any?,
                target: Target<Drawable>?,
                dataSource: DataSource?,
                isFirstResource: Boolean
            ): Boolean {
                callBack?.invoke(true)
                return false
            }
        })
        .into(iv)
}
