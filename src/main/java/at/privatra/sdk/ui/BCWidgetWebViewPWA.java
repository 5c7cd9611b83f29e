/*
 * Hosts a web app inside a bottom sheet and links it to native code through a JavaScript bridge,
 * nested scrolling and values pushed into the page. setupWebView must run first: it stores the
 * navigation callbacks, configures settings, installs the page clients and registers NativeBridge.
 * loadIntentUrl records the trusted origin and then loads the page, and onPageStarted records the
 * origin of each page that starts loading. Bridge calls reach the navigation callbacks on the UI
 * thread only while those two origins match. Once the first page finishes, onPageFinished sets
 * pageReady, which releases the pending options, location, loyalty id and card id into the page as
 * javascript: URLs.
 */
package at.privatra.sdk.ui;

import app.privatra.ui.payment.WebViewBackRunnable;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.Location;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.CookieManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebHistoryItem;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.NonNull;
import androidx.core.view.NestedScrollingChild;
import androidx.core.view.NestedScrollingChildHelper;

import at.privatra.sdk.core.network.BCNetworkUtil;
import at.privatra.sdk.token.BCTokenException;
import at.privatra.sdk.token.BCTokenManager;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import java.util.concurrent.CountDownLatch;

import org.json.JSONObject;

/**
 * Implements NestedScrollingChild by forwarding to nestedScrollHelper, so the sheet's parent
 * layout receives the page's scroll and fling events.
 */
public class BCWidgetWebViewPWA extends WebView implements NestedScrollingChild {

    /**
     * Placeholder page that loadHome loads first; onPageFinished ignores it, so it never sets
     * pageReady or makes the view visible.
     */
    public static String ABOUT_BLANK = "about:blank";

    /**
     * Null until setupWebView runs; every caller in this class checks it for null before use.
     */
    public BCWebViewNavigationPWA navigation;

    /**
     * Set by loadIntentUrl and consumed by the next finished page, which clears the history so
     * Back cannot return to the placeholder or to earlier pages.
     */
    public boolean clearHistoryPending;
    /**
     * Pending JSON text for optionsRunnable; null means nothing is waiting, and that ends the
     * polling.
     */
    public String options;

    /**
     * Pending id; each poller started by sendLoyaltyId injects it once and then sets it back to
     * null.
     */
    public String loyaltyId;

    /**
     * Becomes true after the first successful page other than the placeholder finishes; only
     * initialize sets it back to false, and every injection waits for it.
     */
    public boolean pageReady;


    /**
     * onPageStarted resets it and handleLoadError sets it; while it is true, onPageFinished
     * returns early, so a failed page is neither marked ready nor shown.
     */
    public boolean loadFailed;

    // Origin of the page the app loaded; only its pages may call the bridge
    public String trustedOrigin;

    // Origin of the page the web view shows
    public String pageOrigin;

    /**
     * Card waiting to be switched to; it stays here until the page is ready, and onPageFinished
     * passes it on again at that point.
     */
    public String currentCardId;


    public BottomSheetBehavior bottomSheetBehavior;

    /**
     * Created in initialize; each NestedScrollingChild method below only forwards to it.
     */
    public NestedScrollingChildHelper nestedScrollHelper;

    /**
     * Pending position; locationRunnable sends it once and then clears it.
     */
    public Location location;

    /**
     * Starts with a count of zero, so await returns at once; each error callback replaces it with
     * a one-count latch and counts it down before returning, and onPageFinished awaits it before
     * checking loadFailed.
     */
    public CountDownLatch pageLoadLatch = new CountDownLatch(0);

    public BCWidgetWebViewPWA(Context context) {
        super(context);
        initialize();
    }

    public BCWidgetWebViewPWA(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize();
    }

    public BCWidgetWebViewPWA(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize();
    }

    /**
     * Called by every constructor; the helper must exist before setNestedScrollingEnabled runs,
     * because that override forwards to the helper.
     */
    public final void initialize() {
        pageReady = false;
        currentCardId = null;

        nestedScrollHelper = new NestedScrollingChildHelper(this);
        setNestedScrollingEnabled(true);
    }


    /**
     * Reads the sheet's state directly, so setBottomSheetBehavior must have been called first; a
     * null behavior throws NullPointerException.
     */
    public boolean isBottomSheetCollapsed() {
        return bottomSheetBehavior.getState() == BottomSheetBehavior.STATE_COLLAPSED;
    }

    public boolean isBottomSheetExpanded() {
        return bottomSheetBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED;
    }


    @Override
    public boolean dispatchNestedFling(float velocityX, float velocityY, boolean consumed) {
        return nestedScrollHelper.dispatchNestedFling(velocityX, velocityY, consumed);
    }

    @Override
    public boolean dispatchNestedPreFling(float velocityX, float velocityY) {
        return nestedScrollHelper.dispatchNestedPreFling(velocityX, velocityY);
    }

    /**
     * Forwards only scrolls that move content down while the window offset is not positive. For
     * example, dy 12 with offset 0 goes to the parent, which may consume it to move the sheet. A
     * dy of -12 returns true without reaching the parent.
     */
    @Override
    public boolean dispatchNestedPreScroll(int dx, int dy, int[] consumed, int[] offsetInWindow) {
        if (dy >= 0 && offsetInWindow[1] <= 0) { // pass the event on only for non-negative dy while the window is not offset
            return nestedScrollHelper.dispatchNestedPreScroll(dx, dy, consumed, offsetInWindow);
        } else {
            return true; // drop the event otherwise
        }
    }

    /**
     * Forwards the remaining scroll distances only while offsetInWindow[1] is at most zero; with a
     * positive offset it returns true and the parent never sees the event.
     */
    @Override
    public boolean dispatchNestedScroll(int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed,
                                        int[] offsetInWindow) {
        if (offsetInWindow[1] <= 0) { // pass the event on while the window is not offset, otherwise drop it
            return nestedScrollHelper
                    .dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, offsetInWindow);
        } else {
            return true;
        }
    }

    @Override
    public boolean hasNestedScrollingParent() {
        return nestedScrollHelper.hasNestedScrollingParent();
    }

    @Override
    public boolean isNestedScrollingEnabled() {
        return nestedScrollHelper.isNestedScrollingEnabled();
    }

    @Override
    public boolean startNestedScroll(int axes) {
        return nestedScrollHelper.startNestedScroll(axes);
    }

    @Override
    public void stopNestedScroll() {
        nestedScrollHelper.stopNestedScroll();
    }

    @Override
    public void setNestedScrollingEnabled(boolean enabled) {
        nestedScrollHelper.setNestedScrollingEnabled(enabled);
    }


    /**
     * Chooses cache-first loading when there is no connection or the network is judged bad, so
     * cached resources load without waiting on the network. setupWebView calls it once; a later
     * network change has no effect unless this is called again.
     */
    public void forceCacheIfOffline() {
        boolean mayHaveChunks = !BCNetworkUtil.isNetworkConnected(getContext())
                || BCNetworkUtil.isBadNetwork(getContext());
        if (mayHaveChunks) {
            getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        } else {
            getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        }
    }

    /**
     * Prefers the oldest entry in the back/forward list over the url argument, so the view returns
     * to the first page it showed. If no entry can be read, the exception is caught and the passed
     * url is used. The placeholder is loaded first so the old page stops showing.
     */
    public void loadHome(String url) {
        loadUrl(ABOUT_BLANK);
        try {
            WebHistoryItem historyItem = copyBackForwardList().getItemAtIndex(0);
            url = historyItem.getUrl();
        } catch (Exception e) {
        }

        loadIntentUrl(url);
    }

    public void loadIntentUrl(final String url) {
        trustedOrigin = originOf(url);
        postDelayed(new Runnable() {
            @Override
            public void run() {
                clearHistoryPending = true;
                loadUrl(url);
            }
        }, 200);
    }

    /**
     * Runs a call of the page on the UI thread, if the page is from the origin the app loaded.
     */
    public void postFromTrustedPage(final Runnable call) {
        // Bridge methods are called on a background thread, so the call is posted to the UI
        // thread. The origin check runs there, against the page that is loaded when the call runs.
        // A null pageOrigin, as for about:blank, or any other origin drops the call without a
        // signal.
        post(new Runnable() {
            @Override
            public void run() {
                if (pageOrigin != null && pageOrigin.equals(trustedOrigin)) {
                    call.run();
                }
            }
        });
    }

    /**
     * @return scheme://host[:port] of the url, or null if it has no host (about:blank, javascript:)
     */
    public static String originOf(String url) {
        Uri uri = url != null ? Uri.parse(url) : null;
        return uri == null || uri.getHost() == null ? null : uri.getScheme() + "://" + uri.getAuthority();
    }

    public void scrollToTop() {
        super.scrollTo(0, 0);
    }



    /**
     * new Handler() binds to the calling thread's looper; here the callers are the page-client
     * callbacks on the UI thread. An unsupported scheme runs WebViewBackRunnable with this view
     * after 100 ms and is not reported; every other code goes to navigation.onError.
     */
    public static void handleLoadError(BCWidgetWebViewPWA webView, int code) {
        webView.loadFailed = true;
        if (code == WebViewClient.ERROR_UNSUPPORTED_SCHEME) {
            new Handler().postDelayed(new WebViewBackRunnable(webView), 100);
        } else {
            if (webView.navigation != null) {
                webView.navigation.onError(code);
            }
        }
    }


    /**
     * The text is placed as-is into a JavaScript expression, so it must be a valid literal such as
     * "{}". Calling again before injection replaces the pending value; the extra poller that gets
     * posted finds options null after injection and stops.
     */
    public void sendOptions(String options) { // data: Must be JSONized string, eg: "{}"
        this.options = options;
        postDelayed(optionsRunnable, 200);
    }

    public Runnable optionsRunnable = new Runnable() {
        @Override
        public void run() {
            // Polls every 200 ms until pageReady and then defines window.get_overlay_params to
            // return the options literal; clearing options afterwards is what stops later runs.
            if (BCWidgetWebViewPWA.this.options != null) {
                if (BCWidgetWebViewPWA.this.pageReady) {
                    BCWidgetWebViewPWA.this.loadUrl("javascript:window.get_overlay_params = function() { return "+ BCWidgetWebViewPWA.this.options  +"; };");
                    BCWidgetWebViewPWA.this.options = null;
                } else {
                    BCWidgetWebViewPWA.this.postDelayed(BCWidgetWebViewPWA.this.optionsRunnable, 200);
                }
            }
        }
    };


    public Runnable locationRunnable = new Runnable() {
        @Override
        public void run() {
            // Same polling as optionsRunnable; for example, latitude 48.2 and longitude 16.37
            // become externalSetLocation("48.2", "16.37"), with both values passed as strings.
            if (BCWidgetWebViewPWA.this.location != null) {
                if (BCWidgetWebViewPWA.this.pageReady) {
                    BCWidgetWebViewPWA.this.loadUrl("javascript:externalSetLocation(\""+BCWidgetWebViewPWA.this.location.getLatitude()+"\", \""+BCWidgetWebViewPWA.this.location.getLongitude()+"\");");
                    BCWidgetWebViewPWA.this.location = null;
                } else {
                    BCWidgetWebViewPWA.this.postDelayed(BCWidgetWebViewPWA.this.locationRunnable, 200);
                }
            }
        }
    };

    /**
     * A new location replaces one that has not been sent yet; only the latest one reaches the
     * page.
     */
    public void sendLocation(Location loc) {
        this.location = loc;
        postDelayed(locationRunnable, 200);
    }


    /**
     * Each call starts its own poller, and all of them share the field. For example, with ids "A"
     * then "B" set before the page is ready, the first poller to run after pageReady injects "B"
     * and clears the field, and the other poller then stops.
     */
    public void sendLoyaltyId(String loyaltyId) {
        this.loyaltyId = loyaltyId;
        postDelayed(new Runnable() {
            @Override
            public void run() {
                if (pageReady && BCWidgetWebViewPWA.this.loyaltyId != null) {
                    loadUrl("javascript:set_loyalty_data(\""+ BCWidgetWebViewPWA.this.loyaltyId+"\");");
                    BCWidgetWebViewPWA.this.loyaltyId = null;
                } else if (BCWidgetWebViewPWA.this.loyaltyId != null) {
                    postDelayed(this, 200);
                }
            }
        }, 200);
    }


    /**
     * Unlike the other senders this does not poll: if the page is not ready after 200 ms the id
     * just stays stored, and onPageFinished calls this again once pageReady becomes true. Passing
     * null clears any pending card.
     */
    public void setCurrentCardId(String cardId) {
        this.currentCardId = cardId;
        postDelayed(new Runnable() {
            @Override
            public void run() {
                if (pageReady && currentCardId != null) {
                    loadUrl("javascript:switch_privatra_card(\"" + currentCardId + "\");");
                    currentCardId = null;
                }
            }
        }, 200);
    }

    /**
     * Must be set before the page calls native_bc_app_focus or native_bc_minimize_webview, because
     * both read the sheet state.
     */
    public void setBottomSheetBehavior(BottomSheetBehavior bottomSheetBehavior) {
        this.bottomSheetBehavior = bottomSheetBehavior;
    }


    /**
     * A false result tells the caller there is no history left, so it can handle Back itself.
     */
    public boolean navigateBack() {
        if (canGoBack()) {
            goBack();
            return true;
        }
        return false;
    }

    /**
     * Callbacks to the host. The bridge ones run on the UI thread only after the origin check;
     * onError comes from handleLoadError, and onPageStarted and onPageFinished come from the page
     * client.
     */
    public interface BCWebViewNavigationPWA {
        String SOUND_NOTIFICATION = "NOTIFICATION";
        String SOUND_YES = "YES";
        String SOUND_NO = "NO";

        void onFocused();
        void onRequestLocationPermission();
        void onRequestLoyaltyId();
        void onRefreshed();
        void onShareString(String string);
        void onPlaySound(String sound);
        void onLoadInternal(String payload);
        void onInitiatePayment(String payload, boolean immediately);
        void onCloseMiniApp();
        void onStartOnboarding();
        void onOpenOverlayWebView(String payload,
                                  String title,
                                  float heightInPercent,
                                  String options);

        void onVibrate();
        void onMinimizeWebview();



        void onError(int code);

        void onPageStarted();
        void onPageFinished();
    }

    /**
     * Registered under the name "privatra" in setupWebView, so the page calls these methods as
     * window.privatra.native_bc_*. The navigation null check runs on the bridge thread, before the
     * call is posted.
     */
    public class NativeBridge {

        @JavascriptInterface
        public void native_bc_app_focus() {
            // Reads the sheet state on the bridge thread; in any state other than expanded or
            // collapsed, such as while dragging, the focus request is ignored.
            if (navigation != null && (isBottomSheetExpanded() || isBottomSheetCollapsed())) { // focus if the sheet is expanded or collapsed
                postFromTrustedPage(new Runnable() {
                    @Override
                    public void run() {
                        navigation.onFocused();
                    }
                });
            }
        }

        @JavascriptInterface
        public void native_bc_ask_geo() {
            if (navigation != null) {
                postFromTrustedPage(new Runnable() {
                    @Override
                    public void run() {
                        navigation.onRequestLocationPermission();
                    }
                });

            }
        }

        @JavascriptInterface
        public void native_bc_ask_loyalty() {
            if (navigation != null) {
                postFromTrustedPage(new Runnable() {
                    @Override
                    public void run() {
                        navigation.onRequestLoyaltyId();
                    }
                });
            }
        }

        @JavascriptInterface
        public void native_bc_close_miniapp() {
            if (navigation != null) {
                postFromTrustedPage(new Runnable() {
                    @Override
                    public void run() {
                        navigation.onCloseMiniApp();
                    }
                });
            }
        }


        @JavascriptInterface
        public void native_bc_initiate_payment(final String paymentData) {
            if (navigation != null) {
                {
                    postFromTrustedPage(new Runnable() {
                        @Override
                        public void run() {
                            navigation.onInitiatePayment(paymentData, false);
                        }
                    });
                }
            }
        }

        @JavascriptInterface
        public void native_bc_minimize_webview() {
            // Reads the sheet state on the bridge thread; in any state other than expanded, the
            // request is dropped.
            if (navigation != null && isBottomSheetExpanded()) {   // minimize only if we are in expanded state
                postFromTrustedPage(new Runnable() {
                    @Override
                    public void run() {
                        navigation.onMinimizeWebview();
                    }
                });
            }
        }

        @JavascriptInterface
        public void native_bc_open_internal(final String url) {
            if (navigation != null) {
                postFromTrustedPage(new Runnable() {
                    @Override
                    public void run() {
                        navigation.onLoadInternal(url);
                    }
                });
            }
        }

        @JavascriptInterface
        public void native_bc_open_webview_overlay_with_url(final String json) {
            if (navigation != null) {
                postFromTrustedPage(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            JSONObject json_obj = new JSONObject(json);
                            String url = json_obj.getString("url");
                            String title = null;
                            if (json_obj.has("title")) {
                                title = json_obj.getString("title");
                            }
                            String options = null;
                            if (json_obj.has("options")) {
                                options = json_obj.getString("options");
                            }
                            float heightInPercent = 100.0f;
                            try {
                                heightInPercent = Float.parseFloat(json_obj.getString("heightInPercent"));
                            } catch (Exception e) {
                            }

                            navigation.onOpenOverlayWebView(url, title, heightInPercent, options);
                        } catch (Exception e) {

                        }
                    }
                });
            }
        }

        @JavascriptInterface
        public void native_bc_play_sound(final String sound) {
            if (navigation != null) {
                postFromTrustedPage(new Runnable() {
                    @Override
                    public void run() {
                        navigation.onPlaySound(sound);
                    }
                });

            }
        }

        @JavascriptInterface
        public void native_bc_refresh_history() {
            if (navigation != null) {
                postFromTrustedPage(new Runnable() {
                    @Override
                    public void run() {

                        navigation.onRefreshed();
                    }
                });

            }
        }

        @JavascriptInterface
        public void native_bc_share_string(final String string) {
            if (navigation != null) {
                postFromTrustedPage(new Runnable() {
                    @Override
                    public void run() {

                        navigation.onShareString(string);
                    }
                });
            }
        }

        @JavascriptInterface
        public void native_bc_start_onboarding() {
            if (navigation != null) {
                postFromTrustedPage(new Runnable() {
                    @Override
                    public void run() {

                        navigation.onStartOnboarding();
                    }
                });
            }
        }

        @JavascriptInterface
        public void native_bc_vibrate() {
            if (navigation != null) {
                postFromTrustedPage(new Runnable() {
                    @Override
                    public void run() {

                        navigation.onVibrate();
                    }
                });
            }
        }
    }

    public void setupWebView(@NonNull BCWebViewNavigationPWA navigation) {
        // Settings and the bridge must be in place before loadIntentUrl loads anything, or the
        // first page would start without window.privatra.
        setVisibility(View.INVISIBLE);  // View is set to visible after the page is loaded
        this.navigation = navigation;

        try {
            // Turns on remote debugging only for the staging environment; if the token manager
            // throws, debugging stays off.
            if (BCTokenManager.Instance.get().getEnvironment() == BCTokenManager.Environment.STAGING) {
                WebView.setWebContentsDebuggingEnabled(true);
            }
        } catch (BCTokenException e) {
        }

        CookieManager.getInstance().setAcceptCookie(true);

        getSettings().setJavaScriptEnabled(true);

        // Sends window.open and target=_blank links to onCreateWindow below instead of opening
        // them in a new window.
        getSettings().setSupportMultipleWindows(true);

        getSettings().setDomStorageEnabled(true);
        getSettings().setAppCachePath(getContext().getApplicationContext().getCacheDir().getAbsolutePath());
        getSettings().setAppCacheEnabled(true);

        getSettings().setDatabaseEnabled(true);

        // Sets the cache mode from the network state at this moment only.
        forceCacheIfOffline();

        addJavascriptInterface(new NativeBridge(), "privatra");

        getSettings().setUserAgentString(BCUtilDeviceInfo.INSTANCE.getDeviceInfo(getContext()));

        setWebChromeClient(new WebChromeClient() {

            @Override
            public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
                final Message msg = view.getHandler().obtainMessage();
                view.requestFocusNodeHref(msg);
                final String givenUrl = msg.getData().getString("url");
                if (givenUrl != null) {
                    loadUrl(givenUrl);
                    return true;
                }
                return false;
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
            }

            @Override
            public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                // Returning true marks every page console message as handled, so the default
                // handler does not log it.
                return true;
            }
        });

        setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String urlOfSite) {
                super.onPageFinished(view, urlOfSite);
                String currentUrl = view.getUrl() != null ? view.getUrl().split("\\?")[0] : null;
                String finishedUrl = urlOfSite != null ? urlOfSite.split("\\?")[0] : null;

                // check if the intents are the same and not about:blank (first URL)
                if (currentUrl != null && !currentUrl.equalsIgnoreCase(ABOUT_BLANK) && currentUrl.equals(finishedUrl)) {
                    try {
                        pageLoadLatch.await();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }

                    // skip failed page loads and about:blank
                    if (loadFailed || finishedUrl.equalsIgnoreCase(ABOUT_BLANK)) {
                        // don't do anything
                        return;
                    }

                    // The first ready page also delivers a card id set before the page was ready.
                    if (!pageReady) { // if this is the initial page
                        pageReady = true;

                        setCurrentCardId(currentCardId); // if a cardId has been given before
                    }

                    if (navigation != null) {
                        navigation.onPageFinished();
                    }

                    if (clearHistoryPending) {
                        clearHistoryPending = false;
                        clearHistory();
                    }

                    // The 500 ms delay lets clearHistory take effect before the page is shown;
                    // setupWebView left the view invisible until now.
                    postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            BCWidgetWebViewPWA.this.setVisibility(View.VISIBLE);
                        }
                    }, 500); // display it only after the history is cleared if needed

                }
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);

                // Resets the per-load state. pageOrigin comes from the url that is starting, so
                // bridge calls from the previous page are checked against the new origin.
                pageLoadLatch = new CountDownLatch(0);
                loadFailed = false;
                pageOrigin = originOf(url);
                if (navigation != null) {
                    navigation.onPageStarted();
                }

                // open mailto: and tel: links in external apps
                if (BCWidgetWebViewPWA.handleSpecialScheme(BCWidgetWebViewPWA.this, view, url)) {
                    return;
                }
            }



            @Override
            @Deprecated
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // Acts only below Android M, where the platform calls this legacy overload; on M
                // and later the request-based overload handles the error.
                pageLoadLatch = new CountDownLatch(1);
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                    handleLoadError(BCWidgetWebViewPWA.this, errorCode);
                }

                pageLoadLatch.countDown();
            }

            /*
            Handle PDF requests
             */
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // The match is case-sensitive and on the raw url, so "a.PDF" or "a.pdf?v=2" load
                // normally. A matching url is appended unencoded to an embedded viewer url, and
                // that viewer is loaded instead.
                if (url.endsWith(".pdf")) {
                    view.loadUrl("https://drive.google.com/viewerng/viewer?embedded=true&url=" + url);
                    return true;
                } else {
                    return super.shouldOverrideUrlLoading(view, url);
                }
            }

            @Override
            @TargetApi(Build.VERSION_CODES.M)
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                pageLoadLatch = new CountDownLatch(1);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // check if the intents are the same (we can land on about:blank while loading a post url)
                    String currentUrl = view.getUrl() != null ? view.getUrl().split("\\?")[0] : null;
                    String newUrl = request.getUrl() != null ? request.getUrl().toString().split("\\?")[0] : null;

                    if (currentUrl != null && (currentUrl.equalsIgnoreCase(ABOUT_BLANK) || currentUrl.equals(newUrl))) {
                        handleLoadError(BCWidgetWebViewPWA.this, error.getErrorCode());
                    }
                }

                pageLoadLatch.countDown();
            }
        });
    }

    public static boolean handleSpecialScheme(BCWidgetWebViewPWA webViewPWA, WebView view, String url) {
        if(url.contains("mailto:")) {
            Intent i = new Intent(Intent.ACTION_VIEW);
            i.setData(Uri.parse(url));
            webViewPWA.getContext().startActivity(i);
        } else if (url.contains("tel:")) {
            Intent callIntent = new Intent(Intent.ACTION_DIAL);
            callIntent.setData(Uri.parse(url));
            webViewPWA.getContext().startActivity(callIntent);
        } else {
            return false;
        }
        return true;
    }
}
