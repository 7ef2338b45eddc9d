// Stand-in for Meiqia's MQConfig (com.meiqia.meiqiasdk.util), the customer-service chat SDK that Maven
// Central does not serve. Plain stand-in: init reports success at once with a local client id; no chat
// server is contacted.
package com.meiqia.meiqiasdk.util;

import android.content.Context;

import com.meiqia.core.callback.OnInitCallback;

public class MQConfig {
    public static boolean isVoiceSwitchOpen = true;

    private MQConfig() {
    }

    public static void init(Context context, String appKey, OnInitCallback callback) {
        if (callback != null) {
            callback.onSuccess("local-client");
        }
    }
}
