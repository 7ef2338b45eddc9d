/*
 * Runs submitted codec work on one lazily created background thread, reached through a
 * process-wide instance that is itself created lazily under synchronization. Callers get a Future
 * back, and tasks run one at a time in submission order.
 */
package com.jalvetec.business.canvas.render.manager

import java.util.concurrent.Callable
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.Future
import java.util.concurrent.ThreadFactory
import kotlin.LazyThreadSafetyMode
import kotlin.jvm.JvmStatic

class ExecutorServiceManager {

    /**
     * Built on the first codec submission, so no thread exists before then.
     */
    private val codecExecutorService: ExecutorService by lazy {
        Executors.newSingleThreadExecutor(NamedThreadFactory("codec_task"))
    }

    private fun <T> submit(executeService: ExecutorService, callable: Callable<T>): Future<T> {
        return executeService.submit(callable)
    }

    fun <T> executeCodecTask(callable: Callable<T>): Future<T> {
        return submit(codecExecutorService, callable)
    }

    private class NamedThreadFactory(private val executorName: String) : ThreadFactory {

        override fun newThread(r: Runnable): Thread {
            return Thread(r, executorName)
        }
    }

    companion object {

        @JvmStatic
        val instance: ExecutorServiceManager by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            ExecutorServiceManager()
        }
    }
}
