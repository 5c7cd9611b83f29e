package app.privatra.ui.payment;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

import at.privatra.sdk.ui.BCFragmentBase;

public class OverlaySettingsClickListener implements DialogInterface.OnClickListener {
    public final PermissionRequester requester;
    public final BCFragmentBase fragment;

    public OverlaySettingsClickListener(PermissionRequester requester, BCFragmentBase fragment) {
        this.requester = requester;
        this.fragment = fragment;
    }

    // Opens the settings of the apps that may draw over others; the pending request ends as not granted
    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.fragment.startActivity(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION));
        if (PermissionRequester.getCallback(this.requester) != null) {
            PermissionRequester.getCallback(this.requester).notGranted();
        }
    }
}
