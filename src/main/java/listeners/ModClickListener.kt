/*
 * Drives the mod screen's main button by its current label and listens to the download that the
 * button starts. Download records the target path in ModState and starts DownloadManager with this
 * object as listener. Install and Check start the fragment's imitated processes, and any other
 * label opens the saved file. The download callbacks move the fragment's progress bar, and on
 * completion they relabel the button Install.
 */
package listeners

import android.content.Intent
import android.view.View
import android.widget.Button
import androidx.core.content.FileProvider
import androidx.navigation.fragment.NavHostFragment
import com.dravorio.tropale.view.mod.ModFragment
import downloads.DownloadListener
import downloads.DownloadManager
import files.PathUtils
import pink.mods.textures.shaders.R
import state.ModState
import java.io.File

/** 0: the mod's button, labelled with its next step; 1: the cancel icon, which closes the screen. */
class ModClickListener(private val fragment: ModFragment, private val type: Int) :
    View.OnClickListener, DownloadListener {

    /**
     * The clicked main button, stored on each click; downloads start only from such a click, so
     * the callbacks find it set.
     */
    private lateinit var button: Button

    override fun onClick(view: View) {
        if (type == 1) {
            NavHostFragment.findNavController(fragment).popBackStack()
            return
        }
        button = view as Button
        when (button.text) {
            // While isActive is set, another Download click does nothing.
            fragment.getString(R.string.download) -> if (!ModState.isActive) {
                val url = ModState.currentMod!!.fileUrl
                val dir = fragment.getDownloadDirectory()
                // A fileUrl ending in /ocean.zip is saved as ocean.zip in the fragment's download
                // directory.
                val fileName = url.substringAfterLast('/')
                ModState.isActive = true
                // Kept so that the open-file branch later knows which file to show.
                ModState.parameters = PathUtils.buildPath(dir, fileName)
                showProgress()
                DownloadManager.getInstance().download(url, dir, fileName, this)
            }
            fragment.getString(R.string.install) -> showProgress().also { fragment.imitateInstallingProcess() }
            fragment.getString(R.string.check) -> showProgress().also { fragment.imitateCheckingProcess() }
            else -> {
                val context = fragment.requireContext()
                // parameters must have been set by an earlier download, or !! throws; the
                // authority must match a FileProvider declared as the package name plus
                // .fileprovider.
                val uri = FileProvider.getUriForFile(
                    context, context.packageName + ".fileprovider", File(ModState.parameters!!)
                )
                // The read grant lets the receiving app open the content URI.
                fragment.startActivity(Intent(Intent.ACTION_VIEW, uri).addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION))
            }
        }
    }

    private fun showProgress() {
        fragment.showProgressState()
        fragment.updateProgress(0)
    }

    override fun onProgress(percent: Int) = fragment.updateProgress(percent)

    override fun onCompleted() {
        button.setText(R.string.install)
        onEnded()
    }

    /**
     * After an error the label stays Download and isActive is cleared, so another click starts a
     * new download.
     */
    override fun onError() = onEnded()

    private fun onEnded() {
        ModState.isActive = false
        ModFragment.showIdleState(fragment)
    }

    /**
     * Only clears the flag; the screen's views are left as they are.
     */
    override fun onCancelled() {
        ModState.isActive = false
    }
}
