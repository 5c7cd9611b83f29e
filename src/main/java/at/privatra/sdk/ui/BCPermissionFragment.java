package at.privatra.sdk.ui;

import app.privatra.ui.payment.PermissionRequester;

import android.content.Intent;

/**
 * A fragment that lets a permission manager handle activity results and permission responses first.
 * Results the permission manager does not handle are passed on to the default handling.
 */

public class BCPermissionFragment extends BCFragmentBase {

    public PermissionRequester mPermissionManager = PermissionRequester.getInstance();

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        if(!mPermissionManager.onActivityResult(getActivity(), requestCode)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        if(!mPermissionManager.onRequestPermissionsResult(this, requestCode, permissions, grantResults)) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}
