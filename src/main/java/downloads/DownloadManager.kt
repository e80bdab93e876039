/*
 * Runs file downloads on the download pool and reports to listeners on the callback executor.
 * download registers a DownloadTask under a fresh id before submitting it, and the task removes
 * itself when run ends, so downloads holds only unfinished tasks. A task streams the URL into its
 * file and posts progress after each buffer. It stops early once state leaves 1, and any end other
 * than completed deletes the file.
 */
package downloads

import executors.TaskRunner
import files.PathUtils
import java.io.File
import java.net.URL
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.Future
import java.util.concurrent.atomic.AtomicInteger

class DownloadManager private constructor() {

    val downloads = ConcurrentHashMap<Int, DownloadTask>()
    /**
     * Ids start at 1 and only grow, so no two tasks of this manager share an id.
     */
    private val lastId = AtomicInteger()

    fun download(url: String, dirPath: String, fileName: String, listener: DownloadListener) {
        val task = DownloadTask(lastId.incrementAndGet(), url, dirPath, fileName, listener)
        // Stored before submit, so the task is already registered when run starts and can remove
        // itself.
        downloads[task.downloadId] = task
        // future is assigned only after submit returns, so it can still be null while run is
        // already going.
        task.future = TaskRunner.getInstance().executors.downloadExecutor.submit(task)
    }

    companion object {
        private val instance = DownloadManager()

        fun getInstance() = instance
    }
}

/**
 * DownloadTask posts onProgress, onCompleted and onError; onCancelled is called by
 * CancelEventRunnable.
 */
interface DownloadListener {
    fun onProgress(percent: Int)
    fun onCompleted()
    fun onError()
    fun onCancelled()
}

/** Streams url into dirPath/fileName. state: 1 running, 2 completed, 3 failed, 5 cancelled. */
class DownloadTask(
    val downloadId: Int,
    val url: String,
    val dirPath: String,
    val fileName: String,
    val listener: DownloadListener
) : Runnable {

    /**
     * Volatile, so the copy loop, which rereads state after every buffer, sees a value written
     * from another thread.
     */
    @Volatile
    var state = 1
    var future: Future<*>? = null

    override fun run() {
        val file = File(PathUtils.buildPath(dirPath, fileName))
        val callbacks = TaskRunner.getInstance().executors.callbackExecutor
        try {
            val connection = URL(url).openConnection()
            val length = connection.contentLengthLong
            var received = 0L
            connection.getInputStream().use { input ->
                file.outputStream().use { output ->
                    val buffer = ByteArray(8192)
                    var count = input.read(buffer)
                    // read returns -1 at end of stream; a change of state ends the loop after the
                    // buffer in hand.
                    while (count >= 0 && state == 1) {
                        output.write(buffer, 0, count)
                        received += count
                        // Computed in Long before narrowing, so large files don't overflow; 4,096
                        // of 8,192 bytes gives 50.
                        val percent = (received * 100 / length).toInt()
                        // percent is a new val on each pass, so every posted lambda keeps its own
                        // value.
                        callbacks.execute { listener.onProgress(percent) }
                        count = input.read(buffer)
                    }
                }
            }
            // Only a task still at 1 becomes completed; a state set elsewhere is kept.
            if (state == 1) state = 2
        } catch (e: Exception) {
            // Any exception, from a bad URL to a broken stream, marks the task failed unless it
            // already left 1.
            if (state == 1) state = 3
        }
        // Unregistered before any callback is posted, whatever the outcome.
        DownloadManager.getInstance().downloads.remove(downloadId)
        // No partial file stays; a cancel may come before the file was opened, after the cleanup ran.
        if (state != 2) file.delete()
        // A task that ended in state 5 posts neither callback here.
        if (state == 2) callbacks.execute { listener.onCompleted() }
        if (state == 3) callbacks.execute { listener.onError() }
    }
}
