/*
 * Refreshes the payment screen's card pager. It wraps the given cards and sorts them with
 * CardTimeComparator; only when the adapter reports a change does it redraw the pages and move to
 * the last card.
 */
package app.privatra.ui.payment;

import at.privatra.sdk.ui.BCCardFragmentPagerAdapter;
import at.privatra.sdk.ui.BCPaymentScreen;

import java.util.Collections;
import java.util.List;

public class CardsUpdateRunnable implements Runnable {
    public final BCPaymentScreen screen;
    public final List cards;

    public CardsUpdateRunnable(BCPaymentScreen screen, List cards) {
        this.screen = screen;
        this.cards = cards;
    }

    @Override
    public void run() {
        BCCardFragmentPagerAdapter cardPagerAdapter = screen.cardPagerAdapter;
        List cardWraps = screen.toCardImpls(cards);
        Collections.sort(cardWraps, new CardTimeComparator(screen));
        boolean dataChanged = cardPagerAdapter.updateCards(cardWraps);
        if (dataChanged) {
            screen.cardPagerAdapter.notifyDataSetChanged();
            // The index comes from the size of the raw list and is clamped so an empty list gives
            // 0: three cards give position 2, and no cards give 0.
            int index = cards.size() - 1;
            int newPosition = index < 0 ? 0 : index;
            screen.scrollToCard(newPosition);
            screen.updateCardId(newPosition);
        }
        // Runs whether or not the cards changed.
        screen.updateTabLayoutVisibility();
    }
}
