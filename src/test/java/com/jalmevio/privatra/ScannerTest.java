/*
 * Tests the card's QR scanner on a wallet set up by walletWithCard: registered with PIN 1357, its
 * empty-wallet dialog dismissed, one card added through the bank page. scan feeds decoded text
 * into the BarcodeView's result callback as the camera's decoder would, and dialogText reads a
 * text of the dialog that follows. The tests cover a known code and an unknown one, a promo deep
 * link taken through the PIN screen, and the camera permission request followed by a code that
 * closes the scanner with no dialog.
 */
package com.jalmevio.privatra;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.journeyapps.barcodescanner.BarcodeResult;
import com.journeyapps.barcodescanner.BarcodeView;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;
import com.jalmevio.privatra.presentation.views.payment.PaymentActivity;
import com.jalmevio.privatra.presentation.views.pin.PinActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.InputStream;
import java.net.URL;

/** The card's QR scanner, promo and lookup codes, each posted to the server's qr_code and its reply shown. */
@RunWith(HostRunner.class)
public class ScannerTest {
    /** "Add card": the bank page opens in the SDK web view, the page loads (the card is added), its close link is followed. */
    static Activity walletWithCard(Host host) throws Exception {
        host.registerWallet("1357");
        // The dialog an empty wallet may show is dismissed so later clicks reach the payment
        // screen.
        if (host.dialog() != null) host.dialog().dismiss();
        host.clickText("Add card");
        WebView w = Till.find(host.top().getWindow().getDecorView(), WebView.class);
        // The bank page is fetched over HTTP so the server handles the request; its body is read
        // in full and discarded.
        try (InputStream in = new URL(shadowOf(w).getLastLoadedUrl()).openStream()) { in.readAllBytes(); }
        PortalTest.loaded(host, w);
        Object bridge = shadowOf(w).getJavascriptInterface("privatra");
        // Closing through the bridge returns to the payment screen; settle's result, the activity
        // then in front, is returned.
        bridge.getClass().getMethod("native_bc_close_webview").invoke(bridge);
        return host.settle();
    }

    /** The camera's part: its decoder thread hands the decoded QR code to the BarcodeView's result handler. */
    static void scan(Host host, String text) throws Exception {
        BarcodeView camera = host.top().<DecoratedBarcodeView>findViewById(R.id.fragment_scanner_camera_preview).getBarcodeView();
        // resultCallback is a private field of BarcodeView, reached by reflection; it gets a
        // zxing_decode_succeeded message whose object is a BarcodeResult holding the text as a QR
        // code.
        java.lang.reflect.Field results = BarcodeView.class.getDeclaredField("resultCallback");
        results.setAccessible(true);
        ((Handler.Callback) results.get(camera)).handleMessage(Message.obtain(null, R.id.zxing_decode_succeeded,
                new BarcodeResult(new Result(text, null, null, BarcodeFormat.QR_CODE), null)));
        host.settle();
    }

    static String dialogText(Host host, int id) {
        // Needs a showing dialog whose view with this id is a TextView; with no dialog the call
        // throws a NullPointerException.
        return ((TextView) host.dialog().findViewById(id)).getText().toString();
    }

    @Test
    public void scannedKnownCodeShowsServerMessageAndUnknownCodeShowsError() throws Exception {
        Host host = new Host();
        walletWithCard(host);
        // The permission is granted before the scanner opens, so the preview shows at once with no
        // request, unlike the last test.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);

        host.click(R.id.cardview_button_open_scanner);
        assertEquals(View.VISIBLE, host.top().findViewById(R.id.fragment_scanner_camera_preview).getVisibility());
        scan(host, "WELCOME");
        assertEquals("Promo code", dialogText(host, R.id.title_view));
        assertEquals("Your welcome bonus has been activated.", dialogText(host, R.id.message_view));
        // Once the reply dialog is up, the scanner preview is no longer in the activity.
        assertEquals(null, host.top().findViewById(R.id.fragment_scanner_camera_preview));
        host.click(R.id.positive_button);

        host.click(R.id.cardview_button_open_scanner);
        // The scanner opens again for the second code, which gets the error dialog.
        scan(host, "NO-SUCH-CODE");
        assertEquals("Unknown code", dialogText(host, R.id.title_view));
        assertEquals("This code is not known.", dialogText(host, R.id.message_view));
    }

    @Test
    public void promoDeepLinkUnlocksAndPostsTheCode() throws Exception {
        Host host = new Host();
        walletWithCard(host);
        // In the background the app is locked, so the deep link first starts the PIN screen, which
        // launch returns.
        host.background();
        assertEquals(PinActivity.class, host.launch("android.intent.action.VIEW", "raiffeisen-privatra-production://promocode?code=PROMO-WELCOME").getClass());
        host.typePin("1357");
        // After the PIN the payment screen comes up with the promo code's reply already in a
        // dialog.
        assertEquals(PaymentActivity.class, host.top().getClass());
        assertEquals("Promo code", dialogText(host, R.id.title_view));
        assertEquals("Your welcome bonus has been activated.", dialogText(host, R.id.message_view));
    }

    @Test
    public void cameraPermissionIsAskedAndOnceAllowedASilentCodeClosesTheScanner() throws Exception {
        Host host = new Host();
        walletWithCard(host);
        host.click(R.id.cardview_button_open_scanner);
        // Without the CAMERA permission, opening the scanner makes the activity request it.
        ShadowActivity.PermissionsRequest asked = shadowOf(host.top()).getLastRequestedPermission();
        assertEquals(Manifest.permission.CAMERA, asked.requestedPermissions[0]);
        // the system's permission dialog: the user allows
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // The grant is handed to the activity directly, in place of the system dialog's answer.
        host.top().onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[] {PackageManager.PERMISSION_GRANTED});
        host.settle();
        scan(host, "PING");
        // "PING" brings no dialog; the scanner still closes and the barcode is shown again.
        assertEquals(null, host.dialog());
        assertEquals(null, host.top().findViewById(R.id.fragment_scanner_camera_preview));
        assertEquals(View.VISIBLE, host.top().findViewById(R.id.barcode).getVisibility());
    }
}
