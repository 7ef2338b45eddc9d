/*
 * Callback pair: lend a bitmap of the frame's size, then receive it back.
 */
package com.jalvetec.business.canvas.media.player;

import android.graphics.Bitmap;

public interface OnProcessImageListener {

    Bitmap acquireUpdateBitmap(int width, int height);

    void updateBitmapComplete(Bitmap targetBitmap);

}
