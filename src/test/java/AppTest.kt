/*
 * Robolectric tests that walk the app through its site server: splash and list, list error,
 * opening mods, download, cancelling, the button's step cycle and the rating dialog. They drive
 * the UI with clicks and back presses and poll with waitFor, because network and timers run off
 * the test thread. Some tests steer the server through system properties, set before the app
 * starts and cleared afterwards.
 */
import android.content.Intent
import android.os.Environment
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.navigation.fragment.NavHostFragment
import com.dravorio.tropale.MainActivity
import com.dravorio.tropale.view.rating.RatingDialog
import downloads.DownloadManager
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowEnvironment
import org.robolectric.shadows.ShadowToast
import pink.mods.textures.shaders.R
import state.RatingState
import java.io.File

@RunWith(RobolectricTestRunner::class)
class AppTest {

    /**
     * The folder the download tests expect files in: Downloads/loadings on the shadowed external
     * storage.
     */
    private val loadings = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "loadings")

    @Test
    fun splashFillsThenListShowsModsInModeIdsOrder() {
        val app = startApp()
        val bar = app.findViewById<ProgressBar>(R.id.progressBarStart)
        // Catches the splash part way: started but not yet full.
        waitFor { bar.progress > 0 }
        assertTrue(bar.progress < bar.max)
        waitFor { app.listShown() }
        // The rows keep the order of posts in the response, because the callback appends them in
        // order.
        assertEquals(listOf("Night Sky", "Ocean Shaders", "Autumn Leaves", "Pixel Textures"), app.list().titles())
        app.onBackPressedDispatcher.onBackPressed()
        assertTrue(app.isFinishing)
    }

    @Test
    fun listErrorShowsMessage() {
        // Set before startApp so the very first list request sees it; the test expects that
        // request to fail.
        System.setProperty("site.posts", "missing.json")
        val app = startApp()
        waitFor { app.findViewById<TextView?>(R.id.textViewLibrary)?.text?.isNotEmpty() == true }
        // Cleared at once so that later tests get the normal posts.
        System.clearProperty("site.posts")
        assertEquals(app.getString(R.string.list_error), app.text(R.id.textViewLibrary))
        // The spinner is INVISIBLE after the error, so isShown reports false.
        assertFalse(app.findViewById<View>(R.id.progressBarLibrary).isShown)
    }

    @Test
    fun clickedModIsShown() {
        val app = openList().openMod(1)
        assertEquals("Ocean Shaders", app.text(R.id.textViewModTitle))
        // The description is rendered from HTML, so only its opening words are compared.
        assertTrue(app.text(R.id.htmlTextViewDescription).startsWith("Clear water"))
        app.onBackPressedDispatcher.onBackPressed()
        waitFor { app.listShown() }
        app.openMod(0)
        assertEquals("Night Sky", app.text(R.id.textViewModTitle))
        val picture = app.findViewById<ImageView>(R.id.imageViewModPicture)
        waitFor { picture.drawable != null }
        // createdFromResId names the resource a drawable was built from; here it must be the
        // placeholder.
        assertEquals(R.drawable.mod_placeholder, shadowOf(picture.drawable).createdFromResId)
    }

    @Test
    fun downloadWritesFileThenOffersInstall() {
        val app = openList().openMod(1)
        // press clicks Download and waits for the Install label, which onCompleted sets.
        app.press(R.string.install)
        assertEquals(100, app.findViewById<ProgressBar>(R.id.progressBarMod).progress)
        // The saved file must equal the served file byte for byte.
        assertArrayEquals(File("stubs/site/files/ocean.zip").readBytes(), File(loadings, "ocean.zip").readBytes())
    }

    @Test
    fun leavingModScreenCancelsDownload() {
        // Set before the click; the test needs the download still running when the cancel icon is
        // clicked.
        System.setProperty("site.pause", "300")
        val app = openList().openMod(0)
        app.findViewById<View>(R.id.buttonModDownload).performClick()
        val file = File(loadings, "sky.zip")
        // Waits until some bytes are written, so the cancel hits a download in progress.
        waitFor { file.length() > 0 }
        app.findViewById<View>(R.id.imageViewCancel).performClick()
        // The partial file must be gone, and after that no task may remain registered in
        // downloads.
        waitFor { app.listShown() && !file.exists() }
        System.clearProperty("site.pause")
        assertTrue(DownloadManager.getInstance().downloads.isEmpty())
    }

    @Test
    fun installCheckLaunchAndEverySecondCheckAsksRating() {
        // checkCount lasts for the whole process, so it is reset before this test counts.
        RatingState.checkCount = 0
        val app = openList().openMod(1)
        // One round: each press clicks the button and waits for the next label, Install, then
        // Check, then Launch.
        listOf(R.string.install, R.string.check, R.string.launch).forEach { app.press(it) }
        // The first round must end without the rating dialog.
        assertFalse(app.screen() is RatingDialog)
        // Moves the external storage root two levels above loadings before the Launch click opens
        // the file.
        ShadowEnvironment.setExternalStorageDirectory(loadings.parentFile!!.parentFile!!.toPath())
        app.findViewById<View>(R.id.buttonModDownload).performClick()
        // Robolectric records the started intent instead of running it, so it can be read back
        // here.
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, intent.action)
        assertTrue(intent.data.toString().endsWith("/loadings/ocean.zip"))
        app.onBackPressedDispatcher.onBackPressed()
        waitFor { app.listShown() }
        app.openMod(1)
        // A second full round must bring up the rating dialog.
        listOf(R.string.install, R.string.check, R.string.launch).forEach { app.press(it) }
        waitFor { app.screen() is RatingDialog }
    }

    /**
     * Navigates from the current screen straight to the rating dialog and returns the dialog's
     * view once it exists.
     */
    private fun MainActivity.openRating(): View {
        NavHostFragment.findNavController(screen()).navigate(R.id.action_modFragment_to_ratingDialog)
        waitFor { (screen() as? RatingDialog)?.view != null }
        return screen().requireView()
    }

    /**
     * The resource each star was drawn from, first star to fifth.
     */
    private fun View.stars() = listOf(
        R.id.imageViewStarFirst, R.id.imageViewStarSecond, R.id.imageViewStarThird, R.id.imageViewStarFourth, R.id.imageViewStarFifth
    ).map { shadowOf(findViewById<ImageView>(it).drawable).createdFromResId }

    /**
     * Clicks each id in the given order and returns the view, so calls can be chained.
     */
    private fun View.click(vararg ids: Int) = apply { ids.forEach { findViewById<View>(it).performClick() } }

    @Test
    fun ratingFillsStarsAndIsHandedBack() {
        val app = openList().openMod(1)
        // Cancel after choosing a star hands nothing back: no toast and no started activity.
        app.openRating().click(R.id.imageViewStarFifth, R.id.textViewCancel)
        waitFor { app.screen() !is RatingDialog }
        assertNull(ShadowToast.getLatestToast())
        assertNull(shadowOf(app).nextStartedActivity)
        // Clicking the fourth star must leave four stars rated and the fifth unrated.
        val dialog = app.openRating().click(R.id.imageViewStarFourth)
        assertEquals(List(4) { R.drawable.star_rated } + R.drawable.star_unrated, dialog.stars())
        // A lower star then Rate must produce the thanks toast.
        dialog.click(R.id.imageViewStarThird, R.id.textViewRate)
        waitFor { app.screen() !is RatingDialog }
        assertEquals(app.getString(R.string.thanks), ShadowToast.getTextOfLatestToast())
        // The fifth star then Rate must open the store page of the app's package.
        app.openRating().click(R.id.imageViewStarFifth, R.id.textViewRate)
        waitFor { app.screen() !is RatingDialog }
        assertEquals("market://details?id=pink.mods.textures.shaders", shadowOf(app).nextStartedActivity.data.toString())
    }
}
