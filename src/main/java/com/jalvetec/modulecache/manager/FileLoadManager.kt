/*
 * Fetches a set of cache files and reports progress and a final all-succeeded flag through a
 * DownloadCallback, skipping files already on disk. downloadFiles resets the shared result list
 * and expected count, then calls downloadFile once per item. Each item ends in a call to
 * updateLoadProgress, either at once (bad path, file present) or from the OkHttp callback after
 * the body is written to a temp path and renamed into place. Saved files are recorded through
 * FileDbManager. downloadFileSync does the same lookup-or-fetch on the calling thread and returns
 * the local path or null.
 */
package com.jalvetec.modulecache.manager

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build
import android.text.TextUtils
import android.util.Log
import com.jalvetec.laihuacommon.http.UrlHelper
import com.jalvetec.modulecache.DownloadBean
import com.jalvetec.modulecache.DownloadCallback
import com.jalvetec.modulecache.FileType
import java.io.BufferedInputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.util.concurrent.TimeUnit
import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

class FileLoadManager {

    private val TAG = "FileLoadManager"
    private lateinit var mCallback: DownloadCallback
    /**
     * Number of results expected before onComplete fires; it starts at 1, so a lone downloadFile
     * call on a new instance completes after its single result.
     */
    private var mTotalCount = 1

    /**
     * Results in arrival order, one per finished item, so a URL listed twice is counted twice; it
     * is cleared at the start of each batch.
     */
    private var mDownloadedList = ArrayList<DownloadBean>()

    private val FILE_SAVE_ERROR = "File Save Error"
    /**
     * One client is shared by every asynchronous and synchronous request.
     */
    private val mClient = OkHttpClient.Builder()
        .connectTimeout(10, TimeUnit.SECONDS)
        .readTimeout(20, TimeUnit.SECONDS)
        .writeTimeout(20, TimeUnit.SECONDS)
        .build()

    /**
     * A null callback makes the batch a no-op. An empty list sets the total to 0 and fires neither
     * onLoading nor onComplete, because updateLoadProgress is never reached.
     */
    fun downloadFiles(templateId: String, data: List<DownloadBean>, callback: DownloadCallback?) {
        if (callback == null) return
        this.mCallback = callback
        mDownloadedList.clear()
        mTotalCount = data.size
        for (loadBean in data) {
            downloadFile(templateId, loadBean.valueUri, loadBean.type, callback)
        }
    }

    @Deprecated(message = "Privatization")
    fun downloadFile(templateId: String, url: String, type: String, callback: DownloadCallback?) {
        if (callback == null) return
        this.mCallback = callback
        //判断本地是否存在
        val filePath = CacheManager.getFileLocalFilePath(url, type)
        Log.d(TAG, "Start Download File：$url")
        // A bad URL or path is still recorded as a failed result, so the batch count can reach its
        // total.
        if (url == "" || filePath == "") {
            mCallback.onError("url/filePath error")
            updateLoadProgress(url, type, false)
            return
        }
        //文件存在就直接返回
        if (fileExists(filePath)) {
            Log.d(TAG, "File Is Exist :$filePath")
            updateLoadProgress(url, type, true)
            //Update DB
            FileDbManager.updateDbFileSave(templateId, type, filePath)
        } else {
            //文件不存在就就下载
            downfile(templateId, type, url, filePath)
        }
    }

    /**
     * Infers the type from the URL before delegating.
     */
    fun downloadFile(templateId: String, url: String, callback: DownloadCallback?) {
        val fileType = FileType.getFileType(url)
        downloadFile(templateId, url, fileType, callback)
    }

    /**
     * 判断文件是否存在
     */
    private fun fileExists(filePath: String): Boolean {
        val file = File(filePath)
        // isFile is false for directories and for missing paths.
        return file.isFile && file.exists()
    }

    /**
     * Synchronized because OkHttp callbacks can run on several threads at once; the lock keeps the
     * add and the size check together, so only the result that brings the size to the total sees
     * equality. For example, with a total of 3 and results true, false, true, this gives
     * onLoading(3,1), (3,2), (3,3), then onComplete(false).
     */
    @Synchronized
    fun updateLoadProgress(url: String, type: String, isSuccess: Boolean) {
        mDownloadedList.add(DownloadBean(url, type, isSuccess))
        mCallback.onLoading(mTotalCount, mDownloadedList.size)
        if (mDownloadedList.size == mTotalCount) {
            val allDownloadedSuccess = allDownloadedSuccess(mDownloadedList)
            mCallback.onComplete(allDownloadedSuccess)
        }
    }

    /**
     * 是否全部下载成功
     */
    fun allDownloadedSuccess(downloadedList: ArrayList<DownloadBean>): Boolean {
        for(data in downloadedList){
            if (!data.isSuccess)
              return false
        }
        return true
    }

    /**
     * 网络文件下载
     */
    private fun downfile(templateId: String, type: String, url: String, outFilePath: String) {
        val tmpPath = CacheManager.getTmpFilePath(url, outFilePath)
        if (!TextUtils.isEmpty(url)) {
            val requestUrl =
                if (url.startsWith(UrlHelper.getResourceUrl()) || url.startsWith("https://")) url else UrlHelper.getResourceUrl() + url
            val request = Request.Builder().url(requestUrl).build()
            // enqueue returns at once, and both overrides run later on an OkHttp thread.
            mClient.newCall(request).enqueue(object : Callback {
                override fun onFailure(call: Call, e: IOException) {
                    mCallback.onError(e.toString())
                    updateLoadProgress(url, type, false)
                }

                override fun onResponse(call: Call, response: Response) {
                    var isSuccess = false
                    val body = response.body
                    if (body != null) {
                        if (response.isSuccessful) {
                            val stream = body.byteStream()
                            // The body goes to the temp path first and is moved to outFilePath
                            // only when the write succeeded, and the DB is updated only after the
                            // rename.
                            if (saveToFile(stream, tmpPath) && CacheManager.renameTempToFile(tmpPath, outFilePath)) {
                                isSuccess = true
                                //Update Local db
                                FileDbManager.updateDbFileSave(templateId, type, outFilePath)
                            } else {
                                mCallback.onError(FILE_SAVE_ERROR)
                            }
                            stream.close()
                        } else {
                            // For a non-2xx status, the body is not read and the status message is
                            // reported as the error.
                            response.close()
                            mCallback.onError(response.message)
                        }
                    }
                    // Reached on every path through onResponse, including a null body, which
                    // counts as a failure with no onError.
                    updateLoadProgress(url, type, isSuccess)
                }
            })
        }
    }

    /**
     * 保存下载文件
     */
    fun saveToFile(inputStream: InputStream?, path: String): Boolean {
        // Returns false on a null stream, an empty path, a directory, a failed mkdirs or
        // createNewFile, or an IOException. Only the copy path returns true.
        if (inputStream == null) return false
        if (TextUtils.isEmpty(path)) return false
        val file = File(path)
        if (file.isDirectory) return false
        if (!file.parentFile.exists()) if (!file.parentFile.mkdirs()) return false

        var fos: FileOutputStream? = null
        var bis: BufferedInputStream? = null

        try {
            if (!file.exists()) {
                if (!file.createNewFile()) {
                    return false
                }
            }
            // FileOutputStream truncates any existing file, so leftover temp content is
            // overwritten.
            fos = FileOutputStream(file)
            bis = BufferedInputStream(inputStream)

            bis.copyTo(fos)
            fos.flush()
            return true
        } catch (e: IOException) {
            e.printStackTrace()
        } finally {
            // Closes the output, the buffer and the caller's input stream whether the copy
            // succeeded or not.
            try {
                fos?.close()
                bis?.close()
                inputStream.close()
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }
        return false
    }

    /**
     * 是否连接上服务Wifi或者网络
     */
    fun isActiveNetwork(context: Context?): Boolean {
        if (context == null) return false
        val cm =
            context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // On API 23 and later, only the transport type is checked, counting Wi-Fi, cellular or
        // Ethernet. Older versions accept only Wi-Fi or mobile NetworkInfo.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val network = cm.activeNetwork
            val networkCapabilities = cm.getNetworkCapabilities(network)
            return networkCapabilities != null &&
                    (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ||
                            networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) ||
                            networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET))
        } else {
            val networkInfo = cm.activeNetworkInfo
            return networkInfo != null &&
                    (networkInfo.type == ConnectivityManager.TYPE_WIFI || networkInfo.type == ConnectivityManager.TYPE_MOBILE)
        }
    }

    /**
     * 同步下载，阻塞当前线程直到下载完成返回本地路径；失败返回 null
     */
    fun downloadFileSync(templateId: String, url: String, type: String? = null): String? {
        // A null or blank type falls back to inferring it from the URL.
        val targetType = if (type.isNullOrBlank()) FileType.getFileType(url) else type
        val filePath = CacheManager.getFileLocalFilePath(url, targetType)
        Log.d(TAG, "Start Download File：$url")
        // Unlike downloadFile, this method never touches mCallback or the progress list.
        if (url == "" || filePath == "") return null
        if (fileExists(filePath)) {
            Log.d(TAG, "File Is Exist :$filePath")
            FileDbManager.updateDbFileSave(templateId, targetType, filePath)
            return filePath
        }
        try {
            if (!TextUtils.isEmpty(url)) {
                val requestUrl = if (url.startsWith(UrlHelper.getResourceUrl()) || url.startsWith("https://")) url else UrlHelper.getResourceUrl() + url
                val request = Request.Builder().url(requestUrl).build()
                // execute blocks the caller until the response arrives or a timeout elapses, so
                // Android forbids calling this on the main thread.
                val response = mClient.newCall(request).execute()
                val tmpPath = CacheManager.getTmpFilePath(url, filePath)
                val body = response.body
                if (body != null && response.isSuccessful) {
                    val stream = body.byteStream()
                    val renameResult = saveToFile(stream, tmpPath)
                        && CacheManager.renameTempToFile(tmpPath, filePath)
                    if (renameResult) {
                        FileDbManager.updateDbFileSave(templateId, targetType, filePath)
                        stream.close()
                        return filePath
                    }
                    stream.close()
                }
                response.close()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }
}
