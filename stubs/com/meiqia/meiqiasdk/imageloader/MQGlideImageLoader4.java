// Stand-in for Meiqia's Glide 4 image loader (com.meiqia.meiqiasdk.imageloader), which Maven Central does
// not serve (plain stand-in: no chat screen exists here to load images into).
package com.meiqia.meiqiasdk.imageloader;

public class MQGlideImageLoader4 implements MQImageLoader {
}
