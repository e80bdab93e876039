/*
 * Fixed timing ranges and a check counter that lasts for the whole process.
 */
package state

/** Imitated installing and checking: the whole duration in ms and the number of steps. */
object LoadingSettings {
    val durationRange = 2000L..4000L
    val stepsRange = 5..10
}

object RatingState {
    var checkCount = 0
}
