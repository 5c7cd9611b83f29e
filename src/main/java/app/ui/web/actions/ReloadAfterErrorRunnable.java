/*
 * Runnable that, when executed, steps the given web view back one entry in its navigation history.
 */
package app.ui.web.actions;

import at.privatra.sdk.ui.presentation.widgets.BCUIWebViewPWA;

public final class ReloadAfterErrorRunnable implements Runnable {

    public final BCUIWebViewPWA webView;

    public ReloadAfterErrorRunnable(BCUIWebViewPWA webView) {
        this.webView = webView;
    }


    @Override
    public final void run() {
        webView.goBack();
    }
}
