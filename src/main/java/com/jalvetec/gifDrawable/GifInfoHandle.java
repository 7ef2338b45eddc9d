/*
 * Reads a whole GIF file into memory, parses its header and hands the bytes to Glide's
 * StandardGifDecoder, caching the size, frame count and frame delays once. seekToFrame steps the
 * decoder forward one frame at a time to the wanted index, recycling each intermediate bitmap, and
 * copies the last one into the caller's bitmap. seekToTime turns a millisecond position into an
 * index through the cached delays. After recycle, seeks return without touching the caller's
 * bitmap.
 */
package com.jalvetec.gifDrawable;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.bumptech.glide.gifdecoder.GifDecoder;
import com.bumptech.glide.gifdecoder.GifHeader;
import com.bumptech.glide.gifdecoder.GifHeaderParser;
import com.bumptech.glide.gifdecoder.StandardGifDecoder;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * A decoded GIF file: its size, frames and frame durations. Frames are rendered into a bitmap of
 * the GIF's size. A GIF frame builds on the frames before it, so seeking backwards decodes again
 * from the first frame. Not thread-safe: callers serialize access.
 */
public class GifInfoHandle {
    private final StandardGifDecoder decoder;
    private final int width;
    private final int height;
    private final int numberOfFrames;
    private final int[] frameDurations;
    private final int duration;
    /**
     * Scratch array for copyFrame, replaced only when too small, then reused across seeks.
     */
    private int[] pixels;
    /**
     * Marked volatile so that isRecycled, read on another thread, sees the latest value.
     */
    private volatile boolean recycled = false;

    public GifInfoHandle(String filePath) throws IOException {
        byte[] data = readFile(filePath);
        ByteBuffer buffer = ByteBuffer.wrap(data);
        GifHeader header = new GifHeaderParser().setData(buffer).parseHeader();
        // Rejecting zero frames guarantees at least one frame for the clamping in seekToFrame.
        if (header.getStatus() != GifDecoder.STATUS_OK || header.getNumFrames() <= 0) {
            throw new IOException("Invalid gif file: " + filePath);
        }
        // Sample size 1 decodes at full size.
        decoder = new StandardGifDecoder(new SimpleBitmapProvider(), header, buffer, 1);
        decoder.setDefaultBitmapConfig(Bitmap.Config.ARGB_8888);
        width = decoder.getWidth();
        height = decoder.getHeight();
        numberOfFrames = decoder.getFrameCount();
        frameDurations = new int[numberOfFrames];
        int total = 0;
        for (int i = 0; i < numberOfFrames; i++) {
            frameDurations[i] = decoder.getDelay(i);
            total += frameDurations[i];
        }
        duration = total;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getNumberOfFrames() {
        return numberOfFrames;
    }

    /**
     * Total duration of one loop in milliseconds.
     */
    public int getDuration() {
        return duration;
    }

    /**
     * Duration of the frame in milliseconds.
     */
    public int getFrameDuration(int index) {
        if (index < 0 || index >= numberOfFrames) {
            throw new IndexOutOfBoundsException("Frame index is out of bounds: " + index);
        }
        return frameDurations[index];
    }

    public boolean isRecycled() {
        return recycled;
    }

    /**
     * Renders frame index into buffer.
     */
    public void seekToFrame(int index, Bitmap buffer) {
        if (recycled) {
            return;
        }
        // Clamps out-of-range input: -5 becomes 0, and numberOfFrames + 2 becomes the last frame.
        int target = Math.max(0, Math.min(index, numberOfFrames - 1));
        // The frame already shown is not kept, so asking for it again decodes from the start too.
        if (decoder.getCurrentFrameIndex() >= target) {
            decoder.resetFrameIndex();
        }
        Bitmap frame = null;
        // Example: current 1, target 3 decodes frames 2 and 3. The reset above makes this loop run
        // at least once, so frame is set after it.
        while (decoder.getCurrentFrameIndex() < target) {
            if (frame != null) {
                frame.recycle();
            }
            decoder.advance();
            frame = decoder.getNextFrame();
            // On a decode failure buffer stays unchanged, though the decoder index has moved.
            if (frame == null) {
                return;
            }
        }
        copyFrame(frame, buffer);
        frame.recycle();
    }

    /**
     * Renders the frame shown at position ms of the first loop into buffer.
     */
    public void seekToTime(int position, Bitmap buffer) {
        int time = 0;
        int index = 0;
        // Example: delays 100, 100, 100 and position 250 pass frames 0 and 1 and pick frame 2. A
        // boundary such as 200 also picks the later frame, and positions past the loop stay on the
        // last frame.
        while (index < numberOfFrames - 1 && time + frameDurations[index] <= position) {
            time += frameDurations[index];
            index++;
        }
        seekToFrame(index, buffer);
    }

    public void recycle() {
        recycled = true;
        decoder.clear();
    }

    private void copyFrame(Bitmap frame, Bitmap buffer) {
        // Copies the overlap from the top-left: a 100x80 frame into a 120x60 bitmap copies 100x60.
        int w = Math.min(frame.getWidth(), buffer.getWidth());
        int h = Math.min(frame.getHeight(), buffer.getHeight());
        if (pixels == null || pixels.length < w * h) {
            pixels = new int[w * h];
        }
        frame.getPixels(pixels, 0, w, 0, 0, w, h);
        buffer.setPixels(pixels, 0, w, 0, 0, w, h);
    }

    private static byte[] readFile(String filePath) throws IOException {
        File file = new File(filePath);
        byte[] data = new byte[(int) file.length()];
        try (FileInputStream in = new FileInputStream(file)) {
            int offset = 0;
            // read may return fewer bytes than asked, so this loops until the array is full or the
            // stream ends; a short file leaves the tail zero.
            while (offset < data.length) {
                int read = in.read(data, offset, data.length - offset);
                if (read < 0) {
                    break;
                }
                offset += read;
            }
        }
        return data;
    }

    /**
     * Allocates fresh bitmaps and arrays per request and recycles released bitmaps; released
     * arrays are left to garbage collection.
     */
    private static class SimpleBitmapProvider implements GifDecoder.BitmapProvider {
        @NonNull
        @Override
        public Bitmap obtain(int width, int height, @NonNull Bitmap.Config config) {
            return Bitmap.createBitmap(width, height, config);
        }

        @Override
        public void release(@NonNull Bitmap bitmap) {
            bitmap.recycle();
        }

        @NonNull
        @Override
        public byte[] obtainByteArray(int size) {
            return new byte[size];
        }

        @Override
        public void release(@NonNull byte[] bytes) {
        }

        @NonNull
        @Override
        public int[] obtainIntArray(int size) {
            return new int[size];
        }

        @Override
        public void release(@NonNull int[] array) {
        }
    }
}
