/*
 * Test helpers: one site server that receives the app's https requests, a polling waitFor that
 * also advances the main looper, app start and navigation helpers, and lookups of what is on
 * screen.
 */
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.dravorio.tropale.MainActivity
import com.squareup.picasso.PicassoProvider
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import pink.mods.textures.shaders.R
import site.SiteServer
import state.ModState
import java.net.URL
import java.net.URLStreamHandler
import java.time.Duration

/** The site stand-in, started once; the app's https requests go to it by their path. */
val site = SiteServer().also { server ->
    URL.setURLStreamHandlerFactory { protocol ->
        if (protocol != "https") null else object : URLStreamHandler() {
            // Keeps the request's path and query (url.file) and swaps scheme and host for the
            // server's address; other protocols get null and keep their default handlers. The JVM
            // accepts this factory only once, which the single top-level val ensures.
            override fun openConnection(url: URL) = URL(server.address + url.file).openConnection()
        }
    }
}

fun waitFor(condition: () -> Boolean) {
    // Fails after 20 seconds; each pass sleeps 20 ms for other threads, then runs main-looper work
    // that falls due within 20 ms of shadow time.
    val end = System.currentTimeMillis() + 20_000
    while (!condition()) {
        check(System.currentTimeMillis() < end) { "timed out" }
        Thread.sleep(20)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
    }
}

fun startApp(): MainActivity {
    // Reading site forces the server and URL handler to be set up before the app sends any
    // request.
    site.address
    // ModState outlives each test, so mods from an earlier run are dropped first.
    ModState.mods.clear()
    // Sets up Picasso's content provider by hand, so Picasso.get() has a context under
    // Robolectric.
    Robolectric.setupContentProvider(PicassoProvider::class.java)
    return Robolectric.buildActivity(MainActivity::class.java).setup().get()
}

/**
 * The last fragment in the first fragment's child manager, which these tests treat as the screen
 * on top.
 */
fun MainActivity.screen(): Fragment = supportFragmentManager.fragments[0].childFragmentManager.fragments.last()

fun MainActivity.text(id: Int) = findViewById<TextView>(id).text.toString()

fun MainActivity.list(): RecyclerView = findViewById(R.id.recyclerViewLibrary)

/**
 * Requires bound rows, not just a visible RecyclerView.
 */
fun MainActivity.listShown() = findViewById<View>(R.id.recyclerViewLibrary)?.isShown == true && list().childCount > 0

fun openList() = startApp().apply { waitFor { listShown() } }

fun RecyclerView.titles() = (0 until childCount).map { getChildAt(it).findViewById<TextView>(R.id.textViewItem).text.toString() }

fun MainActivity.openMod(index: Int) = apply {
    list().getChildAt(index).performClick()
    waitFor { findViewById<View>(R.id.buttonModDownload) != null }
}

fun MainActivity.press(next: Int) {
    findViewById<View>(R.id.buttonModDownload).performClick()
    // Waits until the label changes to next, which marks the step as finished.
    waitFor { findViewById<TextView>(R.id.buttonModDownload).run { isShown && text == getString(next) } }
}
