/*
 * Wraps one back-navigation step on a PWA web view as a Runnable, so it can be queued and run
 * later.
 */
package app.privatra.ui.payment;

import at.privatra.sdk.ui.BCWidgetWebViewPWA;

public class WebViewBackRunnable implements Runnable {
    public final BCWidgetWebViewPWA webView;

    public WebViewBackRunnable(BCWidgetWebViewPWA webView) {
        this.webView = webView;
    }

    @Override // java.lang.Runnable
    public void run() {
        this.webView.goBack();
    }
}
