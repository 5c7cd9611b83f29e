package com.jalmevio.privatra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/** The payment screen's cards, each with its barcode from POST sessions; add a card at the bank, delete one; the server's overlay; expiry; offline barcodes. */
@RunWith(HostRunner.class)
public class PaymentTest {
    static String http(String method, String url, String body) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setRequestMethod(method);
        if (body != null) {
            c.setDoOutput(true);
            try (OutputStream out = c.getOutputStream()) { out.write(body.getBytes("UTF-8")); }
        }
        try (InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream()) { return new String(in.readAllBytes(), "UTF-8"); }
    }

    /** "Add card": the SDK web view is asked to load new_card_url; the page load is done as a browser does it, then its "Close" link is followed. */
    static String addCardAtBank(Host host) throws Exception {
        host.clickText("Add card");
        WebView web = host.top().findViewById(R.id.privatra_sdk_ui_fragment_webview_webview);
        String url = shadowOf(web).getLastLoadedUrl();
        assertTrue(url, url.startsWith("https://localhost:8443/pages/bank-onboarding?t="));
        String page = http("GET", url, null);
        assertTrue(page, page.contains("is now in your wallet"));
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, page.replaceAll("(?s).*<a href=\"([^\"]+)\">Close</a>.*", "$1"));
        host.settle();
        return page.replaceAll("(?s).*\\((card-\\d+)\\).*", "$1"); // "Debit card 1 (card-7) is now in your wallet."
    }

    /** The texts of views with this id that the user sees, in screen order. */
    static List<String> shown(View v, int id) {
        List<String> out = new ArrayList<>();
        if (!v.isShown()) return out;
        if (v.getId() == id) out.add(((TextView) v).getText().toString());
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) out.addAll(shown(((ViewGroup) v).getChildAt(i), id));
        return out;
    }

    static List<String> shown(Host host, int id) {
        return shown(host.top().getWindow().getDecorView(), id);
    }

    /** The server's cards (/till/wallets) of the wallet that holds this card. */
    static JSONArray serverCards(String cardId) throws Exception {
        JSONArray wallets = new JSONObject(http("GET", "http://localhost:8080/till/wallets", null)).getJSONArray("wallets");
        for (int i = 0; i < wallets.length(); i++) {
            JSONArray cards = wallets.getJSONObject(i).getJSONArray("cards");
            for (int j = 0; j < cards.length(); j++) {
                if (cards.getJSONObject(j).getString("id").equals(cardId)) return cards;
            }
        }
        return new JSONArray();
    }

    final Host host = new Host();
    final List<String> added = new ArrayList<>(); // server ids of the cards added at the bank

    void walletWithCards(int count) throws Exception {
        host.registerWallet("1234");
        if (host.dialog() != null) host.dialog().dismiss(); // the scanner hint of an empty wallet
        for (int i = 0; i < count; i++) added.add(addCardAtBank(host));
    }

    /** The barcodes shown, once n are: the box fades a barcode in a second (on the looper clock) after it came, so one that comes late in a settle is not shown yet. */
    List<String> barcodes(int n) {
        Till.waitFor(host, () -> shown(host, R.id.barcode).size() >= n);
        return shown(host, R.id.barcode);
    }

    @Test
    public void addCardThroughBankPageShowsItWithItsBarcode() throws Exception {
        walletWithCards(1);
        assertEquals(List.of("Debit card 1"), shown(host, R.id.cardview_custom_card_title));
        String code = barcodes(1).get(0);
        JSONObject card = serverCards(added.get(0)).getJSONObject(0);
        assertTrue(code, code.matches("\\d{4} \\d{2}"));
        assertTrue(card.getString("barcode").endsWith(code.replace(" ", "")));
    }

    @Test
    public void twoCardsListedEachWithItsOwnBarcodeAndOneDeleted() throws Exception {
        walletWithCards(2);
        List<String> codes = barcodes(2), titles = shown(host, R.id.cardview_custom_card_title);
        assertEquals(Set.of("Debit card 1", "Debit card 2"), Set.copyOf(titles));
        assertEquals(2, codes.size());
        assertFalse(codes.get(0).equals(codes.get(1))); // each card its own barcode
        JSONArray cards = serverCards(added.get(0));
        assertEquals(2, cards.length());
        ViewPager pager = host.top().findViewById(R.id.payment_screen_cards_viewpager);
        pager.setCurrentItem(1);
        host.settle();
        assertEquals(1, pager.getCurrentItem());

        // the bank suspends card 1; the app sees it on its next GET wallet (after relock) and the user deletes it
        String card1 = added.get(0);
        http("POST", "http://localhost:8080/till/card", new JSONObject().put("card_id", card1).put("state", "SUSPENDED").toString());
        host.background();
        host.foreground();
        host.typePin("1234");
        host.clickText(host.top().getString(R.string.privatra_sdk_ui_card_suspended_action)); // the page about suspended cards
        WebView page = Till.find(host.top().getWindow().getDecorView(), WebView.class);
        assertEquals(host.top().getString(R.string.privatra_sdk_ui_card_suspended_url), shadowOf(page).getLastLoadedUrl());
        PortalTest.loaded(host, page);
        PortalTest.call(host, page, "native_bc_close_webview");
        host.clickText(host.top().getString(R.string.privatra_sdk_ui_card_suspended_delete_action));
        host.clickText(host.top().getString(R.string.privatra_sdk_ui_button_ok));
        assertEquals(List.of("Debit card 2"), shown(host, R.id.cardview_custom_card_title));
        assertEquals(0, serverCards(card1).length());
        assertEquals(1, serverCards(added.get(1)).length());
    }

    @Test
    public void serverOverlayShowsOnItsCard() throws Exception {
        walletWithCards(1);
        String card = added.get(0);
        JSONObject overlay = new JSONObject().put("title", "Welcome bonus").put("body", "Pay twice, get 5 EUR").put("display_strategy", "immediate")
                .put("type", "warning").put("primary_button", new JSONObject().put("label", "Got it").put("action", "hide"));
        http("POST", "http://localhost:8080/till/card", new JSONObject().put("card_id", card).put("overlay", overlay).toString());
        addCardAtBank(host); // the next GET wallet brings the overlay
        assertTrue(host.screen().contains("Pay twice, get 5 EUR"));
        host.clickText("Got it");
        assertFalse(host.screen().contains("Pay twice, get 5 EUR"));
    }

    @Test
    public void barcodeExpiresAfterFourMinutesAndANewOneIsAskedFor() throws Exception {
        walletWithCards(1);
        String first = barcodes(1).get(0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(4)); // the barcode's 4 minutes on the device clock
        host.settle();
        assertEquals(List.of(), shown(host, R.id.barcode));
        assertTrue(host.screen().contains(host.top().getString(R.string.privatra_sdk_ui_card_barcode_timeout_title)));
        host.click(R.id.overlay_button_primary); // leaves the payment screen: a new barcode comes with the next unlock
        assertEquals(com.jalmevio.privatra.presentation.views.pin.PinActivity.class, host.top().getClass());
        host.typePin("1234");
        String renewed = barcodes(1).get(0);
        assertFalse(renewed.equals(first));
        assertTrue(renewed, renewed.matches("\\d{4} \\d{2}"));
    }

    static void network(boolean on) {
        android.net.ConnectivityManager cm = (android.net.ConnectivityManager) org.robolectric.RuntimeEnvironment.getApplication().getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(on ? org.robolectric.shadows.ShadowNetworkInfo.newInstance(android.net.NetworkInfo.DetailedState.CONNECTED, android.net.ConnectivityManager.TYPE_WIFI, 0, true, android.net.NetworkInfo.State.CONNECTED) : null);
    }

    @Test
    public void offlineBarcodeShownWithoutNetworkIsReportedAsUsed() throws Exception {
        walletWithCards(1);
        host.background();
        network(false);
        host.foreground();
        host.typePin("1234");
        String offline = barcodes(1).get(0).replace(" ", ""); // a stored offline barcode, shown in full
        assertTrue(offline, offline.matches("\\d{18}"));
        host.background();
        network(true);
        host.foreground();
        host.typePin("1234"); // the next POST sessions reports it in used_tokens
        assertTrue(barcodes(1).get(0).matches("\\d{4} \\d{2}"));
        assertTrue(http("POST", "http://localhost:8080/till/scan", new JSONObject().put("barcode", offline).put("amount", 100).toString()).contains("barcode_used"));
    }
}
