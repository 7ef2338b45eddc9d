package com.greendao.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.jalvetec.moduledatabase.entity.DbFileSave;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "DB_FILE_SAVE" (entity DbFileSave), as greenDAO's generator writes it.
 */
public class DbFileSaveDao extends AbstractDao<DbFileSave, Long> {

    public static final String TABLENAME = "DB_FILE_SAVE";

    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property TemplateId = new Property(1, String.class, "templateId", false, "TEMPLATE_ID");
        public final static Property Type = new Property(2, String.class, "type", false, "TYPE");
        public final static Property FilePath = new Property(3, String.class, "filePath", false, "FILE_PATH");
    }

    public DbFileSaveDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"DB_FILE_SAVE\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," +
                "\"TEMPLATE_ID\" TEXT," +
                "\"TYPE\" TEXT," +
                "\"FILE_PATH\" TEXT);");
    }

    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DB_FILE_SAVE\"");
    }

    private static Object[] values(DbFileSave entity) {
        return new Object[]{entity.getId(), entity.getTemplateId(), entity.getType(), entity.getFilePath()};
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, DbFileSave entity) {
        stmt.clearBindings();
        DaoBinder.bind(stmt, values(entity));
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, DbFileSave entity) {
        stmt.clearBindings();
        DaoBinder.bind(stmt, values(entity));
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset) ? null : cursor.getLong(offset);
    }

    @Override
    public DbFileSave readEntity(Cursor cursor, int offset) {
        DbFileSave entity = new DbFileSave();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, DbFileSave entity, int offset) {
        entity.setId(DaoBinder.getLong(cursor, offset));
        entity.setTemplateId(DaoBinder.getString(cursor, offset + 1));
        entity.setType(DaoBinder.getString(cursor, offset + 2));
        entity.setFilePath(DaoBinder.getString(cursor, offset + 3));
    }

    @Override
    protected final Long updateKeyAfterInsert(DbFileSave entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(DbFileSave entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(DbFileSave entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
