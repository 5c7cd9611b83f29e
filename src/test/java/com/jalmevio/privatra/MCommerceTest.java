package com.jalmevio.privatra;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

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

    static String http(String method, String url, String body) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setRequestMethod(method);
        if (body != null) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/json");
            try (OutputStream out = c.getOutputStream()) { out.write(body.getBytes(StandardCharsets.UTF_8)); }
        }
        try (InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** The shop's merchant token from the till, and the deep link the shop app sends with it. */
    static String request(String token) {
        return "raiffeisen-privatra-production://request-barcode?mcomToken=" + token + "&merchant=demo&displayName=Demo%20Shop&price=1250&currency=EUR"
                + "&x-success=" + Uri.encode("demoshop://paid") + "&x-error=" + Uri.encode("demoshop://failed") + "&x-cancel=" + Uri.encode("demoshop://cancelled");
    }

    static String mcom() throws Exception {
        return Till.post("mcom", new JSONObject().put("amount", 1250).put("currency", "EUR").put("merchant_name", "Demo Shop")).getString("token");
    }

    @Test
    public void explore() throws Exception {
        ComponentName shop = new ComponentName("com.example.demoshop", "com.example.demoshop.ReturnActivity");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(shop);
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("demoshop");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(shop, filter);

        Host host = new Host();
        org.robolectric.shadows.ShadowLog.stream = System.out;
        host.registerWallet("2468");
        host.click(R.id.default_card_add_button);
        String bank = shadowOf(webView(host.top().getWindow().getDecorView())).getLastLoadedUrl();
        http("GET", bank, null);
        http("GET", bank, null);
        host = host.restart();
        host.typePin("2468");
        System.out.println("S1 " + host.screen());
        host.background();
        String t1 = mcom();
        System.out.println("SEND1 " + request(t1));
        host.launch(Intent.ACTION_VIEW, request(t1));
        System.out.println("S2 " + host.screen());
        host.typePin("2468");
        host.clickText("Debit card 2");
        System.out.println("S4 " + host.screen());
        host.settle();
        System.out.println("S5 " + host.screen());
        for (Intent i : host.external) System.out.println("EXT " + i.getDataString());
        for (Intent i : host.external) System.out.println("EXT " + i.getDataString());
    }
}
