/*
 * Uploads a local file as a multipart form part through the common API's uploadFile call and
 * exposes the outcome as the LiveData built by requestLiveData. uploadImage validates a path,
 * sends it as PNG and observes the result with the owner given to the constructor, so its callback
 * follows that lifecycle.
 */
package com.jalvetec.business.ui.common

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import com.jalvetec.business.http.JalveTecApi
import com.jalvetec.business.model.UploadFileBean
import com.jalvetec.laihuacommon.base.BaseViewModel
import com.jalvetec.laihuacommon.http.RetrofitMgr
import com.jalvetec.laihuacommon.mode.BaseResultData
import com.jalvetec.laihuapublic.utils.SensorsTrackUtils
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody
import java.io.File

class UploadFileViewModel(val owner: LifecycleOwner) : BaseViewModel() {

    fun uploadFile(file: File, mimeType: String,isShowDialog: Boolean): LiveData<BaseResultData<UploadFileBean>> {
        val requestFile = file.asRequestBody(mimeType.toMediaTypeOrNull())
        // The part goes under the form field "filename" and carries the file's own name.
        val body = MultipartBody.Part.createFormData("filename", file.name,requestFile)

        return requestLiveData(
            block = {
                RetrofitMgr.commonRetrofit.create(JalveTecApi.CommonApi::class.java).uploadFile(body)
            },
            isShowDialog = isShowDialog
        )
    }

    fun uploadImage(picturePath: String?,isShowDialog : Boolean,success:(UploadFileBean) -> Unit){
        val file = File(picturePath)
        // A missing or zero-length file returns silently: nothing is uploaded and success is never
        // called.
        if (!file.exists() || file.length() <= 0)
            return
        uploadFile(file,"image/png",isShowDialog).observe(owner){
                // Failed results are ignored; only a successful result is tracked and handed to
                // success.
                if (it.isSuccess){
                    SensorsTrackUtils.laiivaUploadFile(picturePath)
                    success(it.data)
                }
        }
    }

}
