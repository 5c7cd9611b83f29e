/*
 * Applies the result of a scanned QR code to a card fragment when run. It first reports the scan
 * with the fragment's card and hides the scanner. It then dispatches on the response action: open
 * the URL externally or internally, show a success or error alert, or end an m-commerce session
 * with an error. Each listener is optional, and a missing one skips its step silently.
 */
package app.privatra.ui.payment;

import at.privatra.sdk.token.BCNotificationType;
import at.privatra.sdk.token.BCTokenQRCodeResponse;
import at.privatra.sdk.ui.BCFragmentCard;

public class QRCodeActionRunnable implements Runnable {
    public final BCFragmentCard fragment;
    public final BCTokenQRCodeResponse response;

    public QRCodeActionRunnable(BCFragmentCard fragment, BCTokenQRCodeResponse response) {
        this.fragment = fragment;
        this.response = response;
    }

    @Override // java.lang.Runnable
    public void run() {
        if (this.fragment.menuClickListener != null) {
            // Passes null when the fragment has no card yet.
            this.fragment.menuClickListener.onPromotionCodeScanned(this.fragment.cardImpl != null ? this.fragment.cardImpl.getBCCard() : null);
        }
        // The scanner is hidden for every action, including those that fall to default.
        this.fragment.hideScannerFragment(true);
        switch (this.response.getAction()) {
            case WEBVIEW:
                if (this.fragment.menuClickListener != null) {
                    this.fragment.menuClickListener.onOpenNotificationUrl(this.response.getWebViewUrl());
                    return;
                }
                return;
            case WEBVIEW_INTERNAL:
                if (this.fragment.cardInternalListener != null) {
                    this.fragment.cardInternalListener.onOpenWebViewUrlInternal(this.response.getWebViewUrl());
                    return;
                }
                return;
            case SUCCESS:
                if (this.fragment.notificationListener != null) {
                    // false marks this as a non-error alert; the ERROR case makes the same call
                    // with true.
                    this.fragment.notificationListener.onReceiveNotification(-1L, this.response.getTitle(), this.response.getMessage(), false, BCNotificationType.ALERT);
                    return;
                }
                return;
            case ERROR:
                // The error ends the m-commerce session with a null exception only when the
                // fragment is in MCOMMERCE state, the manager still reports an active session and
                // mCommerceFlag is set; otherwise it is shown as an alert.
                if (this.fragment.paymentState == BCFragmentCard.PaymentState.MCOMMERCE && this.fragment.mCommerceManager.isMCommerceSession() && this.fragment.mCommerceFlag) {
                    this.fragment.mCommerceManager.finishWithError(this.fragment.getActivity(), null);
                    this.fragment.setPaymentDone();
                    return;
                }
                if (this.fragment.notificationListener != null) {
                    this.fragment.notificationListener.onReceiveNotification(-1L, this.response.getTitle(), this.response.getMessage(), true, BCNotificationType.ALERT);
                    return;
                }
                return;
            default:
                return;
        }
    }
}
