package app.privatra.ui.payment;

import at.privatra.sdk.token.BCNotificationType;
import at.privatra.sdk.token.BCTokenQRCodeResponse;
import at.privatra.sdk.ui.BCPaymentScreen;
import at.privatra.sdk.ui.BCPaymentScreen$t;
import at.privatra.sdk.ui.BCPaymentScreen$v;

public class PaymentQRActionRunnable implements Runnable {
    public final BCPaymentScreen$v screenHolder;
    public final BCTokenQRCodeResponse response;

    public PaymentQRActionRunnable(BCPaymentScreen$v screenHolder, BCTokenQRCodeResponse response) {
        this.screenHolder = screenHolder;
        this.response = response;
    }

    @Override // java.lang.Runnable
    public void run() {
        int i = BCPaymentScreen$t.$SwitchMap$at$privatra$sdk$token$BCTokenQRCodeResponse$QRCodeAction[this.response.getAction().ordinal()];
        if (i == 2) {
            this.screenHolder.this$0.onOpenNotificationUrl(this.response.getWebViewUrl());
        } else if (i == 3) {
            this.screenHolder.this$0.onOpenWebViewUrlInternal(this.response.getWebViewUrl());
        } else if (i == 4) {
            if (BCPaymentScreen.b(this.screenHolder.this$0) != null) {
                BCPaymentScreen.b(this.screenHolder.this$0).onReceiveNotification(-1L, this.response.getTitle(), this.response.getMessage(), false, BCNotificationType.ALERT);
            }
        } else if (i == 5 && BCPaymentScreen.b(this.screenHolder.this$0) != null) {
            BCPaymentScreen.b(this.screenHolder.this$0).onReceiveNotification(-1L, this.response.getTitle(), this.response.getMessage(), true, BCNotificationType.ALERT);
        }
    }
}
