/*
 * Shows one mod taken from ModState.currentMod (title, Picasso-loaded picture, HTML description)
 * and simulates check and install runs on a progress bar. The two imitate methods each schedule
 * one step at a time and call themselves again until the bar is full, then restore the idle layout
 * through showIdleState. Every step coroutine is a child of the fragment's Job, so cancelling it
 * in onDestroy stops pending steps. onDestroy also cancels every DownloadManager task, queues
 * deletion of its file and clears ModState.
 */
package com.dravorio.tropale.view.mod

import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar

import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment

import com.squareup.picasso.Picasso

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import downloads.DownloadManager

import executors.TaskRunner

import files.FileCleanupRunnable
import files.PathUtils

import listeners.ModClickListener
import listeners.ModObserver

import pink.mods.textures.shaders.R
import pink.mods.textures.shaders.databinding.FragmentModBinding

import state.LoadingSettings
import state.ModState
import state.RatingState

import tasks.CancelEventRunnable

import java.io.File

import org.sufficientlysecure.htmltextview.HtmlHttpImageGetter

class ModFragment : Fragment() {
    /**
     * Assigned in onCreateView; reading it earlier throws because it is lateinit.
     */
    private lateinit var binding: FragmentModBinding
    /**
     * Parent of all progress coroutines; cancelled once in onDestroy.
     */
    private val job = Job()

    companion object {
        const val defaultIndex: Int = 0

        // Takes the fragment as a parameter, so it can reach the private binding from the
        // companion; both imitate methods call it when the bar fills.
        fun showIdleState(modFragment: ModFragment) {
            modFragment.binding.buttonModDownload.visibility = View.VISIBLE
            modFragment.binding.progressBarMod.visibility = View.INVISIBLE
            modFragment.binding.textViewStatus.visibility = View.INVISIBLE
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentModBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroy() {
        // Cancel every running download and clean up its partial file
        val dm = DownloadManager.getInstance()
        for (task in dm.downloads.values) {
            task.state = 5
            task.future?.cancel(true)
            // The cancel notice goes to the callback executor and the file deletion to the
            // background executor, so onDestroy does not wait on either.
            TaskRunner.getInstance().executors.callbackExecutor
                .execute(CancelEventRunnable(task))
            PathUtils.buildPath(task.dirPath, task.fileName).let {
                TaskRunner.getInstance().executors.backgroundExecutor
                    .execute(FileCleanupRunnable(task.downloadId, it))
            }

            dm.downloads.remove(task.downloadId)
        }
        // ModState is shared, so these values outlive the fragment unless reset here.
        ModState.isActive = false
        ModState.parameters = null
        job.cancel()
        super.onDestroy()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        val mod = ModState.currentMod

        // currentMod must be set before this screen opens; the !! throws NullPointerException
        // otherwise.
        binding.textViewModTitle.text = mod!!.title
        // A null or empty URL loads the placeholder drawable as the picture itself.
        if (!mod.imageUrl.isNullOrEmpty()) {
            Picasso.get().load(mod.imageUrl)
                .placeholder(R.drawable.mod_placeholder)
                .into(binding.imageViewModPicture, null)
        } else {
            Picasso.get().load(R.drawable.mod_placeholder)
                .into(binding.imageViewModPicture, null)
        }
        binding.htmlTextViewDescription.setHtml(
            mod.description,
            HtmlHttpImageGetter(binding.htmlTextViewDescription, null, true)
        )
        binding.imageViewCancel.setOnClickListener(ModClickListener(this, 1))
        binding.buttonModDownload.setOnClickListener(ModClickListener(this, 0))
        // The observer is tied to viewLifecycleOwner and stops with the view; with no current
        // back-stack entry nothing is observed.
        NavHostFragment.findNavController(this).currentBackStackEntry?.savedStateHandle
            ?.getLiveData<Any>("modsTag")?.observe(viewLifecycleOwner, ModObserver(this, 0))

    }

    fun getDownloadDirectory(): String {
        var path: String
        // From Android R up, the public Downloads folder is used; below it, the app-specific
        // external Downloads folder, which may be null and then makes !! throw.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            path = Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_DOWNLOADS
            ).path
        } else {
            path = requireContext().getExternalFilesDir(  Environment.DIRECTORY_DOWNLOADS)!!.path
        }
        // On R and up, each call deletes the whole loadings folder with its contents, recreates it
        // empty and adds a .nomedia file so media scanners skip it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            val folder = File(path, "loadings")
            if (folder.exists()) {
                folder.deleteRecursively()
            }
            folder.mkdir()
            File(folder, ".nomedia").createNewFile()
            path = folder.path
        }

        return path
    }

    // Advances the progress bar by one random step after a random delay until it is full
    fun imitateCheckingProcess() {
        val duration = LoadingSettings.durationRange.random()
        val steps = LoadingSettings.stepsRange.random()
        val progressBar: ProgressBar = binding.progressBarMod
        // Integer division, so stepsRange must hold only positive values. For example, 3000 ms over
        // 10 steps give a 300 ms delay, and a max of 100 gives a step of 10.
        val timeout: Long = duration / steps
        val step: Int = progressBar.max / steps
        // The scope carries job, while launch moves the delay to IO; the UI work returns to Main
        // through withContext.
        CoroutineScope(Dispatchers.Main + job).launch(Dispatchers.IO) {
            delay(timeout)
            withContext(Dispatchers.Main) {
                updateProgress(progressBar.progress + step)
                // ProgressBar clamps a set value to its max, so an overshooting last step still
                // ends the loop here; for example max 100 over 3 steps gives a step of 33,
                // reaching 99, and the fourth step sets the bar to max.
                if (progressBar.progress >= progressBar.max) {
                    // Ask for a rating after every second completed check
                    if (++RatingState.checkCount % 2 == 0) {
                        NavHostFragment.findNavController(this@ModFragment)
                            .navigate(R.id.action_modFragment_to_ratingDialog)
                    }
                    binding.buttonModDownload.text = getString(
                        R.string.launch
                    )
                    showIdleState(this@ModFragment)
                } else {
                    imitateCheckingProcess()
                }
            }
        }
    }

    // Advances the progress bar by one random step after a random delay until it is full
    fun imitateInstallingProcess() {
        val duration = LoadingSettings.durationRange.random()
        val steps = LoadingSettings.stepsRange.random()
        val progressBar: ProgressBar = binding.progressBarMod
        // Same timing arithmetic as imitateCheckingProcess; here the run ends by setting the check
        // label and never asks for a rating.
        val timeout: Long = duration / steps
        val step: Int = progressBar.max / steps
        CoroutineScope(Dispatchers.Main + job).launch(Dispatchers.IO) {
            delay(timeout)
            withContext(Dispatchers.Main) {
                updateProgress(progressBar.progress + step)
                if (progressBar.progress >= progressBar.max) {
                    binding.buttonModDownload.text = getString(
                        R.string.check
                    )
                    showIdleState(this@ModFragment)
                } else {
                    imitateInstallingProcess()
                }
            }
        }
    }

    /**
     * Reverse of showIdleState; it only changes visibility and does not reset the progress value.
     */
    fun showProgressState() {
        binding.buttonModDownload.visibility = View.INVISIBLE
        binding.progressBarMod.visibility = View.VISIBLE
        binding.textViewStatus.visibility = View.VISIBLE
    }

    fun updateProgress(progress: Int) {
        binding.progressBarMod.progress = progress
        // Shows the raw value passed in, which equals a percentage only when the bar's max is 100.
        binding.textViewStatus.text = "$progress%"
    }

}
