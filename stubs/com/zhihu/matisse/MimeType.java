// Stand-in for Matisse's MimeType (com.zhihu.matisse), which Maven Central does not serve: the media types
// a pick may be limited to.
package com.zhihu.matisse;

import java.util.EnumSet;
import java.util.Set;

public enum MimeType {
    JPEG("image/jpeg"),
    PNG("image/png"),
    GIF("image/gif"),
    WEBP("image/webp"),
    MP4("video/mp4");

    private final String mMimeTypeName;

    MimeType(String mimeTypeName) {
        mMimeTypeName = mimeTypeName;
    }

    public String getMimeTypeName() {
        return mMimeTypeName;
    }

    public boolean isVideo() {
        return mMimeTypeName.startsWith("video/");
    }

    public static Set<MimeType> of(MimeType type, MimeType... rest) {
        return EnumSet.of(type, rest);
    }

    /** The type whose name matches mimeTypeName (ignoring case), or null. */
    public static MimeType fromName(String mimeTypeName) {
        for (MimeType type : values()) {
            if (type.mMimeTypeName.equalsIgnoreCase(mimeTypeName)) {
                return type;
            }
        }
        return null;
    }

    @Override
    public String toString() {
        return mMimeTypeName;
    }
}
