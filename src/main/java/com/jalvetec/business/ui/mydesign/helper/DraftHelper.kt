/*
 * Builds draft entries from locally stored templates: getDraftListFromDB fetches every template
 * through the TemplateDBManager singleton and maps each one, in order, to a UserDraftBean marked
 * as coming from the database. The helper also holds separate database, network and result lists
 * and a draft type, which callers set directly or through setDraftType; the methods shown here do
 * not read them.
 */
package com.jalvetec.business.ui.mydesign.helper

import com.jalvetec.business.model.UserDraftBean
import com.jalvetec.business.ui.mydesign.enum_.DraftType
import com.jalvetec.laihuacommon.base.manager.TemplateDBManager
import com.jalvetec.moduledatabase.entity.Template

class DraftHelper {

    /** 数据库中数据 **/
    var mDBList: List<UserDraftBean> = ArrayList()

    /** 网络数据 **/
    var mNetList: List<UserDraftBean> = ArrayList()

    /** 最终展示数据 **/
    var mResultList: List<UserDraftBean> = arrayListOf()

    // 主要描述本地存草稿的情况
    var mDraftType: DraftType = DraftType.ALL

    fun setDraftType(draftType: DraftType) {
        mDraftType = draftType
    }

    fun getDraftListFromDB(): List<UserDraftBean> {
        val dbSource = getDBTemplateList()
        return convertTemplateList2UserDraftList(dbSource)
    }

    /**
     * Produces one bean per template in source order, so an empty template list yields an empty
     * draft list.
     */
    private fun convertTemplateList2UserDraftList(source: List<Template>): List<UserDraftBean> {
        val dest = arrayListOf<UserDraftBean>()
        source.forEach {
            dest.add(convertTemplate2UserDraft(it))
        }
        return dest
    }

    fun getDBTemplateList(): List<Template> {
        return TemplateDBManager.instance.getList()
    }

    private fun convertTemplate2UserDraft(template: Template): UserDraftBean {
        return UserDraftBean().apply {
            id = template.uuid
            userId = template.userId
            title = template.title
            screen = template.screen
            thumbnailUrl = template.thumbnailUrl
            // Template dimensions are narrowed with toInt because the bean stores them as
            // integers.
            height = template.height.toInt()
            width = template.width.toInt()
            data = template.data
            updateTime = template.updateTime
            thumbnailPath = template.thumbnailPath
            isFromDB = true
            type = template.type
        }
    }

}
