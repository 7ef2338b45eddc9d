/*
 * Single shared store for export-file records keyed by draft id, reading and writing through the
 * DAO that BaseApplication supplies on every call.
 */
package com.jalvetec.laihuacommon.base.manager

import com.greendao.gen.DBExportFileDao
import com.jalvetec.laihuacommon.base.BaseApplication
import com.jalvetec.moduledatabase.entity.DBExportFile
import kotlin.LazyThreadSafetyMode

class ExportFileDBManager private constructor() {

    private fun getDao(): DBExportFileDao {
        return BaseApplication.instance.getExportFileDao()
    }

    fun insert(exportFileDB: DBExportFile): Long {
        // Replaces any row with the same key and returns the row id.
        return getDao().insertOrReplace(exportFileDB)
    }

    fun update(exportFileDB: DBExportFile) {
        getDao().update(exportFileDB)
    }

    fun delete(draftId:String) {
        // Removes every row with this draft id; entity objects already loaded stay attached to the
        // session.
        val build = getDao().queryBuilder().where(DBExportFileDao.Properties.DraftId.eq(draftId)).buildDelete()
        build.executeDeleteWithoutDetachingEntities()
    }

    fun getDataByDraftId(draftId: String): DBExportFile? {
        // Returns only the first match, or null if none.
        val list = getDao().queryBuilder().where(DBExportFileDao.Properties.DraftId.eq(draftId)).limit(1).list()
        list?.let {
            if (it.isNotEmpty()) {
                return it[0]
            }
        }
        return null
    }

    companion object {
        val instance: ExportFileDBManager by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            ExportFileDBManager()
        }
    }
}
