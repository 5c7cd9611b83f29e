/*
 * Dialog button handler that opens the system Bluetooth settings screen from the buy fragment,
 * then asks that fragment's callback to hide the fragment.
 */
package app.privatra.ui.payment;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

import at.privatra.sdk.ui.BCFragmentBlueBuy;

public class BluetoothSettingsClickListener implements DialogInterface.OnClickListener {
    public final BCFragmentBlueBuy buyFragment;

    public BluetoothSettingsClickListener(BCFragmentBlueBuy fragment) {
        buyFragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_BLUETOOTH_SETTINGS);
        buyFragment.startActivity(intent);
        buyFragment.callback.hideBlueBuyFragment();
    }
}
