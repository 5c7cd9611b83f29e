/*
 * Routes card overlay events for a BCFragmentCard to its menuClickListener. An internal URL
 * triggers onCardContinueOnboarding and a deep link triggers onRemoveCardClicked, each with the
 * fragment's current card. External URLs do nothing, and the URL argument is never read.
 */
package app.privatra.ui.payment;

import at.privatra.sdk.ui.BCFragmentCard;
import at.privatra.sdk.ui.features.cards.BCUICardOverlay;

public class OnboardingCardOverlayCallback implements BCUICardOverlay.BCUICardOverlayCallback {
    public final BCFragmentCard cardFragment;

    public OnboardingCardOverlayCallback(BCFragmentCard cardFragment) {
        this.cardFragment = cardFragment;
    }

    @Override
    public void onOpenUrlInternal(String url) {
        this.cardFragment.menuClickListener.onCardContinueOnboarding(BCFragmentCard.getCardImpl(this.cardFragment).getBCCard());
    }

    @Override
    public void onOpenUrlExternal(String url) {
    }

    @Override
    public void onOpenDeepLink(String url) {
        // Guarded so no removal is requested when the fragment currently has no card.
        if (BCFragmentCard.getCardImpl(this.cardFragment) != null) {
            this.cardFragment.menuClickListener.onRemoveCardClicked(BCFragmentCard.getCardImpl(this.cardFragment).getBCCard());
        }
    }
}
