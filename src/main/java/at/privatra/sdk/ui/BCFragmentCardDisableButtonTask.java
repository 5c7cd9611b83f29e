/*
 * Runnable that disables an ImageButton of a BCFragmentCard and greys its icon, but only while the
 * card is still added to its host.
 */
package at.privatra.sdk.ui;

import android.graphics.PorterDuff;
import android.widget.ImageButton;

import androidx.core.content.ContextCompat;

/**
 * Disables a button of {@link BCFragmentCard} and greys out its icon.
 */
public class BCFragmentCardDisableButtonTask implements Runnable {

    public final BCFragmentCard card;
    public final ImageButton button;

    public BCFragmentCardDisableButtonTask(BCFragmentCard card, ImageButton button) {
        this.card = card;
        this.button = button;
    }

    @Override
    public void run() {
        // requireContext below throws once the fragment is detached, so a late run changes nothing
        // instead of failing.
        if (card.isAdded()) {
            button.setActivated(false);
            button.setClickable(false);
            if (button.getDrawable() != null) {
                // SRC_ATOP tints only the icon's drawn pixels grey; a button without a drawable is
                // just made unclickable.
                button.setColorFilter(ContextCompat.getColor(card.requireContext(), R.color.blue_code_grey_mid),
                        PorterDuff.Mode.SRC_ATOP);
            }
        }
    }
}
