/*
 * Sends profile edits and avatar image uploads to the server through the Retrofit user and common
 * APIs. editPersonalData reports success only by posting true to editObserver, so the screen must
 * observe that field. uploadFile instead returns its own LiveData for the caller to observe.
 */
package com.jalvetec.business.ui.mine

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.jalvetec.business.http.JalveTecApi
import com.jalvetec.business.model.UploadFileBean
import com.jalvetec.laihuacommon.base.BaseViewModel
import com.jalvetec.laihuacommon.http.RetrofitMgr
import com.jalvetec.laihuacommon.mode.BaseResultData

import java.io.File

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody

class PersonalDataViewModel : BaseViewModel() {

    /** 修改成功 */
    val editObserver = MutableLiveData<Boolean>()

    /** 修改个人数据 */
    fun editPersonalData(nickname: String? = null, birth: String? = null, gender: String? = null, headImgUrl: String? = null) {
        // All four fields default to null and are passed on as given, and the success callback
        // ignores the response body.
        request({
            RetrofitMgr.commonRetrofit.create(JalveTecApi.UserApi::class.java)
                    .editPersonalData(nickname, birth, gender, headImgUrl)
        }, { _: Any? ->
            //修改成功
            editObserver.postValue(true)
        }, false)
    }

    /*** 更新用户用户形象 */
    fun uploadFile(file: File): LiveData<BaseResultData<UploadFileBean>> {
        // The body is always labelled image/png, whatever the file's real format.
        val requestBody = file.asRequestBody("image/png".toMediaTypeOrNull())
        // The multipart field is named filename and carries the file's own name.
        val part = MultipartBody.Part.createFormData("filename", file.name, requestBody)
        return requestLiveData({
            RetrofitMgr.commonRetrofit.create(JalveTecApi.CommonApi::class.java)
                    .uploadFile(part)
        }, false, true)
    }
}
