package com.jalmevio.privatra;

import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import org.junit.Test;
import org.junit.runner.RunWith;

/** scratch (till helper), to be removed. */
@RunWith(HostRunner.class)
public class TillScratchTest {
    static WebView web(View v) {
        if (v instanceof WebView) return (WebView) v;
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) { WebView w = web(((ViewGroup) v).getChildAt(i)); if (w != null) return w; }
        return null;
    }

    @Test
    public void scratch() throws Exception {
        Host host = new Host();
        host.registerWallet("1234");
        host.click(R.id.default_card_add_button);
        for (int i = 0; i < 5; i++) host.settle();
        System.out.println("SCREEN2 " + host.screen());
        WebView w = web(host.top().getWindow().getDecorView());
        String url = shadowOf(w).getLastLoadedUrl();
        System.out.println("WEB " + url);
        java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(url).openConnection();
        System.out.println("BANK " + c.getResponseCode() + " " + new String(c.getInputStream().readAllBytes()));
        shadowOf(w).getWebViewClient().shouldOverrideUrlLoading(w, "privatra://closewebview");
        for (int i = 0; i < 5; i++) host.settle();
        System.out.println("SCREEN3 " + host.screen());
        System.out.println("WALLETS " + Till.get("wallets"));
    }
}
