package app.privatra.ui.payment;

import android.widget.ImageButton;

import androidx.core.content.ContextCompat;

import at.privatra.sdk.ui.BCFragmentCard;
import at.privatra.sdk.ui.R;

public class ActivateButtonTask implements Runnable {

    public final BCFragmentCard card;
    public final ImageButton button;

    public ActivateButtonTask(final BCFragmentCard pCard, final ImageButton pButton) {
        card = pCard;
        button = pButton;
    }

    @Override
    public void run() {
        // activate button only if fragment still active
        if (card.isAdded()) {
            button.setActivated(true);
            button.setClickable(true);

            // tint the button if the card has a BCCard and the button has a drawable
            if (BCFragmentCard.getCardImpl(card).getBCCard() != null
                    && button.getDrawable() != null) {
                button.setColorFilter(ContextCompat.getColor(card.requireContext(), R.color.blue_code_blue));
            }
        }
    }
}
