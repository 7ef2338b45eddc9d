/*
 * String helpers for empty-value defaults, timestamped file names, reading JSON text, UTF-8
 * streams and phone masking. Every time-based name goes through formatNow, which formats the
 * current moment with a new SimpleDateFormat on each call.
 */
package com.jalvetec.laihuapublic.utils

import java.io.ByteArrayInputStream
import java.io.InputStream
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * 字符串工具
 */
object StringUtils {

    private const val UNKNOWN_FILE_NAME = "未命名"

    /**
     * 为空（null 或空串）时返回默认值
     * @param defaultValue 为空时返回的值，如 ""、"- -"、"/"
     */
    fun isEmptyStr(value: String?, defaultValue: String): String {
        return if (value.isNullOrEmpty()) defaultValue else value
    }

    /**
     * 按当前时间生成文件名，如 laiiva_20220301_153045123.png
     * @param suffix 扩展名（不带点），为空时不带扩展名
     */
    fun createFileName(suffix: String?): String {
        // The milliseconds in the stamp make clashes unlikely, but two names made within the same
        // millisecond are still equal.
        val name = "laiiva_" + formatNow("yyyyMMdd_HHmmssSSS")
        return if (suffix.isNullOrEmpty()) name else "$name.$suffix"
    }

    /**
     * 默认的未命名文件名，带时间戳避免重名，如 未命名_20220301153045
     */
    fun getUnKnowFileName(): String = UNKNOWN_FILE_NAME + "_" + formatNow("yyyyMMddHHmmss")

    /**
     * 默认的未命名作品名，如 未命名作品20220301153045
     */
    fun getUnKnowFileName2(): String = UNKNOWN_FILE_NAME + "作品" + formatNow("yyyyMMddHHmmss")

    /**
     * 读取 json 文件内容
     * @param filePath json 文件路径
     * @return 路径为空、文件不存在或读取失败时返回 null
     */
    fun jsonFiletoString(filePath: String?): String? = FileUtils.readFile2String(filePath, null)

    /**
     * 字符串转为 UTF-8 输入流
     */
    fun StringToIs(str: String): InputStream = ByteArrayInputStream(str.toByteArray(Charsets.UTF_8))

    /**
     * 手机号中间四位替换为 *，如 13812345678 -> 138****5678；不足 11 位时原样返回
     */
    fun phoneNumReplace(phone: String): String {
        if (phone.length < 11) return phone
        // Only indices 3 to 6 are replaced, so a 12-digit input keeps its last five digits.
        return phone.replaceRange(3, 7, "****")
    }

    /**
     * A new formatter per call means no SimpleDateFormat instance is shared between threads.
     */
    private fun formatNow(pattern: String): String = SimpleDateFormat(pattern, Locale.getDefault()).format(Date())
}
