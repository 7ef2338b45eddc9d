/*
 * Runs online background removal for a local image. mattingOnline checks the file, uploads it as a
 * multipart PNG part, then passes the returned filename to mattingImgUrl, which fetches cutout
 * data and decodes it into a Bitmap. Progress reaches the caller only through the optional
 * listener, whose onFail is called from both the fail and exception handlers of either request.
 * The remaining methods wrap cutout record queries as LiveData.
 */
package com.jalvetec.business.ui.base

import android.graphics.Bitmap
import androidx.lifecycle.LiveData
import com.jalvetec.business.canvas.render.svg.SVGAndroidRenderer
import com.jalvetec.business.http.JalveTecApi
import com.jalvetec.business.model.CutoutBean
import com.jalvetec.business.model.CutoutCountBean
import com.jalvetec.laihuacommon.base.BaseViewModel
import com.jalvetec.laihuacommon.http.RetrofitMgr
import com.jalvetec.laihuacommon.mode.BaseResultData
import com.jalvetec.laihuapublic.utils.SensorsTrackUtils
import java.io.File
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.asRequestBody

open class BasePhotoEditViewModel : BaseViewModel() {
    /**
     * Callbacks come in the order onStart, onUploadFileSuccess, onCompleteMatting, with onFail in
     * place of whichever step fails.
     */
    interface OnMattingOnlineStateChangeListener {
        fun onStart()
        fun onUploadFileSuccess(imgUrl: String)
        fun onCompleteMatting(bm: Bitmap)
        fun onFail()
    }

    fun mattingOnline(imgPath: String, listener: OnMattingOnlineStateChangeListener?) {
        // An empty path, a missing file or a zero-length file returns silently without calling any
        // listener method, so no onStart is ever left without a completion.
        if (imgPath.isEmpty()) return
        val f = File(imgPath)
        if (!f.exists() || f.length() == 0L) return
        listener?.onStart()
        val requestBody: RequestBody = f.asRequestBody("image/png".toMediaTypeOrNull())
        val file: MultipartBody.Part = MultipartBody.Part.createFormData(
            "filename", f.name, requestBody
        )

        request({
            RetrofitMgr.commonRetrofit.create(JalveTecApi.CommonApi::class.java).uploadFile(file)
        }, {
            // A null result or a null filename ends the chain with no listener call at all,
            // neither success nor onFail.
            it?.filename?.let { name ->
                listener?.onUploadFileSuccess(name)
                SensorsTrackUtils.laiivaUploadFile(name)
                // Chains the cutout request with tunnel 1, using the uploaded filename as the
                // image reference.
                mattingImgUrl(name, 1, listener)
            }
        }, false, fail = {
            listener?.onFail()
        }, exception = {
            listener?.onFail()
        })
    }

    fun mattingImgUrl(
        imageUrl: String,
        tunnel: Int,
        listener: OnMattingOnlineStateChangeListener?
    ) {
        request({
            RetrofitMgr.commonResourceRetrofit.create(JalveTecApi.OtherApi::class.java)
                .getCutoutData(imageUrl, null, null, null, null, tunnel)
        }, {
            SensorsTrackUtils.laiivaMatting()
            // The response is treated as bare base64 PNG data, so it gets the data URL prefix
            // before decoding.
            val bitmap = SVGAndroidRenderer.checkForImageDataURL("data:image/png;base64,$it")
            listener?.onCompleteMatting(bitmap)
        }, false, fail = {
            listener?.onFail()
        }, exception = {
            listener?.onFail()
        })
    }

    fun cutoutLevelRecordCalculate(type: Int): LiveData<BaseResultData<CutoutCountBean>> {
        return requestLiveData({
            RetrofitMgr.commonResourceRetrofit.create(JalveTecApi.OtherApi::class.java).cutoutLevelRecordCalculate(type)
        }, false, true)
    }

    fun cutoutLevelRecordInfo(): LiveData<BaseResultData<List<CutoutBean>>> {
        return requestLiveData(
            { RetrofitMgr.commonResourceRetrofit.create(JalveTecApi.OtherApi::class.java).cutoutLevelRecordInfo() }, false)
    }

    fun cutoutLevelRecordCount(): LiveData<BaseResultData<CutoutCountBean>> {
        return requestLiveData(
            { RetrofitMgr.commonResourceRetrofit.create(JalveTecApi.OtherApi::class.java).cutoutLevelRecordCount() },
            false)
    }
}
