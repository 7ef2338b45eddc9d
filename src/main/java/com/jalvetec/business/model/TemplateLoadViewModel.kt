/*
 * Prepares a template for use by deleting cached image, GIF and video files, downloading all of
 * its resources again, and then publishing the template through liveTemplateData. isShowDialog is
 * set true while the download runs and false when it ends. requestTemplateResource is the entry
 * point, and it switches to an IO context before any file work starts. The other methods fetch sid
 * lists, check material through the draft API, and upload JSON strings as multipart files one at a
 * time.
 */
package com.jalvetec.business.model

import androidx.lifecycle.liveData
import androidx.lifecycle.viewModelScope
import com.google.gson.Gson
import com.jalvetec.business.R
import com.jalvetec.business.http.JalveTecApi
import com.jalvetec.laihuacommon.base.BaseViewModel
import com.jalvetec.laihuacommon.event.SingleLiveEvent
import com.jalvetec.laihuacommon.http.RetrofitMgr
import com.jalvetec.laihuacommon.mode.BaseResultData
import com.jalvetec.laihuapublic.ext.getStr
import com.jalvetec.laihuapublic.utils.FileUtils
import com.jalvetec.laihuapublic.utils.ToastUtils
import com.jalvetec.modulecache.DownloadCallback
import com.jalvetec.modulecache.FileType
import com.jalvetec.modulecache.manager.CacheManager
import com.jalvetec.modulecache.manager.FileLoadManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.asFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.map
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import kotlin.Pair

class TemplateLoadViewModel : BaseViewModel() {
    val liveTemplateData = SingleLiveEvent<TemplateData>()
    val isShowDialog = SingleLiveEvent<Boolean>()

    fun requestTemplateResource(templateData: TemplateData) {
        viewModelScope.launch {
            // An empty id ends the request with a toast, so no dialog appears and no template is
            // posted.
            if (templateData.id.isEmpty()) {
                ToastUtils.show("模板异常")
                return@launch
            }
            loadResourceData(templateData)
        }
    }

    private suspend fun loadResourceData(templateData: TemplateData) = withContext(Dispatchers.IO) {
        val sprites = templateData.sprites
        // postValue is used because this block runs on Dispatchers.IO rather than the main thread.
        isShowDialog.postValue(true)
        val allResourcePath = TemplateResourceHelper.getAllResourcePath(sprites, templateData)

        // With nothing to download, the dialog is hidden and the template is posted straight away.
        if (allResourcePath.isEmpty()) {
            isShowDialog.postValue(false)
            liveTemplateData.postValue(templateData)
            return@withContext
        }

        // 需要重新下载的类型列表
        val reDownload = mutableListOf(FileType.IMAGE, FileType.GIF, FileType.VIDEO)

        // 处理需要重新下载的文件
        for (bean in allResourcePath) {
            // Only image, GIF and video entries lose their local copy, so those are fetched again
            // while other types keep their cached file.
            if (reDownload.contains(bean.type)) {
                val fileLocalFilePath = CacheManager.getFileLocalFilePath(bean.valueUri, bean.type)
                if (FileUtils.isFileExists(fileLocalFilePath)) {
                    FileUtils.deleteFile(fileLocalFilePath)
                }
            }
        }

        val manager = FileLoadManager()
        manager.downloadFiles(templateData.id!!, allResourcePath, object :
            DownloadCallback {
            override fun onLoading(count: Int, current: Int) {}

            // On error the dialog closes but liveTemplateData is never posted, so observers get no
            // template.
            override fun onError(error: String) {
                isShowDialog.postValue(false)
                ToastUtils.show(getStr(R.string.template_download_failed))
            }

            // The template is posted even when allSuccess is false, so a partial download still
            // reaches observers.
            override fun onComplete(allSuccess: Boolean) {
                liveTemplateData.postValue(templateData)
                isShowDialog.postValue(false)
            }
        })

    }


    fun getSidList(templateData: TemplateData) = liveData {
        emit(TemplateManage.getSidList(templateData))
    }

    fun checkVipMaterial(draftId: String, userId: String, dataList: java.util.ArrayList<SidListBean>) =
        requestLiveData({
        RetrofitMgr.commonRetrofit.create(JalveTecApi.DraftApi::class.java)
            .checkMaterial(draftId, userId, Gson().toJson(dataList))
    }, isShowDialog = false, handleFailure = true)

    suspend fun uploadJson(string: String): BaseResultData<UploadFileBean> {
        val body: RequestBody = string.toRequestBody("application/json".toMediaTypeOrNull())
        // Every upload uses the form field "filename" and the same fixed file name, whatever the
        // content.
        val part: MultipartBody.Part = MultipartBody.Part.createFormData("filename", "test.json", body)
        return RetrofitMgr.commonRetrofit.create(JalveTecApi.CommonApi::class.java).uploadFile(part)
    }

    suspend fun uploadJsonList(jsonMap: HashMap<String, String>, dealUploadResult: suspend (Pair<String, BaseResultData<UploadFileBean>>) -> Unit) {
        // The flow runs one entry at a time: each upload finishes and is passed to
        // dealUploadResult before the next one starts. The order follows HashMap iteration, so it
        // is not fixed.
        jsonMap.entries.asFlow().map {
            Pair(it.key, uploadJson(it.value))
        }.collect {
            dealUploadResult(it)
        }
    }
}
