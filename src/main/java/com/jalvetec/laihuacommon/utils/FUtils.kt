/*
 * Copies a stream into a file, creating parent directories first.
 */
package com.jalvetec.laihuacommon.utils

import java.io.File
import java.io.InputStream

/**
 * 文件写入
 */
object FUtils {
    /**
     * 把输入流写入 filePath（自动创建目录），写完关闭流
     */
    fun saveToFile(inputStream: InputStream, filePath: String): Boolean {
        return try {
            val file = File(filePath)
            file.parentFile?.mkdirs()
            inputStream.use { input -> file.outputStream().use { input.copyTo(it) } }
            true
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
    }
}
