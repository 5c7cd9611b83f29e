/*
 * Handles a tap on the loyalty notification card by opening its URL in the payment screen's web
 * view or an external browser, then clearing the stored notification and hiding the card.
 */
package app.privatra.ui.payment;

import android.content.Intent;
import android.net.Uri;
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
        // With no cards-view listener set, a web-view tap does nothing, so the notification stays
        // stored and the card stays visible.
        if (notification.isTargetWebView()) {
            if (screen.uiCardsViewListener != null) {
                BCUtilTokenHandler.getInstance().clearLoyaltyNotification();
                screen.uiCardsViewListener.showUrl(notification.getUrl(), BCPaymentScreen.BCUICardsViewListener.BCUIUrlType.MESSAGE);
                screen.loyaltyNotificationCard.setVisibility(View.GONE);
            }
        } else if (notification.isTargetBrowser()) {
            // An implicit view intent lets the system choose which app opens the URL.
            view.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(notification.getUrl())));
            BCUtilTokenHandler.getInstance().clearLoyaltyNotification();
            screen.loyaltyNotificationCard.setVisibility(View.GONE);
        }
    }
}
