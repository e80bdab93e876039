/*
 * Looks up the rating dialog's five stars and its Rate and Cancel texts once, when bind wraps an
 * already inflated view.
 */
package dialogbinding

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import pink.mods.textures.shaders.R

class RatingBinding private constructor(val root: View) {

    /**
     * Every lookup runs in the constructor, and these fields are non-null, so an id missing from
     * the view makes bind throw.
     */
    val imageViewStarFirst: ImageView = root.findViewById(R.id.imageViewStarFirst)
    val imageViewStarSecond: ImageView = root.findViewById(R.id.imageViewStarSecond)
    val imageViewStarThird: ImageView = root.findViewById(R.id.imageViewStarThird)
    val imageViewStarFourth: ImageView = root.findViewById(R.id.imageViewStarFourth)
    val imageViewStarFifth: ImageView = root.findViewById(R.id.imageViewStarFifth)
    val textViewRate: TextView = root.findViewById(R.id.textViewRate)
    val textViewCancel: TextView = root.findViewById(R.id.textViewCancel)

    companion object {
        // The only way to build one, as the constructor is private.
        fun bind(view: View) = RatingBinding(view)
    }
}
