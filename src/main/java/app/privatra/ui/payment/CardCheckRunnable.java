/*
 * Deferred action that checks the button0 option in the card fragment's segmented group when it
 * runs.
 */
package app.privatra.ui.payment;

import at.privatra.sdk.ui.BCFragmentCard;
import at.privatra.sdk.ui.R;

public class CardCheckRunnable implements Runnable {
    public final BCFragmentCard fragment;

    public CardCheckRunnable(BCFragmentCard fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        BCFragmentCard.getSegmentedGroup(fragment).check(R.id.button0);
    }
}
