/*
 * Sends an ExoPlayer's decoded video into an ImageReader surface, then converts each frame from
 * YUV to RGB into a bitmap that the listener lends for that frame. setPlayer moves the surface
 * from one player to another, and release detaches the player and closes the reader. The listener
 * has to be set before any frame arrives, because the frame callback uses it without a null check.
 */
package com.jalvetec.business.canvas.media.player;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.ImageFormat;
import android.media.Image;
import android.media.ImageReader;
import android.media.MediaFormat;

import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.video.VideoFrameMetadataListener;
import com.google.android.exoplayer2.video.VideoSize;
import com.jalvetec.mediakit.YuvToRgbConverter;

public class ExoReaderFrameProcessing implements IExoFrameProcessing, VideoFrameMetadataListener, Player.Listener {

    private static final boolean VERBOSE = false;

    private ImageReader mImageReader;
    private OnProcessImageListener mOnProcessImageListener;

    private class ImageAvailableListener implements ImageReader.OnImageAvailableListener {

        @Override
        public void onImageAvailable(ImageReader reader) {
            // The field is read once, so the bitmap is acquired from and returned to the same
            // listener even if the field is replaced during this frame.
            OnProcessImageListener listener = mOnProcessImageListener;
            Bitmap bitmap = null;
            Image image = null;
            try {
                bitmap = listener.acquireUpdateBitmap(reader.getWidth(), reader.getHeight());
                // acquireLatestImage skips older queued frames and returns only the newest one.
                image = reader.acquireLatestImage();
                // Conversion is skipped when no frame is ready or the bitmap is null or immutable;
                // the finally block still hands the bitmap back, possibly as null.
                if (image != null && bitmap != null && bitmap.isMutable()) {
                    mYuvConvert.yuvToRgb(image, bitmap);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // The bitmap is handed back even if the conversion failed
                listener.updateBitmapComplete(bitmap);
                try {
                    if (image != null) {
                        // Closing the image gives its buffer back to the reader; with only two
                        // slots, frames would stop arriving if images stayed open.
                        image.close();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private YuvToRgbConverter mYuvConvert;
    private SimpleExoPlayer mPlayer;

    public ExoReaderFrameProcessing(Context context, int width, int height) {
        // The reader's size is fixed here, and it holds at most two YUV_420_888 images at once; a
        // null handler runs callbacks on the calling thread's Looper.
        mImageReader = ImageReader.newInstance(width, height, ImageFormat.YUV_420_888, 2);
        mImageReader.setOnImageAvailableListener(new ImageAvailableListener(), null);
        mYuvConvert = new YuvToRgbConverter(context);
    }

    @Override
    public void setOnProcessImageListener(OnProcessImageListener listener) {
        this.mOnProcessImageListener = listener;
    }

    @Override
    public void setPlayer(SimpleExoPlayer player) {
        // Setting the same player again does nothing, so its surface is not detached and
        // reattached.
        if(player == mPlayer) return;
        if (mPlayer != null) {
            // The old player gives up the reader's surface before the new player is attached to
            // it.
            mPlayer.clearVideoSurface(mImageReader.getSurface());
            mPlayer.clearVideoFrameMetadataListener(this);
            mPlayer.removeListener(this);
        }
        mPlayer = player;
        if (player != null) {
            player.setVideoSurface(mImageReader.getSurface());
            player.addListener(this);
        }
    }

    @Override
    public void release() {
        try {
            // The player is detached first, so it stops writing to the surface before the reader
            // closes.
            setPlayer(null);
            mImageReader.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onVideoFrameAboutToBeRendered(long presentationTimeUs, long releaseTimeNs, Format format, MediaFormat mediaFormat) {
    }

    @Override
    public void onVideoSizeChanged(VideoSize videoSize) {
    }
}
