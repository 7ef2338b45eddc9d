/*
 * Shares links and images to social platforms through Umeng's ShareAction, tied to one activity.
 * All three share methods register the same listener, which turns each outcome into a toast. On
 * error the listener asks getInstalledMsg whether the failure carries the not-installed code and,
 * if so, shows a hint for that platform.
 */
package com.jalvetec.laihuapublic.utils

import android.app.Activity
import android.graphics.Bitmap
import com.umeng.socialize.ShareAction
import com.umeng.socialize.UMShareAPI
import com.umeng.socialize.UMShareListener
import com.umeng.socialize.bean.SHARE_MEDIA
import com.umeng.socialize.media.UMImage
import com.umeng.socialize.media.UMWeb

/**
 * 友盟分享：链接、网络图片、本地图片分享到微信、QQ、微博
 */
class ShareHelper(private val activity: Activity) {

    companion object {
        /**
         * 平台 App 未安装（友盟错误码 2008）时的提示；其他错误返回 null
         */
        fun getInstalledMsg(media: SHARE_MEDIA?, throwable: Throwable?): String? {
            // The error code is searched for as text inside the exception message, so a null
            // throwable or message gives null and the generic failure toast appears.
            if (throwable?.message?.contains(UMShareAPI.ERROR_NOT_INSTALLED.toString()) != true) return null
            return when (media) {
                SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE -> "请先安装微信"
                SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE -> "请先安装QQ"
                SHARE_MEDIA.SINA -> "请先安装微博"
                else -> "请先安装应用"
            }
        }
    }

    private val listener = object : UMShareListener {
        // Nothing is shown when a share starts.
        override fun onStart(platform: SHARE_MEDIA?) {}
        override fun onResult(platform: SHARE_MEDIA?) = ToastUtils.show("分享成功")
        override fun onError(platform: SHARE_MEDIA?, t: Throwable?) =
            ToastUtils.show(getInstalledMsg(platform, t) ?: "分享失败")
        override fun onCancel(platform: SHARE_MEDIA?) = ToastUtils.show("取消分享")
    }

    fun shareUrl(url: String?, title: String?, desc: String?, thumbUrl: String?, media: SHARE_MEDIA) {
        val web = UMWeb(url)
        web.setTitle(title)
        web.setDescription(desc)
        // With a null thumbUrl the link is shared without a thumbnail.
        thumbUrl?.let { web.setThumb(UMImage(activity, it)) }
        ShareAction(activity).setPlatform(media).withMedia(web).setCallback(listener).share()
    }

    fun shareImageByUrl(url: String?, media: SHARE_MEDIA) {
        ShareAction(activity).setPlatform(media).withMedia(UMImage(activity, url)).setCallback(listener).share()
    }

    fun shareImageByBitmap(bitmap: Bitmap, media: SHARE_MEDIA) {
        ShareAction(activity).setPlatform(media).withMedia(UMImage(activity, bitmap)).setCallback(listener).share()
    }
}
