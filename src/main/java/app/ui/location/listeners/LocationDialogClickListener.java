/*
 * Bridges a dialog button press to the location fragment: every button, whatever its which index,
 * calls onLocationDialogClick on the fragment given at construction.
 */
package app.ui.location.listeners;

import android.content.DialogInterface;

import at.privatra.sdk.ui.presentation.views.BCUILocationFragment;

public final class LocationDialogClickListener implements DialogInterface.OnClickListener {

    public final BCUILocationFragment fragment;

    public LocationDialogClickListener(BCUILocationFragment fragment) {
        this.fragment = fragment;
    }


    @Override
    public final void onClick(DialogInterface dialog, int which) {
        fragment.onLocationDialogClick();
    }
}
