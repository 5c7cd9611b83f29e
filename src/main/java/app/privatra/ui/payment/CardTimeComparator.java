/*
 * Orders payment cards by ascending timestamp, delegating to the timestamps' own compareTo; both
 * arguments must be BCCardImpl or the casts throw ClassCastException.
 */
package app.privatra.ui.payment;

import at.privatra.sdk.ui.BCCardImpl;
import at.privatra.sdk.ui.BCPaymentScreen;

import java.util.Comparator;

public class CardTimeComparator implements Comparator {
    public CardTimeComparator(BCPaymentScreen screen) {
    }

    @Override // java.util.Comparator
    public int compare(Object first, Object second) {
        BCCardImpl cardImpl = (BCCardImpl) first;
        BCCardImpl cardImpl2 = (BCCardImpl) second;
        // A negative result puts the card with the smaller timestamp first.
        return cardImpl.getTimeStamp().compareTo(cardImpl2.getTimeStamp());
    }
}
