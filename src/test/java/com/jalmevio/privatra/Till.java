package com.jalmevio.privatra;

import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.shadows.ShadowMediaPlayer;

/** The till (merchant side) of the token server stand-in on localhost:8080, and the user's steps the till tests share. */
final class Till {
    static JSONObject get(String call) throws Exception {
        return call("GET", call, null);
    }

    static JSONObject post(String call, JSONObject body) throws Exception {
        return call("POST", call, body);
    }

    private static JSONObject call(String method, String call, JSONObject body) throws Exception {
        // Every call is relative to the till root on port 8080.
        HttpURLConnection c = (HttpURLConnection) new URL("http://localhost:8080/till/" + call).openConnection();
        c.setRequestMethod(method);
        if (body != null) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/json");
            try (OutputStream out = c.getOutputStream()) {
                out.write(body.toString().getBytes(StandardCharsets.UTF_8));
            }
        }
        // Status 400 and above is read from the error stream, so error replies still parse as
        // JSON. A body that is not JSON throws JSONException.
        try (InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream()) {
            // The status is added to the reply and overwrites any field named http_status.
            return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)).put("http_status", c.getResponseCode());
        }
    }

    /**
     * A new wallet (PIN 1234) with one card: "Add card" opens the bank page in the web view, the page is loaded as the
     * browser would, the user goes back; returns the barcode the card then shows (matched by its printed short code).
     */
    static String walletWithCard(Host host) throws Exception {
        // Every source gets a 100 ms sound that is prepared with no delay.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0)); // the device plays any sound
        host.registerWallet("1234");
        host.click(R.id.default_card_add_button);
        WebView web = find(host.top().getWindow().getDecorView(), WebView.class);
        // The request is sent when the response code is read; only 200 counts as a loaded page.
        HttpURLConnection bank = (HttpURLConnection) new URL(shadowOf(web).getLastLoadedUrl()).openConnection();
        if (bank.getResponseCode() != 200) throw new AssertionError("bank page " + bank.getResponseCode());
        // Back closes the web view, and the card's barcode then shows.
        host.top().onBackPressed();
        waitFor(host, () -> shown(host, R.id.barcode));
        // The printed code is grouped by spaces, which are removed before matching: "12 34"
        // becomes "1234".
        String shortCode = ((TextView) host.top().findViewById(R.id.barcode)).getText().toString().replace(" ", "");
        JSONArray wallets = get("wallets").getJSONArray("wallets");
        for (int i = 0; i < wallets.length(); i++) {
            JSONArray cards = wallets.getJSONObject(i).getJSONArray("cards");
            for (int j = 0; j < cards.length(); j++) {
                // The first card, across all wallets on the server, whose barcode ends with the
                // short code wins.
                if (cards.getJSONObject(j).optString("barcode").endsWith(shortCode)) return cards.getJSONObject(j).getString("barcode");
            }
        }
        throw new AssertionError("no barcode ending in " + shortCode);
    }

    /** Settles (the websocket runs on real threads) until the condition holds, at most 30 rounds. */
    static void waitFor(Host host, BooleanSupplier condition) {
        // This does not fail when the condition never holds, so callers assert afterwards.
        for (int i = 0; i < 30 && !condition.getAsBoolean(); i++) host.settle();
    }

    static boolean shown(Host host, int id) {
        View v = host.top().findViewById(id);
        // isShown also needs every ancestor to be visible.
        return v != null && v.isShown();
    }

    static String text(Host host, int id) {
        return ((TextView) host.top().findViewById(id)).getText().toString();
    }

    /** Swipes the slider from its start to its end, as a finger does. */
    static void swipe(Host host, int id) {
        View b = host.top().findViewById(id);
        long t = SystemClock.uptimeMillis();
        // Points are 1 px in, the middle, and 1 px before the end twice; the final move and the up
        // land on the same spot. Width 400 gives 1, 200, 399, 399 at y 5, 50 ms apart.
        float[] xs = {1, b.getWidth() / 2f, b.getWidth() - 1, b.getWidth() - 1};
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < xs.length; i++) b.dispatchTouchEvent(MotionEvent.obtain(t, t + 50 * i, actions[i], xs[i], 5, 0));
        host.settle();
    }

    static <T extends View> T find(View v, Class<T> type) {
        // Depth first, checking the view itself before its children in order; returns null if
        // nothing matches.
        if (type.isInstance(v)) return type.cast(v);
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            T found = find(((ViewGroup) v).getChildAt(i), type);
            if (found != null) return found;
        }
        return null;
    }

    /** The id of the card whose current barcode this is. */
    static String cardOf(String barcode) throws Exception {
        JSONArray wallets = get("wallets").getJSONArray("wallets");
        for (int i = 0; i < wallets.length(); i++) {
            JSONArray cards = wallets.getJSONObject(i).getJSONArray("cards");
            // Matches the whole barcode, unlike the suffix match in walletWithCard.
            for (int j = 0; j < cards.length(); j++) if (barcode.equals(cards.getJSONObject(j).optString("barcode"))) return cards.getJSONObject(j).getString("id");
        }
        throw new AssertionError("no card for " + barcode);
    }
}
