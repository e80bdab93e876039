/*
 * Launches the app under Robolectric, waits until list rows are bound, then prints each row's
 * title in order; it asserts nothing.
 */
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The start (mvn test -Dtest=AppStart): the app in Robolectric with the site stand-in; prints the list. */
@RunWith(RobolectricTestRunner::class)
class AppStart {

    @Test
    fun start() = openList().list().titles().forEach { println(it) }
}
