/*
 * Keeps a user's drafts in two places and moves them between them: a local greenDAO table reached
 * through TemplateDBManager, and a remote draft service reached through Retrofit. Uploading a
 * draft first sends its thumbnail file, then syncs the draft using the returned file name. When
 * that sync returns, the local row is deleted, so a synced draft no longer lives locally. Batch
 * sync walks mPrepareSyncingList one draft at a time, with each step started from the previous
 * step's result, and reports progress to registered listeners. Upload and sync Jobs are kept in
 * mJobs under the draft id so they can be cancelled.
 */
package com.jalvetec.business.ui.mydesign

import androidx.lifecycle.LiveData
import com.google.gson.Gson
import com.greendao.gen.TemplateDao
import com.jalvetec.business.R
import com.jalvetec.business.http.JalveTecApi
import com.jalvetec.business.model.DraftLimitBean
import com.jalvetec.business.model.SyncTemplateBean
import com.jalvetec.business.model.TemplateData
import com.jalvetec.business.model.UploadFileBean
import com.jalvetec.business.model.UploadTemplateBean
import com.jalvetec.business.model.UserDraftBean
import com.jalvetec.laihuacommon.base.AppContext
import com.jalvetec.laihuacommon.base.BaseViewModel
import com.jalvetec.laihuacommon.base.manager.TemplateDBManager
import com.jalvetec.laihuacommon.http.RetrofitMgr
import com.jalvetec.laihuacommon.mode.BaseResultData
import com.jalvetec.laihuacommon.utils.AccountUtils
import com.jalvetec.laihuacommon.utils.NetWorkUtils
import com.jalvetec.laihuapublic.ext.getStr
import com.jalvetec.laihuapublic.utils.SensorsTrackUtils
import com.jalvetec.laihuapublic.utils.toastS
import com.jalvetec.moduledatabase.entity.Template
import java.io.File
import java.util.Date
import java.util.UUID
import kotlinx.coroutines.Job
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody
import org.greenrobot.greendao.query.WhereCondition

class MyDesignViewModel: BaseViewModel() {
    /**
     * Batch of drafts for sequential sync. Synced entries are removed from it in place, and its
     * items' isUploading and isPause flags carry the batch's state.
     */
    var mPrepareSyncingList: List<UserDraftBean>? = null
    /**
     * Listeners told when each batch draft starts, when it finishes, or when it hits a capacity
     * limit.
     */
    var mOnUploadDraftListenerList = mutableListOf<OnUploadDraftListener>()
    /**
     * The plain draft id holds the first request of an upload: the thumbnail upload, or the sync
     * itself when only syncing. The id plus FILE_KEY_SUFFIX holds the sync that follows a
     * thumbnail upload, so cancelJob can stop both stages.
     */
    private val mJobs = mutableMapOf<String, Job>()
    private val FILE_KEY_SUFFIX = "file_key_suffix"

    fun getTemplate(id: String) : LiveData<BaseResultData<UserDraftBean>> {
        return requestLiveData({
            RetrofitMgr.commonRetrofit.create(JalveTecApi.DraftApi::class.java)
                .getUserDraft(id)
        }, false, true)
    }

    /**
     * Fetches page pIndex of the user's online drafts, leaving the other filters null or empty.
     */
    fun getTemplateList(pIndex: Int) : LiveData<BaseResultData<List<UserDraftBean>>> {
        return requestLiveData({
            RetrofitMgr.commonRetrofit.create(JalveTecApi.DraftApi::class.java)
                .getUserDraft(pIndex, null, null, null, "")
        }, false, true)
    }

    /**
     * Picks one of three paths. A draft with a remote thumbnailUrl but no local thumbnailPath is
     * only synced. A draft with neither, or whose local file is missing, gets an error toast and
     * no request. Otherwise the file is uploaded and the sync runs from the upload's result.
     * success and fail are handed to the sync; fail is not passed to the thumbnail upload request.
     */
    fun uploadAndSyncTemplate(template: UserDraftBean, isShowDialog: Boolean, success: () -> Unit, fail: ((BaseResultData<SyncTemplateBean>) -> Unit)? = null) {
        val thumbnailPath = template.thumbnailPath
        if (thumbnailPath.isNullOrEmpty() && !template.thumbnailUrl.isNullOrEmpty()) {
            //仅仅同步
            val job = syncTemplate(template, isShowDialog, success, fail)
            mJobs[template.id] = job
            return
        }

        if (thumbnailPath.isNullOrEmpty()) {
            toastS(R.string.upload_resource_exception)
            return
        }
        val file = File(thumbnailPath)
        if (!file.exists()) {
            toastS(R.string.upload_resource_exception)
            return
        }

        // The thumbnail is sent as a PNG multipart part under the form name "filename", using the
        // file's own name.
        val fileBody = file.asRequestBody("image/png".toMediaTypeOrNull())
        val body = MultipartBody.Part.createFormData("filename", file.name, fileBody)
        val job = request({
            RetrofitMgr.commonRetrofit
                .create(JalveTecApi.CommonApi::class.java)
                .uploadFile(body)
        }, {
            // The server's returned filename becomes the draft's thumbnailUrl, which the sync
            // request then sends. If the result is null no sync starts, but the upload is still
            // tracked below.
            it?.let {fileBean: UploadFileBean ->
                template.thumbnailUrl = fileBean.filename
                val job = syncTemplate(template, isShowDialog, success, fail)
                mJobs[template.id + FILE_KEY_SUFFIX] = job
            }
            SensorsTrackUtils.laiivaUploadFile(file.path)
        }, isShowDialog)
        // This key holds the upload job, while the follow-up sync uses the suffixed key, so
        // neither entry overwrites the other.
        mJobs[template.id] = job
    }

    /**
     * Sends the draft's fields to the server; title and data must be non-null. When the sync
     * result arrives, the local row with the same id is deleted before success runs, so callers
     * then see the draft as online-only.
     */
    private fun syncTemplate(template: UserDraftBean, isShowDialog: Boolean, success: () -> Unit, fail: ((BaseResultData<SyncTemplateBean>) -> Unit)? = null) : Job {
        return request({
            RetrofitMgr.commonRetrofit
                .create(JalveTecApi.DraftApi::class.java)
                .syncUserDraft(template.id, template.title!!, null, template.data!!,
                    template.width, template.height, 0, template.thumbnailUrl,
                template.type, null, template.categoryId)
        }, {
            deleteDbTemplate(template.id!!)
            success()
        }, isShowDialog, fail)
    }

    /**
     * Loads a local row by uuid, converts it and uploads it. An unknown uuid does nothing and
     * calls neither callback.
     */
    fun searchDBAndUploadTemplate(uuid: String, isShowDialog: Boolean, success: () -> Unit, fail: ((BaseResultData<SyncTemplateBean>) -> Unit)? = null) {
        val template = getTemplateByUuid(uuid)
        template?.let {
            uploadAndSyncTemplate(convertTemplate2UserDraft(it), isShowDialog, success, fail)
        }
    }

    fun deleteTemplate(ids: String) : LiveData<BaseResultData<Any>> {
        return requestLiveData({
            RetrofitMgr.commonRetrofit.create(JalveTecApi.DraftApi::class.java)
                    .deleteUserDraft(ids)
        }, false, true)
    }

    private fun toastDownloadResult(isSuccess: Boolean) {
        val string = AppContext.getString(if (isSuccess) R.string.download_success else R.string.download_fail)
        toastS(string)
    }

    /**
     * Makes a new local copy of a draft and hands it to success as a DB-backed draft. success is
     * not called when the insert result is negative.
     */
    fun copyTemplate(userDraft: UserDraftBean, success: (UserDraftBean) -> Unit) {
        if (userDraft.isFromDB) {
            //本地模板
            val dbTemplate = TemplateDBManager.instance.getTemplateByUuid(userDraft.id)
            // Serializing to JSON and back gives a separate Template object, so editing it leaves
            // the source object untouched. The id is then cleared so the copy does not carry the
            // source row's id.
            val newDbTemplate = Gson().fromJson(Gson().toJson(dbTemplate), Template::class.java)
            newDbTemplate?.let {
                it.id = null
                it.uuid = UUID.randomUUID().toString()
                // The title count matches rows sharing the copy's thumbnail. At this point that
                // still includes the source row, because the thumbnail fields were copied.
                it.title = getCopyTitle(dbTemplate?.title, it.thumbnailPath, it.thumbnailUrl)
                if (AccountUtils.hasLogin()) {
                    it.userId = AccountUtils.getUserId()
                }
                it.createTime = Date().time
                it.updateTime = Date().time
                if (TemplateDBManager.instance.insert(it) >= 0) {
                    val draftBean = convertTemplate2UserDraft(it)
                    draftBean.isFromDB = true
                    success.invoke(draftBean)
                }
            }
        } else {
            // The online branch needs the network to fetch the full draft data. Without it a toast
            // is shown and success is never called.
            if (!NetWorkUtils.isNetworkAvailable()) {
                toastS(getStr(R.string.check_network))
                return
            }
            //在线模板
            request({
                RetrofitMgr.commonRetrofit.create(JalveTecApi.DraftApi::class.java)
                    .getUserDraft(userDraft.id)
            }, {draftBean: UserDraftBean? ->
                draftBean?.let {
                    // The copy is built field by field from the fetched draft with no local
                    // thumbnailPath, so its title is counted by thumbnailUrl. width and height
                    // must be present.
                    val newDbTemplate = Template()
                    newDbTemplate.uuid = UUID.randomUUID().toString()
                    newDbTemplate.title = getCopyTitle(it.title, null, it.thumbnailUrl)
                    if (AccountUtils.hasLogin()) {
                        newDbTemplate.userId = AccountUtils.getUserId()
                    }
                    newDbTemplate.createTime = Date().time
                    newDbTemplate.updateTime = Date().time
                    newDbTemplate.width = it.width!!.toFloat()
                    newDbTemplate.height = it.height!!.toFloat()
                    newDbTemplate.thumbnailUrl = it.thumbnailUrl
                    newDbTemplate.data = it.data

                    if (TemplateDBManager.instance.insert(newDbTemplate) >= 0) {
                        val tmpDraftBean = convertTemplate2UserDraft(newDbTemplate)
                        tmpDraftBean.isFromDB = true
                        success.invoke(tmpDraftBean)
                    }
                }
            }, true)
        }
    }

    /**
     * Builds a copy title by appending the marker and a count of rows sharing the same thumbnail.
     * Example: with a thumbnailPath matched by two rows, tempCount is 2 and "Card" becomes "Card"
     * + marker + "2"; with one match the suffix is empty. A URL match starts from 1, so a single
     * matching row already gives suffix "2". If neither thumbnail is set, the marker is appended
     * once without a number, or the title is returned unchanged if it already has one.
     */
    private fun getCopyTitle(originTitle: String?, thumbnailPath: String?, thumbnailUrl: String?) : String {
        var title: String = originTitle ?: getStr(R.string.local_picture_first_name)
        //看是否要加“副本”
        val needAddSuffix = !title.contains("(\u526f\u672c)")
        // Stays null when no thumbnail is known, which sends control to the early return below.
        var pismRegex: WhereCondition? = null
        var tempCount: Long = 0
        if (!thumbnailPath.isNullOrEmpty()) {
            pismRegex = TemplateDao.Properties.ThumbnailPath.eq(thumbnailPath)
        } else if (!thumbnailUrl.isNullOrEmpty()) {
            pismRegex = TemplateDao.Properties.ThumbnailUrl.eq(thumbnailUrl)
            //按缩略图链接统计时数量额外加一
            tempCount = 1
        }
        pismRegex?.let {
            tempCount += TemplateDBManager.instance.getTemplateSize(pismRegex)
        } ?: return if (!needAddSuffix) title else title + "(\u526f\u672c)"
        val suffix = if (tempCount > 1) tempCount.toString() + "" else ""
        val suffixIndex: Int
        // An existing marker and everything after it are cut off first. So copying "Card" + marker
        // + "2" yields "Card" + marker + count rather than stacking markers.
        if (!needAddSuffix) {
            //标题已经包含副本了
            //找到副本出现的位置
            suffixIndex = title.indexOf("(\u526f\u672c)")
            title = title.substring(0, suffixIndex)
        }
        return title + "(\u526f\u672c)" + suffix
    }

    /**
     * Renames locally when a row with the draft's id exists, otherwise on the server if the user
     * is logged in. With neither, or with a null draftBean, nothing happens and success is not
     * called.
     */
    fun renameTemplate(draftBean: UserDraftBean?, title: String, success: () -> Unit) {
        draftBean?.let {
            val template = TemplateDBManager.instance.getTemplateByUuid(it.id)
            if (template != null) {
                template.title = title
                template.updateTime = Date().time
                // The title is also stored inside the JSON data. It is parsed as TemplateData,
                // updated and written back so the row's title and the data's title agree.
                val templateData: TemplateData? = Gson().fromJson(template.data, TemplateData::class.java)
                template.data = templateData?.let {
                    it.title = title
                    Gson().toJson(templateData)
                }
                TemplateDBManager.instance.update(template)
                success.invoke()
                toastS(getStr(R.string.rename_success))
            } else if (AccountUtils.hasLogin()){
                request({
                    RetrofitMgr.commonRetrofit
                        .create(JalveTecApi.DraftApi::class.java)
                        .updateTitle(draftBean.id, title)
                }, {
                    success.invoke()
                    toastS(getStr(R.string.rename_success))
                }, true)
            }
        }
    }

    fun getTemplateByUuid(uuid: String) : Template? {
        return TemplateDBManager.instance.getTemplateByUuid(uuid)
    }

    /**
     * Deletes only locally when the user is logged out, or when the draft is a DB draft not marked
     * newer than online. Otherwise it asks the server to delete the draft and toasts that it went
     * to the recycle bin.
     */
    fun deleteTemplate(item: UserDraftBean, isSaveDB: Boolean, success: () -> Unit) {
        if (!AccountUtils.hasLogin() || (item.isFromDB && !item.newerThanOnline)) {
            //本地模板
            deleteDbTemplate(item.id!!)
            toastS(getStr(R.string.delete_success))
            success.invoke()
        } else {
            //在线删除
            request({
                RetrofitMgr.commonRetrofit
                    .create(JalveTecApi.DraftApi::class.java)
                    .deleteUserDraft(item.id)
            }, { _: Any? ->
                // The server answers the move with no data (null), so the parameter is nullable.
                item.newerThanOnline = false
                // isSaveDB keeps the local row after the online delete. newerThanOnline was
                // cleared just above, so a later call with this same DB item takes the local-only
                // branch.
                if (!isSaveDB) {
                    deleteDbTemplate(item.id!!)
                }
                toastS(getStr(R.string.remove_to_recycle_bin))
                success.invoke()
            }, true)

        }
    }

    fun getDBTemplateList() : MutableList<Template> {
        return TemplateDBManager.instance.getList()
    }

    fun getDBTemplateSize() : Long {
        return TemplateDBManager.instance.getTemplateSize()
    }

    /**
     * Maps every local row to an upload bean, copying ids, times, size, data and both thumbnail
     * fields.
     */
    fun getDBTemplateListAndConvertUpload() : List<UploadTemplateBean> {
        return convertTemplateList2UploadList(getDBTemplateList())
    }

    private fun convertTemplateList2UploadList(list: MutableList<Template>) : List<UploadTemplateBean> {
        val tempList = mutableListOf<UploadTemplateBean>()
        list.forEach {
            val tmpBean = UploadTemplateBean()
            tmpBean.id = it.id
            tmpBean.uuid = it.uuid
            tmpBean.userId = it.userId
            tmpBean.title = it.title
            tmpBean.updateTime = it.updateTime
            tmpBean.createTime = it.createTime
            tmpBean.width = it.width
            tmpBean.height = it.height
            tmpBean.width = it.width
            tmpBean.height = it.height
            tmpBean.data = it.data
            tmpBean.thumbnailPath = it.thumbnailPath
            tmpBean.thumbnailUrl = it.thumbnailUrl
            tempList.add(tmpBean)
        }
        return tempList
    }



    fun getDBTemplateListAndConvert() : List<UserDraftBean> {
        return convertTemplateList2UserDraftList(getDBTemplateList())
    }

    private fun convertTemplateList2UserDraftList(list: List<Template>) : List<UserDraftBean> {
        val draftList = mutableListOf<UserDraftBean>()
        list.forEach{
            draftList.add(convertTemplate2UserDraft(it))
        }
        return draftList
    }

    /**
     * Maps a local row to a draft, with the row's uuid as the draft id. Float width and height are
     * truncated to Int (1080.7 becomes 1080), and both must be non-null. isFromDB is always true
     * here.
     */
    private fun convertTemplate2UserDraft(template: Template) : UserDraftBean {
        val draftBean = UserDraftBean()
        draftBean.id = template.uuid
        draftBean.userId = template.userId
        draftBean.title = template.title
        draftBean.screen = template.screen
        draftBean.thumbnailUrl = template.thumbnailUrl
        draftBean.height = template.height!!.toInt()
        draftBean.width = template.width!!.toInt()
        draftBean.data = template.data
        draftBean.updateTime = template.updateTime
        draftBean.thumbnailPath = template.thumbnailPath
        draftBean.isFromDB = true
        draftBean.type = template.type
        return draftBean
    }

    fun updateDbTemplate(template: Template) {
        TemplateDBManager.instance.update(template)
    }

    /**
     * Inserts the template when no row has its uuid. Otherwise it copies only user, time, title,
     * thumbnail URL and screen onto the stored row. updateTime is multiplied by 1000 there (5
     * becomes 5000), while the insert branch stores the time unscaled. Returns the stored row when
     * one existed, else the argument.
     */
    fun insertOrUpdateDBTemplate(template: Template) : Template {
        var newTemplate = TemplateDBManager.instance.getTemplateByUuid(template.uuid)
        if (newTemplate == null) {
            TemplateDBManager.instance.insert(template)
        } else {
            newTemplate.userId = template.userId!!
            newTemplate.updateTime = template.updateTime * 1000
            newTemplate.title = template.title
            newTemplate.thumbnailUrl = template.thumbnailUrl
            newTemplate.screen = template.screen
            TemplateDBManager.instance.update(newTemplate)
        }
        return newTemplate ?: template
    }

    fun move2RecycleBin(uuid: String) {
        TemplateDBManager.instance.setRecycle(uuid, true)
    }

    fun deleteDbTemplate(uuid: String) {
        TemplateDBManager.instance.delete(uuid)
    }

    /**
     * A null list resumes the batch already held, and a non-null list replaces it. Every item is
     * marked uploading and unpaused before the chain starts at index 0, so previously paused items
     * are synced too.
     */
    fun prepareSyncList(list: List<UserDraftBean>?) {
        list?.let {
            mPrepareSyncingList = list
        }
        if (mPrepareSyncingList.isNullOrEmpty()) {
            return
        }
        setPrepareListUploading()
        syncTemplate(mPrepareSyncingList!!, 0)
    }

    /**
     * Advances through the batch by recursion from callbacks rather than a loop. Paused items are
     * skipped by moving to index + 1, and the chain ends after the last item. A synced item is
     * removed, so the next one is processed at the same index. A failure does not advance the
     * chain: later drafts are not started, and listeners are only notified when the result reports
     * isExceed.
     */
    private fun syncTemplate(list: List<UserDraftBean>, index: Int) {
        val temp = list[index]
        if (temp.isPause) {
            if (list.size > index + 1) {
                syncTemplate(list, index + 1)
            }
            return
        }
        mOnUploadDraftListenerList.forEach {
            it.onStartUpload(temp.id)
        }
        uploadAndSyncTemplate(temp, false,{
            //移除已同步的草稿，下一个草稿顺延到当前位置
            (list as MutableList<UserDraftBean>).remove(temp)
            // count and list.size are read after the removal, so listeners get the remaining
            // unpaused count and the remaining total. When started from prepareSyncList, list is
            // the same object as mPrepareSyncingList, so the field shrinks too.
            val count = getSyncingCount()
            mOnUploadDraftListenerList.forEach {
                it.onUploadSuccess(temp.id, count, list.size)
            }
            if (index < list.size) {
                syncTemplate(list, index)
            }
        }, {
            if (it.isExceed) {
                mOnUploadDraftListenerList.forEach {
                    it.onInsufficientCapacity()
                }
            }
        })
    }

    fun getUserDraftLimit(): LiveData<BaseResultData<DraftLimitBean>> {
        return requestLiveData({
            RetrofitMgr.commonRetrofit
                .create(JalveTecApi.DraftApi::class.java)
                .userDraftLimit()
        }, false)
    }

    fun addOnUploadDraftListener(listener: OnUploadDraftListener) {
        mOnUploadDraftListenerList.add(listener)
    }

    fun removeOnUploadDraftListener(listener: OnUploadDraftListener) {
        if (mOnUploadDraftListenerList.contains(listener)) {
            mOnUploadDraftListenerList.remove(listener)
        }
    }

    /**
     * Counts batch items that are not paused. For example, 5 items with 2 paused gives 3, and no
     * batch gives 0.
     */
    fun getSyncingCount(): Int {
        val list = mPrepareSyncingList ?: return 0
        var count = list.size
        val iterator = list.iterator()
        while (iterator.hasNext()) {
            if (iterator.next().isPause) {
                count--
            }
        }
        return count
    }

    fun setPrepareListUploading() {
        mPrepareSyncingList?.forEach {
            it.isUploading = true
            it.isPause = false
        }
    }

    fun resetPrepareList() {
        mPrepareSyncingList?.forEach {
            it.isUploading = false
            it.isPause = false
        }
    }

    /**
     * isPause is checked only when syncTemplate reaches an item, so pausing does not stop a
     * request already running; cancelJob does that.
     */
    fun setPreparePause() {
        mPrepareSyncingList?.forEach {
            it.isUploading = false
            it.isPause = true
        }
    }

    fun setPrepareUploading() {
        mPrepareSyncingList?.forEach {
            it.isUploading = true
            it.isPause = false
        }
    }

    /**
     * True while any batch item is flagged uploading, and false when there is no batch.
     */
    val isUploadingDraft: Boolean get() {
        mPrepareSyncingList?.forEach {
            if (it.isUploading) {
                return true
            }
        }
        return false
    }

    /**
     * Cancels every still-active job, then drops all keys, including those of finished jobs.
     */
    fun clearUploadJobs() {
        mJobs.forEach {
            if (it.value?.isActive == true) {
                it.value?.cancel()
            }
        }
        mJobs.clear()
    }

    /**
     * Cancels both stages of one draft's upload but leaves their entries in mJobs.
     */
    fun cancelJob(templateId: String) {
        val job = mJobs[templateId]
        if (job?.isActive == true) {
            job.cancel()
        }
        val fileJob = mJobs[templateId + FILE_KEY_SUFFIX]
        if (fileJob?.isActive == true) {
            fileJob.cancel()
        }
    }

    /**
     * Callbacks of the batch sync. draftCount is the number of drafts still in the batch after the
     * finished one was removed, and uuid is the draft id.
     */
    interface OnUploadDraftListener {
        fun onInsufficientCapacity()
        fun onUploadSuccess(draftId: String, syncingCount: Int, draftCount: Int)
        fun onStartUpload(uuid: String)
    }
}
