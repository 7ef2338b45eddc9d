// Stand-in for JVerification's JVerifyUIClickCallback (cn.jiguang.verifysdk.api), which Maven Central does
// not serve: a click on a custom view of the one-click login page.
package cn.jiguang.verifysdk.api;

import android.content.Context;
import android.view.View;

public interface JVerifyUIClickCallback {
    void onClicked(Context context, View view);
}
