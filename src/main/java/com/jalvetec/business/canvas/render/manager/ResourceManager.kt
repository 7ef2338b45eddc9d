/*
 * Resolves typefaces by font URL. It first checks an in-memory map, and otherwise loads the file
 * that the cache manager maps that URL to, keeping each successful load for later calls. Map
 * access is synchronized on the map itself, and the shared instance is created eagerly with the
 * companion object.
 */
package com.jalvetec.business.canvas.render.manager

import android.graphics.Typeface
import androidx.collection.ArrayMap
import com.jalvetec.laihuapublic.utils.FileUtils
import com.jalvetec.modulecache.FileType
import com.jalvetec.modulecache.manager.CacheManager
import com.jalvetec.xlog.JalvetecLogger

class ResourceManager private constructor(){
    private val fonts = ArrayMap<String, Typeface>()

    /**
     * The callback runs on the caller's thread, and only when a typeface is found or loaded. A
     * missing or unparsable file means it is never invoked.
     */
    fun getCachedTypeFace(fontUrl:String, onGetTypeFace: (Typeface) -> Unit){
        val typeFace = synchronized(fonts) { fonts[fontUrl] }
        if (typeFace != null) {
            onGetTypeFace.invoke(typeFace)
            return
        } else {
            val path = CacheManager.getFileLocalFilePath(fontUrl, FileType.FONT)
            if (FileUtils.isFileExists(path)) {
                val fontFile = createTypeFace(path)
                if (fontFile != null) {
                    synchronized(fonts) { fonts.put(fontUrl, fontFile) }
                    onGetTypeFace.invoke(fontFile)
                    return
                }
            }
        }
    }

    fun clearResourceCache(){
        synchronized(fonts) { fonts.clear() }
    }

    companion object{
        private val instance = ResourceManager()
        fun getInstance():ResourceManager{
            return instance
        }

        private fun createTypeFace(path: String): Typeface? {
            var typeFace: Typeface? = null
            try {
                typeFace = Typeface.createFromFile(path)
            } catch (e: Exception) {
                JalvetecLogger.d("getTypeFace", "failed $e ")
            }
            return typeFace
        }
    }
}
