/*
 * Caches Typeface objects by font URL in one process-wide instance, loading a font from its
 * locally cached file the first time it is requested. Lookups and inserts lock on the fonts map,
 * and clearResourceCache empties the map under the same lock.
 */
package com.jalvetec.business.canvas.render.helper

import android.graphics.Typeface

import androidx.collection.ArrayMap

import com.jalvetec.laihuapublic.utils.FileUtils
import com.jalvetec.modulecache.manager.CacheManager
import com.jalvetec.xlog.JalvetecLogger

class ResourceManager {

    private val fonts = ArrayMap<String, Typeface>()

    /**
     * Calls onGetTypeFace synchronously, either on a cache hit or after a successful load. If the
     * file is missing or Typeface creation fails, the callback is never called.
     */
    fun getCachedTypeFace(fontUrl: String, onGetTypeFace: (Typeface) -> Unit) {
        val ts = synchronized(fonts) {
            fonts[fontUrl]
        }
        if (ts != null) {
            onGetTypeFace.invoke(ts)
        } else {
            val fontPath = CacheManager.getFileLocalFilePath(fontUrl, "3003")
            if (FileUtils.isFileExists(fontPath)) {
                // The lock is released between the lookup and the put, so two concurrent misses
                // can each create a Typeface, and the later put replaces the earlier one.
                createTypeFace(fontPath)?.let { typeface->
                    synchronized(fonts) {
                        fonts.put(fontUrl, typeface)
                    }
                    onGetTypeFace.invoke(typeface)
                }
            }
        }
    }

    fun clearResourceCache() {
        synchronized(fonts) {
            fonts.clear()
        }
    }

    companion object {
        private val instance = ResourceManager()

        fun getInstance(): ResourceManager {
            return instance
        }

        /**
         * Returns null instead of throwing when the file cannot be turned into a Typeface, logging
         * the exception.
         */
        private fun createTypeFace(path: String): Typeface? {
            return try {
                Typeface.createFromFile(path)
            } catch (e: Exception) {
                JalvetecLogger.d("getTypeFace", "failed $e ")
                null
            }
        }
    }

}
