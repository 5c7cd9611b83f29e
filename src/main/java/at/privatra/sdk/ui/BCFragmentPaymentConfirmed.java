/*
 * Shows a static confirmed-payment layout, with no data binding beyond inflation.
 */
package at.privatra.sdk.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Fragment shown for a confirmed payment
 */
public class BCFragmentPaymentConfirmed extends BCFragmentBase {

    public BCFragmentPaymentConfirmed() {}

    /**
     * Inflates without attaching; the layout's content is shown unchanged.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.privatra_sdk_ui_fragment_payment_confirmed, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }
}
