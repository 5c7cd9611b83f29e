/*
 * Deferred task that hides the card fragment's overlay, doing nothing if by the time it runs the
 * fragment is detached or its activity is not active.
 */
package app.privatra.ui.payment;

import at.privatra.sdk.ui.BCFragmentCard;

public class CardHideRunnable implements Runnable {
    public final BCFragmentCard cardFragment;

    public CardHideRunnable(BCFragmentCard cardFragment) {
        this.cardFragment = cardFragment;
    }

    @Override
    public void run() {
        if (this.cardFragment.isAdded() && this.cardFragment.isActivityActive()) {
            BCFragmentCard.getOverlay(this.cardFragment).hide();
        }
    }
}
