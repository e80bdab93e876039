// Stand-in for the HtmlTextView library's image getter, not served here: loads each <img> through
// Picasso and shows it once it arrives.
package org.sufficientlysecure.htmltextview

import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.LevelListDrawable
import android.text.Html
import android.widget.TextView
import com.squareup.picasso.Picasso
import com.squareup.picasso.Target

class HtmlHttpImageGetter(private val view: TextView, private val baseUrl: String?, private val matchParentWidth: Boolean) :
    Html.ImageGetter {

    override fun getDrawable(source: String) = Image().also { Picasso.get().load((baseUrl ?: "") + source).into(it) }

    /** Empty until the picture arrives; the text's span keeps it, and so Picasso's target. */
    inner class Image : LevelListDrawable(), Target {

        override fun onBitmapLoaded(bitmap: Bitmap, from: Picasso.LoadedFrom) {
            val width = if (matchParentWidth && view.width > 0) view.width else bitmap.width
            addLevel(1, 1, BitmapDrawable(view.resources, bitmap))
            level = 1
            setBounds(0, 0, width, bitmap.height * width / bitmap.width)
            view.text = view.text
        }

        override fun onBitmapFailed(e: Exception, errorDrawable: Drawable?) {}

        override fun onPrepareLoad(placeHolderDrawable: Drawable?) {}
    }
}
