// Stand-in for Umeng share's ShareAction (com.umeng.socialize), a service SDK that Maven Central does not serve.
// Plain stand-in: no platform app (WeChat, QQ, Weibo) can be reached from here, so every share ends in
// UMShareListener.onError with the "app not installed" error that UMShareAPI's sign-in reports too.
package com.umeng.socialize;

import android.app.Activity;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

public class ShareAction {
    private SHARE_MEDIA platform;
    private UMShareListener listener;

    public ShareAction(Activity activity) {
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction withMedia(UMWeb web) {
        return this;
    }

    public ShareAction withMedia(UMImage image) {
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        this.listener = listener;
        return this;
    }

    public void share() {
        if (listener != null) {
            listener.onStart(platform);
            listener.onError(platform, new Throwable("错误码：" + UMShareAPI.ERROR_NOT_INSTALLED
                    + " 错误信息：没有安装应用 (" + platform + ")"));
        }
    }
}
