// Stand-in for JVerification's VerifyListener (cn.jiguang.verifysdk.api), which Maven Central does not
// serve: the result of a one-click login (code 6000 = token received).
package cn.jiguang.verifysdk.api;

public interface VerifyListener {
    void onResult(int code, String content, String operator);
}
