// Stand-in for Umeng share's ShareAction (com.umeng.socialize), a service SDK that Maven Central does not serve.
// Plain stand-in: no platform app (WeChat, QQ, Weibo) can be reached from here, so a share to one of them ends in
// UMShareListener.onError with the "app not installed" error that UMShareAPI's sign-in reports too. SHARE_MEDIA.MORE
// is Android's own share, as in Umeng: an ACTION_SEND chooser with the link's text or the picture, then onResult.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Intent;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

public class ShareAction {
    private final Activity activity;
    private SHARE_MEDIA platform;
    private UMShareListener listener;
    private UMWeb web;
    private UMImage image;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction withMedia(UMWeb web) {
        this.web = web;
        return this;
    }

    public ShareAction withMedia(UMImage image) {
        this.image = image;
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        this.listener = listener;
        return this;
    }

    public void share() {
        if (listener != null) listener.onStart(platform);
        if (platform != SHARE_MEDIA.MORE) {
            if (listener != null) {
                listener.onError(platform, new Throwable("错误码：" + UMShareAPI.ERROR_NOT_INSTALLED
                        + " 错误信息：没有安装应用 (" + platform + ")"));
            }
            return;
        }
        try {
            Intent send = new Intent(Intent.ACTION_SEND);
            if (web != null) {
                send.setType("text/plain").putExtra(Intent.EXTRA_TEXT, web.text());
            } else if (image != null) {
                image.putInto(send);
            }
            activity.startActivity(Intent.createChooser(send, null));
            if (listener != null) listener.onResult(platform);
        } catch (Exception e) {
            if (listener != null) listener.onError(platform, e);
        }
    }
}
