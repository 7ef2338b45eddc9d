package com.jalvetec.business.rs.filters;

import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.FieldPacker;
import android.renderscript.Float4;
import android.renderscript.RSRuntimeException;
import android.renderscript.RenderScript;
import android.renderscript.Script;

/**
 * Skin smoothing and whitening. The RenderScript bitcode of smooth_kernel.rs is not part of the
 * sources, so the kernel runs on the CPU with the same exported variables.
 */
public class ScriptC_smooth_kernel extends CpuScriptKernel {
    private static final String __rs_resource_name = "smooth_kernel";
    // Constructor
    public  ScriptC_smooth_kernel(RenderScript rs) {
        super(rs);
        // Element handles are built once per RenderScript context and reused for the type check in
        // forEach_smooth.
        __ALLOCATION = Element.ALLOCATION(rs);
        mExportVar_beautyParam = 0.0f;
        __F32 = Element.F32(rs);
        mExportVar_whiteParam = 0.0f;
        __F32_4 = Element.F32_4(rs);
        __U8_4 = Element.U8_4(rs);
    }

    private FieldPacker __rs_fp_ALLOCATION;
    private FieldPacker __rs_fp_F32;
    private FieldPacker __rs_fp_F32_4;
    /**
     * Export indices follow the order of the script's globals. Each setter keeps the value for the
     * next forEach_smooth; getters return that value.
     */
    private final static int mExportVarIdx_inAllocation = 0;
    private Allocation mExportVar_inAllocation;
    public synchronized void set_inAllocation(Allocation v) {
        mExportVar_inAllocation = v;
    }

    public Allocation get_inAllocation() {
        return mExportVar_inAllocation;
    }

    private final static int mExportVarIdx_beautyParam = 1;
    private float mExportVar_beautyParam;
    public synchronized void set_beautyParam(float v) {
        mExportVar_beautyParam = v;
    }

    public float get_beautyParam() {
        return mExportVar_beautyParam;
    }

    private final static int mExportVarIdx_whiteParam = 2;
    private float mExportVar_whiteParam;
    public synchronized void set_whiteParam(float v) {
        mExportVar_whiteParam = v;
    }

    public float get_whiteParam() {
        return mExportVar_whiteParam;
    }

    private final static int mExportVarIdx_sampleColors = 3;
    private Float4[] mExportVar_sampleColors;
    public synchronized void set_sampleColors(Float4[] v) {
        mExportVar_sampleColors = v;
        // 20 Float4 values of 4 floats at 4 bytes each: 20 × 16 = 320 bytes. v must hold at least
        // 20 entries; extras are ignored. The cached field is assigned before packing, so it
        // changes even if packing throws.
        FieldPacker fp = new FieldPacker(320);
        for (int ct1 = 0; ct1 < 20; ct1++) {
            fp.addF32(v[ct1]);
        }
    }

    public Float4[] get_sampleColors() {
        return mExportVar_sampleColors;
    }

    private final static int mExportForEachIdx_smooth = 1;
    public void forEach_smooth(Allocation aout) {
        forEach_smooth(aout, null);
    }

    public void forEach_smooth(Allocation aout, Script.LaunchOptions sc) {
        // check aout
        if (!aout.getType().getElement().isCompatible(__U8_4)) {
            throw new RSRuntimeException("Type mismatch with U8_4!");
        }
        smooth(mExportVar_inAllocation, aout);
    }

    /**
     * Blends every pixel with the average of its neighbourhood where the two are alike (skin),
     * keeping edges; a smaller beautyParam smooths more (10 hardly at all, 0.1 fully). whiteParam
     * 0..1 then brightens along a log curve.
     */
    private void smooth(Allocation ain, Allocation aout) {
        int width = ain.getType().getX();
        int height = ain.getType().getY();
        byte[] src = readPixels(ain);
        byte[] dst = new byte[src.length];
        int radius = Math.max(1, Math.min(width, height) / 100);
        float strength = Math.max(0f, Math.min(1f, 1f - mExportVar_beautyParam / 10f));
        float white = Math.max(0f, Math.min(1f, mExportVar_whiteParam));
        double whiteBase = 1.0 + 9.0 * white;
        // Box blur in two passes (rows, then columns); each pass packs the three channel means
        // of a pixel into one int.
        int[] rows = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int x0 = Math.max(0, x - radius);
                int x1 = Math.min(width, x + radius + 1);
                rows[y * width + x] = mean(src, 4, (y * width + x0) * 4, x1 - x0);
            }
        }
        int[] blurred = new int[width * height];
        for (int y = 0; y < height; y++) {
            int y0 = Math.max(0, y - radius);
            int y1 = Math.min(height, y + radius + 1);
            for (int x = 0; x < width; x++) {
                blurred[y * width + x] = mean(rows, width, y0 * width + x, y1 - y0);
            }
        }
        for (int p = 0; p < width * height; p++) {
            int i = p * 4;
            int mean = blurred[p];
            float diff = 0f;
            for (int c = 0; c < 3; c++) {
                float d = ((src[i + c] & 0xff) - ((mean >> (16 - 8 * c)) & 0xff)) / 255f;
                diff += d * d;
            }
            // Alike neighbourhoods weigh close to 1, edges close to 0.
            float weight = strength * (float) Math.exp(-diff * 50f);
            for (int c = 0; c < 3; c++) {
                float original = (src[i + c] & 0xff) / 255f;
                float v = original + (((mean >> (16 - 8 * c)) & 0xff) / 255f - original) * weight;
                if (white > 0f) {
                    v = (float) (Math.log(v * (whiteBase - 1.0) + 1.0) / Math.log(whiteBase));
                }
                dst[i + c] = (byte) (int) (Math.max(0f, Math.min(1f, v)) * 255f + 0.5f);
            }
            dst[i + 3] = src[i + 3];
        }
        aout.copyFrom(dst);
    }

    /**
     * Means of r, g and b over count RGBA pixels of bytes from index start, packed as 0xRRGGBB.
     */
    private static int mean(byte[] bytes, int stride, int start, int count) {
        int r = 0, g = 0, b = 0;
        for (int k = 0; k < count; k++) {
            int i = start + k * stride;
            r += bytes[i] & 0xff;
            g += bytes[i + 1] & 0xff;
            b += bytes[i + 2] & 0xff;
        }
        return ((r / count) << 16) | ((g / count) << 8) | (b / count);
    }

    /**
     * Means of the packed 0xRRGGBB values over count entries of packed, stride apart from start.
     */
    private static int mean(int[] packed, int stride, int start, int count) {
        int r = 0, g = 0, b = 0;
        for (int k = 0; k < count; k++) {
            int v = packed[start + k * stride];
            r += (v >> 16) & 0xff;
            g += (v >> 8) & 0xff;
            b += v & 0xff;
        }
        return ((r / count) << 16) | ((g / count) << 8) | (b / count);
    }

    private Element __ALLOCATION;
    private Element __F32;
    private Element __F32_4;
    private Element __U8_4;
}
