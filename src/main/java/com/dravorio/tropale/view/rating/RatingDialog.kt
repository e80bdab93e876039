/*
 * Shows a five-star rating dialog from the dialog_rating layout and hands each star and both text
 * actions to shared listener classes that receive this dialog and its binding. The shared
 * RatingState.rating is cleared each time the view is built, and resetStars sets every star back
 * to the unrated image.
 */
package com.dravorio.tropale.view.rating

import android.os.Bundle
import android.view.View
import androidx.fragment.app.DialogFragment
import common.RatingState
import dialogbinding.RatingBinding
import listener.ActionClickListener
import listener.StarClickListener
import pink.mods.textures.shaders.R

class RatingDialog : DialogFragment (R.layout.dialog_rating) {

    companion object {
        const val DEFAULT_RATING = 0
    }

    private lateinit var binding: RatingBinding

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding = RatingBinding.bind(view)

        // RatingState is shared state, so resetting it here keeps a value from an earlier showing
        // of the dialog from carrying into this one.
        RatingState.rating = DEFAULT_RATING

        binding.imageViewStarFirst.apply {
            setOnClickListener(StarClickListener(this@RatingDialog, binding, 3))
        }

        binding.imageViewStarSecond.apply {
            setOnClickListener(StarClickListener(this@RatingDialog, binding, 4))
        }

        binding.imageViewStarThird.apply {
            setOnClickListener(StarClickListener(this@RatingDialog, binding, 1))
        }

        binding.imageViewStarFourth.apply {
            setOnClickListener(StarClickListener(this@RatingDialog, binding, 0))
        }

        binding.imageViewStarFifth.apply {
            setOnClickListener(StarClickListener(this@RatingDialog, binding, 2))
        }

        binding.textViewRate.apply {
            // Rate and cancel share one listener class and are told apart only by the integer 0 or
            // 1.
            setOnClickListener(ActionClickListener(this@RatingDialog, 0))
        }

        binding.textViewCancel.apply {
            setOnClickListener(ActionClickListener(this@RatingDialog, 1))
        }
    }

    /**
     * This reads binding, so it works only after onViewCreated has assigned it; an earlier call
     * throws for the uninitialized lateinit property.
     */
    fun resetStars() {
        with (binding) {
            imageViewStarFirst.setImageResource(R.drawable.star_unrated)
            imageViewStarSecond.setImageResource(R.drawable.star_unrated)
            imageViewStarThird.setImageResource(R.drawable.star_unrated)
            imageViewStarFourth.setImageResource(R.drawable.star_unrated)
            imageViewStarFifth.setImageResource(R.drawable.star_unrated)
        }
    }
}
