package com.jalmevio.privatra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.net.URL;

import com.jalmevio.privatra.presentation.views.payment.PaymentActivity;
import com.jalmevio.privatra.presentation.views.pin.PinActivity;
import com.jalmevio.privatra.presentation.views.welcome.TutorialActivity;

/** A shop app asks for a payment with a request-barcode deep link and gets the answer on its x-success / x-cancel URL. */
@RunWith(HostRunner.class)
public class MCommerceTest {
    /** The shop app is installed: it takes VIEW intents of its scheme demoshop://. */
    @Before
    public void installShop() {
        ComponentName shop = new ComponentName("com.example.demoshop", "com.example.demoshop.ReturnActivity");
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("demoshop");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(shop);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(shop, filter);
    }

    /** A merchant token from the shop's till, and the deep link the shop app sends with it. */
    static String shopRequest(String token) {
        // The callback URLs are encoded so that their "://" and "/" stay inside the query value.
        // The price 1250 matches the amount of the till order made in mcomToken.
        return "raiffeisen-privatra-production://request-barcode?mcomToken=" + token + "&merchant=demo&displayName=Demo%20Shop&price=1250&currency=EUR"
                + "&x-success=" + Uri.encode("demoshop://paid") + "&x-error=" + Uri.encode("demoshop://failed") + "&x-cancel=" + Uri.encode("demoshop://cancelled");
    }

    static String mcomToken() throws Exception {
        // Creates an order at the till for the same amount, currency and name as the deep link,
        // and returns its token.
        return Till.post("mcom", new JSONObject().put("amount", 1250).put("currency", "EUR").put("merchant_name", "Demo Shop")).getString("token");
    }

    static String lastExternal(Host host) {
        // Returns null when no external intent was recorded; otherwise it returns the data URI of
        // the latest one.
        return host.external.isEmpty() ? null : host.external.get(host.external.size() - 1).getDataString();
    }

    /** Adds a card: "Add card" opens the bank's page in the web view; the bank page is then opened (once per card). */
    static void addCards(Host host, int count) throws Exception {
        host.click(R.id.default_card_add_button);
        String bank = shadowOf(Till.find(host.top().getWindow().getDecorView(), WebView.class)).getLastLoadedUrl();
        // Each full read of the bank page adds one card, so count reads add count cards.
        for (int i = 0; i < count; i++) try (InputStream in = new URL(bank).openStream()) { in.readAllBytes(); }
    }

    /** Swipes the shown slider with this id from its left end to its right end, as a finger does; then settles. */
    static void swipe(Host host, int id) {
        View slider = host.top().findViewById(id);
        // All events share the down time t. Event times grow with x, so the gesture reads as one
        // continuous drag.
        long t = SystemClock.uptimeMillis();
        float y = slider.getHeight() / 2f;
        slider.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, y, 0));
        // Moves step by 20 px from x = 10. With width 100, moves come at 10, 30, 50, 70 and 90,
        // then the up event at 99.
        for (int x = 10; x < slider.getWidth(); x += 20) slider.dispatchTouchEvent(MotionEvent.obtain(t, t + x, MotionEvent.ACTION_MOVE, x, y, 0));
        slider.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, slider.getWidth() - 1, y, 0));
        host.settle();
    }

    @Test
    public void shopRequestIsPaidWithTheChosenCardOfTwoAndAnotherIsCancelled() throws Exception {
        Host host = new Host();
        host.registerWallet("2468");
        addCards(host, 2);
        host = host.restart();
        assertEquals(PaymentActivity.class, host.typePin("2468").getClass());
        // Backgrounding locks the app, so the deep link below must pass through PinActivity.
        host.background();

        String token = mcomToken();
        assertEquals(PinActivity.class, host.launch(Intent.ACTION_VIEW, shopRequest(token)).getClass());
        host.typePin("2468");
        String screen = host.screen();
        assertTrue(screen, screen.contains("#fragment_cardselect_recyclerview") && screen.contains("\"Debit card 1\"") && screen.contains("\"Debit card 2\""));
        host.clickText("Debit card 2");
        assertTrue(host.screen(), host.screen().contains("#message") && host.screen().contains("#approve"));
        swipe(host, R.id.approve);

        Uri paid = Uri.parse(lastExternal(host));
        assertEquals("demoshop://paid", paid.getScheme() + "://" + paid.getHost());
        assertEquals(token, paid.getQueryParameter("token"));
        assertEquals("approved", Till.get("orders/" + token).getString("status"));
        // The barcode handed back to the shop is accepted once at the till.
        assertEquals("success", Till.post("scan", new JSONObject().put("barcode", paid.getQueryParameter("barcode"))).getString("status"));

        host.background();
        String other = mcomToken();
        host.launch(Intent.ACTION_VIEW, shopRequest(other));
        host.typePin("2468");
        assertNotNull(host.top().findViewById(R.id.fragment_cardselect_recyclerview));
        // Back on the card selection cancels the request, which sends the x-cancel URL.
        host.top().onBackPressed();
        host.settle();
        assertEquals("demoshop://cancelled", lastExternal(host));
        // A cancelled request leaves its till order pending.
        assertEquals("pending", Till.get("orders/" + other).getString("status"));
    }

    /** BCUIRepository starts a session only once the SDK is registered: a request before any wallet leads to the tutorial, nothing goes back. */
    @Test
    public void shopRequestBeforeAnyWalletIsRegisteredStartsNoSession() throws Exception {
        Host host = new Host();
        String token = mcomToken();
        assertEquals(TutorialActivity.class, host.launch(Intent.ACTION_VIEW, shopRequest(token)).getClass());
        // No intent went back to the shop.
        assertTrue(host.external.isEmpty());
        assertEquals("pending", Till.get("orders/" + token).getString("status"));
    }

    /** The PAY intent records the retailer: after the unlock the VAS page of the payment screen is opened for it. */
    @Test
    public void payIntentRecordsTheRetailerForThePaymentScreen() throws Exception {
        Host host = new Host();
        host.registerWallet("2468");
        host.background();
        // setPackage keeps the intent inside this app.
        Intent pay = new Intent("com.jalmevio.privatra.PAY").setPackage(RuntimeEnvironment.getApplication().getPackageName())
                .addCategory(Intent.CATEGORY_DEFAULT).putExtra("com.jalmevio.privatra.RETAILER_ID", "billa");
        assertEquals(PinActivity.class, host.start(pay).getClass());
        assertEquals(PaymentActivity.class, host.typePin("2468").getClass());
        String url = shadowOf(Till.find(host.top().getWindow().getDecorView(), WebView.class)).getLastLoadedUrl();
        assertTrue(url, url.endsWith("#?retailer=billa"));
    }
}
