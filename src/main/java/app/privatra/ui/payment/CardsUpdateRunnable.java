package app.privatra.ui.payment;

import at.privatra.sdk.ui.BCCardFragmentPagerAdapter;
import at.privatra.sdk.ui.BCPaymentScreen;
import at.privatra.sdk.ui.BCPaymentScreenUpdater;

import java.util.Collections;
import java.util.List;

public class CardsUpdateRunnable implements Runnable {
    public final BCPaymentScreenUpdater parent;
    public final List cards;

    public CardsUpdateRunnable(BCPaymentScreenUpdater parent, List cards) {
        this.parent = parent;
        this.cards = cards;
    }

    @Override
    public void run() {
        BCCardFragmentPagerAdapter cardPagerAdapter = BCPaymentScreen.getCardPagerAdapter(parent.screen);
        List cardWraps = BCPaymentScreen.toCardImpls(parent.screen, cards);
        Collections.sort(cardWraps, new CardTimeComparator(parent.screen));
        boolean dataChanged = cardPagerAdapter.updateCards(cardWraps);
        if (dataChanged) {
            BCPaymentScreen.getCardPagerAdapter(parent.screen).notifyDataSetChanged();
            int index = cards.size() - 1;
            int newPosition = index < 0 ? 0 : index;
            BCPaymentScreen.selectCardIndex(parent.screen, newPosition);
            BCPaymentScreen.onCardPageSelected(parent.screen, newPosition);
        }
        parent.screen.updateTabLayoutVisibility();
    }
}
