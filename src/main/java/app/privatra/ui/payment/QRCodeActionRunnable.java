package app.privatra.ui.payment;

import at.privatra.sdk.token.BCNotificationType;
import at.privatra.sdk.token.BCTokenQRCodeResponse;
import at.privatra.sdk.ui.BCFragmentCard;
import at.privatra.sdk.ui.BCFragmentCard$r;
import at.privatra.sdk.ui.BCFragmentCard$t;

public class QRCodeActionRunnable implements Runnable {
    public final BCFragmentCard$r fragmentHolder;
    public final BCTokenQRCodeResponse response;

    public QRCodeActionRunnable(BCFragmentCard$r fragmentHolder, BCTokenQRCodeResponse response) {
        this.fragmentHolder = fragmentHolder;
        this.response = response;
    }

    @Override // java.lang.Runnable
    public void run() {
        BCFragmentCard.f(this.fragmentHolder.this$0).onPromotionCodeScanned(BCFragmentCard.j(this.fragmentHolder.this$0) != null ? BCFragmentCard.j(this.fragmentHolder.this$0).getBCCard() : null);
        this.fragmentHolder.this$0.hideScannerFragment(true);
        switch (BCFragmentCard$t.$SwitchMap$at$privatra$sdk$token$BCTokenQRCodeResponse$QRCodeAction[this.response.getAction().ordinal()]) {
            case 2:
                if (BCFragmentCard.f(this.fragmentHolder.this$0) != null) {
                    BCFragmentCard.f(this.fragmentHolder.this$0).onOpenNotificationUrl(this.response.getWebViewUrl());
                    return;
                }
                return;
            case 3:
                if (BCFragmentCard.E(this.fragmentHolder.this$0) != null) {
                    BCFragmentCard.E(this.fragmentHolder.this$0).onOpenWebViewUrlInternal(this.response.getWebViewUrl());
                    return;
                }
                return;
            case 4:
                if (BCFragmentCard.F(this.fragmentHolder.this$0) != null) {
                    BCFragmentCard.F(this.fragmentHolder.this$0).onReceiveNotification(-1L, this.response.getTitle(), this.response.getMessage(), false, BCNotificationType.ALERT);
                    return;
                }
                return;
            case 5:
                if (BCFragmentCard.t(this.fragmentHolder.this$0) == BCFragmentCard.PaymentState.MCOMMERCE && BCFragmentCard.s(this.fragmentHolder.this$0).isMCommerceSession() && BCFragmentCard.h(this.fragmentHolder.this$0)) {
                    BCFragmentCard.s(this.fragmentHolder.this$0).finishWithError(this.fragmentHolder.this$0.getActivity(), null);
                    this.fragmentHolder.this$0.setPaymentDone();
                    return;
                }
                if (BCFragmentCard.F(this.fragmentHolder.this$0) != null) {
                    BCFragmentCard.F(this.fragmentHolder.this$0).onReceiveNotification(-1L, this.response.getTitle(), this.response.getMessage(), true, BCNotificationType.ALERT);
                    return;
                }
                return;
            default:
                return;
        }
    }
}
