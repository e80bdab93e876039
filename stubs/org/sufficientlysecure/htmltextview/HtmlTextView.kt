// Stand-in for the HtmlTextView library, not served here: shows HTML as styled text.
package org.sufficientlysecure.htmltextview

import android.content.Context
import android.text.Html
import android.util.AttributeSet
import android.widget.TextView

class HtmlTextView(context: Context, attrs: AttributeSet?) : TextView(context, attrs) {

    fun setHtml(html: String, imageGetter: Html.ImageGetter?) {
        // Passes no tag handler; the library supplies its own.
        text = Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY, imageGetter, null)
    }
}
