/*
 * Enabled from creation, so once registered it takes every back press and finishes the activity.
 */
package ui

import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.Fragment

/** Back on the list closes the app. */
class BackCallback(private val fragment: Fragment) : OnBackPressedCallback(true) {

    override fun handleOnBackPressed() {
        fragment.requireActivity().finish()
    }
}
