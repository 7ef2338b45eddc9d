/*
 * Keeps a short per-template, per-file history in the DB_FILE_SAVE table using raw SQL on the
 * database from BaseApplication. A null or empty template id is replaced with DEFAULTUID in each
 * method that takes one, so such rows share one group. Inserts first count the group and drop one
 * row when it already holds ten, so inserting through this class never grows such a group; reads
 * return the ten newest by _id.
 */
package com.jalvetec.laihuacommon.base.manager

import android.text.TextUtils
import com.jalvetec.laihuacommon.base.BaseApplication
import com.jalvetec.moduledatabase.entity.DbFileSave
import org.greenrobot.greendao.database.Database
import kotlin.properties.Delegates

class FileDbOperateManager(database: Database) {
    /**
     * Null until the init block assigns it; each query uses ?. so a null database makes calls do
     * nothing and reads return null or 0.
     */
    private var mDatabase: Database? = null

    fun deleteHistoryByUid(templateId: String?, filePath: String?) {
        val key = if (TextUtils.isEmpty(templateId)) DEFAULTUID else templateId
        val sql = "DELETE FROM 'DB_FILE_SAVE' WHERE TEMPLATE_ID=? AND FILE_PATH=?"
        mDatabase?.execSQL(sql, arrayOf<Any?>(key, filePath))
    }

    fun getAllHistoryByUid(templateId: String?, filePath: String?): List<DbFileSave>? {
        var list: ArrayList<DbFileSave>? = null
        try {
            val key = if (TextUtils.isEmpty(templateId)) DEFAULTUID else templateId
            // Newest first by _id and at most ten rows; returns null, not an empty list, when
            // nothing matches or the query throws.
            val cursor = mDatabase?.rawQuery("select * from 'DB_FILE_SAVE' where TEMPLATE_ID = ? and FILE_PATH= ? order by _id DESC limit 10", arrayOf(key, filePath))
            if (cursor != null && cursor.count > 0 && cursor.moveToFirst()) {
                list = ArrayList()
                do {
                    val save = DbFileSave()
                    save.id = cursor.getLong(cursor.getColumnIndexOrThrow("_id"))
                    save.templateId = cursor.getString(cursor.getColumnIndexOrThrow("TEMPLATE_ID"))
                    save.type = cursor.getString(cursor.getColumnIndexOrThrow("TYPE"))
                    save.filePath = cursor.getString(cursor.getColumnIndexOrThrow("FILE_PATH"))
                    list.add(save)
                } while (cursor.moveToNext())
            }
            cursor?.close()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return list
    }

    fun deleteWithTidPath(templateId: String?, filePath: String?) {
        var templateId = templateId
        if (TextUtils.isEmpty(templateId)) {
            templateId = DEFAULTUID
        }
        // Removes just one row of the group, the one the subquery returns first.
        mDatabase?.execSQL("delete from 'DB_FILE_SAVE' where rowId = (SELECT rowId FROM 'DB_FILE_SAVE' WHERE TEMPLATE_ID = ? AND FILE_PATH = ?)", arrayOf<Any?>(templateId, filePath))
    }

    fun deleteOneWithKey(key: String, type: Int) {
        // Removes at most one row with this TYPE and KEY; the type is bound as text.
        mDatabase?.execSQL("delete from 'DB_FILE_SAVE' where rowId = (SELECT rowId FROM 'DB_FILE_SAVE' WHERE  TYPE = ? AND KEY = ? limit 1)", arrayOf<Any?>(type.toString(), key))
    }

    fun insertIntoHistoryTable(historySearcheRecord: DbFileSave?) {
        if (historySearcheRecord == null) {
            return
        }
        historySearcheRecord.templateId = if (TextUtils.isEmpty(historySearcheRecord.templateId)) DEFAULTUID else historySearcheRecord.templateId
        // The count is capped at ten by the query's limit, so this means ten or more: for example,
        // ten stored rows lose one here, then the insert brings the group back to ten.
        if (getCountByTempId(historySearcheRecord.templateId, historySearcheRecord.filePath) == 10) {
            deleteWithTidPath(historySearcheRecord.templateId, historySearcheRecord.filePath)
        }
        mDatabase?.execSQL("INSERT INTO 'DB_FILE_SAVE' (TEMPLATE_ID,TYPE,FILE_PATH)VALUES(?,?,?);", arrayOf<Any?>(historySearcheRecord.templateId, historySearcheRecord.type, historySearcheRecord.filePath))
    }

    fun getCountByTempId(templateId: String?, filePath: String?): Int {
        var count = 0
        try {
            val key = if (TextUtils.isEmpty(templateId)) DEFAULTUID else templateId
            // Counts returned rows instead of using COUNT(*); the limit keeps the result between 0
            // and 10.
            val cursor = mDatabase?.rawQuery("select rowId from 'DB_FILE_SAVE' where TEMPLATE_ID = ? and FILE_PATH= ? order by _id DESC limit 10", arrayOf(key, filePath))
            if (cursor != null) {
                count = cursor.count
                cursor.close()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return count
    }

    fun checkSameTempId(templateId: String?, filePath: String?): Boolean {
        val list = getAllHistoryByUid(templateId, filePath)
        if (list != null) {
            for (save in list) {
                // Each stored template id is trimmed and compared case-insensitively; a null
                // stored id never matches.
                if (save.templateId?.trim { it <= ' ' }.equals(if (TextUtils.isEmpty(templateId)) DEFAULTUID else templateId, ignoreCase = true)) {
                    return true
                }
            }
        }
        return false
    }

    fun updateHistoryTable(updaterecord: DbFileSave?) {}

    companion object {
        const val DEFAULTUID = "JALVETEC"
        /**
         * Not set by this class; reading it before some code assigns it throws.
         */
        var instance: FileDbOperateManager by Delegates.notNull()
    }

    init {
        mDatabase = BaseApplication.instance.getDatabase()
    }
}
