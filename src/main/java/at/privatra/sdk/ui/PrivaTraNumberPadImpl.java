/*
 * Shows a PIN pad with ten digit buttons, a delete key, a fingerprint key, a forgot-PIN link and a
 * 4/6-digit toggle. Each digit press adds a bubble and a byte to pinBytes. Once the count equals
 * pinLength, onPinLengthReached acts on state: SETUP stores the entry and moves to CONFIRM;
 * CONFIRM compares the new entry with the stored one and either reports onSetupPin or goes back to
 * SETUP; VERIFY reports onEnteredPin. Only setupPin, enterPin and that logic assign state, so
 * setupPin or enterPin must run before a full PIN is typed. A one-shot layout listener shrinks the
 * buttons to fit the space the layout gives them.
 */
package at.privatra.sdk.ui;

import app.privatra.ui.payment.NumberPadRunnable;
import app.privatra.ui.payment.TermsLinkClickListener;

import android.content.Context;
import android.os.Handler;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.core.widget.TextViewCompat;

import at.privatra.sdk.core.BCDisplayUtil;

import java.util.Arrays;
import java.util.LinkedList;

/**
 * ============================================================================
 *
 * This number pad has 3 states:
 *
 * Setup state:
 * --> Setting up the pin
 * --> wait for user to enter the pin the first time
 * Confirm state:
 * --> wait for user to enter the pin the second time
 * --> if pin was entered you will be informed via BCNumberPadCallback#onSetupPin
 * Verification state:
 * --> wait for user to enter the pin
 * --> if pin was entered you will be informed via BCNumberPadCallback#onEnteredPin
 *
 * ============================================================================
 */
public class PrivaTraNumberPadImpl extends RelativeLayout {

    public Context context;
    /**
     * Holds one entry per digit entered, in order; toBytes turns it into the PIN that is passed to
     * the callback.
     */
    public LinkedList<byte[]> pinBytes;
    /**
     * Starts at DIGITS_4 in initViews and changes only through setNumberOfCodePoints.
     */
    public PrivaTraNumberPad.BCNumberPadPinLength pinLength;
    /**
     * Stays null until setupPin or enterPin assigns it.
     */
    public BCNumberPadState state;
    /**
     * Chooses the VERIFY title in updateTitle; enterPin sets it, and showWrongPin replaces it with
     * ENTER_PIN_MODE_WRONG.
     */
    public PrivaTraNumberPad.BCNumberPadEnterPinMode enterPinMode;

    /**
     * May be null; every use below checks for null first.
     */
    public PrivaTraNumberPad.BCNumberPadCallback callback;

    public BCNumberPadBubblesView pinBubbles;
    public TextView title;
    public TextView titleDescription;
    public TextView termsText;
    public Handler mUiHandler;
    public LinearLayout bubbleContainer;
    public AppCompatButton digitsButton;
    public AppCompatButton forgotPinButton;
    public BCNumberPadButton deleteButton;
    public BCNumberPadButton fingerprintButton;
    /**
     * The first entry, kept while state is CONFIRM, and set back to null once the second entry has
     * been compared with it.
     */
    public byte[] setupPinBytes;

    public PrivaTraNumberPadImpl(final Context context) {
        this(context, null);
    }

    public PrivaTraNumberPadImpl(final Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PrivaTraNumberPadImpl(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        this.context = context;

        initViews();
    }

    public final void initViews() {
        mUiHandler = new Handler();

        pinBytes = new LinkedList<>();

        // Inflation must come first, because every findViewById below looks up views from this
        // layout.
        inflate(context, R.layout.privatra_sdk_ui_view_numberpad, this);

        pinBubbles = findViewById(R.id.view_numberpad_pin_code_bubbles);

        View numberpadIcon = findViewById(R.id.view_numberpad_icon);
        // The icon is hidden when BCDisplayUtil reports a display height below 1720, and shown
        // otherwise.
        numberpadIcon.setVisibility(BCDisplayUtil.getDisplayHeight(context) < 1720 ? GONE : VISIBLE);

        title = findViewById(R.id.view_numberpad_title);
        titleDescription = findViewById(R.id.view_numberpad_title_description);
        termsText = findViewById(R.id.view_numberpad_terms_text);
        bubbleContainer = findViewById(R.id.view_keyboard_bubble_container);

        digitsButton = findViewById(R.id.view_numberpad_pin_code_button_digits);
        digitsButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button's label names the length the user can switch to, so a label equal to
                // the 4-digit string means switch to 4 digits and then show the 6-digit label.
                if (digitsButton.getText().equals(context.getString(R.string.privatra_sdk_ui_numberpad_digits_4))) {
                    setNumberOfCodePoints(PrivaTraNumberPad.BCNumberPadPinLength.DIGITS_4);
                    digitsButton.setText(context.getString(R.string.privatra_sdk_ui_numberpad_digits_6));
                } else {
                    setNumberOfCodePoints(PrivaTraNumberPad.BCNumberPadPinLength.DIGITS_6);
                    digitsButton.setText(context.getString(R.string.privatra_sdk_ui_numberpad_digits_4));
                }
                // Changing the length throws away any digits already typed, so the bubbles and
                // pinBytes never hold more digits than the new length allows.
                clearPin();
            }
        });

        forgotPinButton = findViewById(R.id.view_numberpad_pin_code_button_forgot_pin);
        forgotPinButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.showUrl(context.getString(R.string.privatra_sdk_ui_numberpad_forgot_pin_url));
                }
            }
        });

        deleteButton = findViewById(R.id.view_numberpad_pin_code_button_delete);
        deleteButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The bubble is removed even when no digits have been typed; pinBytes is only
                // trimmed when it has entries.
                pinBubbles.removeBubble();
                if (!pinBytes.isEmpty()) {
                    pinBytes.removeLast();
                }
                updateDeleteButton();
            }
        });

        fingerprintButton = findViewById(R.id.view_numberpad_pin_code_button_fingerprint);
        fingerprintButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onFingerprintClicked();
                }
            }
        });

        // Sets up all ten digit buttons from the enum, so each button's label and the digit it
        // records come from the same value.
        for (final BCNumberPadButtonType buttonType : BCNumberPadButtonType.values()) {
            AppCompatButton button = findViewById(buttonType.getId());
            button.setText(buttonType.getValue());
            button.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (buttonType.getValue() != null) {
                        // A digit is recorded only when addBubble returns true, which keeps
                        // pinBytes in step with the bubbles shown.
                        if (pinBubbles.addBubble()) {
                            pinBytes.add(buttonType.getValue().getBytes());
                            // Runs on every accepted digit and returns early until the length is
                            // reached.
                            onPinLengthReached();
                        }
                    }
                    updateDeleteButton();
                }

            });
        }

        pinLength = PrivaTraNumberPad.BCNumberPadPinLength.DIGITS_4;
        updateDeleteButton();

        bubbleContainer.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                // The listener removes itself, so this sizing runs once, after the first layout
                // has given bubbleContainer a height.
                bubbleContainer.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                int buttonHeight = bubbleContainer.getHeight();
                // The container's height is split into four rows with three margins between them.
                // For example, a height of 1000 with a margin of 20 gives (1000 - 60) / 4 = 235.
                int buttonSize = (buttonHeight - (3 * getResources().getDimensionPixelSize(R.dimen.privatra_sdk_ui_pin_pad_button_margin))) / 4;
                int bubbleRadius = getResources().getDimensionPixelSize(R.dimen.privatra_sdk_ui_pin_pad_bubble_radius);
                // The bubble margin is scaled by buttonSize / bubbleRadius. For example, a margin
                // of 40, a buttonSize of 160 and a radius of 200 give (int)(40 * 0.8) = 32.
                int bubbleVerticalMargin = (int) (getResources().getDimensionPixelSize(R.dimen.privatra_sdk_ui_numberpad_bubble_view_vertical_margin) * ((float) buttonSize / (float) bubbleRadius));
                ViewGroup.MarginLayoutParams bubbleViewParams = (ViewGroup.MarginLayoutParams) pinBubbles.getLayoutParams();
                bubbleViewParams.setMargins(0, bubbleVerticalMargin, 0, bubbleVerticalMargin);
                pinBubbles.requestLayout();

                // Adds half of the difference between the base margin and the scaled margin. For
                // example, 160 + (40 - 32) * 2 / 4 = 164, and 235 + (40 - 47) * 2 / 4 = 232,
                // because integer division turns -14 / 4 into -3.
                int squareSize = buttonSize + ((getResources().getDimensionPixelSize(R.dimen.privatra_sdk_ui_numberpad_bubble_view_vertical_margin) - bubbleVerticalMargin) * 2 / 4);
                int textSize = (int) getResources().getDimension(R.dimen.privatra_sdk_ui_numberpad_button_text_size);

                // bubbleRadius is the cap on the square size. A smaller square scales the text by
                // the same percentage: 164 against 200 gives a ratio of 82, so the text is set to
                // 82% of its size.
                if (squareSize > bubbleRadius) {
                    squareSize = bubbleRadius;
                } else {
                    int ratio = squareSize * 100 / bubbleRadius;
                    textSize = textSize * ratio / 100;
                }

                // When the square was capped, or was exactly equal to the radius, the buttons keep
                // their layout sizes. Only a smaller square resizes the fingerprint, delete and
                // digit buttons.
                if (squareSize != bubbleRadius) {
                    ViewGroup.LayoutParams fingerprintBtnParams = fingerprintButton.getLayoutParams();
                    fingerprintBtnParams.width = squareSize;
                    fingerprintBtnParams.height = squareSize;
                    fingerprintButton.setLayoutParams(fingerprintBtnParams);

                    ViewGroup.LayoutParams deleteBtnParams = deleteButton.getLayoutParams();
                    deleteBtnParams.width = squareSize;
                    deleteBtnParams.height = squareSize;
                    deleteButton.setLayoutParams(deleteBtnParams);

                    for (BCNumberPadButtonType buttonType : BCNumberPadButtonType.values()) {
                        AppCompatButton button = findViewById(buttonType.getId());
                        ViewGroup.LayoutParams params = button.getLayoutParams();
                        params.width = squareSize;
                        params.height = squareSize;
                        button.setLayoutParams(params);
                        button.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
                    }
                }
            }
        });
    }

    public void setNumberPadCallback(final PrivaTraNumberPad.BCNumberPadCallback callback) {
        this.callback = callback;
    }

    /**
     * Starts the create-PIN flow. Any old entry is cleared first, so state, title and buttons all
     * describe an empty SETUP pad.
     */
    public void setupPin() {
        clearPin();
        state = BCNumberPadState.SETUP;
        updateTitle();
        updateActionButtons();
        // The fingerprint button is never offered while a PIN is being created. INVISIBLE keeps
        // its space in the layout.
        fingerprintButton.setVisibility(INVISIBLE);
    }

    /**
     * Enter the numberpad in enter pin mode
     */
    public void enterPin(final PrivaTraNumberPad.BCNumberPadEnterPinMode mode) {
        enterPinMode = mode;
        clearPin();
        // enterPin sets the digits and forgot-PIN buttons directly instead of calling
        // updateActionButtons, but the result matches that method's VERIFY case.
        state = BCNumberPadState.VERIFY;

        termsText.setVisibility(View.VISIBLE);
        // Must follow the assignment of enterPinMode, because the VERIFY branch of updateTitle
        // switches on it.
        updateTitle();
        digitsButton.setVisibility(INVISIBLE);

        forgotPinButton.setVisibility(View.VISIBLE);

        // A hidden fingerprint button is made INVISIBLE rather than GONE so it keeps its space; a
        // visible one is left visible.
        if (fingerprintButton.getVisibility() == View.GONE) {
            fingerprintButton.setVisibility(INVISIBLE);
        }
    }

    public void setNumberOfCodePoints(PrivaTraNumberPad.BCNumberPadPinLength pinLength) {
        this.pinLength = pinLength;
        // The bubble view is told the new count, so addBubble can use it when deciding whether to
        // accept a digit.
        pinBubbles.setNumberOfCodePoints(pinLength.getValue());
        if (this.pinLength == PrivaTraNumberPad.BCNumberPadPinLength.DIGITS_4) {
            // Keeps the toggle's label naming the other length, matching the click handler in
            // initViews.
            digitsButton.setText(context.getString(R.string.privatra_sdk_ui_numberpad_digits_6));
        } else if (this.pinLength == PrivaTraNumberPad.BCNumberPadPinLength.DIGITS_6) {
            digitsButton.setText(context.getString(R.string.privatra_sdk_ui_numberpad_digits_4));
        }

        updateDeleteButton();
    }

    /**
     * Changes the visibility of the fingerprint button in
     * {@link PrivaTraNumberPadImpl#enterPin} mode
     *
     * @param isVisible Whether or not the button shall be visible.
     */
    public void showFingerprintButton(final boolean isVisible) {
        // The button can only become visible in VERIFY. Any other state, including null, forces it
        // to INVISIBLE.
        if (state == BCNumberPadState.VERIFY) {
            fingerprintButton.setVisibility(isVisible ? VISIBLE : INVISIBLE);
        } else {
            fingerprintButton.setVisibility(INVISIBLE);
        }
    }

    public void showWrongPin() {
        // Has no effect outside VERIFY. There it shakes the whole pad, clears the digits, and
        // redraws the title in red with its description.
        if (state == BCNumberPadState.VERIFY) {
            Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.privatra_sdk_ui_anim_shake);
            startAnimation(animation);
            clearPin();

            enterPinMode = PrivaTraNumberPad.BCNumberPadEnterPinMode.ENTER_PIN_MODE_WRONG;
            updateTitle();
        }
    }

    /**
     * Gives code outside the instance a way to run the private length check on a given pad.
     */
    public static void onPinLengthReached(PrivaTraNumberPadImpl numberPad) {
        numberPad.onPinLengthReached();
    }

    private void onPinLengthReached() {

        // Nothing happens until the number of entered digits equals the chosen length, 4 or 6.
        if (pinBytes.size() != pinLength.getValue()) {
            return;
        }

        switch (state) {
            case SETUP:
                // The first entry is copied out before clearPin empties pinBytes, so the CONFIRM
                // step has something to compare against.
                setupPinBytes = toBytes(pinBytes);
                state = BCNumberPadState.CONFIRM;
                // In CONFIRM, updateActionButtons hides the digits toggle, so the length cannot
                // change between the two entries.
                updateActionButtons();
                clearPin();
                updateTitle();
                break;

            case CONFIRM:
                boolean success = true;

                // The byte arrays are compared with Arrays.equals. For example, 1234 and then 1243
                // differ at index 2, so the flow goes back to SETUP.
                if (!Arrays.equals(toBytes(pinBytes), setupPinBytes)) {
                    success = false;

                    state = BCNumberPadState.SETUP;
                    updateActionButtons();
                    setupPinBytes = null;

                    clearPin();

                    // The red title is set here directly, not through updateTitle, so it stays
                    // visible after the reset to SETUP.
                    TextViewCompat.setTextAppearance(title, R.style.TextAppearance_Privatra_SDK_UI_Medium_18_Red);
                    title.setText(R.string.privatra_sdk_ui_numberpad_enter_pin_wrong);

                    titleDescription.setVisibility(VISIBLE);

                    // Posts a NumberPadRunnable for this pad to the UI handler, to run 2000 ms
                    // later.
                    mUiHandler.postDelayed(new NumberPadRunnable(this), 2000);

                }

                if (success) {
                    setupPinBytes = null;

                    // After a match the terms link is rebound to a TermsLinkClickListener for this
                    // pad, replacing the listener set by updateTitle.
                    termsText.setMovementMethod(LinkMovementMethod.getInstance());
                    BCUtilText.setTextViewHTML(termsText, context.getText(R.string.privatra_sdk_ui_numberpad_terms_post_setup), new TermsLinkClickListener(this));

                    if (callback != null)
                        callback.onSetupPin(toBytes(pinBytes));
                }
                break;

            case VERIFY:
                if (callback != null) {
                    // Each full entry in VERIFY is passed to the callback. The pad does not clear
                    // itself here; a wrong result is shown through showWrongPin.
                    callback.onEnteredPin(toBytes(pinBytes));
                }

                break;
        }
    }

    /**
     * Keeps only the first byte of each entry. Each entry comes from a one-character digit string,
     * so the result holds one character code per digit, in the order typed.
     */
    public final byte[] toBytes(LinkedList<byte[]> pinList) {
        byte[] result = new byte[pinList.size()];
        for (int i = 0; i < pinList.size(); i++) {
            result[i] = pinList.get(i)[0];
        }
        return result;
    }

    /**
     * Resets the digit list and the bubbles together, and then hides the delete button because
     * nothing is left to delete.
     */
    public final void clearPin() {
        pinBytes.clear();
        pinBubbles.clearBubbles();
        updateDeleteButton();
    }

    public final void updateDeleteButton() {
        // The delete button shows only when at least one digit has been entered.
        deleteButton.setVisibility(pinBytes.size() > 0 ? VISIBLE : INVISIBLE);
    }

    /**
     * Shows or hides the 'Forgot PIN' and 'Digits for 4/6' buttons
     */
    public final void updateActionButtons() {
        digitsButton.setVisibility(state == BCNumberPadState.SETUP ? VISIBLE : INVISIBLE);
        // GONE, unlike INVISIBLE, takes the forgot-PIN button out of the layout in SETUP and
        // CONFIRM.
        forgotPinButton.setVisibility(state == BCNumberPadState.VERIFY ? VISIBLE : GONE);
    }

    public final void updateTitle() {
        // The description is hidden first, so only the red title variants below show it again.
        titleDescription.setVisibility(INVISIBLE);

        switch (state) {
            case SETUP:
                TextViewCompat.setTextAppearance(title, R.style.TextAppearance_Privatra_SDK_UI_Medium_18);
                title.setText(R.string.privatra_sdk_ui_numberpad_setup_pin);

                termsText.setMovementMethod(LinkMovementMethod.getInstance());
                // In all three states the same terms text is set, with a link that forwards clicks
                // to onShowTermsClicked when a callback is present.
                BCUtilText.setTextViewHTML(termsText, context.getText(R.string.privatra_sdk_ui_numberpad_terms_post_setup), new BCUtilText.BCTextLinkClickListener() {

                    @Override
                    public void onTextLinkClicked(View view, String linkText) {
                        if (callback != null) {
                            callback.onShowTermsClicked();
                        }
                    }

                });
                break;

            case CONFIRM:
                TextViewCompat.setTextAppearance(title, R.style.TextAppearance_Privatra_SDK_UI_Medium_18);
                title.setText(R.string.privatra_sdk_ui_numberpad_confirm_pin);

                termsText.setMovementMethod(LinkMovementMethod.getInstance());
                BCUtilText.setTextViewHTML(termsText, context.getText(R.string.privatra_sdk_ui_numberpad_terms_post_setup), new BCUtilText.BCTextLinkClickListener() {

                    @Override
                    public void onTextLinkClicked(View view, String linkText) {
                        if (callback != null) {
                            callback.onShowTermsClicked();
                        }
                    }

                });
                break;

            case VERIFY:
                termsText.setMovementMethod(LinkMovementMethod.getInstance());
                BCUtilText.setTextViewHTML(termsText, context.getText(R.string.privatra_sdk_ui_numberpad_terms_post_setup), new BCUtilText.BCTextLinkClickListener() {

                    @Override
                    public void onTextLinkClicked(View view, String linkText) {
                        if (callback != null) {
                            callback.onShowTermsClicked();
                        }
                    }

                });

                // Title depends on the enter pin mode
                switch (enterPinMode) {
                    case ENTER_PIN_MODE_OLD:
                        TextViewCompat.setTextAppearance(title, R.style.TextAppearance_Privatra_SDK_UI_Medium_18);
                        title.setText(R.string.privatra_sdk_ui_numberpad_enter_pin_old);
                        break;

                    case ENTER_PIN_MODE_CURRENT:
                        TextViewCompat.setTextAppearance(title, R.style.TextAppearance_Privatra_SDK_UI_Medium_18);
                        title.setText(R.string.privatra_sdk_ui_numberpad_enter_pin_current);
                        break;

                    case ENTER_PIN_MODE_WRONG:
                        TextViewCompat.setTextAppearance(title, R.style.TextAppearance_Privatra_SDK_UI_Medium_18_Red);
                        title.setText(R.string.privatra_sdk_ui_numberpad_enter_pin_wrong);
                        titleDescription.setVisibility(VISIBLE);
                        break;

                    case ENTER_PIN_MODE_WRONG_LAST_TRY:
                        TextViewCompat.setTextAppearance(title, R.style.TextAppearance_Privatra_SDK_UI_Medium_18_Red);
                        title.setText(R.string.privatra_sdk_ui_numberpad_enter_pin_wrong_last_try);
                        titleDescription.setVisibility(VISIBLE);
                        break;

                    case ENTER_PIN_MODE_BARCODE_EXPIRED:
                        TextViewCompat.setTextAppearance(title, R.style.TextAppearance_Privatra_SDK_UI_Medium_18_Red);
                        title.setText(R.string.privatra_sdk_ui_numberpad_enter_pin_barcode_expired);
                        titleDescription.setVisibility(VISIBLE);
                        break;
                }
                break;
        }
    }

    /**
     * The pad moves from SETUP to CONFIRM after the first entry, then back to SETUP on a mismatch.
     * VERIFY is entered only through enterPin.
     */
    public enum BCNumberPadState {
        SETUP, CONFIRM, VERIFY
    }

    /**
     * Connects each digit button's layout id to the text it shows and the digit it records.
     * initViews and the layout listener both loop over every constant.
     */
    public enum BCNumberPadButtonType {
        PIN_CODE_BUTTON_1(R.id.view_numberpad_pin_code_button_1, "1"),
        PIN_CODE_BUTTON_2(R.id.view_numberpad_pin_code_button_2, "2"),
        PIN_CODE_BUTTON_3(R.id.view_numberpad_pin_code_button_3, "3"),
        PIN_CODE_BUTTON_4(R.id.view_numberpad_pin_code_button_4, "4"),
        PIN_CODE_BUTTON_5(R.id.view_numberpad_pin_code_button_5, "5"),
        PIN_CODE_BUTTON_6(R.id.view_numberpad_pin_code_button_6, "6"),
        PIN_CODE_BUTTON_7(R.id.view_numberpad_pin_code_button_7, "7"),
        PIN_CODE_BUTTON_8(R.id.view_numberpad_pin_code_button_8, "8"),
        PIN_CODE_BUTTON_9(R.id.view_numberpad_pin_code_button_9, "9"),
        PIN_CODE_BUTTON_0(R.id.view_numberpad_pin_code_button_0, "0"),

        ;

        public int id;
        public String value;

        BCNumberPadButtonType(int id, String value) {
            this.id = id;
            this.value = value;
        }

        public int getId() {
            return id;
        }

        public String getValue() {
            return value;
        }
    }

}
