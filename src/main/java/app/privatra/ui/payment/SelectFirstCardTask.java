/*
 * Runnable that marks the first card of a list as selected on the payment screen.
 */
package app.privatra.ui.payment;

import at.privatra.sdk.ui.BCCardImpl;
import at.privatra.sdk.ui.BCPaymentScreen;

import java.util.List;

public class SelectFirstCardTask implements Runnable {

    public final BCPaymentScreen screen;
    public final List cards;

    public SelectFirstCardTask(final BCPaymentScreen pPaymentScreen, final List pCards) {
        screen = pPaymentScreen;
        cards = pCards;
    }

    @Override
    public void run() {
        // Needs a non-empty list whose first element is a BCCardImpl; an empty list throws
        // IndexOutOfBoundsException.
        final BCCardImpl firstCard = (BCCardImpl) cards.get(0);
        screen.onSelectedCard(firstCard);
    }
}
