/*
 * Replaces the payment screen's displayed cards with a newly fetched list. It converts the raw
 * list to card implementations, sorts them with CardTimeComparator, pushes them into the pager
 * adapter and notifies it. Tab visibility and scrolling are updated only once the screen is
 * initialized. The hint overlay is shown with the raw list in every case.
 */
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
        final BCCardFragmentPagerAdapter adapter = owner.screen.cardPagerAdapter;
        final List cardImpls = owner.screen.toCardImpls(cards);

        // sort the cards before showing them
        Collections.sort(cardImpls, new CardTimeComparator(owner.screen));

        // show the cards
        adapter.updateCards(cardImpls);
        // The notification must follow updateCards so that the pager redraws from the new, sorted
        // data.
        owner.screen.cardPagerAdapter.notifyDataSetChanged();

        if (owner.screen.initialized) {
            owner.screen.updateTabLayoutVisibility();

            // select the onboarding card if present, otherwise the last card
            final int onboardingCardPosition = owner.screen.cardPagerAdapter.getOnboardingCardPosition();
            // A negative position means there is no onboarding card, and the token handler's last
            // card index is used instead, so an onboarding card always takes precedence.
            if (onboardingCardPosition >= 0) {
                owner.screen.scrollToCard(onboardingCardPosition);
            } else {
                owner.screen.scrollToCard(BCUtilTokenHandler.getInstance().getLastCardIndex());
            }
        }

        // show card hint overlay
        owner.screen.showHintOverlay(cards);
    }
}
