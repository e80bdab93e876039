/*
 * Shows a start screen whose progress bar fills in timed steps of random size and then navigates
 * to the main fragment. Each step is a coroutine tied to the fragment's job, and onDestroyView
 * cancels that job so a pending step cannot touch the view or navigate afterward.
 */
package com.dravorio.tropale.view.start

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.navigation.findNavController
import common.LoadingSettings
import fragmentbinding.StartBinding
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import pink.mods.textures.shaders.R

class StartFragment: Fragment () {

    private lateinit var binding: StartBinding
    private val job = Job()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        val view = inflater.inflate(R.layout.fragment_start, container, false)

        binding = StartBinding.bind(view)

        return binding.root
    }

    override fun onDestroyView() {
        job.cancel()
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        showLoadingProcess()
    }

    // Advances the bar by one step after a random delay and repeats until it is full.
    private fun showLoadingProcess() {
        with (LoadingSettings) {
            val repeatCount = STEP_COUNT.random()
            // Both values are drawn again on every step, so step size and pause change as the bar
            // fills; for example, a count of 4 and a delay of 2000 give 500 ms pauses.
            val repeatPeriod: Long = DELAY_MILLIS.random() / repeatCount

            // Integer division truncates: with max 100 and count 3, each step adds 33, so at 99
            // one more step runs and ProgressBar caps progress at max.
            val intervalProgress: Int = binding.progressBarStart.max / repeatCount

            CoroutineScope(Dispatchers.Main + job).launch(Dispatchers.IO) {

                delay(repeatPeriod)

                // The delay waits off the main thread, but the progress update and navigation
                // touch views and so must run on Main.
                withContext(Dispatchers.Main) {

                    with (binding.progressBarStart) {

                        progress += intervalProgress

                        if (progress < max) {
                            showLoadingProcess()
                        } else {
                            findNavController().navigate(R.id.action_startFragment_to_mainFragment)
                        }
                    }
                }
            }
        }
    }

}
