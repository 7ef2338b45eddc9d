// Stand-in for Umeng share's UMWeb (com.umeng.socialize.media), which Maven Central does not serve: a link share
// with its title, description and thumbnail.
package com.umeng.socialize.media;

public class UMWeb {
    final String url;
    String title;
    String description;

    public UMWeb(String url) {
        this.url = url;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setThumb(UMImage thumb) {
    }

    /** The text a system share carries: title, description and the link, one a line. */
    public String text() {
        StringBuilder b = new StringBuilder();
        for (String s : new String[]{title, description, url}) {
            if (s != null && !s.isEmpty()) b.append(b.length() > 0 ? "\n" : "").append(s);
        }
        return b.toString();
    }
}
