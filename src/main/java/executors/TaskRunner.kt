/*
 * Holds one process-wide set of executors: at most three downloads at once, a single background
 * thread, and a callback executor that runs each task on the main thread.
 */
package executors

import android.os.Handler
import android.os.Looper
import java.util.concurrent.Executor
import java.util.concurrent.Executors

class ExecutorHolder {
    val downloadExecutor = Executors.newFixedThreadPool(3)
    val backgroundExecutor = Executors.newSingleThreadExecutor()
    /**
     * Builds a new main-looper Handler for every task and posts the task to it.
     */
    val callbackExecutor = Executor { Handler(Looper.getMainLooper()).post(it) }
}

class TaskRunner private constructor() {

    val executors = ExecutorHolder()

    companion object {
        private val instance = TaskRunner()

        fun getInstance() = instance
    }
}
