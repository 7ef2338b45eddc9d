/*
 * Loads a cached image for the canvas and scales it to the size returned by the caller's layout
 * callback. When a non-default filter is set, it also runs the scaled image through FilterProcess.
 * A companion weak reference keyed by file path lets instances loading the same file reuse one
 * decoded bitmap. Without a filter, scaling happens synchronously. With one, a single IO coroutine
 * at a time scales and filters, repeating while further initResourceByCustom calls set
 * mFilterUpdated, and swaps each result into cacheImage under the instance lock before calling
 * onImageUpdate.
 */
package com.jalvetec.business.canvas.render.element.resource.content

import android.graphics.Bitmap
import android.graphics.RectF
import com.jalvetec.business.canvas.render.data.ImageFilterData
import com.jalvetec.business.canvas.render.element.resource.ScaleImageUtil
import com.jalvetec.business.canvas.render.element.resource.ScaleType
import com.jalvetec.business.rs.filters.FilterProcess
import com.jalvetec.business.rs.filters.RsFilterParametersBuild
import com.jalvetec.laihuapublic.utils.ImageUtils
import com.jalvetec.modulecache.FileType
import com.jalvetec.modulecache.manager.CacheManager
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.isActive
import java.lang.ref.WeakReference
import kotlin.math.roundToInt

class CacheImageResource(val imageUrl: String, scaleType: ScaleType) : StaticImageResource(scaleType) {

    companion object{
        private val refSync = Any()
        /**
         * Holds the last decoded path and bitmap weakly; once the reference is cleared the file is
         * simply decoded again.
         */
        private var refBitmapPair: WeakReference<Pair<String,Bitmap>?> = WeakReference(null)
    }

    private var cacheImage: Bitmap? = null
    /**
     * Ratio of scaled width to source width, compared in isConfigChanged against the scale a new
     * view size would need.
     */
    private var sourceScale = 1f
    private var filterParams: ImageFilterData? = null
    private var mGlobalDefer: Deferred<*>? = null
    /**
     * Set by each filtered init; a running job checks it under the instance lock and filters again
     * if it is set.
     */
    private var mFilterUpdated = false

    private fun getBitmapFromCache(): Bitmap?{
        // A null path means the image is not cached, and null is returned.
        CacheManager.getFilePath(imageUrl,FileType.IMAGE)?.let {
            synchronized(refSync){
                val refPair = refBitmapPair.get()
                refPair?.let {  (refPath, refBitmap) ->
                    if(refPath == it && !refBitmap.isRecycled){
                        return refBitmap
                    }
                }
            }
            return ImageUtils.getImageFromPath(it)?.apply {
                val curBitmap = refBitmapPair.get()?.second
                if(curBitmap != this){
                    refBitmapPair = WeakReference(it to this)
                }
            }
        }
        return null
    }

    private fun recycleImage(){
        ImageUtils.recycle(cacheImage)
        cacheImage = null
    }

    private fun replaceCacheImage(bitmap: Bitmap){
        cacheImage = bitmap
    }

    @Synchronized
    override fun initResourceByCustom(onGetResourceSize: (originWidth: Int, originHeight: Int) -> RectF) {
        getBitmapFromCache()?.let { bitmap ->
            if(filterParams == null || (filterParams?.isDefault() == true)) {
                sourceWidth = bitmap.width
                sourceHeight = bitmap.height
                val vRectF = onGetResourceSize(sourceWidth,sourceHeight)
                val nWidth = vRectF.width().roundToInt()
                val nHeight = vRectF.height().roundToInt()
                val scaleBitmap = ScaleImageUtil.scaleBitmap(bitmap, nWidth, nHeight,scaleType,false)
                // Example: a source 1000 wide laid out into a rect 250 wide gives sourceScale
                // 0.25.
                sourceScale = nWidth / sourceWidth.toFloat()
                replaceCacheImage(scaleBitmap)
            }else{
                // Set before the job check so that an already running job sees it in its loop
                // condition and filters again, instead of a second job starting.
                mFilterUpdated = true
                if(mGlobalDefer == null || mGlobalDefer?.isCompleted == true){
                    mGlobalDefer = GlobalScope.async(Dispatchers.IO){
                        sourceWidth = bitmap.width
                        sourceHeight = bitmap.height
                        val vRectF = onGetResourceSize(sourceWidth,sourceHeight)
                        val nWidth = vRectF.width().roundToInt()
                        val nHeight = vRectF.height().roundToInt()
                        val scaleBitmap = ScaleImageUtil.scaleBitmap(bitmap, nWidth, nHeight,scaleType,false)
                        sourceScale = nWidth / sourceWidth.toFloat()

                        // Repeat while the filter was changed during processing
                        do {
                            mFilterUpdated = false
                            filterParams?.let { filter ->
                                val filterBitmap = FilterProcess.instance.run {
                                    // The FilterProcess instance is shared, so its context is set
                                    // up, used and released while holding its own lock.
                                    synchronized(this){
                                        initialContext(scaleBitmap)
                                        val newBitmap = updateImage(RsFilterParametersBuild(filter).build())
                                        releaseContext()
                                        newBitmap
                                    }
                                }

                                synchronized(this@CacheImageResource){
                                    // A cancelled job recycles its own output instead of
                                    // publishing it.
                                    if(isActive) filterBitmap?.let { newBitmap -> replaceCacheImage(newBitmap) }
                                    else ImageUtils.recycle(filterBitmap)
                                }
                                if(isActive) onImageUpdate()
                            }
                        }while (isActive && synchronized(this@CacheImageResource){
                            // Checked under the same lock as initResourceByCustom, so a change is
                            // either seen here or starts a new job.
                            if(!mFilterUpdated) mGlobalDefer = null
                            mFilterUpdated
                        })
                        // The scaled copy is freed after the last pass; cacheImage holds the
                        // filtered result.
                        ImageUtils.recycle(scaleBitmap)
                    }
                }
            }
        }
    }

    override fun isConfigChanged(vwidth: Int, vheight: Int): Boolean {
        // With no image the size is 0, so any non-zero view size goes on to the scale check.
        val originWidth = cacheImage?.width ?: 0;
        val originHeight = cacheImage?.height ?: 0;
        if(originWidth == vwidth && originHeight == vheight) return false
        // A size mismatch alone is not a change: only a different scale counts, e.g. 0.5 needed
        // for the new view against a stored 0.25.
        val additionScale = ScaleImageUtil.calculateImageScale(sourceWidth, sourceHeight, vwidth, vheight,scaleType)
        return sourceScale != additionScale
    }

    override fun requestBitmap(): Bitmap? {
        return cacheImage
    }

    @Synchronized
    override fun release() {
        // Cancelling only flags the job; it stops at its next isActive check and then recycles
        // rather than publishes its output.
        mGlobalDefer?.cancel()
        // Dropped, not recycled: it may be the bitmap shared through refBitmapPair.
        cacheImage = null
    }

    /**
     * The new filter is used only by the next initResourceByCustom.
     */
    fun changeFilter(filter: ImageFilterData){
        if (filter.isDefault()){
            filterParams = null
        }
        filterParams = filter
    }
}
