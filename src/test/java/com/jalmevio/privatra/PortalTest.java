/*
 * Tests the card menu's portal page and the VAS web view of the payment screen through two helpers
 * that stand in for the browser side. loaded replays the engine's page callbacks for the last URL
 * the app asked the view to load. call invokes a method on the object the app registered as
 * "privatra", as page script would. The one test opens the portal, closes it through its bridge,
 * then drives the VAS bridge call after call: a location reply, a share chooser, an overlay dialog
 * and an info page. Both helpers end in host.settle() so posted UI work has run before any
 * assertion.
 */
package com.jalmevio.privatra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.webkit.WebView;

import at.privatra.sdk.ui.BCWidgetWebViewPWA;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

/** The card menu's portal page, the VAS web view (new_webview_url) and the calls of its privatra bridge. */
@RunWith(HostRunner.class)
public class PortalTest {
    /** What the page's script does: window.privatra.method(args), on the object the app registered with addJavascriptInterface. */
    static void call(Host host, WebView w, String method, String... args) throws Exception {
        Object bridge = shadowOf(w).getJavascriptInterface("privatra");
        // Every argument is typed as String, so only a bridge method whose parameters are all
        // String, as many as the args given, is found; call(host, vas, "native_bc_share_string",
        // "Look at this offer") looks up native_bc_share_string(String).
        Class<?>[] types = new Class<?>[args.length];
        java.util.Arrays.fill(types, String.class);
        // The cast to Object[] spreads args as the separate arguments of the method instead of
        // passing the array as one argument.
        bridge.getClass().getMethod(method, types).invoke(bridge, (Object[]) args);
        // Bridge methods may post their work to the main looper, so it is run here before the
        // caller checks the screen.
        host.settle();
    }

    /** The web engine has loaded the page the app asked for: it reports the page's start and finish. */
    static void loaded(Host host, WebView w) {
        String url = shadowOf(w).getLastLoadedUrl();
        // Start comes before finish, as in a real load, and both report the same URL; the favicon
        // argument is null.
        shadowOf(w).getWebViewClient().onPageStarted(w, url, null);
        shadowOf(w).getWebViewClient().onPageFinished(w, url);
        host.settle();
    }

    @Test
    public void cardMenuOpensPortalAndVasBridgeCallsAct() throws Exception {
        Host host = new Host();
        // Shares ScannerTest's setup: a wallet with PIN 1357 holding one card added at the bank
        // page.
        ScannerTest.walletWithCard(host);

        host.click(R.id.cardview_button_open_menu);
        WebView portal = Till.find(host.top().getWindow().getDecorView(), WebView.class);
        assertTrue(shadowOf(portal).getLastLoadedUrl(), shadowOf(portal).getLastLoadedUrl().startsWith("https://localhost:8443/pages/card?card="));
        loaded(host, portal);
        // Closing the portal through its bridge returns to the payment screen, where the VAS web
        // view sits in the bottom sheet.
        call(host, portal, "native_bc_close_webview");

        BCWidgetWebViewPWA vas = host.top().findViewById(R.id.fragment_payment_screen_bottom_sheet_webview_pwa);
        String url = shadowOf(vas).getLastLoadedUrl();
        // The VAS page must name the wallet in its query and carry a token in the URL fragment.
        assertTrue(url, url.startsWith("https://localhost:8443/pages/vas?wallet=") && url.contains("#token=ey"));
        loaded(host, vas);

        // The app gets a location only with the permission granted, a provider enabled and a fix
        // to report, so all three are set up before asking.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager locations = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(locations).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(48.2082);
        here.setLongitude(16.3738);
        shadowOf(locations).simulateLocation(here);
        call(host, vas, "native_bc_ask_geo");
        // The answer goes back to the page by loading a javascript: URL, so it shows up as the
        // last loaded URL, with latitude and longitude as strings.
        assertEquals("javascript:externalSetLocation(\"48.2082\", \"16.3738\");", shadowOf(vas).getLastLoadedUrl());

        call(host, vas, "native_bc_share_string", "Look at this offer");
        // host.external records the intents the app sends out of itself; the share is the latest
        // one.
        Intent chooser = host.external.get(host.external.size() - 1);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Look at this offer", chooser.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getStringExtra(Intent.EXTRA_TEXT));

        // The single argument is a JSON string with the URL and the height in percent, both as
        // strings.
        call(host, vas, "native_bc_open_webview_overlay_with_url", "{\"url\":\"https://localhost:8443/pages/offer\",\"heightInPercent\":\"80\"}");
        WebView overlay = host.dialog().findViewById(R.id.webview);
        assertEquals("https://localhost:8443/pages/offer", shadowOf(overlay).getLastLoadedUrl());
        host.dialog().dismiss();

        // "INFO" opens the info page in a web view on the activity in front.
        call(host, vas, "native_bc_initiate_payment", "INFO");
        WebView info = Till.find(host.top().getWindow().getDecorView(), WebView.class);
        assertEquals("https://localhost:8443/pages/info", shadowOf(info).getLastLoadedUrl());
    }
}
