/*
 * Callback for the timeout overlay that PaymentBoxView builds: a deep-link button press is
 * reported through the error callback's onErrorButtonClicked, while external and internal URL
 * requests do nothing.
 */
package app.privatra.ui.payment;

import at.privatra.sdk.ui.PrivaTraBox;
import at.privatra.sdk.ui.features.cards.BCUICardOverlay;

public class CardOverlayCallback implements BCUICardOverlay.BCUICardOverlayCallback {
    public final PrivaTraBox.BCUIErrorCallback errorCallback;

    public CardOverlayCallback(PaymentBoxView paymentBoxView, PrivaTraBox.BCUIErrorCallback errorCallback) {
        this.errorCallback = errorCallback;
    }

    @Override
    public void onOpenUrlExternal(String url) {

    }

    @Override
    public void onOpenDeepLink(String url) {
        errorCallback.onErrorButtonClicked();
    }

    @Override
    public void onOpenUrlInternal(String url) {

    }
}
