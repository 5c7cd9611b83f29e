/*
 * Runs a payment from the till side. scan posts an order of 1250 cents for Corner Cafe with tips
 * allowed and tip hints of 10, 15 and 20, waits for the app's approve control, and checks the
 * shown title, amount and tipping card. orderWhenDone polls the till's order record until its
 * status leaves "pending" and returns the final record. The tests approve with a ten percent tip,
 * leave the confirmation with back, or send signature requests for the shown barcode and for an
 * unknown one and read the till's result.
 */
package com.jalmevio.privatra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import android.app.Activity;

/** A till scans the shown barcode; the app asks for confirmation with tip hints; the user approves with a tip or leaves. */
@RunWith(HostRunner.class)
public class TillPaymentTest {
    private static JSONObject scan(Host host, String barcode) throws Exception {
        JSONObject order = Till.post("scan", new JSONObject().put("barcode", barcode).put("amount", 1250).put("merchant_name", "Corner Cafe")
                .put("accept_tips", true).put("tip_hints", new JSONArray().put(10).put(15).put(20)));
        Till.waitFor(host, () -> Till.shown(host, R.id.approve));
        assertEquals("Corner Cafe", Till.text(host, R.id.title));
        // The amount is in cents: 1250 is shown as €12.50.
        assertEquals("€12.50", Till.text(host, R.id.message));
        assertTrue(Till.shown(host, R.id.cardview_tipping_view));
        return order;
    }

    private static JSONObject orderWhenDone(Host host, JSONObject order) throws Exception {
        String id = order.getString("order_id");
        Till.waitFor(host, () -> {
            // A lookup failure inside the wait condition is rethrown as an AssertionError.
            try { return !Till.get("orders/" + id).getString("status").equals("pending"); } catch (Exception e) { throw new AssertionError(e); }
        });
        return Till.get("orders/" + id);
    }

    @Test
    public void approvedWithTenPercentTipShowsPaymentDone() throws Exception {
        Host host = new Host();
        JSONObject order = scan(host, Till.walletWithCard(host));
        // Ten percent of 1250 cents is 125 cents, yet the hint reads €1.30, and the till records
        // the tip below as 130.
        assertEquals("€1.30", Till.text(host, R.id.cardview_tipping_text10));
        host.click(R.id.button10);
        // Choosing a tip alone does not pay; the approve control has to be swiped.
        Till.swipe(host, R.id.approve);
        JSONObject done = orderWhenDone(host, order);
        assertEquals("success", done.getString("status"));
        assertEquals(130, done.getInt("tip"));
        Till.waitFor(host, () -> Till.shown(host, R.id.tipping));
        assertEquals("Corner Cafe", Till.text(host, R.id.title));
        // The done screen shows the order plus the tip: 1250 + 130 = 1380 cents, that is €13.80.
        assertEquals("€13.80", Till.text(host, R.id.message));
    }

    @Test
    public void leavingTheConfirmationCancelsTheOrder() throws Exception {
        Host host = new Host();
        JSONObject order = scan(host, Till.walletWithCard(host));
        Activity payment = host.top();
        payment.onBackPressed();
        // settle returns the activity on top, which must be the PIN screen; the till then marks
        // the order "failure".
        assertTrue(host.settle() instanceof com.jalmevio.privatra.presentation.views.pin.PinActivity);
        assertEquals("failure", orderWhenDone(host, order).getString("status"));
    }

    @Test
    public void signatureRequestIsSignedForTheShownBarcodeOnly() throws Exception {
        Host host = new Host();
        String barcode = Till.walletWithCard(host);
        String signed = Till.post("signature", new JSONObject().put("barcode", barcode).put("merchant_name", "Corner Cafe").put("total_amount", 990))
                .getString("bc_tx_id");
        // This request names the wallet's card but a barcode that the app never showed, and the
        // till answers with error "not_found".
        String unknown = Till.post("signature", new JSONObject().put("card_id", Till.cardOf(barcode)).put("barcode", "900000000000000000"))
                .getString("bc_tx_id");
        // Waits until the till has a result for the unknown barcode, with any lookup failure
        // rethrown as an AssertionError.
        Till.waitFor(host, () -> {
            try { return !Till.get("signatures/" + unknown).getString("result").equals("pending"); } catch (Exception e) { throw new AssertionError(e); }
        });
        JSONObject ok = Till.get("signatures/" + signed);
        assertEquals("ok", ok.getString("result"));
        assertTrue(ok.getBoolean("verified"));
        JSONObject notFound = Till.get("signatures/" + unknown);
        assertEquals("error", notFound.getString("result"));
        assertEquals("not_found", notFound.getString("code"));
    }
}
