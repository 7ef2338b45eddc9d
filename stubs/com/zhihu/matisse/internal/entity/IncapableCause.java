// Stand-in for Matisse's IncapableCause (com.zhihu.matisse.internal.entity), which Maven Central does not
// serve: why a filter refused a media file, and how to tell the user.
package com.zhihu.matisse.internal.entity;

import android.content.Context;
import android.widget.Toast;

public class IncapableCause {
    public static final int TOAST = 0;
    public static final int DIALOG = 1;
    public static final int NONE = 2;

    private final int mForm;
    private final String mMessage;

    public IncapableCause(int form, String message) {
        mForm = form;
        mMessage = message;
    }

    public String getMessage() {
        return mMessage;
    }

    /** Shows the message (a toast for both TOAST and DIALOG here, since the pick has already ended). */
    public static void handleCause(Context context, IncapableCause cause) {
        if (cause == null || cause.mForm == NONE || cause.mMessage == null) {
            return;
        }
        Toast.makeText(context, cause.mMessage, Toast.LENGTH_SHORT).show();
    }
}
