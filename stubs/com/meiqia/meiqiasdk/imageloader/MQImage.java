// Stand-in for Meiqia's MQImage (com.meiqia.meiqiasdk.imageloader), which Maven Central does not serve
// (plain stand-in: it only keeps the loader it is given).
package com.meiqia.meiqiasdk.imageloader;

public class MQImage {
    private static MQImageLoader sImageLoader;

    private MQImage() {
    }

    public static void setImageLoader(MQImageLoader loader) {
        sImageLoader = loader;
    }
}
