/*
 * Receives the token manager's result and treats it as the card list. It starts loading the bottom
 * sheet and posts a CardsUpdateTask to the screen's handler, so the card UI is rebuilt on that
 * handler's thread; errors are ignored.
 */
package app.privatra.ui.payment;

import at.privatra.sdk.token.BCTokenException;
import at.privatra.sdk.token.BCTokenManager;
import at.privatra.sdk.ui.BCPaymentScreen;

import java.util.List;

public class TokenResultHandler implements BCTokenManager.BCTokenResultCallback {

    public final BCPaymentScreen screen;

    public TokenResultHandler(final BCPaymentScreen pPaymentScreen) {
        screen = pPaymentScreen;
    }

    @Override
    public void onError(final BCTokenException pException) {
        // No-op.
    }

    @Override
    public void onResult(final Object pResult) {
        // The unchecked cast assumes the result is a List; any other type throws
        // ClassCastException.
        final List cards = (List) pResult;

        // load the bottom sheet
        screen.loadBottomSheetUrl();

        // show cards
        screen.handler.post(new CardsUpdateTask(this, cards));
    }
}
