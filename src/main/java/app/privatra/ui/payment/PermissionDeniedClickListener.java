/*
 * Dialog button handler that reports a refused permission by calling notGranted on the requester's
 * result callback, and does nothing when no callback is set.
 */
package app.privatra.ui.payment;

import android.content.DialogInterface;

public class PermissionDeniedClickListener implements DialogInterface.OnClickListener {
    public final PermissionRequester requester;

    public PermissionDeniedClickListener(PermissionRequester requester) {
        this.requester = requester;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (PermissionRequester.getCallback(this.requester) != null) {
            PermissionRequester.getCallback(this.requester).notGranted();
        }
    }
}
