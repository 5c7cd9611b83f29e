/*
 * Dialog button handler that asks the blue-buy fragment's callback to hide that fragment,
 * whichever button was pressed; the dialog and button index are not read.
 */
package app.privatra.ui.payment;

import android.content.DialogInterface;

import at.privatra.sdk.ui.BCFragmentBlueBuy;

public class BlueBuyDismissClickListener implements DialogInterface.OnClickListener {
    public final BCFragmentBlueBuy blueBuyFragment;

    public BlueBuyDismissClickListener(BCFragmentBlueBuy blueBuyFragment) {
        this.blueBuyFragment = blueBuyFragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.blueBuyFragment.callback.hideBlueBuyFragment();
    }
}
