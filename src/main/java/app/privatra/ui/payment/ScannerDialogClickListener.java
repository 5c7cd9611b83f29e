/*
 * A dialog click listener built from a scanner fragment that keeps no reference to it and does
 * nothing on any click.
 */
package app.privatra.ui.payment;

import android.content.DialogInterface;

import at.privatra.sdk.ui.BCFragmentScanner;

public class ScannerDialogClickListener implements DialogInterface.OnClickListener {
    public ScannerDialogClickListener(BCFragmentScanner scanner) {
    }

    @Override // android.content.DialogInterface.OnClickListener
    public void onClick(DialogInterface dialogInterface, int i) {
    }
}
