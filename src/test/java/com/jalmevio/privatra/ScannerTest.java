package com.jalmevio.privatra;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import android.os.Handler;
import android.os.Message;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.journeyapps.barcodescanner.BarcodeResult;
import com.journeyapps.barcodescanner.BarcodeView;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.junit.runner.RunWith;

/** Job 11: QR scanner, promo and lookup codes. */
@RunWith(HostRunner.class)
public class ScannerTest {
    static WebView webView(View v) {
        if (v instanceof WebView) return (WebView) v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            WebView w = webView(((ViewGroup) v).getChildAt(i));
            if (w != null) return w;
        }
        return null;
    }

    static String get(String url) {
        try {
            java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(url).openConnection();
            return new String(c.getInputStream().readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
        } catch (java.io.IOException e) {
            throw new java.io.UncheckedIOException(e);
        }
    }

    /** The camera's part: the decoder hands a decoded QR code to the BarcodeView's result handler, as its decoder thread does. */
    static void scan(Host host, String text) {
        BarcodeView camera = host.top().<DecoratedBarcodeView>findViewById(R.id.fragment_scanner_camera_preview).getBarcodeView();
        try {
            java.lang.reflect.Field f = BarcodeView.class.getDeclaredField("resultCallback");
            f.setAccessible(true);
            Message decoded = Message.obtain(null, R.id.zxing_decode_succeeded,
                    new BarcodeResult(new Result(text, null, null, BarcodeFormat.QR_CODE), null));
            ((Handler.Callback) f.get(camera)).handleMessage(decoded);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        host.settle();
    }

    @Test
    public void scratch() {
        Host host = new Host();
        Activity a = host.registerWallet("1357");
        if (host.dialog() != null) host.dialog().dismiss();
        host.settle();
        host.clickText("Add card");
        System.out.println(host.screen());
        WebView w = webView(host.top().getWindow().getDecorView());
        System.out.println("WEB " + w + " " + (w == null ? "" : shadowOf(w).getLastLoadedUrl()));
        System.out.println(get(shadowOf(w).getLastLoadedUrl()));
        Object bridge = shadowOf(w).getJavascriptInterface("privatra");
        try { bridge.getClass().getMethod("native_bc_close_webview").invoke(bridge); } catch (Exception e) { throw new RuntimeException(e); }
        host.settle();
        System.out.println(host.screen());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA);
        host.click(R.id.cardview_button_open_scanner);
        System.out.println(host.screen());
        scan(host, "WELCOME");
        System.out.println(host.screen());
        host.dialog().dismiss();
        host.click(R.id.cardview_button_open_scanner);
        scan(host, "NO-SUCH-CODE");
        System.out.println(host.screen());
    }
}
