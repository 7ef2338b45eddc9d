// Stand-in for Umeng share's UMImage (com.umeng.socialize.media), which Maven Central does not serve: the picture
// of a share, from a URL or a bitmap.
package com.umeng.socialize.media;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class UMImage {
    private final Context context;
    private final String url;
    private final Bitmap bitmap;

    public UMImage(Context context, String url) {
        this.context = context;
        this.url = url;
        this.bitmap = null;
    }

    public UMImage(Context context, Bitmap bitmap) {
        this.context = context;
        this.url = null;
        this.bitmap = bitmap;
    }

    /** Puts the picture into a system share: its URL as text, or the bitmap as a PNG through the app's FileProvider. */
    public void putInto(Intent send) throws IOException {
        if (bitmap == null) {
            send.setType("text/plain").putExtra(Intent.EXTRA_TEXT, url);
            return;
        }
        File file = new File(context.getCacheDir(), "share/" + System.currentTimeMillis() + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileProvider", file);
        send.setType("image/png").putExtra(Intent.EXTRA_STREAM, uri).addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
    }
}
