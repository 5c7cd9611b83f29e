/*
 * Hosts a web app inside a WebView, exposes a JavaScript bridge named privatra, and reports
 * loading, errors, progress and page requests to one callback. A page is requested through load,
 * which records the trusted origin and then loads the url after a 200 ms delay. onPageStarted
 * records the page origin and opens a latch for that request. onPageFinished releases the latch
 * and shows the view unless an error for the main frame was reported. Bridge calls are posted to
 * the UI thread and run only while the shown page's origin equals the trusted origin; otherwise
 * they are dropped.
 */
package at.privatra.sdk.ui.presentation.widgets

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Handler
import android.os.Message
import android.util.AttributeSet
import android.view.View
import android.webkit.ConsoleMessage
import android.webkit.CookieManager
import android.webkit.GeolocationPermissions
import android.webkit.JavascriptInterface
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient

import at.privatra.sdk.core.network.BCNetworkUtil
import at.privatra.sdk.token.BCTokenException
import at.privatra.sdk.token.BCTokenManager
import at.privatra.sdk.ui.BCUtilDeviceInfo
import at.privatra.sdk.ui.BCWidgetWebViewPWA
import at.privatra.sdk.ui.presentation.viewservices.BCUILocationService
import at.privatra.sdk.ui.presentation.viewservices.permission.BCUIPermissionResultHandler

import java.util.concurrent.CountDownLatch

import at.privatra.sdk.token.BCLog

/**
 * Starts invisible, becomes visible only after a page finishes without a main-frame error, and is
 * hidden again on every page start or error.
 */
class BCUIWebViewPWA : WebView {

    /**
     * The single receiver of all notifications; while it is null, every notification and bridge
     * action that goes through it does nothing.
     */
    private var listener: BCUIWebViewPWACallback? = null

    /**
     * Set when a page was requested through [load].
     */
    internal var isUrlLoadPending = false

    /**
     * Open while a requested page is loading.
     */
    internal var loadLatch = CountDownLatch(0)

    /**
     * Indicator that the last load was unsuccessful.
     */
    internal var isLoadFailed = false

    /**
     * Origin of the page the app loaded; only its pages may call the bridge.
     */
    private var trustedOrigin: String? = null

    /**
     * Origin of the page the web view shows.
     */
    private var pageOrigin: String? = null

    /**
     * Functions the page can call through the `privatra` JavaScript object.
     */
    inner class NativeBridge {
        @JavascriptInterface
        fun native_bc_refresh_history() {
            // JavascriptInterface methods run on a WebView background thread, so the work is
            // posted to the UI thread before it touches the view or the listener.
            postFromTrustedPage {
                listener?.onRefreshed()
            }
        }

        @JavascriptInterface
        fun native_bc_card_menu_use_close() {
            // Clears the back history first, so navigateBack returns false until the user
            // navigates again.
            postFromTrustedPage {
                clearHistory()
                listener?.onRefreshed()
            }
        }

        @JavascriptInterface
        fun native_bc_close_webview() {
            postFromTrustedPage {
                listener?.finish()
            }
        }

        @JavascriptInterface
        fun native_bc_allow_resume_onboarding() {
            postFromTrustedPage {
                listener?.allowResume(true)
            }
        }

        @JavascriptInterface
        fun native_bc_deny_resume_onboarding() {
            postFromTrustedPage {
                listener?.allowResume(false)
            }
        }

        @JavascriptInterface
        fun native_bc_open_external(url: String) {
            // Denies resume before handing the url to another app; loadExternal logs a failure
            // rather than throwing it back into the page.
            postFromTrustedPage {
                listener?.allowResume(false)
                loadExternal(url)
            }
        }

        @JavascriptInterface
        fun native_bc_open_external_allow_resume(url: String) {
            postFromTrustedPage {
                listener?.allowResume(true)
                loadExternal(url)
            }
        }

        /**
         * Runs a call of the page on the UI thread, if the page is from the origin the app loaded.
         */
        private fun postFromTrustedPage(call: () -> Unit) {
            post {
                // The origins are compared when the posted block runs, not when the page calls. A
                // null page origin rejects the call, even when the trusted origin is null too.
                if (pageOrigin != null && pageOrigin == trustedOrigin) {
                    call()
                }
            }
        }
    }

    private fun updateCacheMode() {
        // Fresh content is used only on a connected, good network; otherwise cached copies are
        // preferred, even when expired. This runs only during construction.
        if (BCNetworkUtil.isNetworkConnected(context) && !BCNetworkUtil.isBadNetwork(context)) {
            settings.cacheMode = WebSettings.LOAD_DEFAULT
        } else {
            settings.cacheMode = WebSettings.LOAD_CACHE_ELSE_NETWORK
        }
    }

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    init {
        visibility = View.INVISIBLE

        try {
            // Enables content debugging only for the staging environment. If the token manager
            // throws, construction continues with debugging left off.
            if (BCTokenManager.Instance.get().environment === BCTokenManager.Environment.STAGING) {
                setWebContentsDebuggingEnabled(true)
            }
        } catch (e: BCTokenException) {
            // SDK exception
        }

        val cookieManager = CookieManager.getInstance()
        cookieManager.setAcceptCookie(true)

        settings.javaScriptEnabled = true
        // With multiple windows enabled, links that target a new window reach onCreateWindow
        // instead of loading in place.
        settings.setSupportMultipleWindows(true)
        settings.domStorageEnabled = true
        settings.setAppCachePath(context.applicationContext.cacheDir.absolutePath)
        settings.setAppCacheEnabled(true)
        settings.databaseEnabled = true
        settings.javaScriptCanOpenWindowsAutomatically = true

        // Important for access to Geolocation
        settings.setGeolocationEnabled(true)

        // Caching rules
        updateCacheMode()

        // The object is visible to scripts of every page shown here as privatra;
        // postFromTrustedPage is what limits which pages take effect.
        addJavascriptInterface(NativeBridge(), "privatra")

        // Replaces the whole default user-agent string with the device info.
        settings.userAgentString = BCUtilDeviceInfo.getDeviceInfo(context)
        webChromeClient = object : WebChromeClient() {
            // Does not open a second window. It asks for the href of the focused node through a
            // message from this view's handler, reads it from the message bundle under the url
            // key, and loads it here. When no url is found, it returns false and the window
            // request is declined.
            override fun onCreateWindow(view: WebView?, isDialog: Boolean, isUserGesture: Boolean, resultMsg: Message?): Boolean {
                val newWebView = view?.handler
                val href = if (view != null && newWebView != null) newWebView.obtainMessage() else null
                view?.requestFocusNodeHref(href)
                val url = if (href != null) href.data?.getString(FOCUSED_URL_BUNDLE_KEY) else null
                if (url != null) {
                    this@BCUIWebViewPWA.loadUrl(url)
                    return true
                }
                return false
            }

            // The WebView gets an answer in every case. If location services are off, access is
            // denied at once. Otherwise the listener asks the user. Each answer passes retain
            // false, so the prompt comes again on the next request.
            override fun onGeolocationPermissionsShowPrompt(origin: String?, callback: GeolocationPermissions.Callback?) {
                if (BCUILocationService().isLocationServiceEnabled(context)) {
                    BCUILocationService().isLocationPermissionDeclared(context)
                    listener?.requestLocationPermission(object : BCUIPermissionResultHandler {
                        override fun granted() {
                            callback?.invoke(origin, true, false)
                        }

                        override fun denied() {
                            // don't remember but needs to ask again if called again with granted
                            callback?.invoke(origin, false, false)
                        }

                        override fun notGranted() {
                            callback?.invoke(origin, false, false)
                        }
                    })
                } else {
                    callback?.invoke(origin, false, false)
                }
            }

            override fun onProgressChanged(view: WebView?, newProgress: Int) {
                super.onProgressChanged(view, newProgress)
                // Passes the WebView progress through unchanged, which is 0 to 100.
                listener?.onLoadingProgressChanged(newProgress)
            }

            override fun onConsoleMessage(consoleMessage: ConsoleMessage?): Boolean {
                // Returning true marks every console message as handled, so none reach the default
                // log.
                return true
            }
        }

        webViewClient = object : WebViewClient() {

            /**
             * Shows the web view once a page has loaded without errors.
             */
            private val showViewRunnable = Runnable {
                this@BCUIWebViewPWA.visibility = View.VISIBLE
            }

            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)

                // A new page was started, earlier errors no longer apply
                isLoadFailed = false
                // Every page start, including about:blank and links within the page, updates the
                // origin that the bridge checks.
                pageOrigin = BCWidgetWebViewPWA.originOf(url)
                // Only a navigation started by load arms a new latch with a count of one, so code
                // that waits on it blocks until onPageFinished. Other navigations keep the current
                // latch.
                if (isUrlLoadPending) {
                    isUrlLoadPending = false
                    loadLatch = CountDownLatch(1)
                }

                this@BCUIWebViewPWA.visibility = View.INVISIBLE
                listener?.showLoading(true)
            }

            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                // Calling countDown on a latch already at zero has no effect, so finishes of pages
                // that load did not start are harmless.
                loadLatch.countDown()
                listener?.showLoading(false)

                // only if there are no errors show the Webview
                if (!isLoadFailed) {
                    // Posted so the view becomes visible on a later pass of the UI loop, after any
                    // error reported for this load has set isLoadFailed.
                    post(showViewRunnable)
                }
            }

            override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
                super.onReceivedError(view, request, error)

                // Ignore errors of sub-resources
                if (request != null && !request.isForMainFrame) {
                    return
                }

                // Marks the load as failed and may navigate back. Hiding the view keeps
                // onPageFinished from showing a broken page.
                handleLoadError(error?.errorCode)
                this@BCUIWebViewPWA.visibility = View.INVISIBLE
                listener?.showLoading(false)
                listener?.showNetworkError()
            }

            override fun onReceivedHttpError(view: WebView?, request: WebResourceRequest?, errorResponse: WebResourceResponse?) {
                super.onReceivedHttpError(view, request, errorResponse)

                // Ignore errors of sub-resources
                if (request != null && !request.isForMainFrame) {
                    return
                }

                // Unlike onReceivedError, an HTTP error only flags the failure and does not
                // navigate back.
                isLoadFailed = true
                this@BCUIWebViewPWA.visibility = View.INVISIBLE
                listener?.showLoading(false)
                listener?.showHttpError()
            }

            @Suppress("DEPRECATION")
            override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                // The close scheme is checked first, then mailto, then tel. mailto and tel match
                // anywhere in the url, not only as its scheme. Returning false lets the WebView
                // load the url itself.
                return when {
                    url == null -> false
                    url.startsWith("privatra://closewebview") -> {
                        listener?.finish()
                        true
                    }
                    url.contains("mailto:") -> {
                        loadMailto(url)
                        true
                    }
                    url.contains("tel:") -> {
                        loadTel(url)
                        true
                    }
                    else -> false
                }
            }
        }
    }

    /**
     * Keeps the listener private and exposes it as a read-write property for the host.
     */
    var webViewPWAListener: BCUIWebViewPWACallback?
        get() = listener
        set(callback) {
            listener = callback
        }

    fun load(url: String) {
        // The trusted origin changes at once, so during the 200 ms delay any bridge calls from the
        // page still shown are dropped if its origin differs.
        trustedOrigin = BCWidgetWebViewPWA.originOf(url)
        this.postDelayed({
            // The pending flag is set just before loadUrl, so the onPageStarted that follows arms
            // the latch.
            isUrlLoadPending = true
            loadUrl(url)
        }, 200)
    }

    fun loadHome(url: String) {
        // Loads about:blank right away. The requested url follows 200 ms later through load, and
        // the blank page does not arm the latch because the pending flag is still unset.
        loadUrl("about:blank")
        load(url)
    }

    /**
     * Performs navigate back on web view
     * @return {@link Boolean}
     *
     */
    fun navigateBack(): Boolean {
        // Returns true only when a back step was taken, so the caller can handle back itself when
        // there is no history.
        return if (this.canGoBack()) {
            this.goBack()
            true
        } else {
            false
        }
    }

    internal fun handleLoadError(errorCode: Int?) {
        isLoadFailed = true
        // Handler() binds to the looper of the calling thread, here the UI thread of the WebView
        // callback. The page with the unsupported scheme is left by stepping back after 100 ms.
        if (errorCode == WebViewClient.ERROR_UNSUPPORTED_SCHEME) {
            Handler().postDelayed({
                navigateBack()
            }, 100)
        }
    }

    internal fun loadExternal(url: String) {
        try {
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
            // Starts the activity only if some app can handle the url; otherwise it just logs a
            // message.
            if (intent.resolveActivity(context.packageManager) != null) {
                context.startActivity(intent)
            } else {
                BCLog.d(TAG, "No app found - intent can't be handled")
            }
        } catch (e: Exception) {
            // Parsing or start failures are logged and swallowed, so the calling bridge method
            // returns normally.
            BCLog.e(TAG, e.message, e)
        }
    }

    internal fun loadMailto(url: String) {
        val intent = Intent(Intent.ACTION_VIEW)
        intent.data = Uri.parse(url)
        context.startActivity(intent)
    }

    internal fun loadTel(url: String) {
        // ACTION_DIAL opens the dialer with the number filled in but does not place the call.
        val intent = Intent(Intent.ACTION_DIAL)
        intent.data = Uri.parse(url)
        context.startActivity(intent)
    }

    /**
     * Handles the same mailto and tel urls as shouldOverrideUrlLoading and returns whether the url
     * was handed to another app. A null url or any other url returns false, and mailto wins when a
     * url contains both.
     */
    fun openSpecialScheme(url: String?): Boolean {
        var result = false

        url?.let {
            val uri = Uri.parse(it)
            // Special schemes are handed to other apps and the url loading is overridden
            when {
                it.contains("mailto:") -> {
                    val intent = Intent(Intent.ACTION_VIEW)
                    intent.data = uri
                    context.startActivity(intent)
                    result = true
                }

                it.contains("tel:") -> {
                    result = true
                    val intent = Intent(Intent.ACTION_DIAL)
                    intent.data = uri
                    context.startActivity(intent)
                }
            }
        }

        return result
    }

    /**
     * Implemented by the host. Every method is called on the UI thread, either from WebView client
     * callbacks or from bridge calls posted by postFromTrustedPage.
     */
    interface BCUIWebViewPWACallback {
        fun showLoading(isLoading: Boolean)
        fun showNetworkError()
        fun showHttpError()
        fun onRefreshed()
        fun requestLocationPermission(resultHandler: BCUIPermissionResultHandler)
        fun onLoadingProgressChanged(progress: Int)
        fun finish()
        fun allowResume(isResumeAllowed: Boolean)
    }

    companion object {
        /**
         * Key of the focused link's url in the message bundle read by onCreateWindow.
         */
        private const val FOCUSED_URL_BUNDLE_KEY = "url"
        private const val TAG = "BCUIWebViewPWA"
    }
}
