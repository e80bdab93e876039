/*
 * A plain holder for four views of the main screen; the caller looks each one up and passes it in.
 */
package bindings

import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

class MainBinding(
    val root: ConstraintLayout,
    val progressBar: ProgressBar,
    val recyclerView: RecyclerView,
    val textView: TextView
)
