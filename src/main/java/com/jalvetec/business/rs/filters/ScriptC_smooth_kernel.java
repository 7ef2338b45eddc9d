package com.jalvetec.business.rs.filters;

import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.FieldPacker;
import android.renderscript.Float4;
import android.renderscript.RSRuntimeException;
import android.renderscript.RenderScript;
import android.renderscript.Script;
import android.renderscript.ScriptC;

public class ScriptC_smooth_kernel extends ScriptC {
    private static final String __rs_resource_name = "smooth_kernel";
    // Constructor
    public  ScriptC_smooth_kernel(RenderScript rs) {
        super(rs,
              __rs_resource_name,
              smooth_kernelBitCode.getBitCode32(),
              smooth_kernelBitCode.getBitCode64());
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
     * Export indices must match the order of the script's globals. Each setter writes to the
     * script first, then caches; getters return only that cached value, never one read back.
     */
    private final static int mExportVarIdx_inAllocation = 0;
    private Allocation mExportVar_inAllocation;
    public synchronized void set_inAllocation(Allocation v) {
        setVar(mExportVarIdx_inAllocation, v);
        mExportVar_inAllocation = v;
    }

    public Allocation get_inAllocation() {
        return mExportVar_inAllocation;
    }

    public Script.FieldID getFieldID_inAllocation() {
        return createFieldID(mExportVarIdx_inAllocation, null);
    }

    private final static int mExportVarIdx_beautyParam = 1;
    private float mExportVar_beautyParam;
    public synchronized void set_beautyParam(float v) {
        setVar(mExportVarIdx_beautyParam, v);
        mExportVar_beautyParam = v;
    }

    public float get_beautyParam() {
        return mExportVar_beautyParam;
    }

    public Script.FieldID getFieldID_beautyParam() {
        return createFieldID(mExportVarIdx_beautyParam, null);
    }

    private final static int mExportVarIdx_whiteParam = 2;
    private float mExportVar_whiteParam;
    public synchronized void set_whiteParam(float v) {
        setVar(mExportVarIdx_whiteParam, v);
        mExportVar_whiteParam = v;
    }

    public float get_whiteParam() {
        return mExportVar_whiteParam;
    }

    public Script.FieldID getFieldID_whiteParam() {
        return createFieldID(mExportVarIdx_whiteParam, null);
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
        int[] __dimArr = new int[1];
        __dimArr[0] = 20;
        setVar(mExportVarIdx_sampleColors, fp, __F32_4, __dimArr);
    }

    public Float4[] get_sampleColors() {
        return mExportVar_sampleColors;
    }

    public Script.FieldID getFieldID_sampleColors() {
        return createFieldID(mExportVarIdx_sampleColors, null);
    }

    private final static int mExportForEachIdx_smooth = 1;
    public Script.KernelID getKernelID_smooth() {
        return createKernelID(mExportForEachIdx_smooth, 58, null, null);
    }

    public void forEach_smooth(Allocation aout) {
        forEach_smooth(aout, null);
    }

    public void forEach_smooth(Allocation aout, Script.LaunchOptions sc) {
        // check aout
        if (!aout.getType().getElement().isCompatible(__U8_4)) {
            throw new RSRuntimeException("Type mismatch with U8_4!");
        }
        forEach(mExportForEachIdx_smooth, (Allocation) null, aout, null, sc);
    }

    private Element __ALLOCATION;
    private Element __F32;
    private Element __F32_4;
    private Element __U8_4;
}
