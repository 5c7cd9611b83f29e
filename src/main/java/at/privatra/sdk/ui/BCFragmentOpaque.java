/*
 * Inflates an opaque background layout and inherits everything else from BCFragmentBase.
 */
package at.privatra.sdk.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Simple fragment that just displays an opaque background.
 */
public class BCFragmentOpaque extends BCFragmentBase {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment machinery adds the returned view itself.
        return inflater.inflate(R.layout.privatra_sdk_ui_fragment_opaque, container, false);
    }
}
