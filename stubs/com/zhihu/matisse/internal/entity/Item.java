// Stand-in for Matisse's Item (com.zhihu.matisse.internal.entity), which Maven Central does not serve: one
// picked media file as the filters see it.
package com.zhihu.matisse.internal.entity;

import android.net.Uri;

public class Item {
    public final Uri uri;
    public final String mimeType;
    /** In bytes. */
    public final long size;

    public Item(Uri uri, String mimeType, long size) {
        this.uri = uri;
        this.mimeType = mimeType;
        this.size = size;
    }
}
