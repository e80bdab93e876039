import android.content.Intent
import android.os.Environment
import android.widget.ImageView
import android.widget.ProgressBar
import com.dravorio.tropale.view.rating.RatingDialog
import downloads.DownloadManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import pink.mods.textures.shaders.R
import java.io.File

@RunWith(RobolectricTestRunner::class)
class AppTest {

    @Test
    fun splashFillsThenListShowsModsInModeIdsOrder() {
        val app = startApp()
        val bar = app.findViewById<ProgressBar>(R.id.progressBarStart)
        waitFor { bar.progress > 0 }
        assertTrue(bar.progress < bar.max)
        waitFor { app.listShown() }
        assertEquals(listOf("Night Sky", "Ocean Shaders", "Autumn Leaves", "Pixel Textures"), app.list().titles())
    }

    @Test
    fun listErrorShowsMessage() {
        System.setProperty("site.posts", "missing.json")
        try {
            val app = startApp()
            waitFor { app.findViewById<android.widget.TextView>(R.id.textViewLibrary)?.text?.isNotEmpty() == true }
            assertEquals(app.getString(R.string.list_error), app.text(R.id.textViewLibrary))
            assertTrue(!app.view<ProgressBar>(R.id.progressBarLibrary).isShown)
        } finally {
            System.clearProperty("site.posts")
        }
    }

    @Test
    fun backOnListClosesApp() {
        val app = openList()
        app.onBackPressedDispatcher.onBackPressed()
        assertTrue(app.isFinishing)
    }

    @Test
    fun clickedModIsShown() {
        val app = openList().openMod(1)
        assertEquals("Ocean Shaders", app.text(R.id.textViewModTitle))
        assertTrue(app.text(R.id.htmlTextViewDescription).startsWith("Clear water"))
        app.onBackPressedDispatcher.onBackPressed()
        waitFor { app.listShown() }
        app.openMod(0)
        assertEquals("Night Sky", app.text(R.id.textViewModTitle))
        val picture = app.view<ImageView>(R.id.imageViewModPicture)
        waitFor { picture.drawable != null }
        assertEquals(R.drawable.mod_placeholder, shadowOf(picture.drawable).createdFromResId)
    }
}
