/*
 * Fixed ranges for the splash timing, and the chosen rating as one mutable value shared by the
 * whole process.
 */
package common

/** The splash: STEP_COUNT steps over DELAY_MILLIS ms in all. */
object LoadingSettings {
    val STEP_COUNT = 4..8
    val DELAY_MILLIS = 2000L..3000L
}

/** The stars chosen in the rating dialog, 1 to 5. */
object RatingState {
    var rating = 0
}
