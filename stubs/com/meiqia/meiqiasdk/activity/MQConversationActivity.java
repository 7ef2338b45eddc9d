// Stand-in for Meiqia's chat screen (com.meiqia.meiqiasdk.activity), which Maven Central does not serve.
// Plain stand-in: there is no chat service here, so the screen closes as soon as it opens and shows
// nothing. It is declared in AndroidManifest.xml (the real SDK's own manifest would declare it).
package com.meiqia.meiqiasdk.activity;

import android.app.Activity;
import android.os.Bundle;

public class MQConversationActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
