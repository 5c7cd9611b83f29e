/*
 * Text link handler on the number pad that asks the pad's callback to show the terms for any
 * clicked link; the link is not inspected, and nothing happens without a callback.
 */
package app.privatra.ui.payment;

import android.view.View;

import at.privatra.sdk.ui.BCUtilText;
import at.privatra.sdk.ui.PrivaTraNumberPadImpl;

public class TermsLinkClickListener implements BCUtilText.BCTextLinkClickListener {

    public final PrivaTraNumberPadImpl numberPad;

    public TermsLinkClickListener(PrivaTraNumberPadImpl numberPad) {
        this.numberPad = numberPad;
    }

    @Override
    public void onTextLinkClicked(View textView, String link) {
        if (this.numberPad.callback != null) {
            this.numberPad.callback.onShowTermsClicked();
        }
    }
}
