/*
 * Handles the rating dialog's two buttons through the navigation controller that hosts the dialog.
 */
package listener

import android.view.View
import androidx.navigation.fragment.NavHostFragment
import com.dravorio.tropale.view.rating.RatingDialog
import common.RatingState

/** 0: Rate hands the rating back under "modsTag", 1: Cancel; both close the dialog. */
class ActionClickListener(private val dialog: RatingDialog, private val type: Int) : View.OnClickListener {

    override fun onClick(view: View) {
        val navController = NavHostFragment.findNavController(dialog)
        // The rating goes into the saved state of the entry below, where that screen can observe
        // it; with no entry below, nothing is set.
        if (type == 0) navController.previousBackStackEntry?.savedStateHandle?.set("modsTag", RatingState.rating)
        navController.popBackStack()
    }
}
