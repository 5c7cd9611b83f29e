/*
 * Turns a QR-code token response into an action on a payment screen when run. Web-view actions
 * open the response URL, either through the notification URL handler or inside the app. Success
 * and error actions pass the title and message to the screen's notification listener as an alert.
 */
package app.privatra.ui.payment;

import at.privatra.sdk.token.BCNotificationType;
import at.privatra.sdk.token.BCTokenQRCodeResponse;
import at.privatra.sdk.ui.BCPaymentScreen;

public class PaymentQRActionRunnable implements Runnable {
    public final BCPaymentScreen screen;
    public final BCTokenQRCodeResponse response;

    public PaymentQRActionRunnable(BCPaymentScreen screen, BCTokenQRCodeResponse response) {
        this.screen = screen;
        this.response = response;
    }

    @Override // java.lang.Runnable
    public void run() {
        BCTokenQRCodeResponse.QRCodeAction action = this.response.getAction();
        // The checks test the action in order, and an action that matches none of them does
        // nothing.
        if (action == BCTokenQRCodeResponse.QRCodeAction.WEBVIEW) {
            this.screen.onOpenNotificationUrl(this.response.getWebViewUrl());
        } else if (action == BCTokenQRCodeResponse.QRCodeAction.WEBVIEW_INTERNAL) {
            this.screen.onOpenWebViewUrlInternal(this.response.getWebViewUrl());
        } else if (action == BCTokenQRCodeResponse.QRCodeAction.SUCCESS) {
            // Success is dropped when no listener is set, while the error branch below passes true
            // for the same flag.
            if (this.screen.notificationListener != null) {
                this.screen.notificationListener.onReceiveNotification(-1L, this.response.getTitle(), this.response.getMessage(), false, BCNotificationType.ALERT);
            }
        } else if (action == BCTokenQRCodeResponse.QRCodeAction.ERROR && this.screen.notificationListener != null) {
            this.screen.notificationListener.onReceiveNotification(-1L, this.response.getTitle(), this.response.getMessage(), true, BCNotificationType.ALERT);
        }
    }
}
