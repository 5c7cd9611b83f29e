/*
 * Deferred step posted by showBarcodeNumber onto the barcode text view: it formats and sets the
 * number first, then completes the caller's callback once the text is in place.
 */
package app.privatra.ui.payment;

import at.privatra.sdk.ui.PrivaTraBox;

public class BarcodeNumberRunnable implements Runnable {
    public final PaymentBoxView view;
    public final String value;
    public final PrivaTraBox.BCUICallback callback;

    public BarcodeNumberRunnable(PaymentBoxView view, String value, PrivaTraBox.BCUICallback callback) {
        this.view = view;
        this.value = value;
        this.callback = callback;
    }

    @Override
    public void run() {
        PaymentBoxView.setBarcodeNumber(view, value);
        PaymentBoxView.completeCallback(view, callback);
    }
}
