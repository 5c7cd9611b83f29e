package app.privatra.ui.payment;

import at.privatra.sdk.ui.PrivaTraBox;
import at.privatra.sdk.ui.features.cards.BCUICardOverlay;

/**
 * Only deep links reach the error callback. URL opens are ignored, and the payment view argument
 * is not kept.
 */
public class ErrorCallbackOverlayAdapter implements BCUICardOverlay.BCUICardOverlayCallback {
    public final PrivaTraBox.BCUIErrorCallback errorCallback;

    @Override // at.privatra.sdk.ui.features.cards.BCUICardOverlay.BCUICardOverlayCallback
    public void onOpenUrlExternal(String url) {
    }

    @Override // at.privatra.sdk.ui.features.cards.BCUICardOverlay.BCUICardOverlayCallback
    public void onOpenUrlInternal(String url) {
    }

    public ErrorCallbackOverlayAdapter(PaymentBoxView paymentView, PrivaTraBox.BCUIErrorCallback errorCallback) {
        this.errorCallback = errorCallback;
    }

    // A deep link from the error overlay is treated as a click on the error button
    @Override // at.privatra.sdk.ui.features.cards.BCUICardOverlay.BCUICardOverlayCallback
    public void onOpenDeepLink(String url) {
        this.errorCallback.onErrorButtonClicked();
    }
}
