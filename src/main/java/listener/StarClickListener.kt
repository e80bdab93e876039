/*
 * A star click stores that star's place as the rating, has the dialog reset every star, then fills
 * that many stars from the left.
 */
package listener

import android.view.View
import com.dravorio.tropale.view.rating.RatingDialog
import common.RatingState
import dialogbinding.RatingBinding
import pink.mods.textures.shaders.R

/** number is the star's fixed number; places gives its place in the row, 1 to 5. */
class StarClickListener(private val dialog: RatingDialog, private val binding: RatingBinding, private val number: Int) :
    View.OnClickListener {

    private val places = intArrayOf(4, 3, 5, 1, 2)

    override fun onClick(view: View) {
        // number indexes places, so it must be 0 to 4 or the lookup throws; number 0 gives place
        // 4, and four stars fill.
        RatingState.rating = places[number]
        dialog.resetStars()
        with(binding) {
            listOf(imageViewStarFirst, imageViewStarSecond, imageViewStarThird, imageViewStarFourth, imageViewStarFifth)
        }.take(RatingState.rating).forEach { it.setImageResource(R.drawable.star_rated) }
    }
}
