package com.jalvetec.laihuacommon.base

import android.app.Application
import android.content.ContextWrapper

/**
 * 全局 Context：代理 BaseApplication 创建的 Application，可在任何地方当作 Context 使用
 */
object AppContext : ContextWrapper(null) {

    fun init(application: Application) {
        if (baseContext == null) {
            attachBaseContext(application)
        } else {
            // A process has one Application; a host that creates another one (tests) points the
            // wrapper at the new one.
            ContextWrapper::class.java.getDeclaredField("mBase").apply { isAccessible = true }
                .set(this, application)
        }
    }
}
