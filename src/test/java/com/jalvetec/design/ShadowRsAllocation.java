package com.jalvetec.design;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.renderscript.Allocation;
import android.renderscript.RenderScript;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;
import org.robolectric.util.reflector.Static;

/**
 * The host's part of RenderScript: Robolectric has no RenderScript runtime, so an Allocation keeps no pixels. This
 * shadow keeps an allocation's bytes (RGBA, alpha premultiplied, as the runtime lays out a U8_4 allocation of an
 * ARGB_8888 bitmap), so that the app's filter kernels, which run on the CPU over copyTo/copyFrom
 * (rs/filters/CpuScriptKernel), see the picture. Use with @Config(shadows = [ShadowRsAllocation::class]).
 */
@Implements(Allocation.class)
public class ShadowRsAllocation {
    private byte[] bytes;

    @Implementation
    protected static Allocation createFromBitmap(RenderScript rs, Bitmap b, Allocation.MipmapControl mips, int usage) {
        Allocation allocation = reflector(AllocationReflector.class).createFromBitmap(rs, b, mips, usage);
        int[] pixels = new int[b.getWidth() * b.getHeight()];
        b.getPixels(pixels, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
        byte[] bytes = new byte[pixels.length * 4];
        for (int i = 0; i < pixels.length; i++) {
            int a = Color.alpha(pixels[i]);
            bytes[i * 4] = (byte) (Color.red(pixels[i]) * a / 255);
            bytes[i * 4 + 1] = (byte) (Color.green(pixels[i]) * a / 255);
            bytes[i * 4 + 2] = (byte) (Color.blue(pixels[i]) * a / 255);
            bytes[i * 4 + 3] = (byte) a;
        }
        ((ShadowRsAllocation) Shadow.extract(allocation)).bytes = bytes;
        return allocation;
    }

    @Implementation
    protected void copyFrom(byte[] d) {
        bytes = d.clone();
    }

    @Implementation
    protected void copyTo(byte[] d) {
        if (bytes != null) System.arraycopy(bytes, 0, d, 0, Math.min(bytes.length, d.length));
    }

    @Implementation
    protected void copyTo(Bitmap b) {
        if (bytes == null) return;
        int[] pixels = new int[b.getWidth() * b.getHeight()];
        for (int i = 0; i < pixels.length && i * 4 + 3 < bytes.length; i++) {
            int a = bytes[i * 4 + 3] & 0xff;
            pixels[i] = a == 0 ? 0 : Color.argb(a, Math.min(255, (bytes[i * 4] & 0xff) * 255 / a),
                    Math.min(255, (bytes[i * 4 + 1] & 0xff) * 255 / a), Math.min(255, (bytes[i * 4 + 2] & 0xff) * 255 / a));
        }
        b.setPixels(pixels, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
    }

    @ForType(Allocation.class)
    interface AllocationReflector {
        @Static
        @Direct
        Allocation createFromBitmap(RenderScript rs, Bitmap b, Allocation.MipmapControl mips, int usage);
    }
}
