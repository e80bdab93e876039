/*
 * Observes the handed-back rating and either opens the app's store page or shows a short toast.
 */
package listeners

import android.content.Intent
import android.net.Uri
import android.widget.Toast
import androidx.lifecycle.Observer
import com.dravorio.tropale.view.mod.ModFragment
import pink.mods.textures.shaders.R

/** The rating handed back: 4 or 5 opens the app's store page, less thanks the user. */
class ModObserver(private val fragment: ModFragment, val type: Int) : Observer<Any> {

    override fun onChanged(value: Any) {
        val context = fragment.requireContext()
        // The cast throws ClassCastException for any value that is not an Int.
        if (value as Int >= 4) {
            // A market URI needs an app that handles it; with none, startActivity throws
            // ActivityNotFoundException.
            fragment.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.packageName)))
        } else {
            Toast.makeText(context, R.string.thanks, Toast.LENGTH_SHORT).show()
        }
    }
}
