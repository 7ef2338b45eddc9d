// Stand-in for JVerification (cn.jiguang.verifysdk.api.JVerificationInterface), the carrier one-click login
// SDK that Maven Central does not serve. Plain stand-in: one-click login is reported unavailable
// (checkVerifyEnable is false and loginAuth answers with a failure code), so the app falls back to
// verification-code login.
package cn.jiguang.verifysdk.api;

import android.content.Context;

public class JVerificationInterface {
    /** The failure code loginAuth answers with: no carrier pre-login is possible here. */
    public static final int CODE_UNAVAILABLE = 6001;

    private JVerificationInterface() {
    }

    public static void setDebugMode(boolean debug) {
    }

    public static void init(Context context) {
    }

    /** Whether the network and SIM allow one-click login: never, here. */
    public static boolean checkVerifyEnable(Context context) {
        return false;
    }

    public static void setCustomUIWithConfig(JVerifyUIConfig config) {
    }

    public static void loginAuth(Context context, LoginSettings settings, VerifyListener listener) {
        if (listener != null) {
            listener.onResult(CODE_UNAVAILABLE, "一键登录不可用", null);
        }
    }
}
