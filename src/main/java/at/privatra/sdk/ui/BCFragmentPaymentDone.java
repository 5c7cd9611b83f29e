/*
 * Result screen shown after a payment, styled from a BCPaymentDone read from the arguments. State
 * SUCCESS gets the success icon, a green background, a tipping line when a detail is present, and
 * a YES beep when auto-close is set. Every other state gets the failure icon, a red background and
 * no tipping line. It plays the NO beep only when auto-close is set and the state is not CANCELED.
 * Without the parcelable, all views keep their layout defaults.
 */
package at.privatra.sdk.ui;

import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import java.util.Locale;

/**
 * This fragment is shown after a payment was either done successfully or has failed/was canceled.
 */
public class BCFragmentPaymentDone extends BCFragmentBase {
    /**
     * Set from the arguments in onViewCreated. A null value skips all state-dependent styling.
     */
    public BCPaymentDone paymentDone;

    public TextView mTitleTextView;
    public TextView mTippingTextView;
    public TextView mMessageTextView;
    public ImageView mIconImageView;
    public ImageView mBgBefore;
    public ImageView mBgAfter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.privatra_sdk_ui_fragment_payment_done, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        if (getArguments() != null) {
            this.paymentDone = getArguments().getParcelable("EXTRA_PAYMENT_DONE_DATA");
        }

        mTitleTextView = getView().findViewById(R.id.title);
        mMessageTextView = getView().findViewById(R.id.message);
        mTippingTextView = getView().findViewById(R.id.tipping);
        mIconImageView = getView().findViewById(R.id.icon);
        mBgBefore = getView().findViewById(R.id.fragment_payment_done_background_pre_animation);
        mBgAfter = getView().findViewById(R.id.fragment_payment_done_background_post_animation);
        View background = getView().findViewById(R.id.container);

        // Handle title, subtitle, background color and sound depending on the successful/failed state
        if(paymentDone != null) {
            if (paymentDone.getState() == BCPaymentDone.BCUIState.SUCCESS) {
                mIconImageView.setImageResource(R.drawable.privatra_sdk_ui_transaction_success);
                mTitleTextView.setText(paymentDone.getTitle());
                mMessageTextView.setText(paymentDone.getText());
                // The tipping text is set even when the detail is null; the next line then hides
                // the view in that case. Locale.getDefault controls how any numbers in the format
                // are rendered.
                mTippingTextView.setText(String.format(Locale.getDefault(), getString(R.string.privatra_sdk_ui_payment_done_tipping), paymentDone.getDetail()));
                mTippingTextView.setVisibility(paymentDone.getDetail() != null ? View.VISIBLE : View.GONE);
                background.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.blue_code_green));

                // The beep plays only for auto-closing results. Any exception while creating the
                // player or playing the sound is swallowed, so the screen still appears silently.
                if (paymentDone.isAutoClose()) {
                    try {
                        BCUtilMediaPlayer player = new BCUtilMediaPlayer(getContext());
                        player.playSound("sounds/Blue_Code_Beep_YES.wav");
                    } catch (Exception ignored) {}
                }
            }
            else {
                mIconImageView.setImageResource(R.drawable.privatra_sdk_ui_transaction_failure);
                mTitleTextView.setText(paymentDone.getTitle());
                mMessageTextView.setText(paymentDone.getText());
                mTippingTextView.setVisibility(View.GONE);

                background.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.blue_code_red));

                // A CANCELED result stays silent even with auto-close. Any other non-success state
                // with auto-close gets the NO beep.
                if (paymentDone.getState() != BCPaymentDone.BCUIState.CANCELED && paymentDone.isAutoClose()) {
                    try {
                        BCUtilMediaPlayer player = new BCUtilMediaPlayer(getContext());
                        player.playSound("sounds/Blue_Code_Beep_NO.wav");
                    } catch (Exception ignored) {}
                }
            }
        }
    }

    /**
     * DrawableCompat.wrap may return a different object, so callers must use the returned drawable
     * to see the tint.
     */
    public Drawable tintDrawable(Drawable drawable, ColorStateList colorStateList) {
        drawable = DrawableCompat.wrap(drawable);
        DrawableCompat.setTintList(drawable, colorStateList);
        return drawable;
    }

    /**
     * The callback is accepted and discarded; this screen reports nothing back.
     */
    public void setUICallback(PrivaTraBox.BCUICallback uiCallback) {}
}
