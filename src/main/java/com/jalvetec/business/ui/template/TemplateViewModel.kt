/*
 * Holds the paging, category, filter and sort state that getTemplate turns into a template query,
 * plus a search history stored as JSON through SPUtils and mirrored in keywords.
 * saveHistoryKeyword rebuilds from keywords.value, so if getHistoryKeywords never ran first, the
 * saved list starts empty and overwrites the stored history.
 */
package com.jalvetec.business.ui.template

import androidx.lifecycle.MutableLiveData
import com.google.gson.Gson
import com.jalvetec.business.http.JalveTecApi
import com.jalvetec.business.model.BeanPayType
import com.jalvetec.business.model.SearchKeyword
import com.jalvetec.laihuacommon.base.BaseViewModel
import com.jalvetec.laihuacommon.http.RetrofitMgr
import com.jalvetec.laihuacommon.utils.SPUtils
import com.jalvetec.xlog.JalvetecLogger
import java.util.Collections

class TemplateViewModel: BaseViewModel(){
    private val keySearchCache = "key_search_cache"
    private val TAG = "TemplateViewModel"
     /**
      * Newest keyword first, at most ten entries.
      */
     val keywords = MutableLiveData<List<SearchKeyword>>()

    var isRefresh = true
    val sOfPage = 24

    var orderBy: Int? = 2

    var pIndex: Int = 1
    var categoryPID: String? = null
    var categoryID: String? = null
    var keyword: String? = null
    var tag: String? = null
    var payType: Int? = null
    var id: String? = null

    var isFirstLoad = true
    var isSearch = false

    val isVip: Boolean
        get() = BeanPayType.isVip(payType)

    fun getHotWord(type: Int = 2) = requestLiveData({
        RetrofitMgr.commonRetrofit.create(JalveTecApi.DesignHomeApi::class.java)
            .getHotWord(type)
    }, false, true)

    /**
     * A getter, so every access sends a new request and returns a new LiveData.
     */
    val category get() = requestLiveData({
        RetrofitMgr.commonRetrofit.create(JalveTecApi.DesignTemplateApi::class.java)
            .getCategory()
    }, false, true)

    /**
     * While isSearch is true the category IDs are sent as null so a search spans all categories;
     * payType, orderBy, keyword and tag still apply, and each page holds 24 items.
     */
    fun getTemplate(exception: ((Exception) -> Unit)? = null) = requestLiveData({
        RetrofitMgr.commonRetrofit.create(JalveTecApi.DesignTemplateApi::class.java)
            .getTemplate(
                pIndex,
                sOfPage,
                null,
                if (!isSearch) categoryPID else null,
                if (!isSearch) categoryID else null,
                payType,
                orderBy,
                keyword,
                tag,
                id
            )
    }, false, true, exception)

    fun getHistoryKeywords() {
        // A missing key leaves keywords unchanged, a blank value (as written by
        // clearHistoryKeyword) sets an empty list, and unparsable JSON is only logged.
        val search = SPUtils.getString(keySearchCache)
        search?.let {
            if (it.isBlank()) {
                keywords.value = Collections.emptyList()
                return
            }
            try {
                val fromJson = Gson().fromJson<Array<SearchKeyword>>(search, Array<SearchKeyword>::class.java)
                val result = fromJson.toMutableList()
                keywords.value = result
            } catch (e: Exception) {
                JalvetecLogger.e(TAG, "json 解析失败 : $search")
                e.printStackTrace()
            }
        }
    }

    fun saveHistoryKeyword() {
        var historyKeywords = keywords.value?.toMutableList() ?: mutableListOf()
        // Dropping matches first moves a repeated keyword to the front instead of listing it
        // twice.
        historyKeywords.removeAll { it.keyword.equals(keyword) }
        if (!keyword.isNullOrEmpty()) {
            historyKeywords.add(0, SearchKeyword(keyword!!, System.currentTimeMillis()))
        }
        // Example: ten stored entries plus a new one give eleven; the eleventh, oldest entry is
        // cut.
        if (historyKeywords.size > 10) {
            historyKeywords = historyKeywords.subList(0, 10)
        }
        val search = Gson().toJson(historyKeywords)
        SPUtils.putString(keySearchCache, search)
        keywords.value = historyKeywords
    }

    fun clearHistoryKeyword() {
        SPUtils.putString(keySearchCache, "")
        keywords.value = Collections.emptyList()
    }
}
