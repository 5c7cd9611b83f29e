package com.jalmevio.privatra;

import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import java.io.InputStream;
import java.net.URL;

import org.junit.Test;
import org.junit.runner.RunWith;

/** scratch (payment helper), to be removed. */
@RunWith(HostRunner.class)
public class PaymentScratchTest {
    static String get(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) { return new String(in.readAllBytes()); }
    }

    @Test
    public void scratch() throws Exception {
        Host host = new Host();
        host.registerWallet("1234");
        if (host.dialog() != null) host.dialog().dismiss();
        host.settle();
        host.clickText("Add card");
        WebView w = host.top().findViewById(R.id.privatra_sdk_ui_fragment_webview_webview);
        String url = shadowOf(w).getLastLoadedUrl();
        System.out.println("WEB " + url + " client " + shadowOf(w).getWebViewClient());
        System.out.println(get(url));
        shadowOf(w).getWebViewClient().onPageFinished(w, url);
        host.settle();
        System.out.println("OVERRIDE " + shadowOf(w).getWebViewClient().shouldOverrideUrlLoading(w, "privatra://closewebview"));
        host.settle();
        System.out.println(host.screen());
        host.top().onBackPressed();
        host.settle();
        System.out.println(host.screen());
    }
}
