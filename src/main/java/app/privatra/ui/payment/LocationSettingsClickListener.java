/*
 * Dialog button handler that opens the system location settings screen and then asks the blue-buy
 * fragment's callback to hide the fragment.
 */
package app.privatra.ui.payment;

import android.content.DialogInterface;
import android.content.Intent;

import at.privatra.sdk.ui.BCFragmentBlueBuy;

public class LocationSettingsClickListener implements DialogInterface.OnClickListener {
    public final BCFragmentBlueBuy blueBuyFragment;

    public LocationSettingsClickListener(BCFragmentBlueBuy blueBuyFragment) {
        this.blueBuyFragment = blueBuyFragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

        Intent gpsIntent = new Intent();
        // This action string equals Settings.ACTION_LOCATION_SOURCE_SETTINGS;
        // Fragment.startActivity throws if the fragment is not attached to an activity.
        gpsIntent.setAction("android.settings.LOCATION_SOURCE_SETTINGS");
        this.blueBuyFragment.startActivity(gpsIntent);
        this.blueBuyFragment.callback.hideBlueBuyFragment();
    }
}
