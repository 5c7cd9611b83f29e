package app.privatra.ui.payment;

import at.privatra.sdk.ui.BCFragmentCard;
import at.privatra.sdk.ui.PrivaTraBox;

public class CardCompletionCallback implements PrivaTraBox.BCUICallback {

    public final BCFragmentCard card;

    public CardCompletionCallback(final BCFragmentCard pCard) {
        this.card = pCard;
    }

    @Override
    public void completed() {
        BCFragmentCard.updateBarcode(card);

        // update the m-commerce state if a barcode was already received during an m-commerce session
        if (BCFragmentCard.getCardImpl(card).hasReceivedBarcode() && BCFragmentCard.getMCommerceManager(card).isMCommerceSession()) {
            BCFragmentCard.setMCommerceState(card);
        }
    }
}
