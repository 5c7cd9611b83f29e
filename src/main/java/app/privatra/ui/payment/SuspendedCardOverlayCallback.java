/*
 * Routes link actions from a suspended card's overlay to the card fragment's menu listener. An
 * internal URL opens the suspended card action, a deep link asks to remove the card, and external
 * URLs are ignored; the URL values are never read.
 */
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
        this.cardFragment.menuClickListener.onSuspendedCardClicked();
    }

    @Override
    public void onOpenUrlExternal(String url) {
    }

    @Override
    public void onOpenDeepLink(String url) {
        // Removal is skipped when the fragment holds no card implementation.
        if (BCFragmentCard.getCardImpl(this.cardFragment) != null) {
            this.cardFragment.menuClickListener.onRemoveSuspendedCardClicked(BCFragmentCard.getCardImpl(this.cardFragment).getBCCard());
        }
    }
}
