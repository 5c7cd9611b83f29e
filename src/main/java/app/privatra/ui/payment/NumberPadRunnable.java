/*
 * Runnable that calls the number pad's updateTitle when run, so the title refresh can be scheduled
 * instead of made at once.
 */
package app.privatra.ui.payment;

import at.privatra.sdk.ui.PrivaTraNumberPadImpl;

public class NumberPadRunnable implements Runnable {
    public final PrivaTraNumberPadImpl numberPad;

    public NumberPadRunnable(PrivaTraNumberPadImpl numberPad) {
        this.numberPad = numberPad;
    }

    @Override
    public void run() {
        this.numberPad.updateTitle();
    }
}
