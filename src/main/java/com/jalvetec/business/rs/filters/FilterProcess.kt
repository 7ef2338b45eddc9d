/*
 * Applies a chain of RenderScript image adjustments to one bitmap at a time. initialContext must
 * run first: it copies the bitmap into an input allocation, makes two scratch allocations of the
 * same type and creates the blur intrinsic. updateImage then runs each enabled stage in a fixed
 * order, alternating between the scratch buffers, and returns a new bitmap. releaseContext frees
 * the per-bitmap resources, and release frees the kernel scripts and the RenderScript context.
 */
package com.jalvetec.business.rs.filters

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.renderscript.Allocation
import android.renderscript.RenderScript
import android.renderscript.ScriptIntrinsicBlur
import android.util.Size
import com.jalvetec.laihuacommon.base.AppContext
import com.jalvetec.laihuapublic.utils.ImageUtils
import com.jalvetec.xlog.JalvetecLogger
import java.io.ByteArrayOutputStream

class FilterProcess(context: Context) {
    companion object {
        /**
         * The shared instance is created lazily on first access, so every caller of instance
         * shares the same scratch buffers.
         */
        @JvmStatic
        val instance by lazy { FilterProcess(AppContext) }
        /**
         * Number of intermediate output allocations used for ping-pong filtering
         */
        const val NUM_OUT_ALLOCATION = 2
    }

    private val mScript :RenderScript

    private val mScriptBrightness : ScriptC_brightness_kernel

    private val mScriptSaturation : ScriptC_saturation_kernel

    private val mScriptContrast : ScriptC_contrast_kernel

    private val mScriptGray : ScriptC_gray_kernel

    private val mScriptHue : ScriptC_hue_kernel

    private val mScriptInvert : ScriptC_invert_kernel

    private val mScriptSepia : ScriptC_sepia_kernel

    private val mScriptSmooth : ScriptC_smooth_kernel

    private lateinit var mScriptBlur : ScriptIntrinsicBlur

    /**
     * A zero size marks that no bitmap context is set up; updateImage returns null while either
     * dimension is zero, and releaseContext resets it.
     */
    private var mBitmapSize: Size = Size(0, 0)

    private lateinit var mInAllocation: Allocation

    private val mTmpAllocations = arrayListOf<Allocation>()

    private var mInitAllocation = false

    init {
        mScript = RenderScript.create(context)
        mScriptBrightness = ScriptC_brightness_kernel(mScript)
        mScriptSaturation = ScriptC_saturation_kernel(mScript)
        mScriptContrast = ScriptC_contrast_kernel(mScript)
        mScriptGray = ScriptC_gray_kernel(mScript)
        mScriptHue = ScriptC_hue_kernel(mScript)
        mScriptInvert = ScriptC_invert_kernel(mScript)
        mScriptSepia = ScriptC_sepia_kernel(mScript)
        mScriptSmooth = ScriptC_smooth_kernel(mScript)
    }

    /**
     * Destroys only the kernels and the RenderScript context; the blur script and the allocations
     * are destroyed only by releaseContext.
     */
    fun release() {
        try {
            mScriptBrightness.destroy()
            mScriptSaturation.destroy()
            mScriptContrast.destroy()
            mScriptGray.destroy()
            mScriptHue.destroy()
            mScriptInvert.destroy()
            mScriptSepia.destroy()
            mScriptSmooth.destroy()
            mScript.destroy()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun initialContext(bitmapIn: Bitmap) {
        mInitAllocation = true
        mBitmapSize = bitmapIn.run { Size(width, height) }
        mInAllocation = Allocation.createFromBitmap(mScript, bitmapIn)
        val typeType = mInAllocation.type
        // Each stage writes into a buffer of the same size and element type as its input; the
        // index arithmetic only ever addresses positions 0 and 1.
        repeat(2) {
            mTmpAllocations.add(Allocation.createTyped(mScript, typeType))
        }
        // The blur is created with the input's element, so it matches the pixel format of all
        // three allocations.
        mScriptBlur = ScriptIntrinsicBlur.create(mScript, mInAllocation.element)
    }

    fun releaseContext() {
        mBitmapSize = Size(0, 0)
        try {
            mScriptBlur.destroy()
            mTmpAllocations.forEach {
                it.destroy()
            }
            mInAllocation.destroy()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // The list is cleared outside the try, so it ends up empty even if a destroy call throws.
        mTmpAllocations.clear()
    }

    /**
     * A value of -1 means the last stage read from mInAllocation and wrote to scratch buffer 0.
     */
    private var mInAllocationIndex = -1

    private fun getNextAllocationIndex(index: Int): Int {
        // Alternates between buffers: -1 gives 0, 0 gives 1, and 1 gives 0.
        return (index + 1) % 2
    }

    /**
     *          init
     *           |
     *           v
     *      this.next -> this.next.next
     */
    private fun switchOutAllocation(): Triple<Int, Allocation, Allocation> {
        // Example: after the first stage wrote to buffer 0 with the index at -1, the next call
        // moves it to 0, reading buffer 0 and writing buffer 1. The call after that moves it to 1,
        // reading buffer 1 and writing buffer 0.
        mInAllocationIndex = getNextAllocationIndex(mInAllocationIndex)
        return Triple(mInAllocationIndex, mTmpAllocations[mInAllocationIndex], mTmpAllocations[getNextAllocationIndex(mInAllocationIndex)])
    }

    /**
     * Synchronized because every call reuses the same scratch allocations and the shared index
     * field.
     */
    @Synchronized
    fun updateImage(params: RsFilterParameters): Bitmap? {
        if(mBitmapSize.width <= 0 || mBitmapSize.height <= 0) {
            return null
        }

        var firstStage = true
        var stageIn:Allocation = mInAllocation
        var stageOut:Allocation = mInAllocation
        // switch is called only just before a stage runs, so skipped stages do not move the
        // buffers. After each call, the previous stage's output becomes the new input.
        fun switch() {
            if (firstStage) {
                mInAllocationIndex = -1
                stageIn = mInAllocation
                stageOut = mTmpAllocations[0]
            } else {
                val triple = switchOutAllocation()
                stageIn = triple.second
                stageOut = triple.third
            }
            firstStage = false
        }
        JalvetecLogger.d("tell jordan $params")
        //1
        if (params.enableBeautyKernel) {
            val wp = params.whiteSkin
            val sp = params.smooth
            // With beauty enabled and the default smooth value of 0, this stage always runs. The
            // input is bound as a script global rather than passed to forEach, so the kernel
            // iterates only over stageOut.
            if (sp < 1f || wp > 0f) {
                switch()
                mScriptSmooth.set_beautyParam(sp)
                mScriptSmooth.set_whiteParam(wp)
                mScriptSmooth.set_inAllocation(stageIn)
                mScriptSmooth.forEach_smooth(stageOut)
            }
        }
        //2
        params.blurRadius.let {
            // Blur runs only for a positive radius; ScriptIntrinsicBlur accepts radii up to 25.
            if (it > 0F) {
                switch()
                mScriptBlur.setRadius(it)
                mScriptBlur.setInput(stageIn)
                mScriptBlur.forEach(stageOut)
            }
        }
        //3
        params.brightness.let {
            // For this and each later stage, zero means the stage is off. Stages always run in
            // this listed order, whichever parameters are set.
            if (it != 0F) {
                switch()
                mScriptBrightness.set_brightnessValue(it)
                mScriptBrightness.forEach_brightness(stageIn, stageOut)
            }
        }
        //4
        params.saturation.let {
            if (it != 0F) {
                switch()
                mScriptSaturation.set_saturationValue(it)
                mScriptSaturation.forEach_saturation(stageIn, stageOut)
            }
        }
        //5
        params.contrast.let {
            if (it != 0F) {
                switch()
                mScriptContrast.set_contrastValue(it)
                mScriptContrast.forEach_contrast(stageIn, stageOut)
            }
        }
        //6
        params.gray.let {
            if (it != 0F) {
                switch()
                mScriptGray.set_grayValue(it)
                mScriptGray.forEach_gray(stageIn, stageOut)
            }
        }
        //7
        params.hue.let {
            if (it != 0F) {
                switch()
                mScriptHue.set_hueValue(it)
                mScriptHue.forEach_hue(stageIn, stageOut)
            }
        }
        //8
        params.invert.let {
            if (it != 0F) {
                switch()
                mScriptInvert.set_invertValue(it)
                mScriptInvert.forEach_invert(stageIn, stageOut)
            }
        }

        //9
        params.sepia.let {
            if (it != 0F) {
                switch()
                mScriptSepia.set_sepiaValue(it)
                mScriptSepia.forEach_sepia(stageIn, stageOut)
            }
        }

        // The output is always ARGB_8888 at the size captured by initialContext.
        val bitmapOut = Bitmap.createBitmap(mBitmapSize.width, mBitmapSize.height, Bitmap.Config.ARGB_8888)

        // If firstStage is still true, no stage ran, so the input is copied out unchanged.
        if (firstStage) {
            mInAllocation.copyTo(bitmapOut)
        } else {
            // stageOut holds the result of the last stage that ran.
            stageOut.copyTo(bitmapOut)
        }

        // Round-trips through lossless PNG so the returned bitmap is independent of bitmapOut,
        // which is recycled before decoding. The method returns null if decoding fails.
        ByteArrayOutputStream().use {
            bitmapOut.compress(Bitmap.CompressFormat.PNG, 100, it)
            ImageUtils.recycle(bitmapOut)
            val byteArray = it.toByteArray()
            return BitmapFactory.decodeByteArray(byteArray, 0, byteArray.size)
        }
    }

}
