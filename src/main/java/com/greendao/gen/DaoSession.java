package com.greendao.gen;

import com.jalvetec.moduledatabase.entity.DBExportFile;
import com.jalvetec.moduledatabase.entity.DbFileSave;
import com.jalvetec.moduledatabase.entity.Template;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.Map;

/**
 * Holds one DAO per entity of the database, as greenDAO's generator writes it.
 */
public class DaoSession extends AbstractDaoSession {

    private final TemplateDao templateDao;
    private final DBExportFileDao dBExportFileDao;
    private final DbFileSaveDao dbFileSaveDao;

    public DaoSession(Database db, IdentityScopeType type,
                      Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
        super(db);
        DaoConfig templateDaoConfig = daoConfigMap.get(TemplateDao.class).clone();
        templateDaoConfig.initIdentityScope(type);
        DaoConfig dBExportFileDaoConfig = daoConfigMap.get(DBExportFileDao.class).clone();
        dBExportFileDaoConfig.initIdentityScope(type);
        DaoConfig dbFileSaveDaoConfig = daoConfigMap.get(DbFileSaveDao.class).clone();
        dbFileSaveDaoConfig.initIdentityScope(type);

        templateDao = new TemplateDao(templateDaoConfig, this);
        dBExportFileDao = new DBExportFileDao(dBExportFileDaoConfig, this);
        dbFileSaveDao = new DbFileSaveDao(dbFileSaveDaoConfig, this);

        registerDao(Template.class, templateDao);
        registerDao(DBExportFile.class, dBExportFileDao);
        registerDao(DbFileSave.class, dbFileSaveDao);
    }

    public TemplateDao getTemplateDao() {
        return templateDao;
    }

    public DBExportFileDao getDBExportFileDao() {
        return dBExportFileDao;
    }

    public DbFileSaveDao getDbFileSaveDao() {
        return dbFileSaveDao;
    }
}
