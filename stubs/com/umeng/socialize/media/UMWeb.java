// Stand-in for Umeng share's UMWeb (com.umeng.socialize.media), which Maven Central does not serve: a link share
// with its title, description and thumbnail.
package com.umeng.socialize.media;

public class UMWeb {
    public UMWeb(String url) {
    }

    public void setTitle(String title) {
    }

    public void setDescription(String description) {
    }

    public void setThumb(UMImage thumb) {
    }
}
