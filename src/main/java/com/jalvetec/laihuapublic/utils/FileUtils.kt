/*
 * File-system helpers built on java.io.File. Null or empty paths are rejected before any File is
 * created. readFile2String reuses isFileExists and then checks isFile, so a missing path, a
 * directory, a bad charset name or a read error all come back as null instead of throwing.
 */
package com.jalvetec.laihuapublic.utils

import android.content.Context
import com.jalvetec.laihuacommon.ext.getAssetFileData
import com.jalvetec.laihuapublic.utils.ConstUtils.MemoryUnit
import java.io.Closeable
import java.io.File
import java.io.IOException
import java.nio.charset.Charset

/**
 * 文件工具
 */
object FileUtils {

    /**
     * 文件是否存在（目录也算存在）；路径为 null 或空串返回 false
     */
    fun isFileExists(filePath: String?): Boolean {
        if (filePath.isNullOrEmpty()) return false
        return File(filePath).exists()
    }

    /**
     * 删除文件或目录（目录连同其内容一起删除）
     * @return 删除成功或文件本就不存在时返回 true
     */
    fun deleteFile(filePath: String?): Boolean {
        if (filePath.isNullOrEmpty()) return false
        val file = File(filePath)
        // A missing file counts as success, so deleting the same path twice returns true both
        // times.
        if (!file.exists()) return true
        // deleteRecursively returns false if any entry could not be removed, even when other
        // entries were already deleted.
        return if (file.isDirectory) file.deleteRecursively() else file.delete()
    }

    /**
     * 获取文件大小
     * @param unit 返回值的单位，例如 1536 字节按 KB 返回 1.5
     * @return 文件不存在时返回 0
     */
    fun getFileSize(file: File, unit: MemoryUnit): Double {
        // Directories also give 0, so a folder's contents are never summed here.
        if (!file.exists() || !file.isFile) return 0.0
        val bytes = file.length().toDouble()
        return when (unit) {
            MemoryUnit.BYTE -> bytes
            MemoryUnit.KB -> bytes / 1024
            MemoryUnit.MB -> bytes / 1024 / 1024
            MemoryUnit.GB -> bytes / 1024 / 1024 / 1024
        }
    }

    fun getFileSize(filePath: String, unit: MemoryUnit): Double = getFileSize(File(filePath), unit)

    /**
     * 读取文件内容为字符串
     * @param charsetName 编码，为 null 或空时使用 UTF-8
     * @return 文件不存在或读取失败时返回 null
     */
    fun readFile2String(filePath: String?, charsetName: String?): String? {
        if (!isFileExists(filePath)) return null
        val file = File(filePath!!)
        if (!file.isFile) return null
        return try {
            // An unsupported charset name throws here and is caught, so the method returns null.
            val charset = if (charsetName.isNullOrBlank()) Charsets.UTF_8 else Charset.forName(charsetName)
            file.readText(charset)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    /**
     * 读取 assets 下的 json 文件
     * @return 文件不存在或内容为空时返回 null
     */
    fun getAssetsJson(context: Context, fileName: String): String? {
        return context.getAssetFileData(fileName).takeIf { it.isNotEmpty() }
    }

    /**
     * 关闭 IO，忽略 null 和关闭时的异常
     */
    fun closeIO(vararg closeables: Closeable?) {
        closeables.forEach {
            try {
                // Each closeable is tried in turn, so one failing close does not stop the rest;
                // only IOException is caught.
                it?.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
    }
}
