/*
 * Shows a list of mods in a RecyclerView, loading them over the network on first display and
 * reusing ModState.mods afterwards. onCreateView builds MainBinding by hand, and onViewCreated
 * picks between requesting mods and filling the list from the cached state. The request callbacks
 * receive this fragment so they can finish the work once a response arrives. Clicking a row stores
 * the mod in ModState.currentMod before navigating, so the next screen reads shared state rather
 * than arguments.
 */
package com.dravorio.tropale.view.main

import android.content.res.Resources
import android.os.Bundle
import android.util.Base64
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.os.ConfigurationCompat
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import bindings.MainBinding
import com.android.volley.Request
import com.android.volley.RequestQueue
import com.android.volley.toolbox.JsonArrayRequest
import com.android.volley.toolbox.Volley
import pink.mods.textures.shaders.R
import state.ModState
import ui.BackCallback
import ui.ItemClickListener
import ui.ModListAdapter
import ui.ModsRequestCallback

class MainFragment : Fragment() {

    /**
     * Assigned only in onCreateView; reading it earlier throws because it is lateinit.
     */
    lateinit var binding: MainBinding
    private var queue: RequestQueue? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.fragment_main, container, false)
        // id follows which lookup is in progress, so the exception names the first missing view;
        // for example, with the progress bar present but no RecyclerView, it reports
        // recyclerViewLibrary.
        var id = R.id.progressBarLibrary
        val progressBar = ViewBindings.findChildViewById<ProgressBar>(view, R.id.progressBarLibrary)
        if (progressBar != null) {
            id = R.id.recyclerViewLibrary
            val recyclerView = ViewBindings.findChildViewById<RecyclerView>(view, R.id.recyclerViewLibrary)
            if (recyclerView != null) {
                id = R.id.textViewLibrary
                val textView = ViewBindings.findChildViewById<TextView>(view, R.id.textViewLibrary)
                if (textView != null) {
                    // The inflated root is cast to ConstraintLayout, so the layout's top element
                    // must be one.
                    return MainBinding(view as ConstraintLayout, progressBar, recyclerView, textView)
                        .also { binding = it }.root
                }
            }
        }
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: ".plus(resourceName))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireActivity().onBackPressedDispatcher.addCallback(
            viewLifecycleOwner,
            BackCallback(this)
        )

        binding.recyclerView.layoutManager = LinearLayoutManager(requireContext())

        // An empty list means nothing has loaded yet; otherwise, as when returning from the mod
        // screen, the cached mods are shown without a request.
        if (ModState.mods.isEmpty()) {
            requestMods()
        } else {
            populateList()
            showRecyclerView()
        }

    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Stopping the queue keeps pending responses from being delivered to this fragment after
        // its view is gone.
        queue?.stop()
    }

    fun showRecyclerView() {
        binding.progressBar.visibility = View.INVISIBLE
        binding.recyclerView.visibility = View.VISIBLE
    }

    fun populateList() {
        val listener = object : ItemClickListener {
            override fun onItemClick(index: Int) {
                // index is a position in ModState.mods, the same list given to the adapter below.
                ModState.currentMod = ModState.mods[index]
                NavHostFragment.findNavController(this@MainFragment)
                    .navigate(R.id.action_mainFragment_to_modFragment)
            }
        }
        binding.recyclerView.adapter = ModListAdapter(ModState.mods, listener)
    }

    private fun requestMods() {
        // These ids fill the WordPress REST include parameter, and orderby=include returns posts
        // in that order, at most 100.
        val modeIds = requireContext().resources.getString(R.string.mode_ids)
        // The base URL depends on whether the system language is Russian
        val byteArray =
            if (ConfigurationCompat.getLocales(Resources.getSystem().configuration).get(0)!!.language == "ru") {
                Base64.decode("a2VyYmlhbnNodHRwczovL2x1Y2t5bW9kcy5ydS9ydS93cC1qc29uL3dwL3YyLw==", Base64.URL_SAFE)
            } else {
                Base64.decode("a2VyYmlhbnNodHRwczovL2x1Y2t5bW9kcy5ydS93cC1qc29uL3dwL3YyLw==", Base64.URL_SAFE)
            }
        // The first 8 decoded characters are skipped
        val url = String(byteArray, Charsets.UTF_8).substring(8) +
                "posts?include=" + modeIds + "&per_page=100&orderby=include"

        // One callback class serves as both response and error listener, told apart by its second
        // argument; the new queue is stored so onDestroyView can stop it.
        Volley.newRequestQueue(requireContext()).also { queue = it }
            .add(
                JsonArrayRequest(
                    Request.Method.GET,
                    url,
                    null,
                    ModsRequestCallback(this, 0),
                    ModsRequestCallback(this, 1)
                )
            )
    }

}
