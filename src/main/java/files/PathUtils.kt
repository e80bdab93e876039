/*
 * Joins a directory and a file name through File, and deletes a file by its path when run.
 */
package files

import java.io.File

object PathUtils {
    fun buildPath(dirPath: String, fileName: String): String = File(dirPath, fileName).path
}

/** Deletes the partial file of a cancelled download. */
class FileCleanupRunnable(val downloadId: Int, private val path: String) : Runnable {

    override fun run() {
        // delete reports failure only as a false result, which is ignored here, so a missing file
        // causes no error.
        File(path).delete()
    }
}
