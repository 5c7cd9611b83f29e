package app.privatra.ui.payment;

import android.view.View;

import at.privatra.sdk.token.BCLoyaltyNotification;
import at.privatra.sdk.ui.BCPaymentScreen;
import at.privatra.sdk.ui.BCUtilTokenHandler;

public class LoyaltyClickListener implements View.OnClickListener {
    public final BCPaymentScreen screen;
    public final BCLoyaltyNotification notification;

    public LoyaltyClickListener(BCPaymentScreen screen, BCLoyaltyNotification notification) {
        this.screen = screen;
        this.notification = notification;
    }

    @Override
    public void onClick(View view) {
        if (notification.isTargetWebView()) {
            if (BCPaymentScreen.getUiCardsViewListener(screen) != null) {
                BCUtilTokenHandler.getInstance().clearLoyaltyNotification();
                BCPaymentScreen.getUiCardsViewListener(screen).showUrl(notification.getUrl(), BCPaymentScreen.BCUICardsViewListener.BCUIUrlType.MESSAGE);
                BCPaymentScreen.getLoyaltyNotificationCard(screen).setVisibility(View.GONE);
            }
        } else if (notification.isTargetBrowser()) {
            BCUtilTokenHandler.getInstance().clearLoyaltyNotification();
            BCPaymentScreen.getLoyaltyNotificationCard(screen).setVisibility(View.GONE);
        }
    }
}
