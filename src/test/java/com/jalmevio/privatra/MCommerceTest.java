package com.jalmevio.privatra;

import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;

/** Job 13: another app asks for a payment through a request-barcode / payment-request deep link (app switch). */
@RunWith(HostRunner.class)
public class MCommerceTest {
    static WebView webView(View v) {
        if (v instanceof WebView) return (WebView) v;
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
            WebView w = webView(((ViewGroup) v).getChildAt(i));
            if (w != null) return w;
        }
        return null;
    }

    @Test
    public void explore() {
        Host host = new Host();
        host.registerWallet("2468");
        host.click(R.id.default_card_add_button);
        System.out.println(host.screen());
        WebView w = webView(host.top().getWindow().getDecorView());
        System.out.println("URL " + (w == null ? null : shadowOf(w).getLastLoadedUrl()));
    }
}
