// Stand-in for Umeng share's UMShareConfig (com.umeng.socialize), which Maven Central does not serve
// (plain stand-in: the setting is kept and has no effect).
package com.umeng.socialize;

public class UMShareConfig {
    private boolean mNeedAuthOnGetUserInfo;

    public UMShareConfig isNeedAuthOnGetUserInfo(boolean need) {
        mNeedAuthOnGetUserInfo = need;
        return this;
    }
}
