/*
 * Shows a fragment whose view is inflated from a transparent layout, with all other behavior
 * inherited from BCFragmentBase.
 */
package at.privatra.sdk.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Fragment showing a transparent layout.
 */
public class BCFragmentTransparent extends BCFragmentBase {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Passing false leaves the view unattached, because the fragment manager adds the returned
        // view to the container itself.
        return inflater.inflate(R.layout.privatra_sdk_ui_fragment_transparent, container, false);
    }

}
