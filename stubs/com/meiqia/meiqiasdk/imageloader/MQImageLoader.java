// Stand-in for Meiqia's MQImageLoader (com.meiqia.meiqiasdk.imageloader), which Maven Central does not
// serve: how the chat screen would load images (plain stand-in: no chat screen exists here).
package com.meiqia.meiqiasdk.imageloader;

public interface MQImageLoader {
}
