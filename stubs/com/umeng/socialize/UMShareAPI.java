// Stand-in for Umeng share and third-party sign-in (com.umeng.socialize.UMShareAPI), a service SDK that Maven
// Central does not serve. Plain stand-in: no platform app (WeChat, QQ, Weibo) can be reached from here, so
// every sign-in ends in UMAuthListener.onError with an "app not installed" error; the activity-result and
// state calls do nothing.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class UMShareAPI {
    /** The error code Umeng reports when the platform's app is not installed. */
    public static final int ERROR_NOT_INSTALLED = 2008;
    private static final int ACTION_GET_PLATFORM_INFO = 2;
    private static UMShareAPI sInstance;
    /**
     * Umeng's common SDK (UMConfigure.init) looks this field up by reflection to tell a share SDK of 7.1.0 or later;
     * without it, it toasts that the share SDK is too old.
     */
    private static boolean isZyb;

    private UMShareAPI() {
    }

    public static synchronized UMShareAPI get(Context context) {
        if (sInstance == null) {
            sInstance = new UMShareAPI();
        }
        return sInstance;
    }

    public void setShareConfig(UMShareConfig config) {
    }

    /** Always fails: the platform's app is taken as not installed. */
    public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        if (listener == null) {
            return;
        }
        listener.onStart(platform);
        listener.onError(platform, ACTION_GET_PLATFORM_INFO,
                new Throwable("错误码：" + ERROR_NOT_INSTALLED + " 错误信息：没有安装应用 (" + platform + ")"));
    }

    /** Whether the platform's app is installed: never, here. */
    public boolean isInstall(Activity activity, SHARE_MEDIA platform) {
        return false;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    public void release() {
    }
}
