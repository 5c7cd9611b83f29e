/*
 * Drives the app through events posted to the till for the barcode of a wallet with a card, which
 * Till.walletWithCard supplies, and polls with Till.waitFor until the event shows on the app's
 * screen or in the till's own record. The first test answers a confirm notification in its dialog
 * and then expects a merchant token update's header and footer on screen. The second posts drop
 * before a notification and expects it undelivered yet still shown later. The third opens a
 * loyalty card's page in a web view, then sends the next card's URL to an outside app.
 */
package com.jalmevio.privatra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;


import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;

/** Loyalty messages, server notifications and merchant token updates sent by the till over the websocket. */
@RunWith(HostRunner.class)
public class TillMessagesTest {
    @Test
    public void confirmNotificationIsAnsweredAndMerchantTokenUpdateShown() throws Exception {
        Host host = new Host();
        String barcode = Till.walletWithCard(host);
        // The till's reply carries the notification_id that is used below to read back the app's
        // acknowledgement.
        JSONObject sent = Till.post("notification", new JSONObject().put("barcode", barcode).put("type", "confirm")
                .put("title", "Receipt").put("body", "Send the receipt by mail?"));
        // The notification arrives asynchronously, so the test waits for the dialog and for its
        // negative button before reading either.
        Till.waitFor(host, () -> host.dialog() != null && host.dialog().findViewById(R.id.negative_button) != null);
        assertTrue(host.screen().contains("\"Send the receipt by mail?\""));
        android.widget.TextView ok = host.dialog().findViewById(R.id.negative_button); // the dialog lists Cancel first, then Next
        // The negative button carries the Next label, so clicking it is the confirming answer that
        // the till then records as ack "ok".
        assertEquals(ok.getContext().getString(R.string.privatra_sdk_ui_btn_next), ok.getText().toString());
        host.click(R.id.negative_button);
        String id = sent.getString("notification_id");
        // Polls the till's record for this notification until its ack is "ok", and rethrows any
        // lookup failure as an AssertionError.
        Till.waitFor(host, () -> {
            try { return "ok".equals(Till.get("notifications/" + id).optString("ack")); } catch (Exception e) { throw new AssertionError(e); }
        });
        assertEquals("ok", Till.get("notifications/" + id).optString("ack"));

        Till.post("merchant_token_update", new JSONObject().put("barcode", barcode).put("header_message", "Token for Corner Cafe")
                .put("footer_message", "Valid until revoked"));
        // The search includes the surrounding double quotes, so only text shown exactly as the
        // header string matches.
        Till.waitFor(host, () -> host.screen().contains("\"Token for Corner Cafe\""));
        assertTrue(host.screen().contains("\"Valid until revoked\""));
    }

    @Test
    public void eventMissedWhileTheSocketWasDownIsReplayedFromCachedEvents() throws Exception {
        Host host = new Host();
        String barcode = Till.walletWithCard(host);
        // After drop the till reports delivered false for the next notification, so that
        // notification can only reach the app once the app picks up missed events.
        Till.post("drop", new JSONObject().put("barcode", barcode));
        JSONObject sent = Till.post("notification", new JSONObject().put("barcode", barcode).put("title", "Receipt").put("body", "Sent while offline"));
        assertFalse(sent.getBoolean("delivered"));
        // The dialog must still appear with the offline body, even though the till could not
        // deliver the event at the time.
        Till.waitFor(host, () -> host.dialog() != null && host.screen().contains("\"Sent while offline\""));
        assertTrue(host.screen().contains("\"Sent while offline\""));
    }

    @Test
    public void loyaltyMessageShowsCardThatOpensItsPage() throws Exception {
        Host host = new Host();
        String barcode = Till.walletWithCard(host);
        Till.post("message", new JSONObject().put("barcode", barcode).put("message", "10% off your next coffee"));
        Till.waitFor(host, () -> Till.shown(host, R.id.payment_screen_loyalty_notification));
        assertEquals("10% off your next coffee", Till.text(host, R.id.loyalty_message));
        host.click(R.id.payment_screen_loyalty_notification);
        WebView web = Till.find(host.top().getWindow().getDecorView(), WebView.class);
        // The loaded URL is also passed as the assertion message, so a failure shows which page
        // the web view opened instead.
        assertTrue(shadowOf(web).getLastLoadedUrl(), shadowOf(web).getLastLoadedUrl().contains("/pages/loyalty?card="));
        host.top().onBackPressed();
        host.settle();
        // After going back from the page, the card is no longer shown, so opening the card also
        // dismisses it.
        assertFalse(Till.shown(host, R.id.payment_screen_loyalty_notification));

        String offer = "https://localhost:8443/pages/loyalty?card=offer";
        // With a url and target "browser", a click should hand this URL to an outside app instead
        // of the in-app web view.
        Till.post("message", new JSONObject().put("barcode", barcode).put("message", "Offer in the browser").put("url", offer).put("target", "browser"));
        Till.waitFor(host, () -> Till.shown(host, R.id.payment_screen_loyalty_notification));
        host.click(R.id.payment_screen_loyalty_notification);
        // host.external collects the intents sent outside the app, and the last one must carry the
        // offer URL.
        assertEquals(offer, host.external.get(host.external.size() - 1).getDataString());
        assertFalse(Till.shown(host, R.id.payment_screen_loyalty_notification));
    }
}
