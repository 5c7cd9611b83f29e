package app.privatra.ui.payment;

import at.privatra.sdk.ui.BCCardFragmentPagerAdapter;
import at.privatra.sdk.ui.BCPaymentScreen;
import at.privatra.sdk.ui.BCUtilTokenHandler;

import java.util.Collections;
import java.util.List;

public class CardsUpdateTask implements Runnable {

    public final TokenResultHandler owner;
    public final List cards;

    public CardsUpdateTask(final TokenResultHandler pOwner, final List pCards) {
        owner = pOwner;
        cards = pCards;
    }

    @Override
    public void run() {
        final BCCardFragmentPagerAdapter adapter = BCPaymentScreen.getCardPagerAdapter(owner.screen);
        final List cardImpls = BCPaymentScreen.toCardImpls(owner.screen, cards);

        // sort the cards before showing them
        Collections.sort(cardImpls, new CardTimeComparator(owner.screen));

        // show the cards
        adapter.updateCards(cardImpls);
        BCPaymentScreen.getCardPagerAdapter(owner.screen).notifyDataSetChanged();

        if (BCPaymentScreen.isInitialized(owner.screen)) {
            owner.screen.updateTabLayoutVisibility();

            // select the onboarding card if present, otherwise the last card
            final int onboardingCardPosition = BCPaymentScreen.getCardPagerAdapter(owner.screen).getOnboardingCardPosition();
            if (onboardingCardPosition >= 0) {
                BCPaymentScreen.selectCardIndex(owner.screen, onboardingCardPosition);
            } else {
                BCPaymentScreen.selectCardIndex(owner.screen, BCUtilTokenHandler.getInstance().getLastCardIndex());
            }
        }

        // show card hint overlay
        owner.screen.showHintOverlay(cards);
    }
}
