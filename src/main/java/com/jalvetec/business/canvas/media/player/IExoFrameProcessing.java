/*
 * Contract for routing a player's video frames to a listener and for releasing that routing.
 */
package com.jalvetec.business.canvas.media.player;

import com.google.android.exoplayer2.SimpleExoPlayer;

public interface IExoFrameProcessing {

    void setOnProcessImageListener(OnProcessImageListener listener);

    void setPlayer(SimpleExoPlayer player);

    void release();
}
