package com.greendao.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.jalvetec.moduledatabase.entity.DBExportFile;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "DBEXPORT_FILE" (entity DBExportFile), as greenDAO's generator writes it.
 */
public class DBExportFileDao extends AbstractDao<DBExportFile, Long> {

    public static final String TABLENAME = "DBEXPORT_FILE";

    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property DraftId = new Property(1, String.class, "draftId", false, "DRAFT_ID");
        public final static Property IsFirstExp = new Property(2, Boolean.class, "isFirstExp", false, "IS_FIRST_EXP");
        public final static Property SpentTime = new Property(3, Long.class, "spentTime", false, "SPENT_TIME");
    }

    public DBExportFileDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"DBEXPORT_FILE\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," +
                "\"DRAFT_ID\" TEXT," +
                "\"IS_FIRST_EXP\" INTEGER," +
                "\"SPENT_TIME\" INTEGER);");
    }

    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DBEXPORT_FILE\"");
    }

    private static Object[] values(DBExportFile entity) {
        return new Object[]{entity.getId(), entity.getDraftId(), entity.getIsFirstExp(), entity.getSpentTime()};
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, DBExportFile entity) {
        stmt.clearBindings();
        DaoBinder.bind(stmt, values(entity));
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, DBExportFile entity) {
        stmt.clearBindings();
        DaoBinder.bind(stmt, values(entity));
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset) ? null : cursor.getLong(offset);
    }

    @Override
    public DBExportFile readEntity(Cursor cursor, int offset) {
        DBExportFile entity = new DBExportFile();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, DBExportFile entity, int offset) {
        entity.setId(DaoBinder.getLong(cursor, offset));
        entity.setDraftId(DaoBinder.getString(cursor, offset + 1));
        Long firstExp = DaoBinder.getLong(cursor, offset + 2);
        entity.setIsFirstExp(firstExp == null ? null : firstExp != 0);
        entity.setSpentTime(DaoBinder.getLong(cursor, offset + 3));
    }

    @Override
    protected final Long updateKeyAfterInsert(DBExportFile entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(DBExportFile entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(DBExportFile entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
