/*
 * Wraps the start screen's view and looks up its progress bar once, when bind is called.
 */
package fragmentbinding

import android.view.View
import android.widget.ProgressBar
import pink.mods.textures.shaders.R

class StartBinding private constructor(val root: View) {

    val progressBarStart: ProgressBar = root.findViewById(R.id.progressBarStart)

    companion object {
        fun bind(view: View) = StartBinding(view)
    }
}
