/*
 * Runs tasks on one dedicated HandlerThread; init must come first because handler is lateinit,
 * post queues a task, execute also waits for it, and release quits the looper.
 */
package com.jalvetec.laihuapublic.utils

import android.os.Handler
import android.os.HandlerThread
import java.util.concurrent.Semaphore
import kotlin.random.Random

class AsyncThread {
    private val threadName: String = "Thread-${Random.nextInt(0, 100)}"

    private val handlerThread = HandlerThread(threadName)

    private lateinit var handler: Handler

    fun init() {
        handlerThread.start()
        handler = Handler(handlerThread.looper)
    }

    //异步执行
    fun post(task: () -> Unit) {
        handler.post { task() }
    }

    //主线程等待新线程执行后执行主线程，通过Semaphore实现主线程阻塞
    fun execute(task: () -> Unit) {
        val semaphore = Semaphore(0)
        handler.post {
            task()
            semaphore.release()
        }
        // Blocks until the task releases the permit, so calling execute from the worker thread
        // itself would never return.
        semaphore.acquire()
    }

    fun release() {
        handlerThread.looper.quit()
    }

}
