package com.greendao.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.jalvetec.moduledatabase.entity.Template;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "TEMPLATE" (entity Template), as greenDAO's generator writes it.
 */
public class TemplateDao extends AbstractDao<Template, Long> {

    public static final String TABLENAME = "TEMPLATE";

    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Uuid = new Property(1, String.class, "uuid", false, "UUID");
        public final static Property UserId = new Property(2, Long.class, "userId", false, "USER_ID");
        public final static Property Title = new Property(3, String.class, "title", false, "TITLE");
        public final static Property Data = new Property(4, String.class, "data", false, "DATA");
        public final static Property Width = new Property(5, Float.class, "width", false, "WIDTH");
        public final static Property Height = new Property(6, Float.class, "height", false, "HEIGHT");
        public final static Property ThumbnailPath = new Property(7, String.class, "thumbnailPath", false, "THUMBNAIL_PATH");
        public final static Property ThumbnailUrl = new Property(8, String.class, "thumbnailUrl", false, "THUMBNAIL_URL");
        public final static Property CreateTime = new Property(9, Long.class, "createTime", false, "CREATE_TIME");
        public final static Property UpdateTime = new Property(10, Long.class, "updateTime", false, "UPDATE_TIME");
        public final static Property Type = new Property(11, Integer.class, "type", false, "TYPE");
        public final static Property Screen = new Property(12, String.class, "screen", false, "SCREEN");
        public final static Property CategoryId = new Property(13, String.class, "categoryId", false, "CATEGORY_ID");
        public final static Property CategoryPId = new Property(14, String.class, "categoryPId", false, "CATEGORY_PID");
        public final static Property IsRecycler = new Property(15, Boolean.class, "isRecycler", false, "IS_RECYCLER");
    }

    public TemplateDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"TEMPLATE\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," +
                "\"UUID\" TEXT UNIQUE," +
                "\"USER_ID\" INTEGER," +
                "\"TITLE\" TEXT," +
                "\"DATA\" TEXT," +
                "\"WIDTH\" REAL," +
                "\"HEIGHT\" REAL," +
                "\"THUMBNAIL_PATH\" TEXT," +
                "\"THUMBNAIL_URL\" TEXT," +
                "\"CREATE_TIME\" INTEGER," +
                "\"UPDATE_TIME\" INTEGER," +
                "\"TYPE\" INTEGER," +
                "\"SCREEN\" TEXT," +
                "\"CATEGORY_ID\" TEXT," +
                "\"CATEGORY_PID\" TEXT," +
                "\"IS_RECYCLER\" INTEGER);");
    }

    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TEMPLATE\"");
    }

    private static Object[] values(Template entity) {
        return new Object[]{entity.getId(), entity.getUuid(), entity.getUserId(), entity.getTitle(),
                entity.getData(), entity.getWidth(), entity.getHeight(), entity.getThumbnailPath(),
                entity.getThumbnailUrl(), entity.getCreateTime(), entity.getUpdateTime(), entity.getType(),
                entity.getScreen(), entity.getCategoryId(), entity.getCategoryPId(),
                entity.getIsRecycler()};
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Template entity) {
        stmt.clearBindings();
        DaoBinder.bind(stmt, values(entity));
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Template entity) {
        stmt.clearBindings();
        DaoBinder.bind(stmt, values(entity));
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset) ? null : cursor.getLong(offset);
    }

    @Override
    public Template readEntity(Cursor cursor, int offset) {
        Template entity = new Template();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Template entity, int offset) {
        entity.setId(DaoBinder.getLong(cursor, offset));
        entity.setUuid(DaoBinder.getString(cursor, offset + 1));
        entity.setUserId(DaoBinder.getLong(cursor, offset + 2));
        entity.setTitle(DaoBinder.getString(cursor, offset + 3));
        entity.setData(DaoBinder.getString(cursor, offset + 4));
        entity.setWidth(DaoBinder.getFloat(cursor, offset + 5));
        entity.setHeight(DaoBinder.getFloat(cursor, offset + 6));
        entity.setThumbnailPath(DaoBinder.getString(cursor, offset + 7));
        entity.setThumbnailUrl(DaoBinder.getString(cursor, offset + 8));
        entity.setCreateTime(DaoBinder.getLong(cursor, offset + 9));
        entity.setUpdateTime(DaoBinder.getLong(cursor, offset + 10));
        Long type = DaoBinder.getLong(cursor, offset + 11);
        entity.setType(type == null ? null : type.intValue());
        entity.setScreen(DaoBinder.getString(cursor, offset + 12));
        entity.setCategoryId(DaoBinder.getString(cursor, offset + 13));
        entity.setCategoryPId(DaoBinder.getString(cursor, offset + 14));
        Long recycler = DaoBinder.getLong(cursor, offset + 15);
        entity.setIsRecycler(recycler == null ? null : recycler != 0);
    }

    @Override
    protected final Long updateKeyAfterInsert(Template entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(Template entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(Template entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
