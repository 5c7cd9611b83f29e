/*
 * Shows one payment card and runs its payment flows. onViewCreated picks a layout from the card
 * state: ACTIVE or PREVIEW, ONBOARDING, SUSPENDED, or no card at all. After that the card switches
 * between the barcode box, a scanner child fragment and a BlueBuy child fragment by animating its
 * height. Payment events from the token manager, the PrivaTraBox and the child fragments are
 * mostly reposted through the fragment's Handler and shown in the box, with paymentState choosing
 * the branch. State fields such as paymentDone, confirmState, paymentId, barcode, amount and
 * vendingMachine carry one payment across those callbacks. onCreate must run first because it
 * creates the Handler, and onDestroy cancels a payment that is still unconfirmed.
 */
package at.privatra.sdk.ui;

import app.privatra.ui.payment.AddCardClickListener;
import app.privatra.ui.payment.ActivateButtonTask;
import app.privatra.ui.payment.CardCallbackFunction;
import app.privatra.ui.payment.CardCheckRunnable;
import app.privatra.ui.payment.CardCompletionCallback;
import app.privatra.ui.payment.CardHeightUpdateListener;
import app.privatra.ui.payment.CardHideRunnable;
import app.privatra.ui.payment.CardImageLoadListener;
import app.privatra.ui.payment.CardImageLoadingCallback;
import app.privatra.ui.payment.CardImageLoadingListener;
import app.privatra.ui.payment.OnboardingCardOverlayCallback;
import app.privatra.ui.payment.CardToggleRunnable;
import app.privatra.ui.payment.CardTransitionListener;
import app.privatra.ui.payment.QRCodeActionRunnable;
import app.privatra.ui.payment.SuspendedCardOverlayCallback;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentTransaction;

import at.privatra.sdk.bluetooth.BCVendingMachine;
import at.privatra.sdk.core.BCDisplayUtil;
import at.privatra.sdk.core.network.BCNetworkUtil;
import at.privatra.sdk.token.BCCard;
import at.privatra.sdk.token.BCCardState;
import at.privatra.sdk.token.BCMerchantTokenMessage;
import at.privatra.sdk.token.BCNotificationType;
import at.privatra.sdk.token.BCOverlay;
import at.privatra.sdk.token.BCOverlayAction;
import at.privatra.sdk.token.BCOverlayButton;
import at.privatra.sdk.token.BCOverlayDisplayStrategy;
import at.privatra.sdk.token.BCOverlayTarget;
import at.privatra.sdk.token.BCOverlayType;
import at.privatra.sdk.token.BCTokenException;
import at.privatra.sdk.token.BCTokenManager;
import at.privatra.sdk.token.BCTokenQRCodeResponse;
import at.privatra.sdk.token.BCUiSdkConfig;
import at.privatra.sdk.ui.business.BCUIIRepository;
import at.privatra.sdk.ui.business.BCUIITokenRepository;
import at.privatra.sdk.ui.business.entities.BCUIErrorType;
import at.privatra.sdk.ui.features.cards.BCUICardOverlay;
import info.hoang8f.android.segmented.SegmentedGroup;
import com.nostra13.universalimageloader.core.ImageLoader;
import at.privatra.sdk.ui.presentation.widgets.BCUIBadgeDrawable;

/**
 * Implements the token payment callback, the PrivaTraBox payment callback, the BlueBuy and scanner
 * fragment callbacks, view clicks and the tipping radio group. Every source of payment events
 * therefore ends in this one instance and works on the fields declared below. Most event callbacks
 * repost their work through handler before touching views, so their view changes run in the order
 * they were posted.
 */
public class BCFragmentCard extends BCFragmentBase implements BCTokenManager.BCTokenPaymentCallback, PrivaTraBox.BCUIPaymentCallback, BCFragmentBlueBuy.BCFragmentBlueBuyCallback, View.OnClickListener, BCFragmentScanner.BCFragmentScannerCallback, RadioGroup.OnCheckedChangeListener {

    /**
     * Held statically, so one callback is shared by every instance and setTippingCallback replaces
     * it for all of them. onCheckedChanged reports base plus tip through it and skips the report
     * while it is null.
     */
    public static BCTippingCallback tippingCallback;

    /**
     * Tag that hideScannerFragment and startBlueBuy pass to findFragmentByTag to locate the
     * scanner child fragment before removing it.
     */
    private static final String FRAGMENT_TAG_SCANNER = "bcfragmentscannertag";
    /**
     * Tag under which startBlueBuy adds the BlueBuy child fragment, and which hideBlueBuyFragment
     * uses to find it again for removal.
     */
    private static final String FRAGMENT_TAG_BLUEBUY = "bcfragmentbluebutag";

    /**
     * Binds every view and listener, then picks one of four layouts from the card state. ACTIVE or
     * PREVIEW shows the barcode box, ONBOARDING and SUSPENDED show a warning overlay with two
     * buttons instead, and a null card shows the add-card placeholder. Afterwards it checks
     * barcode expiry and binds the card's own overlay. Only the non-null branches call
     * updateCardTitle and updateButtons, because both dereference cardImpl.
     */
    @Override
    public void onViewCreated(final View view, @Nullable final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Kept in a field because posted runnables and static helpers such as updateBarcode read
        // it after this method returns, for strings, colors and network checks.
        context = view.getContext();
        cardView = view.findViewById(R.id.cardview_cardview);
        tippingSegmented = view.findViewById(R.id.cardview_tipping_segmented_percent);
        tippingSegmented.setOnCheckedChangeListener(this);
        tippingView = view.findViewById(R.id.cardview_tipping_view);
        cardHeader = view.findViewById(R.id.cardview_header_relativlayout);
        privatraBoxContainer = view.findViewById(R.id.cardview_bluecodebox_container);

        scannerButton = view.findViewById(R.id.cardview_button_open_scanner);
        scannerButton.setOnClickListener(this);
        enlargeClickArea(scannerButton, 75);
        menuButton = view.findViewById(R.id.cardview_button_open_menu);
        menuButton.setOnClickListener(this);
        enlargeClickArea(menuButton, 75);
        // The badge starts with its layout visibility. updateBarcode shows it when the barcode
        // reports unread messages, and a menu click hides it again.
        menuBadge = view.findViewById(R.id.cardview_button_open_menu_badge);

        titleText = view.findViewById(R.id.cardview_custom_card_title);
        cardImage = view.findViewById(R.id.cardview_cardimage);
        privaTraBox = view.findViewById(R.id.cardview_bluecodebox);

        onboardingOverlay = view.findViewById(R.id.onboarding);
        suspendedOverlay = view.findViewById(R.id.suspended);

        cardHeaderContainer = view.findViewById(R.id.cardview_card_header_container);

        defaultCard = view.findViewById(R.id.default_card);
        defaultCardAddButton = view.findViewById(R.id.default_card_add_button);

        overlay = view.findViewById(R.id.overlay);
        overlayButton = view.findViewById(R.id.cardview_button_overlay);
        overlayButton.setOnClickListener(this);

        // The config may be null. A null config keeps both the header and the card border, so the
        // else branch below applies a 3 dp elevation and an 8 dp radius through DPI2PX.
        BCUiSdkConfig uiSdkConfig = tokenRepository.getUiSdkConfig();
        // INVISIBLE on the header keeps its space reserved, while GONE on the container takes the
        // container out of the layout.
        if (uiSdkConfig != null && !uiSdkConfig.isCardHeader()) {
            cardHeader.setVisibility(View.INVISIBLE);
            cardHeaderContainer.setVisibility(View.GONE);
        }

        if (uiSdkConfig != null && !uiSdkConfig.isCardBoarder()) {
            cardView.setCardElevation(0);
            cardView.setRadius(0);
        } else {
            cardView.setCardElevation(BCDisplayUtil.DPI2PX(requireContext(), 3));
            cardView.setRadius(BCDisplayUtil.DPI2PX(requireContext(), 8));
        }

        // The menu icon and its 18 dp left padding are set in code for every card state.
        // requestLayout makes the new padding take effect.
        menuButton.setImageResource(R.drawable.privatra_sdk_ui_ic_more);
        menuButton.setPadding(BCDisplayUtil.DPI2PX(context, 18), 0, 0, 0);
        menuButton.requestLayout();

        // getState is reached only after the null check in each condition, so a null card falls
        // through to the last branch. ACTIVE and PREVIEW share one layout: the box is initialised
        // with the payment listener and a CardCompletionCallback, and ImageLoader loads the header
        // logo asynchronously.
        if (cardImpl != null && (cardImpl.getState().equals(BCCardState.ACTIVE) || cardImpl.getState().equals(BCCardState.PREVIEW))) {
            updateCardTitle(View.VISIBLE);
            updateButtons(View.VISIBLE);
            privatraBoxContainer.setVisibility(View.VISIBLE);
            onboardingOverlay.setVisibility(View.GONE);
            suspendedOverlay.setVisibility(View.GONE);

            privaTraBox.initPrivaTraBox(context, getChildFragmentManager(), paymentResultListener, new CardCompletionCallback(this));
            ImageLoader.getInstance().displayImage(cardImpl.getLogoHeaderUrl(), cardImage, null, new CardImageLoadListener(this), null);
        } else if (cardImpl != null && cardImpl.getState().equals(BCCardState.ONBOARDING)) {
            updateCardTitle(View.VISIBLE);
            updateButtons(View.VISIBLE);
            deactivateMenuButtons();
            privatraBoxContainer.setVisibility(View.GONE);
            onboardingOverlay.setVisibility(View.VISIBLE);
            suspendedOverlay.setVisibility(View.GONE);

            // Both buttons carry OPEN_URL with the same "deep_link_back" value and differ only in
            // target: proceed opens the internal browser and cancel goes through a deep link.
            final BCOverlayButton continueButton =
                    new BCOverlayButton(
                        context.getString(R.string.privatra_sdk_ui_onboarding_proceed),
                        BCOverlayAction.OPEN_URL,
                        "deep_link_back",
                        BCOverlayTarget.INTERNAL_BROWSER
                    );

            final BCOverlayButton cancelButton =
                    new BCOverlayButton(
                        context.getString(R.string.privatra_sdk_ui_onboarding_cancel),
                        BCOverlayAction.OPEN_URL,
                        "deep_link_back",
                        BCOverlayTarget.DEEP_LINK
                    );

            // Built with null as the second argument and 0 as the fourth. This local overlay
            // shadows the field of the same name only inside this branch.
            final BCOverlay overlay =
                    new BCOverlay(
                        context.getString(R.string.privatra_sdk_ui_onboarding_proceed_title),
                        null,
                        BCOverlayDisplayStrategy.IMMEDIATE,
                        0,
                        BCOverlayType.WARNING,
                        continueButton,
                        cancelButton
                    );

            final BCUICardOverlay.BCUICardOverlayCallback callback =
                    new OnboardingCardOverlayCallback(this);

            // The third argument is null here, while the card's own overlay further down is bound
            // with a CardCallbackFunction.
            onboardingOverlay.bindOverlay(
                overlay,
                callback,
                null
            );
            // Same logo load as the active branch, but with CardImageLoadingListener as the load
            // listener.
            ImageLoader.getInstance().displayImage(cardImpl.getLogoHeaderUrl(), cardImage, null, new CardImageLoadingListener(this), null);
        } else if (cardImpl != null && cardImpl.getState().equals(BCCardState.SUSPENDED)) {
            updateCardTitle(View.VISIBLE);
            updateButtons(View.VISIBLE);

            scannerButton.setVisibility(View.INVISIBLE);
            deactivateMenuButtons();
            privatraBoxContainer.setVisibility(View.GONE);
            onboardingOverlay.setVisibility(View.GONE);
            suspendedOverlay.setVisibility(View.VISIBLE);

            final BCOverlayButton continueButton =
                new BCOverlayButton(
                    context.getString(R.string.privatra_sdk_ui_card_suspended_action),
                    BCOverlayAction.OPEN_URL,
                    "deep_link_back",
                    BCOverlayTarget.INTERNAL_BROWSER
                );

            final BCOverlayButton cancelButton =
                new BCOverlayButton(
                    context.getString(R.string.privatra_sdk_ui_card_suspended_delete_action),
                    BCOverlayAction.OPEN_URL,
                    "deep_link_back",
                    BCOverlayTarget.DEEP_LINK
                );

            final BCOverlay overlay =
                new BCOverlay(
                    context.getString(R.string.privatra_sdk_ui_card_suspended),
                    null,
                    BCOverlayDisplayStrategy.IMMEDIATE,
                    0,
                    BCOverlayType.WARNING,
                    continueButton,
                    cancelButton
                );

            final BCUICardOverlay.BCUICardOverlayCallback callback =
                new SuspendedCardOverlayCallback(this);

            suspendedOverlay.bindOverlay(
                overlay,
                callback,
                null
            );
            ImageLoader.getInstance().displayImage(cardImpl.getLogoHeaderUrl(), cardImage, null, new CardImageLoadingCallback(this), null);
        } else if (cardImpl == null) {
            privaTraBox.initPrivaTraBox(context, getChildFragmentManager(), paymentResultListener, null);
            privatraBoxContainer.setVisibility(View.GONE);
            onboardingOverlay.setVisibility(View.GONE);
            suspendedOverlay.setVisibility(View.GONE);

            // When the config hides the camera button, the scanner button is made invisible and
            // also gets the disable task.
            if ((uiSdkConfig != null && !uiSdkConfig.isCardHeaderCameraButton())) {
                scannerButton.setVisibility(View.INVISIBLE);
                updateScannerIcon(scannerButton);
            }

            // The menu button follows the card settings flag from BCUtilTokenHandler. When it is
            // hidden it also gets the disable task.
            if (BCUtilTokenHandler.getInstance().isShowCardSettings()) {
                menuButton.setVisibility(View.VISIBLE);
            } else {
                menuButton.setVisibility(View.GONE);
                updateScannerIcon(menuButton);
            }

            cardHeaderContainer.setVisibility(View.GONE);

            defaultCard.setVisibility(View.VISIBLE);
            scannerButton.setColorFilter(ContextCompat.getColor(getContext(), R.color.blue_code_blue));
            menuButton.setColorFilter(ContextCompat.getColor(getContext(), R.color.blue_code_blue));
            // The add button routes to AddCardClickListener, which is given this fragment.
            defaultCardAddButton.setOnClickListener(new AddCardClickListener(this));
        }

        // check barcode expiration
        if (cardImpl != null && BCUtilBarcodeTimeoutManager.isBarcodeExpired(cardImpl.getId())) {
            // onBarcodeExpired acts only while the card itself is shown, and it repeats its checks
            // after a 500 ms delay, so calling it during view setup is allowed.
            onBarcodeExpired();
        }

        // Binds the card's own overlay whenever a BCCard exists, even when getOverlay returns
        // null. The name overlay here is the field, since the branch-local overlays above are out
        // of scope.
        if (cardImpl != null) {
            final BCCard card = cardImpl.getBCCard();

            if (card != null) {
                BCOverlay overlay1 = card.getOverlay();
                overlay.bindOverlay(overlay1, overlayCallback, new CardCallbackFunction(this));
                // Only WARNING overlays get the header badge button, bound with white, the
                // attention icon and 1. Any other type, or no overlay, hides the button.
                if (overlay1 != null && overlay1.getType() == BCOverlayType.WARNING) {
                    overlayButton.bind(
                        ContextCompat.getColor(requireContext(), R.color.blue_code_white),
                        R.drawable.privatra_sdk_ui_ic_attention,
                        1
                    );
                    overlayButton.setVisibility(View.VISIBLE);
                } else {
                    overlayButton.setVisibility(View.GONE);
                }

                // An IMMEDIATE overlay disables the header buttons at once. Onboarding and
                // suspended cards also open it right away by calling toggleVisibility directly.
                // That leaves menuButtonsEnabled false instead of flipping it the way
                // toggleOverlay would.
                if (overlay1 != null && overlay1.getDisplayStrategy() == BCOverlayDisplayStrategy.IMMEDIATE) {
                    menuButtonsEnabled = false;
                    updateScannerIcon(scannerButton);
                    if (card.getState() == BCCardState.ONBOARDING || card.getState() == BCCardState.SUSPENDED) {
                        overlay.toggleVisibility();
                    }
                }
            }
        }
    }

    /**
     * True while the header buttons are usable. toggleOverlay flips it and deactivateMenuButtons
     * clears it. The hide animations read it to post the disable task again after they swap the
     * scanner icon.
     */
    public boolean menuButtonsEnabled = true;
    /**
     * Elapsed-realtime milliseconds of the last accepted click. onClick drops any click within
     * 1000 ms of it, so with clicks at 5000 ms and 5600 ms only the first one runs.
     */
    public long lastClickTime = 0;

    public Context context;
    public CardView tippingView;
    public SegmentedGroup tippingSegmented;
    /**
     * Bill amount in whole currency units, set from the minor-unit amount divided by 100, so 1250
     * becomes 12.5. The tipping labels and the chosen tip are computed from it.
     */
    public float baseAmount;
    /**
     * Tip in whole currency units chosen through the radio group. paymentAuthorized multiplies it
     * by 100 and casts it to int for approvePayment, and onPaymentDidSucceed shows it only when it
     * is above zero.
     */
    public float tippingAmount;
    public TextView menuBadge;
    public BCUIBadgeDrawable overlayButton;

    /**
     * Pairs each tipping label's view id with its fraction of the bill. updateTippingValues walks
     * all constants to fill the labels, while onCheckedChanged maps the separate radio button ids
     * to these constants by hand.
     */
    public enum BCTippingValues {
        TIPPING_0_PERCENT(R.id.cardview_tipping_text0, 0f),
        TIPPING_10_PERCENT(R.id.cardview_tipping_text10, .1f),
        TIPPING_15_PERCENT(R.id.cardview_tipping_text15, .15f),
        TIPPING_20_PERCENT(R.id.cardview_tipping_text20, .2f);

        BCTippingValues(int id, float part) {
            this.id = id;
            this.percent = part;
        }

        public int id;
        public float percent;

        public int getId() {
            return id;
        }

        /**
         * Multiplies the bill by the fraction, then rounds to one decimal with Math.round on
         * tenths. For example, 12.34 at 15 percent gives 1.851; times 10 that is 18.51, which
         * rounds to 19, and 19 times 0.1 yields about 1.9 as a float.
         */
        public float getTippingValue(float value) {
            float temp = value * percent;
            temp = Math.round(temp * 10);
            temp = temp * .1f;
            return temp;
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int id) {
        float baseValue = baseAmount;
        if (id == R.id.button0) {
            tippingAmount = 0f;
        } else if (id == R.id.button10) {
            tippingAmount = BCTippingValues.TIPPING_10_PERCENT.getTippingValue(baseValue);
        } else if (id == R.id.button15) {
            tippingAmount = BCTippingValues.TIPPING_15_PERCENT.getTippingValue(baseValue);
        } else if (id == R.id.button20) {
            tippingAmount = BCTippingValues.TIPPING_20_PERCENT.getTippingValue(baseValue);
        }

        if (BCFragmentCard.tippingCallback != null) {
            BCFragmentCard.tippingCallback.valueChanged(baseValue + tippingAmount);
        }
    }

    public static void setTippingCallback(BCTippingCallback callback) {
        BCFragmentCard.tippingCallback = callback;
    }

    public interface BCTippingCallback {
        void valueChanged(float value);
    }

    /**
     * True when paymentState is PAYMENT_TIPPING. This class sets that state in
     * onRequestPaymentConfirmation when tipping percentages arrive outside mCommerce.
     */
    public boolean isTippingState() {
        return paymentState == PaymentState.PAYMENT_TIPPING;
    }

    /**
     * Which content fills the card: the barcode, the scanner child or the BlueBuy child. Every
     * change is reported through notifyCardStateChanged, and each hide method acts only when the
     * state matches its child.
     */
    public enum FragmentState {
        FRAG_CARD,
        FRAG_SCANNER,
        FRAG_BLUEBUY
    }

    /**
     * Selects the branch the payment callbacks take. onCreate sets PAYMENT, which is restored
     * after failures and BlueBuy exits. startBlueBuy sets BLUEBUY, setMCommerceState sets
     * MCOMMERCE, and a confirmation request with tipping percentages sets PAYMENT_TIPPING.
     */
    public enum PaymentState {
        PAYMENT,
        PAYMENT_TIPPING,
        MCOMMERCE,
        BLUEBUY
    }

    /**
     * NOT_STARTED from onCreate, UNCONFIRMED once a confirmation request is shown, CONFIRMED after
     * success. onDestroy cancels the payment on the server only while it is still UNCONFIRMED.
     */
    public enum ConfirmState {
        CONFIRMED,
        UNCONFIRMED,
        NOT_STARTED
    }

    /**
     * The card's own overlay view. toggleOverlay shows or hides it, and refreshOverlay does
     * nothing while it is null.
     */
    public BCUICardOverlay overlay;
    /**
     * Passed in through newInstance and handed to overlay.bindOverlay in onViewCreated.
     */
    public BCUICardOverlay.BCUICardOverlayCallback overlayCallback;

    public BCCardImpl cardImpl;
    public BCCardMenuClickListener menuClickListener;
    public BCMCommerceManager mCommerceManager;
    public BCPaymentResultListener paymentResultListener;
    public BCCardFragmentPagerAdapter.BCNotificationListener notificationListener;
    public BCCrashReportListener crashReportListener;
    public BCBarcodeExpiredListener barcodeExpiredListener;

    public BCCardInternalListener cardInternalListener;
    /**
     * Created in onCreate with the no-argument constructor, so it posts to the looper of the
     * thread that runs onCreate. Most callbacks repost through it before touching views.
     */
    public Handler handler;

    public FragmentState fragmentState = FragmentState.FRAG_CARD;
    /**
     * Tells the two mCommerce requests apart: true for a payment request that goes through the QR
     * code flow, false for a barcode request. It lets onRequestPaymentConfirmation through during
     * MCOMMERCE and picks the approve path in paymentAuthorized.
     */
    public boolean mCommerceFlag;
    public PaymentState paymentState;
    public ConfirmState confirmState;
    /**
     * Set once a payment result, payment screen or expiry-free terminal state is shown. Only
     * setPaymentDoneFlag can clear it. While it is true, scan results, unknown-code alerts, the
     * delayed expiry error and toggleOverlay's button handling are skipped.
     */
    public boolean paymentDone;

    /**
     * Transaction id stored by onRequestPaymentConfirmation. paymentCanceled and onDestroy cancel
     * with it, and card and mCommerce payment-request approvals use it.
     */
    public long paymentId;
    /**
     * Amount in minor units, since onRequestPaymentConfirmation divides it by 100 for the tipping
     * base. showCanceledPayment displays it together with currency.
     */
    public int amount;
    public String currency;
    /**
     * Connection handed over through setVendingMachine. Cancel, failure and expiry disconnect it
     * and set it to null, while onPause disconnects it but keeps the reference.
     */
    public BCVendingMachine vendingMachine;

    public AppCompatButton defaultCardAddButton;

    public CardView cardView;
    public ConstraintLayout cardHeader;
    public TextView titleText;
    public RelativeLayout cardHeaderContainer;
    public ConstraintLayout privatraBoxContainer;
    public ConstraintLayout defaultCard;
    public BCUICardOverlay onboardingOverlay;
    public BCUICardOverlay suspendedOverlay;
    public ImageView cardImage;
    public PrivaTraBox privaTraBox;
    public ImageButton scannerButton;
    public ImageButton menuButton;

    /**
     * Obtained once when the fragment object is constructed. onViewCreated and updateButtons read
     * its UI config.
     */
    public BCUIITokenRepository tokenRepository = BCUIITokenRepository.Companion.getInstance();

    /**
     * Card height measured before the first scanner expansion. It is captured only while still 0,
     * and both hide animations shrink back to it.
     */
    public int expandedHeight = 0;

    /**
     * The code sent with QR posts, cancels and approvals. newInstance seeds it with the offline
     * barcode, and updateBarcode replaces it with the online long code when one is cached.
     */
    public String barcode;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handler = new Handler();
        mCommerceManager = BCMCommerceManager.Builder.create();
        paymentState = PaymentState.PAYMENT;
        confirmState = ConfirmState.NOT_STARTED;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.privatra_sdk_ui_fragment_bc_card, container, false);
    }

    /**
     * Treats null, the empty string and the literal text "null" as empty. A single space still
     * counts as text.
     */
    public final boolean isEmptyText(String string) {
        return string == null || string.equals("null") || string.isEmpty();
    }

    /**
     * Implemented by the host and handed to the PrivaTraBox in initPrivaTraBox. No method in this
     * class calls it directly.
     */
    public interface BCPaymentResultListener {
        void paymentDidSucceed(BCCard card, int amount, String currency, String merchant);
        void paymentDidFail(BCCard card, int amount, String currency, String merchant);
        void paymentError(String title, String message, BCUIErrorType code);
        void requestPaymentConfirmation(int amount, String currency, String merchant, boolean b, PrivaTraBox.BCUIPaymentCallback paymentCallback);
    }
    /**
     * Fields are assigned directly on the new instance. A null card is allowed and produces the
     * add-card layout. Only a non-null card pre-fills barcode with its offline code.
     */
    public static BCFragmentCard newInstance(BCCardImpl card, BCCardMenuClickListener listener, BCPaymentResultListener paymentListener, BCCardFragmentPagerAdapter.BCNotificationListener notificationListener, BCCrashReportListener crashReportListener, BCBarcodeExpiredListener expiredListener, BCCardInternalListener cardListener, BCUICardOverlay.BCUICardOverlayCallback callback) {
        BCFragmentCard fragment = new BCFragmentCard();
        fragment.cardImpl = card;
        fragment.menuClickListener = listener;
        fragment.paymentResultListener = paymentListener;
        fragment.notificationListener = notificationListener;
        fragment.crashReportListener = crashReportListener;
        fragment.barcodeExpiredListener = expiredListener;
        fragment.cardInternalListener = cardListener;
        fragment.overlayCallback = callback;

        if (card != null) {
            fragment.barcode = card.getOfflineBCBarcode();
        }

        return fragment;
    }

    /**
     * Shows or hides the header buttons. The scanner button is forced invisible when the config
     * hides the camera button. The menu button shows only when card settings are enabled and
     * VISIBLE was requested, and a hidden button also gets the disable task. cardImpl must be
     * non-null when VISIBLE is passed, since it is dereferenced.
     */
    public final void updateButtons(int visibility) {

        BCUiSdkConfig uiSdkConfig = tokenRepository.getUiSdkConfig();
        if ((uiSdkConfig != null && !uiSdkConfig.isCardHeaderCameraButton())) {
            scannerButton.setVisibility(View.INVISIBLE);
            updateScannerIcon(scannerButton);
        } else {
            scannerButton.setVisibility(visibility);
        }

        if (BCUtilTokenHandler.getInstance().isShowCardSettings() && visibility == View.VISIBLE) {
            menuButton.setVisibility(visibility);
        } else {
            menuButton.setVisibility(View.GONE);
            updateScannerIcon(menuButton);
        }

        if (visibility == View.VISIBLE) {
            cardImpl.getBCCard();
            scannerButton.setColorFilter(ContextCompat.getColor(getContext(), R.color.blue_code_blue));
            menuButton.setColorFilter(ContextCompat.getColor(getContext(), R.color.blue_code_blue));
        }
    }

    /**
     * Shows either the title text or the logo image, never both. A value other than VISIBLE hides
     * both. With VISIBLE, a distinct display name becomes the blue title, otherwise the logo is
     * shown. cardImpl must be non-null because getBCCard is called on it.
     */
    public final void updateCardTitle(int visibility) {
        titleText.setVisibility(visibility);
        cardImage.setVisibility(View.GONE);
        BCCard card = cardImpl.getBCCard();
        if (visibility == View.VISIBLE) {
            if (isCardNameDistinct()) {
                titleText.setText(card.getDisplayName());
                cardImage.setVisibility(View.GONE);
            } else {
                cardImage.setVisibility(View.VISIBLE);
                titleText.setVisibility(View.GONE);
            }
            titleText.setTextColor(ContextCompat.getColor(getContext(), R.color.blue_code_blue));
        }
    }

    /**
     * Worked cases: display name "Cafe" with name "Cafe" gives false, so the logo is shown.
     * Display name "Cafe" with name null gives true. A display name of "null" always gives false.
     */
    public final boolean isCardNameDistinct() {
        BCCard card = cardImpl.getBCCard();

        // the title is shown only for a display name that is set and differs from the card name
        return (card != null
                && !isEmptyText(card.getDisplayName())
                && (isEmptyText(card.getName()) || !card.getDisplayName().contentEquals(card.getName())));
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        if (SystemClock.elapsedRealtime() - lastClickTime < 1000L) { //if double click-> do nothing
            return;
        }
        lastClickTime = SystemClock.elapsedRealtime(); //set the time

        if (v.getId() == R.id.cardview_button_open_menu) {
            // Opening the menu hides the unread badge, but only while the barcode still reports
            // unread messages.
            if (cardImpl != null && cardImpl.getBCBarcode() != null && cardImpl.getBCBarcode().showUnreadMessagesBadge()) {
                menuBadge.setVisibility(View.GONE);
            }
            // FRAG_CARD has no case, so a menu click with nothing open just calls the listener.
            switch (fragmentState) {
                case FRAG_BLUEBUY:
                    hideBlueBuyFragment(false);
                    break;
                case FRAG_SCANNER:
                    hideScannerFragment(false);
            }
            menuClickListener.onCardPortalMenuClick(cardImpl != null ? cardImpl.getBCCard() : null);
        } else if (v.getId() == R.id.cardview_button_open_scanner) {
            switch (fragmentState) {
                case FRAG_CARD:
                    menuClickListener.onCardPortalScannerClicked(cardImpl != null ? cardImpl.getBCCard() : null, false);
                    // The state changes first, so a second scanner click past the debounce takes
                    // the collapse path even while the expansion is still running.
                    fragmentState = FragmentState.FRAG_SCANNER;
                    notifyCardStateChanged();
                    final FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
                    final BCFragmentScanner fragmentScanner = BCFragmentScanner.newInstance(this, cardImpl);
                    // Only the first expansion records the resting height, so a later expansion
                    // that starts from a taller card does not overwrite it.
                    if (expandedHeight == 0) {
                        expandedHeight = cardView.getHeight();
                    }
                    // The target height is the display height minus the toolbar and a 20 dp
                    // margin. With a 2000 px display, a 150 px toolbar and 20 dp converting to 60
                    // px, the card grows to 1790 px.
                    final int grow = BCDisplayUtil.getDisplayHeight(requireContext()) - BCDisplayUtil.getToolBarHeight(requireContext()) - BCDisplayUtil.DPI2PX(requireContext(), 20);
                    final ValueAnimator anim = ValueAnimator.ofInt(cardView.getHeight(), grow); //increase the fragment height
                    anim.setDuration(400);
                    anim.addUpdateListener(new CardHeightUpdateListener(this));
                    // The transaction and the new scanner fragment are passed to
                    // CardTransitionListener, which follows the animation's lifecycle.
                    anim.addListener(new CardTransitionListener(this, transaction, fragmentScanner));
                    anim.start();
                    break;
                // Collapsing reports shown as true to the listener, while opening reports false.
                case FRAG_SCANNER:
                    menuClickListener.onCardPortalScannerClicked(cardImpl != null ? cardImpl.getBCCard() : null, true);
                    hideScannerFragment(true);
                    break;
                // Leaving BlueBuy with the back arrow returns paymentState to PAYMENT before
                // collapsing, so later payment callbacks take the card branch.
                case FRAG_BLUEBUY:
                    menuClickListener.onCardPortalScannerClicked(cardImpl != null ? cardImpl.getBCCard() : null, true);
                    paymentState = PaymentState.PAYMENT;
                    hideBlueBuyFragment(true);
                    break;
            }
        } else if (v.getId() == R.id.cardview_button_overlay) {
            toggleOverlay();
        }
    }

    /**
     * Reports fragmentState to the internal listener when one was given. Callers set the new state
     * before calling it.
     */
    public final void notifyCardStateChanged() {
        if (cardInternalListener != null) {
            cardInternalListener.onCardStateChanged(fragmentState);
        }
    }

    // toggles the card overlay together with the scanner button
    public final void toggleOverlay() {
        overlay.toggleVisibility();
        if (!paymentDone) {
            if (cardImpl == null || !cardImpl.isBarcodeExpirationAlreadyShown()) {
                menuButtonsEnabled = !menuButtonsEnabled;
                if (menuButtonsEnabled) {
                    handler.post(new ActivateButtonTask(this, scannerButton));
                } else {
                    updateScannerIcon(scannerButton);
                }
                switch (fragmentState) {
                    case FRAG_SCANNER:
                        if (menuClickListener != null) {
                            menuClickListener.onCardOverlayClicked();
                        }
                        hideScannerFragment(false);
                        break;
                    case FRAG_BLUEBUY:
                        if (menuClickListener != null) {
                            menuClickListener.onCardOverlayClicked();
                        }
                        hideBlueBuyFragment(false);
                        break;
                }
            }
        }
    }

    /**
     * Runs only after setMCommerceState. The posted work reads the request data. A barcode request
     * shows the price as a payment with mCommerceFlag false. A payment request sets the flag and
     * passes the code to onQRCodeScanned. Missing data, a detached fragment or an inactive
     * activity leave everything unchanged.
     */
    public void startMCommerce() {
        if (this.paymentState == PaymentState.MCOMMERCE) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (isAdded() && isActivityActive()) {
                        BCMCommerceIntentData data = mCommerceManager.getData();
                        if (data != null) {
                            paymentDone = true;
                            BCMCommerceManager.RequestType requestType = mCommerceManager.getRequestType();
                            if (requestType == BCMCommerceManager.RequestType.BARCODE_REQUEST) {
                                mCommerceFlag = false;
                                setAmount(BCFragmentCard.this, data.getPrice());
                                setCurrency(BCFragmentCard.this, data.getDisplayName());
                                showPayment(data.getPrice(), null, data.getCurrency(), data.getMerchant());
                            } else if (requestType == BCMCommerceManager.RequestType.PAYMENT_REQUEST) {
                                mCommerceFlag = true;
                                onQRCodeScanned(data.getCode());
                            }
                        }
                    }
                }
            });
        }
    }

    @Override
    public void onBluyBuyNotAllowed() {
        hideScannerFragment(true);
        showPaymentError(
            BCUIErrorType.BLUEBUY_NOT_SUPPORTED,
            getString(R.string.privatra_sdk_ui_error_not_supported),
            getString(R.string.privatra_sdk_ui_bluebuy_error_not_supported),
            getString(R.string.privatra_sdk_ui_bluebuy_error_direct_debit),
            BCPaymentScreen.isSoundAvailable()
        );
    }

    @Override
    public void onQRCodeScanned(String onlineCode) {
        if (cardInternalListener != null) {
            cardInternalListener.showProgress(true);
        }

        BCUtilTokenHandler.getInstance().postQRCode(onlineCode, barcode, new BCTokenManager.BCTokenResultCallback() {
            @Override
            public void onResult(final Object result) {
                final BCTokenQRCodeResponse response = (BCTokenQRCodeResponse) result;
                if (cardInternalListener != null) {
                    cardInternalListener.showProgress(false);
                }
                if (isAdded() && !paymentDone && isActivityActive()) {
                    handler.post(new QRCodeActionRunnable(BCFragmentCard.this, response));
                }
            }

            @Override
            public void onError(BCTokenException qrCodeException) {
                if (cardInternalListener != null) {
                    cardInternalListener.showProgress(false);
                }
                if (isAdded() && !paymentDone && isActivityActive()) {
                    onUnknownBarcodeScanned(""); //use default message
                }
            }
        });
    }

    @Override
    public void onRequestPaymentConfirmation(String onlineCode, final long transactionId, boolean confirmationRequired, final int amount, final String merchant, final String currency, final boolean animated, final int[] tippingPercentValues) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (isAdded() && paymentState != PaymentState.BLUEBUY
                        && (paymentState != PaymentState.MCOMMERCE || mCommerceFlag)) {
                    paymentDone = true;
                    confirmState = ConfirmState.UNCONFIRMED;
                    if (paymentState != PaymentState.MCOMMERCE) {
                        paymentState = tippingPercentValues != null ? PaymentState.PAYMENT_TIPPING : PaymentState.PAYMENT;
                    }
                    setAmount(BCFragmentCard.this, amount);
                    setCurrency(BCFragmentCard.this, currency);
                    setPaymentId(BCFragmentCard.this, transactionId);
                    privaTraBox.showPayment(amount, animated, tippingPercentValues, merchant, currency, BCFragmentCard.this);
                    refreshOverlay(BCFragmentCard.this);
                    if (paymentState == PaymentState.PAYMENT_TIPPING) {
                        tippingView.setVisibility(View.VISIBLE);
                        // The base is the minor-unit amount in currency units. So 1250 gives 12.5,
                        // and the labels for 0, 10, 15 and 20 percent show 0, about 1.3, about 1.9
                        // and 2.5.
                        setBaseAmount(BCFragmentCard.this, amount / 100.0F);
                        updateTippingValues(BCFragmentCard.this);
                    }
                }
            }
        });
    }

    @Override
    public void onUnknownBarcodeScanned(final String errorMessage) {
        if (isAdded() && !paymentDone && isActivityActive()) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    hideScannerFragment();
                    showAlert(
                        0,
                        getString(R.string.privatra_sdk_ui_promo_invalid_title),
                        getString(R.string.privatra_sdk_ui_promo_invalid_text),
                        getString(R.string.privatra_sdk_ui_button_ok),
                        null,
                        null,
                        null
                    );
                }
            });
        }
    }

    public interface BCCardMenuClickListener {
        void onSuspendedCardClicked();
        void onAddCardClicked();
        void onCardContinueOnboarding(BCCard card);
        void onRemoveSuspendedCardClicked(BCCard card);
        void onRemoveCardClicked(BCCard card);
        void onPromotionCodeScanned(BCCard card);
        void onOpenNotificationUrl(String url);
        void onCardPortalMenuClick(BCCard card);
        void onCardOverlayClicked();
        void onCardPortalScannerClicked(BCCard card, boolean shown);
        void onCardPortalMenuClickError(BCTokenException e);
    }

    public interface BCCrashReportListener {
        void onReportCrash(Exception exception);
    }

    public interface BCBarcodeExpiredListener {
        void onRefreshBarcodeClicked();
    }

    /**
     * onCardStateChanged receives every fragmentState change, and showProgress brackets each QR
     * code post.
     */
    public interface BCCardInternalListener {

        void showProgress(boolean show);
        void onOpenWebViewUrlInternal(String url);
        void onCameraFlashStateChanged(boolean isOn);
        void onCardStateChanged(FragmentState fragmentState);
    }

    public interface BCCardFragmentScannerCallback {
        void onConnectVendingMachine(BCCard bcCard, String onlineCode);
    }

    @Override
    public void onReceiveNotification(String subtitle, long timestamp, String message, String url, BCNotificationType type) {
    }

    @Override
    public void onPaymentDidSucceed(final String paymentTransactionID, final int paymentAddIns, final String authCode, final String reference) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (paymentState != PaymentState.BLUEBUY && paymentState != PaymentState.MCOMMERCE) {
                        if (context != null && isAdded()) {
                            if (getActivity() != null) {
                                confirmState = ConfirmState.CONFIRMED;
                                if (paymentState == PaymentState.PAYMENT_TIPPING) {
                                    privaTraBox.showPaymentSuccess(
                                        cardImpl != null ? cardImpl.getBCCard() : null,
                                        getString(R.string.privatra_sdk_ui_payment_success),
                                        paymentAddIns,
                                        tippingAmount > 0
                                            ? BCUtilAmount.formatRounded(
                                                getContext(),
                                                tippingAmount
                                            )
                                            : null,
                                        authCode,
                                        reference,
                                        BCPaymentScreen.isSoundAvailable(),
                                        null
                                    );
                                    setPaymentDone();
                                } else {
                                    paymentState = PaymentState.PAYMENT;
                                    privaTraBox.showPaymentSuccess(
                                        cardImpl != null ? cardImpl.getBCCard() : null,
                                        getString(R.string.privatra_sdk_ui_payment_success),
                                        paymentAddIns,
                                        authCode,
                                        reference,
                                        BCPaymentScreen.isSoundAvailable(),
                                        null
                                    );
                                    setPaymentDone();
                                }

                                refreshOverlay(BCFragmentCard.this);

                                if (cardImpl != null) {
                                    // The success overlay appears only when the card overlay's
                                    // strategy is PAYMENT_SUCCESS.
                                    showSuccessOverlay(BCFragmentCard.this, cardImpl.getBCCard());
                                }
                            }
                        }
                    } else if (paymentState == PaymentState.MCOMMERCE && context != null && isAdded()) {
                        if (mCommerceFlag) {
                            confirmState = ConfirmState.CONFIRMED;
                        }
                        mCommerceManager.finishWithSuccess(getActivity(), "", barcode);
                        setPaymentDone();
                    }
                } catch (Exception e) {
                    if (crashReportListener != null) {
                        crashReportListener.onReportCrash(e);
                    }
                }
            }
        });
    }

    @Override
    public void onPaymentDidFail(final String paymentTransactionID, final int amount, final String errorMessage, final String errorCode) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (paymentState != PaymentState.BLUEBUY && paymentState != PaymentState.MCOMMERCE) {
                        if (context != null && isAdded()) {
                            if (getActivity() != null) {
                                paymentState = PaymentState.PAYMENT;
                                privaTraBox.showPaymentError(
                                    cardImpl != null ? cardImpl.getBCCard() : null,
                                    getString(R.string.privatra_sdk_ui_payment_error),
                                    BCUtilAmount.format(
                                        context,
                                        amount,
                                        true
                                    ),
                                    errorCode,
                                    amount,
                                    errorMessage,
                                    errorCode,
                                    BCPaymentScreen.isSoundAvailable(),
                                    null
                                );
                                setPaymentDone();

                                refreshOverlay(BCFragmentCard.this);
                            }
                        }
                    } else if (paymentState == PaymentState.BLUEBUY && context != null && isAdded()) {
                        if (vendingMachine != null) {
                            vendingMachine.disconnect();
                            vendingMachine = null;
                        }
                    } else if (paymentState == PaymentState.MCOMMERCE && context != null && isAdded()) {
                        if (mCommerceFlag) {
                            confirmState = ConfirmState.CONFIRMED;
                        }
                        mCommerceManager.finishWithError(getActivity(), new BCTokenException(getString(R.string.privatra_sdk_ui_payment_error)));
                        setPaymentDone();
                    }
                } catch (Exception e) {
                    if (crashReportListener != null) {
                        crashReportListener.onReportCrash(e);
                    }
                }
            }
        });
    }

    @Override
    public void setPaymentDone() {
        this.paymentDone = true;
    }

    @Override
    public void hideScannerFragment() {
        hideScannerFragment(true);
        menuClickListener.onCardPortalScannerClicked(cardImpl != null ? cardImpl.getBCCard() : null, true);
    }

    @Override
    public void hideBlueBuyFragment() {
        hideBlueBuyFragment(true);
        menuClickListener.onCardPortalScannerClicked(cardImpl != null ? cardImpl.getBCCard() : null, true);
    }

    /**
     * Does nothing unless the scanner is open. The state switches before the animation, so
     * repeated calls start only one collapse. With animated false a zero-length animation runs, so
     * the same end handler still runs. The end handler removes the scanner child, restores the
     * scan icon and the box, shows the add-card placeholder when there is no card, and rechecks
     * barcode expiry.
     */
    public void hideScannerFragment(boolean animated) {
        if (fragmentState == FragmentState.FRAG_SCANNER) {
            fragmentState = FragmentState.FRAG_CARD;
            notifyCardStateChanged();
            final FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            final int shrink = expandedHeight;
            final ValueAnimator anim = ValueAnimator.ofInt(cardView.getHeight(), shrink); //decrease the fragment height
            anim.setDuration(animated ? 400 : 0);
            anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    // ofInt produces Integer values, and each frame writes one of them as the
                    // card's explicit layout height.
                    final Integer animatedValue = (Integer) valueAnimator.getAnimatedValue();
                    cardView.getLayoutParams().height = animatedValue;
                    cardView.requestLayout();
                }
            });
            anim.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {

                    // The animation can end after the fragment was detached, when its child
                    // fragment manager and views are no longer usable.
                    if (!isAdded()) {
                        return;
                    }
                    privaTraBox.setVisibility(View.VISIBLE);
                    // commitAllowingStateLoss lets the removal go through even after the activity
                    // saved its state; the change is then not part of that saved state.
                    transaction.remove(getChildFragmentManager().findFragmentByTag(FRAGMENT_TAG_SCANNER)).commitAllowingStateLoss();
                    privaTraBox.setVisibility(View.VISIBLE);
                    scannerButton.setImageResource(R.drawable.privatra_sdk_ui_ic_scan);

                    // setImageResource swapped the icon, so while the buttons are disabled the
                    // disable task is posted again for the new icon.
                    if (!menuButtonsEnabled) {
                        updateScannerIcon(scannerButton);
                    }

                    if (cardImpl == null) {
                        privatraBoxContainer.setVisibility(View.GONE);
                        defaultCard.setVisibility(View.VISIBLE);
                    }

                    // check barcode expiration
                    if (cardImpl != null && BCUtilBarcodeTimeoutManager.isBarcodeExpired(cardImpl.getId())) {
                        onBarcodeExpired();
                    }
                }
            });
            anim.start();
        }
    }

    /**
     * Mirrors hideScannerFragment for the BlueBuy child. The end handler also requires an activity
     * and does not bring back the add-card placeholder.
     */
    public void hideBlueBuyFragment(boolean animated) {
        if (fragmentState == FragmentState.FRAG_BLUEBUY) {
            fragmentState = FragmentState.FRAG_CARD;
            notifyCardStateChanged();
            final FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            final int shrink = expandedHeight;
            final ValueAnimator anim = ValueAnimator.ofInt(cardView.getHeight(), shrink); //decrease the fragment height
            anim.setDuration(animated ? 400 : 0);
            anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    final Integer animatedValue = (Integer) valueAnimator.getAnimatedValue();
                    cardView.getLayoutParams().height = animatedValue;
                    cardView.requestLayout();
                }
            });
            anim.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    if (isAdded() && getActivity() != null) {
                        privaTraBox.setVisibility(View.VISIBLE);
                        transaction.remove(getChildFragmentManager().findFragmentByTag(FRAGMENT_TAG_BLUEBUY)).commitAllowingStateLoss();
                        privaTraBox.setVisibility(View.VISIBLE);
                        scannerButton.setImageResource(R.drawable.privatra_sdk_ui_ic_scan);
                        if (!menuButtonsEnabled) {
                            updateScannerIcon(scannerButton);
                        }
                        // check barcode expiration
                        if (cardImpl != null && BCUtilBarcodeTimeoutManager.isBarcodeExpired(cardImpl.getId())) {
                            onBarcodeExpired();
                        }
                    }
                }
            });
            anim.start();
        }
    }

    /**
     * cancel the current payment
     */
    @Override
    public void paymentCanceled() {
        // Server cancellation errors are swallowed, and the finally blocks always show the
        // cancelled screen. For BlueBuy the connection is dropped, and paymentState returns to
        // PAYMENT only when a vending machine was attached. mCommerce cancellations change nothing
        // here.
        handler.post(new Runnable() {
            @Override
            public void run() {
                switch (paymentState) {
                    case PAYMENT:
                    case PAYMENT_TIPPING:
                        try {
                            BCUtilTokenHandler.getInstance().cancelPayment(paymentId, barcode);
                        } catch (BCTokenException ignore) {
                        } finally {
                            showCanceledPayment(BCFragmentCard.this);
                        }
                        break;
                    case BLUEBUY:
                        try {
                            BCUtilTokenHandler.getInstance().cancelPayment(paymentId, barcode);
                            if (vendingMachine != null) {
                                vendingMachine.disconnect();
                                vendingMachine = null;
                                paymentState = PaymentState.PAYMENT;
                            }
                        } catch (BCTokenException ignore) {
                        } finally {
                            showCanceledPayment(BCFragmentCard.this);
                        }
                        break;
                    case MCOMMERCE:
                        break;
                }
            }
        });
    }

    @Override
    public void setPaymentCanceledInfo(final int amount, final String currency) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                setAmount(BCFragmentCard.this, amount);
                setCurrency(BCFragmentCard.this, currency);
            }
        });
    }

    /**
     * Shows the cancelled screen from the stored amount and currency, marks the payment done and
     * hides the card overlay.
     */
    public static void showCanceledPayment(BCFragmentCard card) {
        card.privaTraBox.showPaymentCanceled(
            card.getString(R.string.privatra_sdk_ui_bluebuy_error_message),
            card.amount,
            card.getString(R.string.privatra_sdk_ui_payment_euro),
            card.currency,
            null
        );

        card.setPaymentDone();

        refreshOverlay(card);
    }

    @Override
    public void showPaymentInfo(final String mop, final String primaryAccountNumber, final boolean animated) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (isAdded() && isActivityActive()) {
                    paymentDone = true;
                    hideBlueBuyFragment(true);
                    privaTraBox.showPaymentInfo(mop, primaryAccountNumber, animated, null);

                    refreshOverlay(BCFragmentCard.this);
                }
            }
        });
    }

    @Override
    public void showPayment(final int amount, final int[] tippingPercentValues, final String paymentMerchant, final String paymentMoP) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (isAdded() && isActivityActive()) {
                    paymentDone = true;
                    hideBlueBuyFragment(true);
                    deactivateMenuButtons();
                    privaTraBox.showPayment(amount, tippingPercentValues, paymentMerchant, paymentMoP, BCFragmentCard.this);

                    refreshOverlay(BCFragmentCard.this);
                }
            }
        });
    }

    @Override
    public void deactivateMenuButtons() {
        menuButtonsEnabled = false;
        updateScannerIcon(scannerButton);
        updateScannerIcon(menuButton);
    }

    /**
     * Posts BCFragmentCardDisableButtonTask for the button instead of changing it directly, so the
     * change runs after the work already queued on handler.
     */
    public final void updateScannerIcon(ImageButton target) {
        handler.post(new BCFragmentCardDisableButtonTask(this, target));
    }

    public static void updateScannerIcon(BCFragmentCard fragmentCard, ImageButton target) {
        fragmentCard.handler.post(new BCFragmentCardDisableButtonTask(fragmentCard, target));
    }

    @Override
    public void showPaymentError(final BCUIErrorType code, final String mop, final String primaryAccountNumber, final String message, final boolean animated) {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isAdded() && isActivityActive()) {
                    hideBlueBuyFragment(true);
                    deactivateMenuButtons();
                    privaTraBox.showPaymentError(
                        cardImpl != null
                            ? cardImpl.getBCCard()
                            : null,
                        code,
                        mop,
                        primaryAccountNumber,
                        message,
                        animated,
                        null
                    );

                    refreshOverlay(BCFragmentCard.this);
                }
            }
        }, 500);
    }

    /**
     * Reacts only to a PAYMENT_SUCCESS overlay. CardToggleRunnable is posted after the overlay's
     * own appearance delay.
     */
    public static void showSuccessOverlay(BCFragmentCard caller, final @Nullable BCCard card) {
        if (card != null) {
            final BCOverlay cardOverlay = card.getOverlay();
            if (cardOverlay != null && cardOverlay.getDisplayStrategy() == BCOverlayDisplayStrategy.PAYMENT_SUCCESS) {
                caller.handler.postDelayed(new CardToggleRunnable(caller), cardOverlay.getDisplayStrategyAppearanceDelay());
            }
        }
    }

    /**
     * Posts CardHideRunnable whenever the overlay view exists. The screen changes in the box call
     * this afterwards.
     */
    public static void refreshOverlay(BCFragmentCard caller) {
        if (caller.overlay != null) {
            caller.handler.post(new CardHideRunnable(caller));
        }
    }

    /**
     * Acts only while the barcode is shown. showExpiredAlert is read before the card is marked, so
     * the first call passes true and later calls pass false. After 500 ms, if the fragment is
     * still attached, no payment is done and the card is ACTIVE or PREVIEW, it closes any child,
     * disables the buttons and drops the vending machine. It then shows the expiry error, whose
     * button asks the host to refresh the barcode.
     */
    public void onBarcodeExpired() {
        if (this.fragmentState == FragmentState.FRAG_CARD) {
            // Show only once or not
            final boolean showExpiredAlert = !cardImpl.isBarcodeExpirationAlreadyShown();
            cardImpl.setBarcodeExpirationAlreadyShown();
            // Delay
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (isAdded()
                        && !paymentDone
                        && isActivityActive()
                        && cardImpl != null
                        && (cardImpl.getState().equals(BCCardState.ACTIVE)
                        || cardImpl.getState().equals(BCCardState.PREVIEW))) {
                        hideBlueBuyFragment(true);
                        hideScannerFragment(true);
                        deactivateMenuButtons();
                        if (vendingMachine != null) {
                            vendingMachine.disconnect();
                            vendingMachine = null;
                        }

                        try {
                            privaTraBox.showPaymentError(getBCCard2(BCFragmentCard.this),
                                BCUIErrorType.TOKEN_VALIDITY_EXPIRED,
                                null,
                                R.drawable.privatra_sdk_ui_ic_alert,
                                getString(R.string.privatra_sdk_ui_card_barcode_timeout_title),
                                getString(R.string.privatra_sdk_ui_card_barcode_timeout_message),
                                false,
                                showExpiredAlert,
                                null,
                                new PrivaTraBox.BCUIErrorCallback() {
                                    @Override
                                    public void onErrorButtonClicked() {
                                        if (barcodeExpiredListener != null) {
                                            barcodeExpiredListener.onRefreshBarcodeClicked();
                                        }
                                    }
                                });

                            refreshOverlay(BCFragmentCard.this);
                        } catch (IllegalStateException exception) {
                            if (crashReportListener != null) {
                                crashReportListener.onReportCrash(exception);
                            }
                        }
                    }
                }
            }, 500);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (confirmState == ConfirmState.UNCONFIRMED) {
            try {
                BCUtilTokenHandler.getInstance().cancelPayment(paymentId, barcode);
            } catch (BCTokenException ignore) {
            }
        }
    }

    @Override
    public void setVendingMachine(BCVendingMachine machine) {
        vendingMachine = machine;
    }

    @Override
    public void paymentAuthorized(final int paymentAddIns, final int code, final String message, final String reference) {
        BCUIIRepository.Companion.getInstance().notifyPaymentConfirmed(this.cardImpl != null ? this.cardImpl.getBCCard() : null);

        handler.post(new Runnable() {
            @Override
            public void run() {
                // A failure to show the confirmed state is ignored, so the approval below still
                // runs.
                try {
                    privaTraBox.showPaymentConfirmed();
                } catch (Exception ignore) {
                }

                switch (paymentState) {
                    case PAYMENT:
                    case PAYMENT_TIPPING:
                        // The tipping choice is final once the payment is authorized, so the radio
                        // group is hidden.
                        tippingView.setVisibility(View.GONE);
                        try {
                            BCUtilTokenHandler.getInstance().approvePayment(paymentId, barcode, (int)(tippingAmount * 100f));
                        } catch (BCTokenException qrCodeException) {
                            privaTraBox.showPaymentError(
                                cardImpl != null ? cardImpl.getBCCard() : null,
                                getString(R.string.privatra_sdk_ui_bluebuy_payment_error),
                                BCUtilAmount.format(
                                    context,
                                    paymentAddIns,
                                    true
                                ),
                                reference,
                                paymentAddIns,
                                message,
                                reference,
                                BCPaymentScreen.isSoundAvailable(),
                                null
                            );
                            setPaymentDone();

                            refreshOverlay(BCFragmentCard.this);
                        }
                        break;
                    case BLUEBUY:
                        try {
                            if (vendingMachine != null) {
                                // The machine's token is approved against the barcode. The
                                // returned token and code go back to the machine through
                                // finalizePayment, and an error shows the connection error and
                                // marks the payment done.
                                BCUtilTokenHandler.getInstance().approvePayment(barcode, vendingMachine.getToken(), new BCTokenManager.BCTokenApproveResultCallback() {
                                    @Override
                                    public void onResult(String onlineCode, String token) {
                                        vendingMachine.finalizePayment(token, onlineCode);
                                    }

                                    @Override
                                    public void onError(BCTokenException errorException) {
                                        privaTraBox.showPaymentError(
                                            cardImpl != null
                                                ? cardImpl.getBCCard()
                                                : null,
                                            BCUIErrorType.BLUEBUY_CONNECTION_ISSUE,
                                            getString(R.string.privatra_sdk_ui_bluebuy_payment_error),
                                            getString(R.string.privatra_sdk_ui_error_payment_failed_title),
                                            "",
                                            BCPaymentScreen.isSoundAvailable(),
                                            null
                                        );
                                        setPaymentDone();

                                        refreshOverlay(BCFragmentCard.this);
                                    }
                                });
                            } else {
                                throw new RuntimeException("WTF  - mVendingMachine null");
                            }
                        } catch (BCTokenException vendingMachineException) {
                            privaTraBox.showPaymentError(
                                cardImpl != null
                                    ? cardImpl.getBCCard()
                                    : null,
                                BCUIErrorType.BLUEBUY_CONNECTION_ISSUE,
                                getString(R.string.privatra_sdk_ui_bluebuy_error_message),
                                getString(R.string.privatra_sdk_ui_error_payment_failed_title),
                                "",
                                BCPaymentScreen.isSoundAvailable(),
                                null
                            );
                            setPaymentDone();

                            refreshOverlay(BCFragmentCard.this);
                        }
                        break;
                    case MCOMMERCE:

                        // A payment request follows the card approval path by payment id. An
                        // approval error only marks the payment done.
                        if (mCommerceFlag) {
                            try {
                                BCUtilTokenHandler.getInstance().approvePayment(paymentId, barcode, (int)(tippingAmount * 100f));
                            } catch (BCTokenException vendingMachineException) {
                                setPaymentDone();
                            }
                        } else {
                            try {
                                // A barcode request approves with the mCommerce token. Success
                                // finishes the calling activity with the returned receipt and
                                // message, and failure finishes it with the error after showing
                                // it.
                                final BCMCommerceIntentData data = mCommerceManager.getData();
                                if (data != null) {
                                    BCUtilTokenHandler.getInstance().approvePayment(barcode, data.getMcomToken(), new BCTokenManager.BCTokenApproveResultCallback() {
                                        @Override
                                        public void onResult(String message, String recipt) {
                                            mCommerceManager.finishWithSuccess(getActivity(), recipt, message);
                                            setPaymentDone();
                                        }

                                        @Override
                                        public void onError(BCTokenException mcommerceException) {
                                            privaTraBox.showPaymentError(
                                                cardImpl != null
                                                    ? cardImpl.getBCCard()
                                                    : null,
                                                BCUIErrorType.MCOMMERCE_FAILED,
                                                getString(R.string.privatra_sdk_ui_bluebuy_payment_error),
                                                getString(R.string.privatra_sdk_ui_mCommerce_error_message),
                                                "",
                                                BCPaymentScreen.isSoundAvailable(),
                                                null
                                            );
                                            mCommerceManager.finishWithError(getActivity(), mcommerceException);
                                            setPaymentDone();

                                            refreshOverlay(BCFragmentCard.this);
                                        }
                                    });
                                } else {
                                    throw new RuntimeException("WTF  - mCommerce data null");
                                }
                            } catch (BCTokenException vendingMachineException) {
                                privaTraBox.showPaymentError(
                                    cardImpl != null
                                        ? cardImpl.getBCCard()
                                        : null,
                                    BCUIErrorType.MCOMMERCE_FAILED,
                                    getString(R.string.privatra_sdk_ui_bluebuy_payment_error),
                                    getString(R.string.privatra_sdk_ui_mCommerce_error_message),
                                    "",
                                    BCPaymentScreen.isSoundAvailable(),
                                    null
                                );
                                mCommerceManager.finishWithError(getActivity(), vendingMachineException);
                                setPaymentDone();

                                refreshOverlay(BCFragmentCard.this);
                            }
                        }
                        break;
                }
            }
        });
    }

    @Override
    public void onMerchantTokenUpdate(final BCMerchantTokenMessage response) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (isAdded() && isActivityActive()) {
                        paymentDone = true;
                        privaTraBox.showMerchantTokenUpdate(response);
                        refreshOverlay(BCFragmentCard.this);
                    }
                } catch (Exception e) {
                    if (crashReportListener != null) {
                        crashReportListener.onReportCrash(e);
                    }
                }
            }
        });
    }


    @Override
    public void showPaymentSuccess(final String message, final int currencyString, final String mop, final String primaryAccountNumber, final boolean animated) {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isAdded() && isActivityActive()) {
                    privaTraBox.showPaymentSuccess(
                        cardImpl != null
                            ? cardImpl.getBCCard()
                            : null,
                        message,
                        currencyString,
                        mop,
                        primaryAccountNumber,
                        animated,
                        null
                    );

                    refreshOverlay(BCFragmentCard.this);

                    if (cardImpl != null) {
                        showSuccessOverlay(BCFragmentCard.this, cardImpl.getBCCard());
                    }
                }
            }
        }, 100);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (vendingMachine != null) {
            vendingMachine.disconnect();
        }
    }

    @Override
    public void onSearchVendingMachines(final String onlineCode) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                privaTraBox.setVisibility(View.GONE);
                startBlueBuy(BCFragmentCard.this, barcode, onlineCode);
            }
        });
    }

    @Override
    public void onCameraFlashStateChanged(boolean isFlashOn) {
        if (cardInternalListener != null) {
            cardInternalListener.onCameraFlashStateChanged(isFlashOn);
        }
    }

    /**
     * The public static accessors below read or write single fields of the given fragment without
     * checks. The setters return the value they stored.
     */
    public static BCCardImpl getCardImpl(BCFragmentCard fragmentCard) {
        return fragmentCard.cardImpl;
    }

    public static boolean isMenuEnabled(BCFragmentCard fragmentCard) {
        return fragmentCard.menuButtonsEnabled;
    }

    public static ConstraintLayout getPrivatraBoxContainer(BCFragmentCard fragmentCard) {
        return fragmentCard.privatraBoxContainer;
    }

    public static ConstraintLayout getDefaultCard(BCFragmentCard fragmentCard) {
        return fragmentCard.defaultCard;
    }

    public static CardView getCardView(BCFragmentCard fragmentCard) {
        return fragmentCard.cardView;
    }

    public static ImageButton getScannerButton(BCFragmentCard fragmentCard) {
        return fragmentCard.scannerButton;
    }

    public static BCCrashReportListener getCrashReportListener(BCFragmentCard fragmentCard) {
        return fragmentCard.crashReportListener;
    }

    public static Handler getHandler(BCFragmentCard fragmentCard) {
        return fragmentCard.handler;
    }

    public static CardView getTippingView(BCFragmentCard fragmentCard) {
        return fragmentCard.tippingView;
    }

    public static SegmentedGroup getSegmentedGroup(BCFragmentCard fragmentCard) {
        return fragmentCard.tippingSegmented;
    }

    public static ImageView getCardImage(BCFragmentCard fragmentCard) {
        return fragmentCard.cardImage;
    }

    public static PrivaTraBox getPrivaTraBox(BCFragmentCard fragmentCard) {
        return fragmentCard.privaTraBox;
    }

    public static boolean isPaymentDone(BCFragmentCard fragmentCard) {
        return fragmentCard.paymentDone;
    }

    public static BCBarcodeExpiredListener getBarcodeExpiredListener(BCFragmentCard fragmentCard) {
        return fragmentCard.barcodeExpiredListener;
    }

    public static BCCardFragmentPagerAdapter.BCNotificationListener getNotificationListener(BCFragmentCard fragmentCard) {
        return fragmentCard.notificationListener;
    }

    public static void toggleOverlay(BCFragmentCard fragmentCard) {
        fragmentCard.toggleOverlay();
    }

    /**
     * Works only for a card whose BCCard supports BlueBuy. It switches to BLUEBUY and clears any
     * old vending machine. One transaction removes the scanner and adds the BlueBuy child with a
     * fade, on the back stack, and the scanner button becomes a back arrow. Otherwise the scanner
     * closes: a card that is not onboarding gets the not-supported error, while an onboarding card
     * or no card gets the onboarding alert.
     */
    public static void startBlueBuy(final BCFragmentCard card, final String barcode, final String mac) {
        if (card.cardImpl != null && card.cardImpl.getBCCard().isBlueBuy()) {
            card.fragmentState = FragmentState.FRAG_BLUEBUY;
            card.notifyCardStateChanged();
            card.paymentState = PaymentState.BLUEBUY;
            card.vendingMachine = null;
            FragmentTransaction transaction = card.getChildFragmentManager().beginTransaction();
            BCFragmentBlueBuy fragmentBlueBuy = BCFragmentBlueBuy.newInstance(barcode, mac, card);
            transaction.remove(card.getChildFragmentManager().findFragmentByTag(FRAGMENT_TAG_SCANNER));
            transaction.add(R.id.cardview_bluecodebox_container, fragmentBlueBuy, FRAGMENT_TAG_BLUEBUY);
            transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE).addToBackStack(null).commitAllowingStateLoss();
            card.scannerButton.setImageResource(R.drawable.privatra_sdk_ui_ic_arrow_back);
        } else {
            if (card.cardImpl != null && !card.cardImpl.getState().equals(BCCardState.ONBOARDING)) {
                card.hideScannerFragment(true);
                card.showPaymentError(BCUIErrorType.BLUEBUY_NOT_SUPPORTED, card.getString(R.string.privatra_sdk_ui_error_not_supported), card.getString(R.string.privatra_sdk_ui_bluebuy_error_not_supported), card.getString(R.string.privatra_sdk_ui_bluebuy_error_direct_debit), BCPaymentScreen.isSoundAvailable());
            } else {
                card.hideScannerFragment(true);
                card.showAlert(0, card.getString(R.string.privatra_sdk_ui_promo_onboarding_title), card.getString(R.string.privatra_sdk_ui_promo_onboarding_text), card.getString(R.string.privatra_sdk_ui_button_ok), null, null, null);
            }
        }
    }

    public static boolean hasDistinctCardName(BCFragmentCard caller) {
        return caller.isCardNameDistinct();
    }

    public static PaymentState setPaymentState(BCFragmentCard caller, PaymentState paymentState) {
        caller.paymentState = paymentState;
        return paymentState;
    }

    public static int setAmount(BCFragmentCard caller, int amount) {
        caller.amount = amount;
        return amount;
    }

    public static String setCurrency(BCFragmentCard caller, String currency) {
        caller.currency = currency;
        return currency;
    }

    public static boolean setPaymentDoneFlag(BCFragmentCard caller, boolean paymentDone) {
        caller.paymentDone = paymentDone;
        return paymentDone;
    }

    /**
     * Null-safe card lookup for places where cardImpl may be missing.
     */
    public static BCCard getBCCard2(BCFragmentCard caller) {
        return caller.cardImpl != null ? caller.cardImpl.getBCCard() : null;
    }

    public static ConfirmState setConfirmState(BCFragmentCard caller, ConfirmState confirmState) {
        caller.confirmState = confirmState;
        return confirmState;
    }

    public static PaymentState getPaymentState(BCFragmentCard caller) {
        return caller.paymentState;
    }

    public static Context getCardContext(BCFragmentCard caller) {
        return caller.context;
    }

    public static BCVendingMachine setVendingMachine2(BCFragmentCard caller, BCVendingMachine vendingMachine) {
        caller.vendingMachine = vendingMachine;
        return vendingMachine;
    }

    public static BCVendingMachine getVendingMachine(BCFragmentCard caller) {
        return caller.vendingMachine;
    }

    public static boolean setMCommerceFlag(BCFragmentCard caller, boolean mCommerceFlag) {
        caller.mCommerceFlag = mCommerceFlag;
        return mCommerceFlag;
    }

    public static long setPaymentId(BCFragmentCard caller, long paymentId) {
        caller.paymentId = paymentId;
        return paymentId;
    }

    public static BCCardMenuClickListener getCardMenuClickListener(BCFragmentCard caller) {
        return caller.menuClickListener;
    }

    public static float setBaseAmount(BCFragmentCard caller, float baseAmount) {
        caller.baseAmount = baseAmount;
        return baseAmount;
    }

    /**
     * Writes each tipping label from baseAmount through formatRounded, then posts
     * CardCheckRunnable so it runs after the labels are set.
     */
    public static void updateTippingValues(BCFragmentCard caller) {
        for (BCTippingValues tippingValue : BCTippingValues.values()) {
            TextView textView = caller.tippingView.findViewById(tippingValue.getId());
            float calculatedTippingValue = tippingValue.getTippingValue(caller.baseAmount);
            String formatted = BCUtilAmount.formatRounded(caller.getContext(), calculatedTippingValue);

            textView.setText(formatted);
        }
        caller.handler.post(new CardCheckRunnable(caller));
    }

    public static BCUICardOverlay getOverlay(BCFragmentCard caller) {
        return caller.overlay;
    }

    public static BCMCommerceManager getMCommerceManager(BCFragmentCard caller) {
        return caller.mCommerceManager;
    }

    /**
     * Must be called before startMCommerce, which does nothing in any other state. It also
     * disables the header buttons.
     */
    public static void setMCommerceState(BCFragmentCard caller) {
        caller.paymentState = PaymentState.MCOMMERCE;
        caller.deactivateMenuButtons();
    }

    public static boolean isMCommerce(BCFragmentCard caller) {
        return caller.mCommerceFlag;
    }

    public static BCCardInternalListener getCardInternalListener(BCFragmentCard caller) {
        return caller.cardInternalListener;
    }

    public static long getTransactionId(BCFragmentCard caller) {
        return caller.paymentId;
    }

    public static String getOnlineCode(BCFragmentCard caller) {
        return caller.barcode;
    }

    public static float getTippingAmount(BCFragmentCard caller) {
        return caller.tippingAmount;
    }

    /**
     * There are three cases. With a barcode object, the online long code replaces barcode when
     * present, the unread badge may appear, the short code is preferred for the number and the
     * bitmap is drawn. With only a barcode string, the bitmap is drawn and the number is shown
     * when offline or once the card has received a barcode. With neither and no network, a
     * no-token error is shown and the payment is marked done; online, nothing changes.
     */
    public static void updateBarcode(BCFragmentCard caller) {
        // Activate barcode if we have it in cache (standard info)
        if (caller.cardImpl != null && caller.cardImpl.getBCBarcode() != null) {
            if (caller.cardImpl.getBCBarcode().getOnlineLongCode() != null) {
                caller.barcode = caller.cardImpl.getBCBarcode().getOnlineLongCode();
            }

            // Enable the badge (if necessary)
            if (caller.cardImpl.getBCBarcode().showUnreadMessagesBadge()) {
                caller.menuBadge.setVisibility(View.VISIBLE);
            }

            if (caller.cardImpl.getBCBarcode().getShortCode() != null) {
                caller.privaTraBox.showBarcodeNumber(caller.cardImpl.getBCBarcode().getShortCode(), null);
            } else {
                // Without a short code, the full barcode string is shown as the number.
                caller.privaTraBox.showBarcodeNumber(caller.barcode, null);
            }
            caller.privaTraBox.showBitmapBarcode(caller.barcode, caller.cardImpl.getBarCodeBitmap());
        } else if (caller.cardImpl != null && caller.barcode != null) {

            caller.privaTraBox.showBitmapBarcode(caller.barcode, caller.cardImpl.getBarCodeBitmap());
            if (!BCNetworkUtil.isNetworkConnected(caller.context) || caller.cardImpl.hasReceivedBarcode()) {
                caller.privaTraBox.showBarcodeNumber(caller.barcode, null);
            }
        } else if (!BCNetworkUtil.isNetworkConnected(caller.context)) {
            caller.showPaymentError(BCUIErrorType.NO_NETWORK_NO_TOKEN, null, caller.getString(R.string.privatra_sdk_ui_error_no_network_connection), caller.getString(R.string.privatra_sdk_ui_error_connect_to_network), BCPaymentScreen.isSoundAvailable());
            caller.setPaymentDone();
        }
    }
}
