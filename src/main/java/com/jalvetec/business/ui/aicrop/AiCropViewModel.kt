/*
 * Network calls for AI cropping, each wrapped by requestLiveData into LiveData of BaseResultData.
 * cutoutSelectedImageUrl asks the common resource API for a cutout of an already uploaded image
 * URL through the given tunnel. uploadFile sends a local file as multipart and reports exceptions
 * through the callback.
 */
package com.jalvetec.business.ui.aicrop

import androidx.lifecycle.LiveData
import com.jalvetec.business.http.JalveTecApi
import com.jalvetec.business.model.UploadFileBean
import com.jalvetec.laihuacommon.base.BaseViewModel
import com.jalvetec.laihuacommon.http.RetrofitMgr
import com.jalvetec.laihuacommon.mode.BaseResultData
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody
import java.io.File

class AiCropViewModel : BaseViewModel() {
    /**
     * 自动抠图
     *
     * @param imageUrl      图片地址
     */
    fun cutoutSelectedImageUrl(imageUrl: String,tunnel:Int): LiveData<BaseResultData<String>> {
        return requestLiveData({
            val commonResourceLhApi =
                RetrofitMgr.commonResourceRetrofit.create(JalveTecApi.OtherApi::class.java)
            // Only the image URL and tunnel are sent; the four other cutout parameters are passed
            // as null.
            commonResourceLhApi.getCutoutData(imageUrl, null, null, null, null, tunnel)
        }, false, true)
    }


    /**
     * 图片上传
     * @param file 源文件
     * @param mimeType 文件格式类型
     * @param exception 抛错
     */
    fun uploadFile(
        file: File,
        mimeType: String,
        exception: (e: Exception)->Unit
    ): LiveData<BaseResultData<UploadFileBean>> {
        // The multipart part is built before the request runs, under the form field name filename
        // with the file's own name. A mimeType that cannot be parsed gives a body with no content
        // type.
        val requestFile = file.asRequestBody(mimeType.toMediaTypeOrNull())
        val body = MultipartBody.Part.createFormData("filename", file.name, requestFile)

        return requestLiveData({
            val commonLhApi =
                RetrofitMgr.commonRetrofit.create(JalveTecApi.CommonApi::class.java)
            commonLhApi.uploadFile(body)
        }, false, true, exception)
    }
}
