/*
 * Deferred setup for the payment screen's web view. If the screen is still attached, it flags a
 * pending scroll to top, sizes the web view to the full display height and refreshes the toolbar
 * with the page title and icons.
 */
package app.privatra.ui.payment;

import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

import at.privatra.sdk.core.BCDisplayUtil;
import at.privatra.sdk.ui.BCPaymentScreen;
import at.privatra.sdk.ui.R;

public class PaymentScreenSetupRunnable implements Runnable {
    public final BCPaymentScreen paymentScreen;

    public PaymentScreenSetupRunnable(BCPaymentScreen paymentScreen) {
        this.paymentScreen = paymentScreen;
    }


    @Override
    public void run() {
        if (!this.paymentScreen.isAdded() || this.paymentScreen.getActivity() == null) {
            return;
        }

        this.paymentScreen.scrollToTopPending = true;
        // Only the layout params change here, so the new height takes effect on the next layout
        // pass.
        this.paymentScreen.webViewPwa.getLayoutParams().height = BCDisplayUtil.getDisplayHeight(this.paymentScreen.getActivity());
        Drawable backDrawable = ContextCompat.getDrawable(this.paymentScreen.getActivity(), R.drawable.privatra_sdk_ui_ic_toolbar_arrow_back);
        // A close icon is passed only when the web view has history to go back to; otherwise null
        // is passed, while the back icon is passed in either case.
        Drawable closeDrawable = this.paymentScreen.webViewPwa.canGoBack() ? ContextCompat.getDrawable(this.paymentScreen.getActivity(), R.drawable.privatra_sdk_ui_ic_barcode) : null;
        this.paymentScreen.webViewNavigation.updateToolbar(this.paymentScreen.webViewPwa.getTitle(), backDrawable, closeDrawable);
    }
}
