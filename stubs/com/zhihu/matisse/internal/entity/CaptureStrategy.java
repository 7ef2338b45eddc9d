// Stand-in for Matisse's CaptureStrategy (com.zhihu.matisse.internal.entity), which Maven Central does not
// serve: where a camera capture is written and which FileProvider authority shares it.
package com.zhihu.matisse.internal.entity;

public class CaptureStrategy {
    public final boolean isPublic;
    public final String authority;
    public final String directory;

    public CaptureStrategy(boolean isPublic, String authority, String directory) {
        this.isPublic = isPublic;
        this.authority = authority;
        this.directory = directory;
    }
}
