/*
 * Wraps greenDAO access to the Template table as a lazily created singleton. Inserts and updates
 * write whole rows, while lookups, recycle flagging and deletes match rows by Uuid. The list and
 * count queries limit rows to the current login state. A logged-in user's list and total include
 * their own rows plus rows saved with a null user id. Without a login, only null-user rows are
 * returned.
 */
package com.jalvetec.laihuacommon.base.manager

import com.greendao.gen.TemplateDao
import com.jalvetec.laihuacommon.base.BaseApplication
import com.jalvetec.laihuacommon.utils.AccountUtils
import com.jalvetec.moduledatabase.entity.Template
import org.greenrobot.greendao.query.QueryBuilder
import org.greenrobot.greendao.query.WhereCondition
import kotlin.LazyThreadSafetyMode

class TemplateDBManager private constructor() {
    companion object {
        /**
         * SYNCHRONIZED lazy means the first caller on any thread builds the single instance, and
         * every later caller gets that same object.
         */
        val instance: TemplateDBManager by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            TemplateDBManager()
        }
        const val EACH_PAGE_SIZE: Int = 24
    }

    /**
     * A getter rather than a stored field, so each call reads the current templateDao from
     * BaseApplication.instance.
     */
    private val dao: TemplateDao
        get() = BaseApplication.instance.templateDao

    fun insert(template: Template): Long {
        // insertOrReplace overwrites a row with the same key instead of failing, and returns the
        // row id.
        return dao.insertOrReplace(template)
    }

    fun update(template: Template) {
        return dao.update(template)
    }

    fun setRecycle(uuid: String, recycle: Boolean) {
        // Does nothing when no template has this uuid.
        val template = getTemplateByUuid(uuid)
        if (template != null) {
            template.isRecycler = recycle
            update(template)
        }
    }

    fun delete(uuid: String) {
        // Removes every row with this uuid in one SQL statement, without detaching cached entity
        // objects.
        dao.queryBuilder().where(TemplateDao.Properties.Uuid.eq(uuid)).buildDelete()
                .executeDeleteWithoutDetachingEntities()
    }

    fun getTemplateByUuid(uuid: String): Template? {
        // limit(1) keeps only the first matching row; an empty result maps to null.
        val list = dao.queryBuilder().where(TemplateDao.Properties.Uuid.eq(uuid)).limit(1).list()
        if (list.isNullOrEmpty()) {
            return null
        }
        return list[0]
    }

    fun getList(): MutableList<Template> {
        val userId = if (AccountUtils.hasLogin()) {
            AccountUtils.getUserId()
        } else {
            null
        }
        return dao.queryBuilder().apply {
            if (userId == null) {
                where(TemplateDao.Properties.UserId.isNull)
            } else {
                // Logged in: the user's own rows plus rows saved with a null user id, sorted
                // newest UpdateTime first.
                whereOr(TemplateDao.Properties.UserId.eq(userId), TemplateDao.Properties.UserId.isNull)
            }
        }.orderDesc(TemplateDao.Properties.UpdateTime)
                .list()
    }

    /**
     * 根据 WhereCondition 对模板数量进行统计 回收站 、 草稿 数量
     */
    fun getTemplateSize(condition: WhereCondition): Long {
        return dao.queryBuilder()
                .apply {
                    // Unlike the no-argument overload, a logged-in user counts only their own rows
                    // here, not null-user rows; the caller's condition is then ANDed on.
                    if (AccountUtils.hasLogin()) {
                        where(TemplateDao.Properties.UserId.eq(AccountUtils.getUserId()))
                    } else {
                        where(TemplateDao.Properties.UserId.isNull)
                    }
                }
                .where(condition)
                .count()
    }

    /**
     * 已登录用户：查询该用户下所有草稿，以及所有未登录状态下保存的草稿
     * 未登录用户：查询所有未登录状态保存的草稿
     */
    fun getTemplateSize(): Long {
        val userId = if (AccountUtils.hasLogin()) {
            AccountUtils.getUserId()
        } else {
            null
        }
        return dao.queryBuilder().apply {
            if (userId == null) {
                where(TemplateDao.Properties.UserId.isNull)
            } else {
                // Same login scoping as getList, but returns only the count, with no ordering.
                whereOr(TemplateDao.Properties.UserId.eq(userId), TemplateDao.Properties.UserId.isNull)
            }
        }
                .count()
    }
}
