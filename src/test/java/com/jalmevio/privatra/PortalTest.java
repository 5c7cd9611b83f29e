package com.jalmevio.privatra;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.webkit.WebView;

import at.privatra.sdk.ui.BCWidgetWebViewPWA;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

/** Job 14: the card menu's portal pages, the VAS web view and its privatra bridge. */
@RunWith(HostRunner.class)
public class PortalTest {
    static void call(WebView w, String method, String... args) throws Exception {
        Object bridge = shadowOf(w).getJavascriptInterface("privatra");
        Class<?>[] types = new Class<?>[args.length];
        java.util.Arrays.fill(types, String.class);
        bridge.getClass().getMethod(method, types).invoke(bridge, (Object[]) args);
    }

    static void all(android.view.View v, String ind) {
        if (v instanceof WebView || ind.length() < 40) System.out.println("ALL " + ind + v.getClass().getSimpleName() + " " + v.getVisibility() + (v instanceof WebView ? " " + shadowOf((WebView) v).getLastLoadedUrl() : ""));
        for (int i = 0; v instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) v).getChildCount(); i++) all(((android.view.ViewGroup) v).getChildAt(i), ind + " ");
    }

    @Test
    public void scratch() throws Exception {
        Host host = new Host();
        ScannerTest.walletWithCard(host);
        all(host.top().getWindow().getDecorView(), "");
        BCWidgetWebViewPWA vas = host.top().findViewById(R.id.fragment_payment_screen_bottom_sheet_webview_pwa);
        System.out.println("VAS " + (vas == null ? null : shadowOf(vas).getLastLoadedUrl()));
        host.click(R.id.cardview_button_open_menu);
        System.out.println(host.screen());
        WebView w = ScannerTest.webView(host.top().getWindow().getDecorView());
        System.out.println("PORTAL " + w + " " + (w == null ? "" : shadowOf(w).getLastLoadedUrl()));
    }
}
