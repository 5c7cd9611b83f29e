package app.privatra.ui.payment;

import at.privatra.sdk.ui.BCFragmentCard;
import at.privatra.sdk.ui.features.cards.BCUICardOverlay;

public class SuspendedCardOverlayCallback implements BCUICardOverlay.BCUICardOverlayCallback {
    public final BCFragmentCard cardFragment;

    public SuspendedCardOverlayCallback(BCFragmentCard cardFragment) {
        this.cardFragment = cardFragment;
    }

    @Override
    public void onOpenUrlInternal(String url) {
        BCFragmentCard.getMenuClickListener(this.cardFragment).onSuspendedCardClicked();
    }

    @Override
    public void onOpenUrlExternal(String url) {
    }

    @Override
    public void onOpenDeepLink(String url) {
        if (BCFragmentCard.getCardImpl(this.cardFragment) != null) {
            BCFragmentCard.getMenuClickListener(this.cardFragment).onRemoveSuspendedCardClicked(BCFragmentCard.getCardImpl(this.cardFragment).getBCCard());
        }
    }
}
