/*
 * Rebuilds a character sequence so that every URLSpan in it is replaced by a LinkClickableSpan
 * built from the given listener and the original span, then shows the result in a TextView.
 */
package at.privatra.sdk.ui;

import app.privatra.ui.payment.LinkClickableSpan;

import android.text.SpannableStringBuilder;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.TextView;

@SuppressWarnings({"WeakerAccess", "unused"})
public class BCUtilText {
    public static void setTextViewHTML(TextView textView, CharSequence html, BCTextLinkClickListener linkClickListener) {
        SpannableStringBuilder stringBuilder = new SpannableStringBuilder(html);
        // Only spans already present in the input are found; a plain String carries none, so it is
        // shown unchanged.
        URLSpan[] urls = stringBuilder.getSpans(0, html.length(), URLSpan.class);
        for (URLSpan span : urls) {
            int start = stringBuilder.getSpanStart(span);
            int end = stringBuilder.getSpanEnd(span);
            int flags = stringBuilder.getSpanFlags(span);

            LinkClickableSpan linkClickableSpan = new LinkClickableSpan(linkClickListener, span);
            // Reusing the old start, end and flags makes the new span cover exactly the original
            // link text.
            stringBuilder.setSpan(linkClickableSpan, start, end, flags);
            stringBuilder.removeSpan(span);
        }
        textView.setText(stringBuilder);
    }

    public interface BCTextLinkClickListener {
        void onTextLinkClicked(View textView, String link);
    }
}
