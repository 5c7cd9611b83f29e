/*
 * Forwards a click on any view it is attached to straight to the card fragment's menu listener,
 * asking it to start adding a card.
 */
package app.privatra.ui.payment;

import android.view.View;

import at.privatra.sdk.ui.BCFragmentCard;

public class AddCardClickListener implements View.OnClickListener {

    public final BCFragmentCard card;

    public AddCardClickListener(final BCFragmentCard pCard) {
        card = pCard;
    }

    @Override
    public void onClick(final View view) {
        card.menuClickListener.onAddCardClicked();
    }
}
