/*
 * Fetches material data from the common API and hands it to the UI in three ways: callbacks,
 * SingleLiveEvent fields, and LiveData returned to the caller. Each request builds the CommonApi
 * service from RetrofitMgr.commonRetrofit and passes it to the request or requestLiveData helper
 * of BaseViewModel. Text effects are rebuilt by parsing each returned item's description as JSON.
 * Templates are posted to templateList, while filter and upload results go straight back to the
 * caller as LiveData.
 */
package com.jalvetec.business.ui.materialSelector

import androidx.lifecycle.LiveData
import com.google.gson.Gson
import com.jalvetec.business.http.JalveTecApi
import com.jalvetec.business.model.MaterialCategoryBean
import com.jalvetec.business.model.MaterialComponentBean
import com.jalvetec.business.model.TemplateBean
import com.jalvetec.business.model.TextEffectBean
import com.jalvetec.business.model.UploadFileBean
import com.jalvetec.laihuacommon.base.BaseViewModel
import com.jalvetec.laihuacommon.event.SingleLiveEvent
import com.jalvetec.laihuacommon.http.RetrofitMgr
import com.jalvetec.laihuacommon.mode.BaseResultData
import com.jalvetec.xlog.JalvetecLogger
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.asRequestBody
import java.io.File

class MaterialViewModel : BaseViewModel() {
	val TAG = "MaterialViewModel"
	var categoryList = SingleLiveEvent<List<MaterialCategoryBean>>()
	var componentList = SingleLiveEvent<List<MaterialComponentBean>>()
	var backgroundList = SingleLiveEvent<List<MaterialComponentBean>>()
	var specialEffectsList = SingleLiveEvent<List<MaterialComponentBean>>()
	var templateList = SingleLiveEvent<List<TemplateBean>>()

	var searchComponentList = SingleLiveEvent<List<MaterialComponentBean>>()
	var searchBackgroundList = SingleLiveEvent<List<MaterialComponentBean>>()
	var pIndex = 1
	val sOfPage = 24
	val fPage = 24
	var keyword = ""
	var isSearch = false
	var isRefresh = true

	var categoryID: String? = null
	var categoryPID: String? = null
	var backgroundType: Int = 0

	/**
	 * Get Text effectList
	 * @param callback Function1<ArrayList<TextEffectBean>, Unit>
	 */
	fun getTextEffectList(callback: (ArrayList<TextEffectBean>) -> Unit) {
		request({ RetrofitMgr.commonRetrofit.create(JalveTecApi.CommonApi::class.java).getTextEffects(100, 100) },
			{
				// If the response is null, the safe calls skip filtering and parsing, and the
				// callback still receives this empty list.
				val textEffectList = ArrayList<TextEffectBean>()
				// Items with a null or empty description are dropped before indexing. A parse
				// failure still uses up an index, so with items A (empty), B (bad JSON) and C, C
				// gets position 2.
				it?.filter { item ->
					!item.description.isNullOrEmpty()
				}?.forEachIndexed { index, materialComponentBean ->
					try {
						// description holds the effect as JSON
						val textEffectBean = Gson().fromJson(materialComponentBean.description, TextEffectBean::class.java)
						// The parsed effect takes its id, thumbnail, pay type and a 1-based
						// position from the list item that holds it.
						textEffectBean.effectSid = materialComponentBean.id
						textEffectBean.thumbnailUrl = materialComponentBean.thumbnailUrl
						textEffectBean.payType = materialComponentBean.payType
						textEffectBean.position = index + 1
						textEffectList.add(textEffectBean)
					} catch (e: Exception) {
						JalvetecLogger.e(TAG, "json 解析失败 : ${materialComponentBean.description}")
						e.printStackTrace()
					}
				}
				callback(textEffectList)
			}, false)
	}

	/**
	 * Get filter list
	 * @return LiveData<BaseResultData<List<MaterialComponentBean>>>
	 */
	fun getFilterList(): LiveData<BaseResultData<List<MaterialComponentBean>>> {
		return requestLiveData({ (RetrofitMgr.commonRetrofit.create(JalveTecApi.CommonApi::class.java).getFilters(100, 100)) }, false, true)

	}

	/**
	 * Preset template interface
	 * @param typeId Int
	 */
	fun getTemplateList(typeId: Int) {
		request({ RetrofitMgr.commonRetrofit.create(JalveTecApi.CommonApi::class.java).getTemplateList(typeId) }, {
			// A null or empty response posts an empty list, so observers always receive a non-null
			// list.
			if (it.isNullOrEmpty()) {
				templateList.postValue(emptyList<TemplateBean>())
			} else {
				templateList.postValue(it)
			}
		}, false)
	}

	/**
	 * upload material
	 * @param file File
	 * @param mimeType String
	 * @param exception (Exception) -> Unit
	 * @return LiveData<BaseResultData<UploadFileBean>>
	 */
	fun uploadFile(file: File, mimeType: String, exception: (Exception) -> Unit): LiveData<BaseResultData<UploadFileBean>> {
		// toMediaTypeOrNull gives null for an unparseable mimeType, and the body then carries no
		// content type.
		val body: RequestBody = file.asRequestBody(mimeType.toMediaTypeOrNull())
		// The file is sent under the form field "filename", using the file's own name as the
		// part's filename.
		val part: MultipartBody.Part = MultipartBody.Part.createFormData("filename", file.name, body)

		// The exception callback is handed to requestLiveData along with the request.
		return requestLiveData({ RetrofitMgr.commonRetrofit.create(JalveTecApi.CommonApi::class.java).uploadFile(part) }, isShowDialog = false, exception = exception)
	}

}
