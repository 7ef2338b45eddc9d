/*
 * Measures and clears the app's internal and external cache directories, and turns byte or size
 * counts into short display strings. The size getters and clearAllCache follow one pattern: the
 * internal cacheDir is always handled, and the external cache only when external storage reports
 * MEDIA_MOUNTED. Sizes come from a recursive walk in getFolderSize and are formatted by
 * getFormatSize with two decimals. getFormatMBSize formats a separate integer count with no
 * decimals. No state is kept; context is looked up from BaseApplication on each access.
 */
package com.jalvetec.laihuapublic.utils

import android.content.Context
import android.os.Environment
import com.jalvetec.laihuacommon.base.BaseApplication
import com.jalvetec.laihuapublic.R
import com.jalvetec.laihuapublic.ext.getStr
import java.io.File
import java.math.BigDecimal

object CacheUtils {

    /**
     * 清除缓存
     */
    fun clearAllCache() {
        deleteDir(context.cacheDir)
        if (Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED) {
            deleteDir(context.externalCacheDir)
        }
    }

    /**
     * 删除文件夹
     * @param file 文件夹
     */
    private fun deleteDir(file: File?): Boolean {
        // Children are deleted first because File.delete refuses a non-empty directory. The walk
        // stops and returns false at the first child that cannot be removed, leaving the rest in
        // place.
        if (file != null && file.isDirectory) {
            val children = file.list()
            for (i in children.indices) {
                if (!deleteDir(File(file, children[i]))) {
                    return false
                }
            }
        }
        return file!!.delete()
    }

    /**
     * 获取文件夹大小
     * @param file 文件夹
     */
    @Throws(Exception::class)
    fun getFolderSize(file: File?): Long {
        if (file == null) {
            return 0L
        }
        var size: Long = 0
        try {
            val fileList = file.listFiles()
            // A null listing, such as for a non-directory or an unreadable folder, throws at the
            // !! and is caught here. That level then adds 0 and returns whatever it had summed so
            // far.
            for (i in fileList!!.indices) {
                if (fileList[i].isDirectory) {
                    size += getFolderSize(fileList[i])
                } else {
                    size += fileList[i].length()
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return size
    }

    /**
     * 格式化单位 KB
     * @param size 大小
     */
    private fun getFormatSize(size: Double): String {
        // Each step divides by 1024 and stops at the first unit below 1024. For example, 1536
        // bytes gives 1.5 KB, printed as "1.50KB", and anything under 1024 bytes gives "0KB".
        val kiloByte = size / 1024
        if (kiloByte < 1) {
            return "0KB"
        }

        val megaByte = kiloByte / 1024
        if (megaByte < 1) {
            // Converting through the Double's string makes the rounding work on the printed
            // decimal value, rounded half up to two places.
            val result1 = BigDecimal(kiloByte.toString())
            return result1.setScale(2, BigDecimal.ROUND_HALF_UP)
                .toPlainString() + "KB"
        }

        val gigaByte = megaByte / 1024
        if (gigaByte < 1) {
            val result2 = BigDecimal(megaByte.toString())
            return result2.setScale(2, BigDecimal.ROUND_HALF_UP)
                .toPlainString() + "MB"
        }

        val teraBytes = gigaByte / 1024
        if (teraBytes < 1) {
            val result3 = BigDecimal(gigaByte.toString())
            return result3.setScale(2, BigDecimal.ROUND_HALF_UP)
                .toPlainString() + "GB"
        }
        val result4 = BigDecimal(teraBytes)
        return result4.setScale(2, BigDecimal.ROUND_HALF_UP)
            .toPlainString() + "TB"
    }

    /**
     * This is read on each access, so BaseApplication.instance must be set before any method here
     * runs.
     */
    val context: Context
        get() = BaseApplication.instance.applicationContext

    /**
     * 获取总应用缓存
     */
    val totalCache: Long
        get() {

            // Returns the sum in bytes, or 0 if anything throws. getFolderSize catches its own
            // errors, so failures inside it show up as smaller sums rather than 0.
            try {

                var cacheSize = getFolderSize(context.cacheDir)

                if (Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED) {

                    cacheSize += getFolderSize(context.externalCacheDir)
                }

                return cacheSize

            } catch (e: Exception) {
                e.printStackTrace()
            }

            return 0
        }

    /**
     * 获取所有应用缓存大小
     */
    val totalCacheSize: String
        get() {


            var cacheSize: Long = 0

            try {

                cacheSize = getFolderSize(context.cacheDir)

                if (Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED) {

                    cacheSize += getFolderSize(context.externalCacheDir)

                }
            } catch (e: Exception) {

                e.printStackTrace()

                // On failure this returns "0KB", which matches what getFormatSize returns for
                // anything under 1 KB.
                return "0KB"
            }

            return getFormatSize(cacheSize.toDouble())

        }

    /**
     * Uses integer division at each step, so fractions are dropped before BigDecimal sees them and
     * setScale(0) changes nothing. For example, 500 gives "500MB", 1500 gives "1GB" and 2048 gives
     * "2GB". Values of 999999 and above return the upload_rules_no_limit string through getStr.
     */
    fun getFormatMBSize(size: Int): String {
        if (size >= 999999) {
            return getStr(R.string.upload_rules_no_limit)
        }
        var cacheSize = size

        val megaByte = cacheSize / 1024
        if (megaByte < 1) {
            return cacheSize.toString() + "MB"
        }

        val gigaByte = megaByte / 1024
        if (gigaByte < 1) {
            val result2 = BigDecimal(megaByte)
            return result2.setScale(0, BigDecimal.ROUND_HALF_UP)
                .toPlainString() + "GB"
        }
        val result3 = BigDecimal(gigaByte)
        return result3.setScale(0, BigDecimal.ROUND_HALF_UP)
            .toPlainString() + "TB"
    }
}
