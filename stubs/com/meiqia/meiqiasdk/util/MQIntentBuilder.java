// Stand-in for Meiqia's MQIntentBuilder (com.meiqia.meiqiasdk.util), which Maven Central does not serve.
// Plain stand-in: the Intent it builds opens the stand-in chat screen, which only says that the chat is
// not available here; the client info travels along as an extra and is not sent anywhere.
package com.meiqia.meiqiasdk.util;

import android.content.Context;
import android.content.Intent;

import com.meiqia.meiqiasdk.activity.MQConversationActivity;

import java.util.HashMap;

public class MQIntentBuilder {
    private final Context mContext;
    private HashMap<String, String> mClientInfo;

    public MQIntentBuilder(Context context) {
        mContext = context;
    }

    public MQIntentBuilder setClientInfo(HashMap<String, String> clientInfo) {
        mClientInfo = clientInfo;
        return this;
    }

    public Intent build() {
        Intent intent = new Intent(mContext, MQConversationActivity.class);
        if (mClientInfo != null) {
            intent.putExtra("clientInfo", mClientInfo);
        }
        return intent;
    }
}
