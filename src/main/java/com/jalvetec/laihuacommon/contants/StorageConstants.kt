/*
 * Lays out the app's folders under the external files directory, creates them on demand, and
 * checks for low free space on external storage. Every path is built from MAIN_PATH when an
 * instance is constructed. initDir makes any missing folders and then sets the shared mHasInitDirs
 * flag.
 */
package com.jalvetec.laihuacommon.contants

import android.os.Environment
import android.os.StatFs
import com.jalvetec.laihuacommon.base.AppContext
import java.io.File

class StorageConstants {

    companion object {
        /**
         * Shared by all instances; initDir sets it to true once its loop finishes, whatever mkdirs
         * returned.
         */
        var mHasInitDirs = false
    }

    /**
     * Computed per instance from the application context; getExternalFilesDir can return null when
     * external storage is unavailable.
     */
    val MAIN_PATH = AppContext.applicationContext.getExternalFilesDir(null)?.absolutePath

    //temp 临时文件
    val MAIN_CACHE_PATH = "$MAIN_PATH/cache"
    val EXPORT_CACHE_PATH = "$MAIN_PATH/export"
    val MAIN_RESOURCE_PATH = "$MAIN_PATH/resource"

    /**
     * 资源路径
     */
    //图片
    val IMAGE_RESOURCE_PATH = "$MAIN_RESOURCE_PATH/image"

    //svg
    val SVG_RESOURCE_PATH = "$MAIN_RESOURCE_PATH/svg"
    val FONT_RESOURCE_PATH = "$MAIN_RESOURCE_PATH/font"
    val JSON_PATH = "$MAIN_PATH/json"
    val THUMBNAIL_RESOURCE_PATH = "$MAIN_RESOURCE_PATH/thumbnail"

    //图表
    val CHART_RESOURCE_PATH = "$MAIN_RESOURCE_PATH/chart"

    //动图
    val GIF_RESOURCE_PATH = "$MAIN_RESOURCE_PATH/gif"

    //视频素材
    val MP4_RESOURCE_PATH = "$MAIN_RESOURCE_PATH/mp4"

    val TMP_RESOURCE_PATH = "$MAIN_RESOURCE_PATH/tmp"

    /**
     * 创建资源目录
     */
    fun initDir() {
        val dirs = arrayOf(
                MAIN_PATH,
                JSON_PATH,
                MAIN_CACHE_PATH,
                MAIN_RESOURCE_PATH,
                IMAGE_RESOURCE_PATH,
                SVG_RESOURCE_PATH,
                THUMBNAIL_RESOURCE_PATH,
                FONT_RESOURCE_PATH,
                CHART_RESOURCE_PATH,
                GIF_RESOURCE_PATH,
                MP4_RESOURCE_PATH,
                TMP_RESOURCE_PATH)
        for (dirPath in dirs) {
            val path = File(dirPath)
            // Skips existing folders; mkdirs also creates any missing parents.
            if (!path.exists()) {
                path.mkdirs()
            }
        }
        mHasInitDirs = true
    }

    fun isStorageLess(): Boolean {
        // Measures the shared external storage root, not MAIN_PATH.
        val rootFile = Environment.getExternalStorageDirectory()
        val stat = StatFs(rootFile.path)
        // Sizes are in KiB. Example: 64 GiB total gives 67,108,864 KiB, so the threshold below is
        // 671,088 KiB.
        val totalSize = stat.blockSizeLong * stat.blockCountLong / 1024
        val availableSize = stat.blockSizeLong * stat.availableBlocksLong / 1024
        // Returns true when free space is under 1% of total capacity.
        return availableSize < totalSize / 100
    }
}
