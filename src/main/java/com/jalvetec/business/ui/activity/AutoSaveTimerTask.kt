/*
 * Each timer run launches a coroutine on the main dispatcher whose body is empty.
 */
package com.jalvetec.business.ui.activity

import java.util.TimerTask
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

// 定时在主线程启动一个空协程
private class AutoSaveTimerTask : TimerTask() {
    override fun run() {
        GlobalScope.launch(Dispatchers.Main) {
        }
    }
}
