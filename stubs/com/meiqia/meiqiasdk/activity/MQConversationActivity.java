// Stand-in for Meiqia's chat screen (com.meiqia.meiqiasdk.activity), which Maven Central does not serve.
// Plain stand-in: there is no chat service here, so the screen only says that the chat is not available
// (back closes it). It is declared in AndroidManifest.xml (the real SDK's own manifest would declare it).
package com.meiqia.meiqiasdk.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

public class MQConversationActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setGravity(Gravity.CENTER);
        text.setText("在线客服在此不可用");
        setContentView(text);
    }
}
