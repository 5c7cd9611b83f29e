/*
 * Shows a non-cancelable dialog that draws an overlay around a scan rectangle, with a hint label
 * and arrows placed beneath it. It closes itself when the overlay is tapped or the fragment
 * pauses. getInstance stores the caller's Rect, onCreate applies the dialog style, and
 * onCreateDialog stretches the host activity window and marks the dialog window secure.
 * onViewCreated binds the views, shifts the rect down by the repository's card top padding,
 * positions the labels relative to it, and hands it to the overlay widget. The Rect must be set
 * before the view is created, and the shift changes that same Rect object in place.
 */
package at.privatra.sdk.ui;

import android.app.Dialog;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDialogFragment;
import androidx.fragment.app.DialogFragment;

import at.privatra.sdk.core.BCDisplayUtil;
import at.privatra.sdk.ui.business.BCUIIRepository;

/**
 * Overlay shown as a dialog that highlights the scan area.
 */
public class BCFragmentDialogOverlay extends AppCompatDialogFragment {

    public BCWidgetOverlay overlayLayout;
    public RelativeLayout contentLayout;
    public TextView hintView;
    public ImageView arrowLeft;
    public ImageView arrowRight;

    /**
     * Precondition: must be non-null before onViewCreated, which reads and changes it. getInstance
     * keeps the caller's reference, so the top shift is visible to the caller too.
     */
    public Rect scanArea;

    /**
     * @param rect the scan area
     */
    public static BCFragmentDialogOverlay getInstance(Rect rect) {
        BCFragmentDialogOverlay instance = new BCFragmentDialogOverlay();
        instance.scanArea = rect;
        return instance;
    }

    /**
     * Both the overlay tap listener and onPause route here, so a call after the fragment is
     * already removed does nothing.
     */
    @Override
    public void dismiss() {
        if(isAdded()) {
            // Only dismiss while added, allowing state loss
            super.dismissAllowingStateLoss();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style has to be set in onCreate, before onCreateDialog builds the dialog, or it is
        // not applied to it.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.PrivaTra_SDK_UI_DialogStyle);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Make the activity window fill the screen
        getActivity().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Prevent taking screenshots
        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        return dialog;
    }

    /**
     * The two-argument inflate attaches the layout to container when container is non-null and
     * then returns the container itself.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for the overlay dialog.
        return inflater.inflate(R.layout.privatra_sdk_ui_dialog_overlay, container);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Dismissing on pause means the overlay never survives the app going to the background.
        // The isAdded guard in dismiss keeps a repeat call harmless.
        dismiss();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Back presses and outside touches no longer close the dialog, so only the overlay tap
        // listener below or onPause close it.
        setCancelable(false);

        overlayLayout = view.findViewById(R.id.privatra_sdk_ui_dialog_overlay_layout);
        contentLayout = view.findViewById(R.id.privatra_sdk_ui_dialog_overlay_content_layout);
        hintView = view.findViewById(R.id.privatra_sdk_ui_dialog_overlay_hint);
        arrowLeft = view.findViewById(R.id.privatra_sdk_ui_dialog_overlay_arrow_left);
        arrowRight = view.findViewById(R.id.privatra_sdk_ui_dialog_overlay_arrow_right);

        overlayLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        // The padding is compared with null before being used in int arithmetic, so an unset
        // padding leaves scanArea untouched. Example: a padding of 100 with DPI2PX returning 32
        // for 16 gives an extraPadding of 68.
        if (BCUIIRepository.Companion.getInstance().getCardsTopPadding() != null) {
            // Shift the QR-Scan-Circle by the cards' top padding
            int extraPadding = BCUIIRepository.Companion.getInstance().getCardsTopPadding() - BCDisplayUtil.DPI2PX(getContext(), 16);
            // Only top moves; bottom stays, so the rect's height shrinks by extraPadding. A
            // negative extraPadding moves the top up instead.
            scanArea.top += extraPadding;
        }

        // Position content labels below bottom of scan circle
        int leftMargin = scanArea.left + BCDisplayUtil.DPI2PX(getContext(), 26);
        // This uses the already-shifted top, so the labels follow the padding adjustment.
        int topMargin = scanArea.top + BCDisplayUtil.DPI2PX(getContext(), 38);
        // The outer params are copied from inner ones: full width, height wrapping the content.
        FrameLayout.LayoutParams contentParams = new FrameLayout.LayoutParams(
                new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // The right margin reuses leftMargin, so the content is inset equally on both sides.
        contentParams.setMargins(leftMargin, topMargin, leftMargin, 0);
        contentLayout.setLayoutParams(contentParams);
        // A relayout is requested so the new margins take effect on the next layout pass.
        contentLayout.requestLayout();

        // The overlay receives the shifted rect, so the circle and the labels stay aligned.
        overlayLayout.setScanCircle(scanArea);

        // The bold fragment is wrapped in b tags and inserted into the hint format. Html.fromHtml
        // then renders only that part bold.
        hintView.setText(Html.fromHtml(String.format(getString(R.string.privatra_sdk_ui_card_qr_code_hint), "<b>" + getString(R.string.privatra_sdk_ui_card_qr_code_hint_bold) + "</b>")));

        // The right arrow is INVISIBLE rather than GONE, so it still takes up its space in the
        // layout.
        arrowLeft.setVisibility(View.VISIBLE);
        arrowRight.setVisibility(View.INVISIBLE);
    }
}
