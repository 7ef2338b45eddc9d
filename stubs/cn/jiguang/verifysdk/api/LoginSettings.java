// Stand-in for JVerification's LoginSettings (cn.jiguang.verifysdk.api), which Maven Central does not
// serve: options of a one-click login request.
package cn.jiguang.verifysdk.api;

public class LoginSettings {
    private boolean mAutoFinish;
    private int mTimeout;
    private AuthPageEventListener mAuthPageEventListener;

    public boolean isAutoFinish() {
        return mAutoFinish;
    }

    public void setAutoFinish(boolean autoFinish) {
        mAutoFinish = autoFinish;
    }

    /** In milliseconds. */
    public int getTimeout() {
        return mTimeout;
    }

    public void setTimeout(int timeout) {
        mTimeout = timeout;
    }

    public AuthPageEventListener getAuthPageEventListener() {
        return mAuthPageEventListener;
    }

    public void setAuthPageEventListener(AuthPageEventListener listener) {
        mAuthPageEventListener = listener;
    }
}
