/*
 * Tells a task's listener that it was cancelled, on whichever thread runs this.
 */
package tasks

import downloads.DownloadTask

class CancelEventRunnable(private val task: DownloadTask) : Runnable {

    override fun run() {
        task.listener.onCancelled()
    }
}
