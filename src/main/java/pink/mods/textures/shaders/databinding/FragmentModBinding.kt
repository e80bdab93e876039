/*
 * Inflates the mod screen's layout and looks up its seven views once, so the screen code can reach
 * them as fields. Unlike the dialog and start bindings, it inflates the layout itself instead of
 * wrapping a given view.
 */
package pink.mods.textures.shaders.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import org.sufficientlysecure.htmltextview.HtmlTextView
import pink.mods.textures.shaders.R

class FragmentModBinding private constructor(val root: View) {

    val textViewModTitle: TextView = root.findViewById(R.id.textViewModTitle)
    val imageViewModPicture: ImageView = root.findViewById(R.id.imageViewModPicture)
    /**
     * An HtmlTextView, so the description can be set from HTML.
     */
    val htmlTextViewDescription: HtmlTextView = root.findViewById(R.id.htmlTextViewDescription)
    val imageViewCancel: ImageView = root.findViewById(R.id.imageViewCancel)
    val buttonModDownload: Button = root.findViewById(R.id.buttonModDownload)
    val progressBarMod: ProgressBar = root.findViewById(R.id.progressBarMod)
    val textViewStatus: TextView = root.findViewById(R.id.textViewStatus)

    companion object {
        // attachToParent goes straight to inflate; with true, inflate returns the parent, so root
        // is the parent and every lookup searches it.
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean) =
            FragmentModBinding(inflater.inflate(R.layout.fragment_mod, parent, attachToParent))
    }
}
