/*
 * Application base that stores global instances and tracks the resumed activity. It posts
 * foreground/background changes on LiveEventBus from a started-activity count, and it opens the
 * greenDAO database. onCreate sets the instances first, then registers the lifecycle callbacks,
 * then opens the database and session. Only after that does it call initDateTable() and
 * basicConfiguration(), so subclass overrides can already use the DAOs.
 */
package com.jalvetec.laihuacommon.base

import android.app.Activity
import android.app.Application
import android.os.Bundle
import com.greendao.gen.DBExportFileDao
import com.greendao.gen.DaoMaster
import com.greendao.gen.DaoSession
import com.greendao.gen.TemplateDao
import com.jalvetec.laihuacommon.contants.LiveEventBusConfig
import com.jalvetec.laihuacommon.base.manager.FileDbOperateManager
import com.jeremyliao.liveeventbus.LiveEventBus
import org.greenrobot.greendao.database.Database

const val DB_NAME = "jalvetec_design.db"
/**
 * This is assigned in BaseApplication.onCreate; reading it before then throws
 * UninitializedPropertyAccessException.
 */
lateinit var mApplication: Application

/**
 * 应用基类：保存全局实例与前台 Activity，打开本地数据库，依次调用 initDateTable() 与 basicConfiguration()
 */
open class BaseApplication : Application() {

    companion object {
        lateinit var instance: BaseApplication
    }

    /**
     * 当前处于 resumed 状态的 Activity，暂停后清空
     */
    var mResumeActivity: Activity? = null

    /**
     * 已启动（started）未停止的 Activity 数量
     */
    private var mStartedActivities = 0

    private lateinit var database: Database
    private lateinit var daoSession: DaoSession

    /**
     * The getter resolves through daoSession, so it works only after onCreate has opened the
     * database.
     */
    val templateDao: TemplateDao
        get() = daoSession.templateDao

    override fun onCreate() {
        super.onCreate()
        instance = this
        mApplication = this
        AppContext.init(this)
        registerActivityLifecycleCallbacks(object : ActivityLifecycleCallbacks {
            override fun onActivityResumed(activity: Activity) {
                mResumeActivity = activity
            }

            override fun onActivityPaused(activity: Activity) {
                // The field is cleared only if the pausing activity is still the recorded one, so
                // a pause never wipes a different activity that has already resumed.
                if (mResumeActivity == activity) {
                    mResumeActivity = null
                }
            }

            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
            // 前后台切换：第一个 Activity 启动时回到前台（true），最后一个停止时进入后台（false）
            override fun onActivityStarted(activity: Activity) {
                // The post-increment compares the old count. Starting A moves the count from 0 to
                // 1 and posts true; starting B moves it from 1 to 2 and posts nothing. Stopping A
                // (2 to 1) posts nothing, and stopping B (1 to 0) posts false.
                if (mStartedActivities++ == 0) {
                    LiveEventBus.get(LiveEventBusConfig.FOREGROUND_BACKGROUND, Boolean::class.java).post(true)
                }
            }

            override fun onActivityStopped(activity: Activity) {
                if (--mStartedActivities == 0) {
                    LiveEventBus.get(LiveEventBusConfig.FOREGROUND_BACKGROUND, Boolean::class.java).post(false)
                }
            }
            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
            override fun onActivityDestroyed(activity: Activity) {}
        })
        // OpenHelper opens or creates the DB_NAME file; the same Database instance backs the
        // DaoSession and the FileDbOperateManager singleton.
        database = DaoMaster.OpenHelper(this, DB_NAME).writableDb
        daoSession = DaoMaster(database).newSession()
        FileDbOperateManager.instance = FileDbOperateManager(database)
        initDateTable()
        basicConfiguration()
    }

    /**
     * 第三方 SDK 与全局组件的配置
     */
    open fun basicConfiguration() {
    }

    /**
     * 数据表的初始化
     */
    open fun initDateTable() {
    }

    fun getDatabase(): Database = database

    fun getExportFileDao(): DBExportFileDao = daoSession.dbExportFileDao
}
