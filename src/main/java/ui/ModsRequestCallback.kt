/*
 * Turns the site's JSON array of posts into Mod entries and appends them to ModState.mods, then
 * has the fragment fill and show the list. A failed request hides the spinner and shows the list
 * error text.
 */
package ui

import android.view.View
import com.android.volley.Response
import com.android.volley.VolleyError
import com.dravorio.tropale.view.main.MainFragment
import org.json.JSONArray
import pink.mods.textures.shaders.R
import state.Mod
import state.ModState

class ModsRequestCallback(private val fragment: MainFragment, val type: Int) :
    Response.Listener<JSONArray>, Response.ErrorListener {

    override fun onResponse(response: JSONArray) {
        for (i in 0 until response.length()) {
            val post = response.getJSONObject(i)
            // Appends to whatever mods already holds; getJSONObject and getString throw
            // JSONException when a post lacks title, content or meta.file, while optString makes
            // the picture URL optional.
            ModState.mods.add(
                Mod(
                    post.getJSONObject("title").getString("rendered"),
                    post.optString("jetpack_featured_media_url"),
                    post.getJSONObject("content").getString("rendered"),
                    post.getJSONObject("meta").getString("file")
                )
            )
        }
        fragment.populateList()
        fragment.showRecyclerView()
    }

    override fun onErrorResponse(error: VolleyError) {
        // INVISIBLE hides the spinner but keeps its space in the layout.
        fragment.binding.progressBar.visibility = View.INVISIBLE
        fragment.binding.textView.setText(R.string.list_error)
    }
}
