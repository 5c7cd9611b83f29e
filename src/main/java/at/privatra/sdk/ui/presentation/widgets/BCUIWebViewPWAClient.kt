/*
 * Drives the PWA web view's page lifecycle: it sends navigation requests to the listener or to
 * external handlers by scheme, tracks load failures and reveals the view once a page has finished.
 * onPageStarted resets the shared loadLatch to a zero-count latch and clears isLoadFailed. The
 * error callbacks swap in a one-count latch and release it around handleLoadError. onPageFinished
 * waits on that latch, hides the loading indicator and, unless the load failed, clears history for
 * a pending URL load and posts ShowViewRunnable.
 */
package at.privatra.sdk.ui.presentation.widgets

import android.annotation.TargetApi
import android.graphics.Bitmap
import android.os.Build
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient

import at.privatra.sdk.core.network.BCNetworkUtil

import java.util.concurrent.CountDownLatch

/**
 * Web view client of [BCUIWebViewPWA].
 */
internal class BCUIWebViewPWAClient(private val pwa: BCUIWebViewPWA) : WebViewClient() {
    override fun onPageFinished(view: WebView?, url: String?) {
        super.onPageFinished(view, url)
        // check integrity of the different links the webview has loaded,
        // return immediately, in case they don't match
        val loadedRelevantUrl = view?.url?.split("?")?.toTypedArray()
        val initialRelevantUrl = url?.split("?")?.toTypedArray()
        if (loadedRelevantUrl == null) {
            return
        }
        if (loadedRelevantUrl[0].equals("about:blank", ignoreCase = true)) {
            return
        }
        if (loadedRelevantUrl[0] != initialRelevantUrl?.get(0)) {
            return
        }
        try {
            // Blocks until the current latch is released; after onPageStarted it has count zero,
            // so this returns at once unless an error callback has installed a latch that is not
            // yet counted down.
            pwa.loadLatch.await()
        } catch (e: InterruptedException) {
            e.printStackTrace()
        }
        pwa.webViewPWAListener?.showLoading(false)
        if (pwa.isLoadFailed) {
            return
        }
        if (url.equals("about:blank", ignoreCase = true)) {
            return
        }

        // reset the view history after load, if an url load is pending
        if (pwa.isUrlLoadPending) {
            pwa.isUrlLoadPending = false
            pwa.clearHistory()
        }
        pwa.webViewPWAListener?.onRefreshed()
        // ShowViewRunnable runs from the view's message queue 200 ms later.
        pwa.postDelayed(ShowViewRunnable(pwa), 200)
    }

    override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
        super.onPageStarted(view, url, favicon)
        // A zero-count latch lets onPageFinished go on at once for a load without errors.
        pwa.loadLatch = CountDownLatch(0)
        pwa.isLoadFailed = false
        pwa.webViewPWAListener?.showLoading(true)
        pwa.openSpecialScheme(url)
    }

    @Deprecated("")
    override fun onReceivedError(view: WebView?, errorCode: Int, description: String?, failingUrl: String?) {
        pwa.loadLatch = CountDownLatch(1)
        // On API 23 and above the WebResourceRequest overload reports errors, so this one only
        // does so on older versions, but it releases the latch either way.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            pwa.handleLoadError(errorCode)
        }
        pwa.loadLatch.countDown()
    }

    /**
     * Returning true keeps the WebView from loading the URL; the checks run in order, so the close
     * and external-browser schemes win over the mailto and tel checks, which match anywhere in the
     * string.
     */
    override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
        if (url == null) {
            pwa.webViewPWAListener?.showNetworkError()
            return true
        }
        if (!BCNetworkUtil.isNetworkConnected(pwa.context)) {
            pwa.webViewPWAListener?.showNetworkError()
            return true
        }
        if (url.startsWith("privatra://closewebview")) {
            pwa.webViewPWAListener?.finish()
            return true
        }
        if (url.startsWith("externalbrowser-allow-resume://")) {
            pwa.webViewPWAListener?.allowResume(true)
            pwa.loadExternal("https://" + url.substring("externalbrowser-allow-resume://".length, url.length))
            return true
        } else if (url.startsWith("externalbrowser://")) {
            pwa.webViewPWAListener?.allowResume(false)
            pwa.loadExternal("https://" + url.substring("externalbrowser://".length, url.length))
            return true
        }
        if (url.contains("mailto:")) {
            pwa.loadMailto(url)
            return true
        }
        if (url.contains("tel:")) {
            pwa.loadTel(url)
            return true
        }
        // play.google.com links skip both web branches and reach loadExternal, as do all other
        // schemes.
        if (url.startsWith("https") && !url.contains("play.google.com")) {
            // handle normal urls (inside pwa) normally
            return super.shouldOverrideUrlLoading(view, url)
        }
        if (url.startsWith("http") && !url.contains("play.google.com")) {
            // handle unsecured urls by showing an error
            pwa.webViewPWAListener?.showHttpError()
            return true
        } else {
            // open all other urls externally
            pwa.loadExternal(url)
        }
        return true
    }

    @TargetApi(Build.VERSION_CODES.M)
    override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
        pwa.loadLatch = CountDownLatch(1)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val loadedRelevantUrl = view?.url?.split("\\?")?.toTypedArray()
            val initialRelevantUrl = request?.url?.toString()?.split("\\?")?.toTypedArray()
            // The error is passed on only when the view shows about:blank or its URL matches the
            // failing request's URL, so failures of other requests leave the page state alone.
            if (loadedRelevantUrl != null &&
                (loadedRelevantUrl[0].equals("about:blank", ignoreCase = true) || loadedRelevantUrl[0] == initialRelevantUrl?.get(0))
            ) {
                pwa.handleLoadError(error?.errorCode)
            }
        }
        pwa.loadLatch.countDown()
    }
}
