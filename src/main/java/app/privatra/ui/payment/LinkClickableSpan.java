/*
 * Clickable span that keeps a link's URL but drops its underline, and hands each click to a
 * text-link listener together with the URLSpan's URL.
 */
package app.privatra.ui.payment;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.View;

import at.privatra.sdk.ui.BCUtilText;

public final class LinkClickableSpan extends ClickableSpan {

    public final BCUtilText.BCTextLinkClickListener listener;
    public final URLSpan span;

    public LinkClickableSpan(BCUtilText.BCTextLinkClickListener pListener, URLSpan pSpan) {
        super();
        this.listener = pListener;
        this.span = pSpan;
    }

    @Override
    public void updateDrawState(final TextPaint pDs) {
        // The super call applies the default link styling, including the underline, which is then
        // switched off.
        super.updateDrawState(pDs);
        pDs.setUnderlineText(false);
    }

    @Override
    public void onClick(View pWidget) {

        // With a null listener, clicks do nothing.
        if (listener != null) {
            listener.onTextLinkClicked(pWidget, span.getURL());
        }
    }
}
