/*
 * Kotlin no-argument function wrapper that toggles the overlay of the given card fragment each
 * time it is invoked.
 */
package app.privatra.ui.payment;

import at.privatra.sdk.ui.BCFragmentCard;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public class CardCallbackFunction implements Function0<Unit> {
    public final BCFragmentCard card;

    public CardCallbackFunction(BCFragmentCard card) {
        this.card = card;
    }

    @Override
    public Unit invoke() {
        BCFragmentCard.toggleOverlay(card);
        return null;
    }
}
