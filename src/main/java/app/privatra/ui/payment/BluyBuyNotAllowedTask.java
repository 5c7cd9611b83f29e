package app.privatra.ui.payment;

import at.privatra.sdk.ui.BCFragmentScanner;

public class BluyBuyNotAllowedTask implements Runnable {

    public final BCFragmentScanner scanner;

    public BluyBuyNotAllowedTask(final BCFragmentScanner pScanner) {
        scanner = pScanner;
    }

    @Override
    public void run() {
        // notify the callback that Bluy Buy is not allowed
        scanner.callback.onBluyBuyNotAllowed();
    }
}
