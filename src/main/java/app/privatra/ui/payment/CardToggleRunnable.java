/*
 * Deferred task that flips the card overlay between shown and hidden, doing nothing when the
 * fragment is detached or its activity is not active at run time.
 */
package app.privatra.ui.payment;

import at.privatra.sdk.ui.BCFragmentCard;

public class CardToggleRunnable implements Runnable {
    public final BCFragmentCard cardFragment;

    public CardToggleRunnable(BCFragmentCard cardFragment) {
        this.cardFragment = cardFragment;
    }

    @Override
    public void run() {
        if (this.cardFragment.isAdded() && this.cardFragment.isActivityActive()) {
            BCFragmentCard.getOverlay(this.cardFragment).toggleVisibility();
        }
    }
}
