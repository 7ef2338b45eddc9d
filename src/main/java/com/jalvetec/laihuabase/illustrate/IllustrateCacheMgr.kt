/*
 * Caches bitmaps with a Canvas drawing into each, keyed by a URL hash and a size. generateItem
 * creates and stores an item, getCacheItem looks one up, and release recycles every bitmap and
 * empties the map.
 */
package com.jalvetec.laihuabase.illustrate

import android.graphics.Bitmap
import android.graphics.Canvas
import com.jalvetec.laihuapublic.utils.ImageUtils
import java.util.HashMap

object IllustrateCacheMgr {

    private val mCacheMap = HashMap<String, CacheItem>()

    data class CacheItem(val canvas: Canvas? = null, val bitmap: Bitmap)

    fun generateKey(url: String, width: Int = 0, height: Int = 0): String {
        // For example, width 100 and height 50 give "<hash>_100x50"; with the default sizes the
        // suffix is "_0x0".
        return url.hashCode().toString() + "_" + width + "x" + height
    }

    fun generateItem(key: String, width: Int, height: Int): CacheItem? {
        val bitmap = ImageUtils.getTranBitmap(width, height)
        val canvas = Canvas(bitmap)
        val item = CacheItem(canvas, bitmap)
        // Replaces any item already stored under the same key.
        putCacheItem(key, item)
        return item
    }

    fun getCacheItem(key: String): CacheItem? {
        if (mCacheMap.containsKey(key)) {
            return mCacheMap[key]
        }
        return null
    }

    private fun putCacheItem(key: String, cacheItem: CacheItem) {
        mCacheMap[key] = cacheItem
    }

    fun release() {
        mCacheMap.forEach {
            ImageUtils.recycle(it.value.bitmap)
        }
        mCacheMap.clear()
    }
}
