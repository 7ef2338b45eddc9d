// Stand-in for JVerification's AuthPageEventListener (cn.jiguang.verifysdk.api), which Maven Central does
// not serve: events of the one-click login page (never sent here, the page is never shown).
package cn.jiguang.verifysdk.api;

public abstract class AuthPageEventListener {
    public abstract void onEvent(int cmd, String msg);
}
