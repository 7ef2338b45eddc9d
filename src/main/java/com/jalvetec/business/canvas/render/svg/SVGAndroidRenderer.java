package com.jalvetec.business.canvas.render.svg;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;
import android.util.Log;

/**
 * Helpers for the images an SVG document refers to.
 */
public class SVGAndroidRenderer {
    private static final String TAG = "SVGAndroidRenderer";

    /**
     * Decodes a base64 data URL such as "data:image/png;base64,iVBOR...". Returns null when url is
     * not a base64 data URL or its data is no decodable image.
     */
    public static Bitmap checkForImageDataURL(String url) {
        if (url == null || !url.startsWith("data:")) {
            return null;
        }
        int comma = url.indexOf(',');
        if (comma < 12) {
            return null;
        }
        if (!";base64".equals(url.substring(comma - 7, comma))) {
            return null;
        }
        try {
            byte[] imageData = Base64.decode(url.substring(comma + 1), Base64.DEFAULT);
            return BitmapFactory.decodeByteArray(imageData, 0, imageData.length);
        } catch (Exception e) {
            Log.e(TAG, "Could not decode bad Data URL", e);
            return null;
        }
    }
}
