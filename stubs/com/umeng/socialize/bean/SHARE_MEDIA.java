// Stand-in for Umeng share's SHARE_MEDIA (com.umeng.socialize.bean), which Maven Central does not serve: the
// share and sign-in platforms the app names.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    WEIXIN,
    WEIXIN_CIRCLE,
    QQ,
    QZONE,
    SINA,
    MORE
}
