/*
 * Shows a payment's subtitle and formatted amount, and reports approval when the user swipes a
 * button. onViewCreated reads a BCPaymentValue parcelable from the arguments and fills the title
 * and message views. When the swipe button turns active, it passes value, zero, subtitle and label
 * to the callback registered through setUICallback.
 */
package at.privatra.sdk.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ebanx.swipebtn.OnStateChangeListener;
import com.ebanx.swipebtn.SwipeButton;

public class BCFragmentPayment extends BCFragmentBase {

    public TextView titleView;
    public TextView messageView;
    public SwipeButton approveButton;

    public BCPaymentValue paymentValue;
    public PrivaTraBox.BCUIPaymentCallback uiCallback;

    public BCFragmentPayment() {}

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.privatra_sdk_ui_fragment_payment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Without arguments, paymentValue keeps whatever was assigned to the public field. If it
        // is null, getSubtitle below throws.
        if (getArguments() != null) {
            this.paymentValue = getArguments().getParcelable("EXTRA_PAYMENT_VALUE_DATA");
        }

        titleView = view.findViewById(R.id.title);
        messageView = view.findViewById(R.id.message);
        approveButton = view.findViewById(R.id.approve);

        titleView.setText(paymentValue.getSubtitle());
        messageView.setText(BCUtilAmount.format(getContext(), paymentValue.getValue(), true));

        approveButton.setOnStateChangeListener(new OnStateChangeListener() {
            @Override
            public void onStateChange(boolean active) {
                // Only the transition to active reports anything. Deactivation is ignored, and
                // with no callback set a swipe has no effect.
                if(active && uiCallback != null) {
                    uiCallback.paymentAuthorized(paymentValue.getValue(), 0,
                                    paymentValue.getSubtitle(), paymentValue.getLabel());
                }
            }
        });
    }

    /**
     * The listener reads this field at swipe time, so the callback may be set before or after the
     * view exists.
     */
    public void setUICallback(PrivaTraBox.BCUIPaymentCallback uiCallback) {
        this.uiCallback = uiCallback;
    }
}
