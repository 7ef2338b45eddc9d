package com.jalvetec.modulecache

/**
 * 资源下载回调（在下载线程回调）
 */
interface DownloadCallback {
    /**
     * count 为本批总数，current 为已结束（成功或失败）的个数
     */
    fun onLoading(count: Int, current: Int)

    /**
     * 本批全部结束，allSuccess 表示是否全部成功
     */
    fun onComplete(allSuccess: Boolean)

    fun onError(error: String)
}
