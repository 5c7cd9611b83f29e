/*
 * Shows the canceled-payment screen and gives its background a red tint. onViewCreated reads the
 * BCPaymentDone parcelable from the arguments, looks up the screen's views, and sets a red-tinted
 * drawable as the background of the background view.
 */
package at.privatra.sdk.ui;

import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

public class BCFragmentPaymentCanceled extends BCFragmentBase {

    public BCFragmentPaymentCanceled() {}

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.privatra_sdk_ui_fragment_payment_cancel, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // This stays null when the fragment has no arguments.
        BCPaymentDone paymentDone = null;

        if (getArguments() != null) {
            paymentDone = getArguments().getParcelable("EXTRA_PAYMENT_DONE_DATA");
        }

        // Get fragment views
        TextView header = getView().findViewById(R.id.fragment_payment_cancel_header);
        TextView amount = getView().findViewById(R.id.fragment_payment_cancel_amount);
        TextView merchant = getView().findViewById(R.id.fragment_payment_cancel_merchant);

        // Set custom red background for the canceled payment
        Drawable redConfirm = ContextCompat.getDrawable(getActivity(), R.drawable.privatra_sdk_ui_redconfirm_no_stripes);
        // valueOf gives a list with one colour used for every state, so the tint does not change
        // on press or focus.
        ColorStateList colorStateList = ColorStateList.valueOf(ContextCompat.getColor(getActivity(), R.color.blue_code_red));
        DrawableCompat.setTintList(DrawableCompat.wrap(redConfirm), colorStateList);
        // The drawable is applied to the dedicated background view, not to the fragment's root.
        getView().findViewById(R.id.fragment_payment_cancel_background).setBackground(redConfirm);
    }
}
