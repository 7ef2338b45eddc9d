/*
 * Extension helpers that check, default, encrypt and resolve strings used as phone numbers, file
 * paths, resource addresses and color values. Resource resolution prefixes
 * UrlHelper.getResourceUrl(), and phone encryption passes a timestamped string to RSACryptTools
 * together with the key constant below.
 */
package com.jalvetec.laihuapublic.ext

import android.content.ContentValues.TAG
import com.jalvetec.framework.utils.security.RSACryptTools
import com.jalvetec.laihuacommon.http.UrlHelper
import com.jalvetec.laihuapublic.utils.FileUtils
import com.jalvetec.laihuapublic.utils.StringUtils
import com.jalvetec.xlog.JalvetecLogger
import java.util.regex.Pattern

/**
 * Public key passed to RSACryptTools.encryptByPublicKey by encryptPhone.
 */
const val PHONE_SEC_PUBKEY = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAtwG26Wcs9GJxG0q6Bn2NvipRAYu4PUoVjQgC2fHEAB+kP58KcRRv+BuM4CSQXVMbeD0fG14Xc217S6beDyhER2W9WjHxecNjtcgfe4HWwM8PPxVbJHRXbU8SJ7KypU6ALqTKS7ojy5Tx/7agCuHlzEYDdqeLEwy/RlziN64tgY7iciA3LyyFUu/DsuJyHKgED+j7hLCXOwtRTF8BjTWsBGzmoaNKOoGMYYwTssXjQ9AMxe3ORadLK8wEuICoU75pKJ3kJaOH6bIVgTft1FXR4Tu69Y9xzdz01fz0xH0051d7qDhxKEiOqTiXV4iaaU/oOouXYLilyyrPzMtRAYFOYwIDAQAB"

/**
 * 判断字符串是否为空
 * @param f 代表为空时处理 "hello".notNull({},{}) f即第一个{}
 * @param t 代表不为空时处理 "hello".notNull({},{}) t即第二个{}
 * @return 根据判空结果返回f或t的执行结果
 */
inline fun <T> String?.notNull(
    f: () -> T,
    t: () -> T
) = if (this.isNullOrEmpty()) f.invoke() else t.invoke()

/**
 * The + needs at least one digit, so an empty string returns false; only ASCII 0-9 count, so "12a"
 * or "-1" is false.
 */
fun String.areDigitsOnly(): Boolean {
    return Regex("[0-9]+").matches(this)
}

//String 判断空,空处理方法的扩展方法
fun String.Companion.emptyValue(value: String?): String = StringUtils.isEmptyStr(value, "")
fun String.Companion.emptyLineValue(value: String?): String = StringUtils.isEmptyStr(value, "- -")
fun String.Companion.emptySlashLineValue(value: String?): String = StringUtils.isEmptyStr(value, "/")
fun String.Companion.emptyZeroValue(value: String?): String = StringUtils.isEmptyStr(value, "0")

/**
 * 是否为指定文件类型
 */
fun String?.isFile(vararg exts: String): Boolean {
    // Suffixes are compared ignoring case, so "A.PNG".isFile("png") is true; null, or a call with
    // no suffixes, gives false.
    return if (this != null) {
        var isFile = false
        exts.forEach {
            if (this.endsWith(it, true)) {
                isFile = true
            }
        }
        isFile
    } else false
}

fun String.encryptPhone(): String {
    // Prefixing the current milliseconds and a colon means the same number yields a different
    // plaintext on every call.
    val phone = "${System.currentTimeMillis()}:${this}"
    JalvetecLogger.d(TAG, "加密前的长度${phone.length} ")
    val encryptPhone = RSACryptTools().encryptByPublicKey(phone, PHONE_SEC_PUBKEY)
    JalvetecLogger.d(TAG, "加密后的$encryptPhone ")
    return encryptPhone
}

//获取全路径资源地址
fun String.fullResourceUrl() = UrlHelper.getResourceUrl() + this

fun String.localPathOrFullResourceUrl(): String {
    // Existing local files and anything starting with "http" pass through unchanged; any other
    // value, e.g. "img/a.png", gets the resource base prefixed.
    return if (FileUtils.isFileExists(this) || startsWith("http")) this else UrlHelper.getResourceUrl() + this
}

//文件是否存在
fun String.fileExist(): Boolean {
    if (isEmpty()) {
        return false
    }
    return FileUtils.isFileExists(this)
}

//是否是RGB格式颜色数值
fun String.isRGB(): Boolean {
    if (isEmpty()) {
        return false
    }
    //#RRGGBB 或 #AARRGGBB
    val regex = "^#([0-9a-fA-F]{6}|[0-9a-fA-F]{8})$"
    return Pattern.matches(regex, this)
}

//是否是资源地址
fun String.isResourceUrl(): Boolean {
    if (isEmpty()) {
        return false
    }
    // Both a slash and a dot are required: "a/b.png" is true, "b.png" is false.
    return this.contains("/") && this.contains(".")
}

//是否是渐变色
fun String.isGradient(): Boolean {
    if (isEmpty()) {
        return false
    }
    // Any text containing both % and #, in any order, is treated as a gradient.
    if (this.contains("%") && this.contains("#")) {
        return true
    }
    return false
}
