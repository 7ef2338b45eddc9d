package com.jalvetec.modulecache

/**
 * 待下载（或已下载）的资源：valueUri 为资源地址，type 为 FileType 的类型码
 */
data class DownloadBean(val valueUri: String, val type: String, val isSuccess: Boolean = false)
