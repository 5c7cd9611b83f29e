package app.privatra.ui.payment;

import at.privatra.sdk.ui.BCFragmentCard;
import at.privatra.sdk.ui.features.cards.BCUICardOverlay;

public class CardOverlayCallback2 implements BCUICardOverlay.BCUICardOverlayCallback {
    public final BCFragmentCard cardFragment;

    public CardOverlayCallback2(BCFragmentCard cardFragment) {
        this.cardFragment = cardFragment;
    }

    @Override
    public void onOpenUrlInternal(String url) {
        BCFragmentCard.getMenuClickListener(this.cardFragment).onCardContinueOnboarding(BCFragmentCard.getCardImpl(this.cardFragment).getBCCard());
    }

    @Override
    public void onOpenUrlExternal(String url) {
    }

    @Override
    public void onOpenDeepLink(String url) {
        if (BCFragmentCard.getCardImpl(this.cardFragment) != null) {
            BCFragmentCard.getMenuClickListener(this.cardFragment).onRemoveCardClicked(BCFragmentCard.getCardImpl(this.cardFragment).getBCCard());
        }
    }
}
