/*
 * Dialog button handler that reads the text typed into the dialog's input field and passes it as a
 * string to the scanner fragment's handleScanResult.
 */
package app.privatra.ui.payment;

import android.content.DialogInterface;
import android.widget.EditText;

import at.privatra.sdk.ui.BCFragmentScanner;

public class ScannerInputClickListener implements DialogInterface.OnClickListener {
    public final BCFragmentScanner scanner;
    public final EditText input;

    public ScannerInputClickListener(BCFragmentScanner scanner, EditText input) {
        this.scanner = scanner;
        this.input = input;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        scanner.handleScanResult(input.getText().toString());
    }
}
