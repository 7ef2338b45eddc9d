// Stand-in for NewbieGuide's OnLayoutInflatedListener (com.app.hubert.guide.listener), which Maven Central
// does not serve: called once a guide page's layout has been inflated.
package com.app.hubert.guide.listener;

import android.view.View;

import com.app.hubert.guide.core.Controller;

public interface OnLayoutInflatedListener {
    void onLayoutInflated(View view, Controller controller);
}
