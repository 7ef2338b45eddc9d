/*
 * Shrinks an image file to a byte limit, 4 MiB (4194304 bytes) by default. The callback overload
 * hands back the original file at once when it is small enough; otherwise it compresses on the IO
 * dispatcher and calls back on the main thread, and on failure the callback never runs. The
 * blocking overload copies the source into a cache file named from its path hash, modified time
 * and length, then applies resolution, quality and size constraints in turn. It returns null on a
 * missing file or an error.
 */
package com.jalvetec.laihuapublic

import com.jalvetec.laihuacommon.base.AppContext
import com.jalvetec.laihuacommon.contants.StorageConstants
import com.jalvetec.laihuapublic.utils.BitmapUtils
import com.jalvetec.laihuapublic.utils.ConstUtils
import com.jalvetec.laihuapublic.utils.FileUtils

import id.zelory.compressor.Compressor
import id.zelory.compressor.constraint.Constraint
import id.zelory.compressor.constraint.QualityConstraint
import id.zelory.compressor.constraint.ResolutionConstraint
import id.zelory.compressor.constraint.SizeConstraint
import id.zelory.compressor.constraint.size

import java.io.File

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

object CompressUtils {

    fun compress(filePath: String, maxFileSize: Long = 1024 * 1024 * 4L, success: (File) -> Unit) {
        val srcFile = File(filePath)
        // A missing file returns silently, so the callback is never invoked.
        if (!srcFile.exists()) return
        val currentSize = FileUtils.getFileSize(srcFile, ConstUtils.MemoryUnit.BYTE)
        if (currentSize <= maxFileSize) {
            success(srcFile)
            return
        }
        GlobalScope.launch(Dispatchers.IO) {
            val compressedImageFile = try {
                Compressor.compress(AppContext, srcFile) {
                    size(maxFileSize)
                }
            } catch (e: Exception) {
                e.printStackTrace()
                return@launch
            }
            withContext(Dispatchers.Main) {
                success(compressedImageFile)
            }
        }
    }

    fun compress(filePath: String, maxFileSize: Long = 1024 * 1024 * 4L): File? {
        val srcFile = File(filePath)
        if (!srcFile.exists()) return null
        val currentSize = FileUtils.getFileSize(srcFile, ConstUtils.MemoryUnit.BYTE)
        if (currentSize <= maxFileSize) {
            return srcFile
        }
        //先压缩图片分辨率
        val cacheFile = File(StorageConstants().TMP_RESOURCE_PATH + "/" + srcFile.absolutePath.hashCode() + "_" + srcFile.lastModified() + "_" + srcFile.length() + "_" + srcFile.name)
        // A cache file that decodes to a positive width and height means an earlier call already
        // handled this exact source version.
        val dstSize = BitmapUtils.getSize(cacheFile.absolutePath)
        if (dstSize != null && dstSize.first > 0 && dstSize.second > 0) {
            //如果已经压缩过直接返回
            return cacheFile
        }
        try {
            srcFile.copyTo(cacheFile, true)

            var realFile = cacheFile
            mutableListOf<Constraint>(
                ResolutionConstraint(2048, 2048),
                QualityConstraint(90),
                SizeConstraint(maxFileSize)
            ).forEach {
                // Each constraint is reapplied until it is satisfied; satisfy may return a
                // different file, so realFile tracks the latest one.
                while (!it.isSatisfied(realFile)) {
                    realFile = it.satisfy(realFile)
                }
            }
            return realFile
        } catch (e: Exception) {
            e.printStackTrace()
            try {
                // Deletes the partial copy so a later call's cache check cannot return it.
                cacheFile.delete()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return null
    }

}
