package com.jalmevio.privatra;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

@RunWith(HostRunner.class)
public class BlueBuyTest {
    static android.webkit.WebView web(View v) {
        if (v instanceof android.webkit.WebView) return (android.webkit.WebView) v;
        if (v instanceof android.view.ViewGroup) for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
            android.webkit.WebView w = web(((android.view.ViewGroup) v).getChildAt(i));
            if (w != null) return w;
        }
        return null;
    }

    @Test
    public void explore() {
        Host host = new Host();
        Activity a = host.registerWallet("1357");
        System.out.println("SCREEN1 " + host.screen());
        host.click(R.id.default_card_add_button);
        System.out.println("SCREEN2 " + host.screen());
        android.webkit.WebView w = web(host.top().getWindow().getDecorView());
        String url = shadowOf(w).getLastLoadedUrl();
        System.out.println("URL " + url);
        try (java.io.InputStream in = new java.net.URL(url).openStream()) { System.out.println("PAGE " + new String(in.readAllBytes())); }
        catch (Exception e) { throw new RuntimeException(e); }
        shadowOf(w).getWebViewClient().shouldOverrideUrlLoading(w, "privatra://closewebview");
        host.settle();
        System.out.println("SCREEN3 " + host.screen());
    }
}
