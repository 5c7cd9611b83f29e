/*
 * Runs the card payment screen: a swipeable pager of payment cards with tabs, a loyalty
 * notification card, a top background animation and, depending on the UI SDK config, a
 * bottom-sheet web view with overlay web views. onCreate loads cards into the pager adapter, and
 * onViewCreated binds views, decides whether the bottom sheet exists and, on first creation only,
 * picks the starting ScreenMode. Callbacks from card fragments, the adapter, the token handler and
 * the web view then change screenMode, barcodeVisible, pagingEnabled and pageLoading. Most view
 * changes are posted to the shared handler, and updateOverlayVisibility derives the bottom sheet's
 * visibility from that shared state.
 */
package at.privatra.sdk.ui;

import app.privatra.ui.payment.BarcodeExpiryTimer;
import app.privatra.ui.payment.CardTimeComparator;
import app.privatra.ui.payment.CardsUpdateRunnable;
import app.privatra.ui.payment.ImageLoadListener;
import app.privatra.ui.payment.LoyaltyClickListener;
import app.privatra.ui.payment.PaymentQRActionRunnable;
import app.privatra.ui.payment.PaymentScreenGestureListener;
import app.privatra.ui.payment.PaymentScreenSetupRunnable;
import app.privatra.ui.payment.PaymentSheetCallback;
import app.privatra.ui.payment.PaymentSheetHeightRunnable;
import app.privatra.ui.payment.SelectFirstCardTask;
import app.privatra.ui.payment.TokenResultHandler;
import app.privatra.ui.payment.UiPreferences;
import app.privatra.ui.payment.VibrateTask;

import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import at.privatra.sdk.core.BCDisplayUtil;
import at.privatra.sdk.token.BCAcknowledgeType;
import at.privatra.sdk.token.BCCard;
import at.privatra.sdk.token.BCLog;
import at.privatra.sdk.token.BCLoyaltyNotification;
import at.privatra.sdk.token.BCNotificationType;
import at.privatra.sdk.token.BCTokenException;
import at.privatra.sdk.token.BCTokenManager;
import at.privatra.sdk.token.BCTokenQRCodeResponse;
import at.privatra.sdk.token.BCUiSdkConfig;
import at.privatra.sdk.ui.business.BCUIIRepository;
import at.privatra.sdk.ui.business.BCUIITokenRepository;
import at.privatra.sdk.ui.business.entities.BCUIErrorType;
import at.privatra.sdk.ui.features.cards.BCUICardOverlay;
import at.privatra.sdk.ui.features.vas.BCUIOverlayWebViewFragment;
import at.privatra.sdk.ui.injection.BCUIComponent;
import com.nostra13.universalimageloader.core.ImageLoader;
import at.privatra.sdk.ui.presentation.views.BCUILocationFragment;
import at.privatra.sdk.ui.presentation.viewservices.BCUIIDialogService;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BCPaymentScreen extends BCUILocationFragment implements BCFragmentCard.BCCardMenuClickListener, BCFragmentCard.BCPaymentResultListener, BCCardFragmentPagerAdapter.BCPaymentRequestListener,
        BCTokenManager.BCTokenLoyalityCallback, BCFragmentCardSelect.BCFragmentCardSelectCallback, BCCardFragmentPagerAdapter.BCNotificationListener, BarcodeExpiryTimer.ExpiryListener,
        BCFragmentCard.BCCrashReportListener, BCFragmentCard.BCBarcodeExpiredListener, BCFragmentCard.BCCardInternalListener, BCUICardOverlay.BCUICardOverlayCallback {

    /**
     * Created in onCreate with the no-argument constructor, so it runs posted work on the main
     * thread; onViewCreated, onResume and nearly every callback post through it, so it must exist
     * before the view is created.
     */
    public Handler handler;

    /**
     * Supplies the UI SDK config read in onViewCreated and showHintOverlay; a null config takes
     * the bottom-sheet branch in onViewCreated and counts as card header enabled in
     * showHintOverlay.
     */
    public BCUIITokenRepository tokenRepository = BCUIITokenRepository.Companion.getInstance();
    public BCMCommerceManager mCommerceManager;
    /**
     * Built in onCreate with this fragment passed for every listener slot, so adapter events come
     * back to the overrides below.
     */
    public BCCardFragmentPagerAdapter cardPagerAdapter;
    /**
     * Host-supplied listeners set through the setter and unregister methods; the forwarding
     * methods below skip null listeners except where noted by their own code.
     */
    public BCFragmentCard.BCPaymentResultListener paymentResultListener;
    public BCFragmentCard.BCCrashReportListener crashReportListener;
    public BCCardFragmentPagerAdapter.BCNotificationListener notificationListener;
    public BCUICardsViewListener uiCardsViewListener;
    public BCWebViewNavigation webViewNavigation;
    public BCLoyaltyListener loyaltyListener;

    /**
     * The view references are bound in onViewCreated and stay null until then.
     */
    public BCWidgetBottomSheetCoordinatorLayout rootLayout;

    public BCWidgetViewPager cardsViewPager;
    public TabLayout tabLayout;
    public CardView retailerCard;
    public CardView loyaltyNotificationCard;
    public View topBackgroundView;
    public View cardsTopPaddingView;

    /**
     * Set only when the config is null or isVasView is true; otherwise the container is removed
     * from the layout and both bottomSheetBehavior and webViewPwa stay null, which is why many
     * methods test webViewPwa first.
     */
    public BottomSheetBehavior bottomSheetBehavior;
    public FrameLayout bottomSheetContainer;
    public BCWidgetWebViewPWA webViewPwa;

    /**
     * Chooses between VISIBLE and INVISIBLE for the loyalty card in updateLoyaltyNotification; a
     * confirmation request or an open scanner sets it false.
     */
    public boolean barcodeVisible = true;
    /**
     * Once set by onBarcodeExpired, setPagingEnabled(true) still leaves the pager locked and
     * updateTabLayoutVisibility keeps the tabs hidden.
     */
    public boolean barcodeExpired;
    /**
     * While true, onBarcodeExpired does not turn paging back on or set barcodeVisible.
     */
    public boolean paymentConfirmationPending;

    /**
     * Appended to the bottom sheet URL in loadBottomSheetUrl; setRetailer ignores empty names, so
     * it keeps its last non-empty value or "".
     */
    public String retailer = "";

    /**
     * Only BARCODE lets updateOverlayVisibility show the bottom sheet; SCAN, PAYMENT_TIPPING and
     * MCOMMERCE_CARD_SELECTION keep it hidden.
     */
    public ScreenMode screenMode;

    /**
     * Static, so the sound and vibration switches are shared by every instance and read through
     * the static accessors from the web view callbacks.
     */
    public static boolean soundEnabled;
    public static boolean vibrationEnabled;

    /**
     * Starts true so the bottom sheet stays hidden until the first onPageFinished clears it; web
     * view errors set it back to true.
     */
    public boolean pageLoading = true;
    /**
     * Keeps the mode selection in onViewCreated to the first view creation; when the view is
     * recreated, the fields already in memory are reused.
     */
    public boolean initialized = false;
    public boolean cardSelectShown = false;

    /**
     * Last requested paging state; onViewCreated reapplies it to the newly inflated pager.
     */
    public boolean pagingEnabled = true;
    /**
     * Consumed in onWebViewStateChanged when the sheet leaves the expanded state: it is reset, the
     * web view scrolls to top and the toolbar is cleared.
     */
    public boolean scrollToTopPending;

    /**
     * A non-null value means the home page was loaded; loadBottomSheetUrl only loads when it is
     * null, and onPause clears it so the next request loads home again.
     */
    public String homeUrl;
    /**
     * Set when the web view starts a payment; the next paymentDidSucceed, paymentDidFail or
     * paymentError consumes it and clears it. onPause drops it too.
     */
    public PaymentRedirect pendingRedirect;

    /**
     * Integer.MIN_VALUE means not set: onViewCreated then leaves the background and spacer alone,
     * and showTopBackgroundAnimation does not animate.
     */
    public int topBackgroundColor = Integer.MIN_VALUE;
    /**
     * In pixels. The sentinel is negative, so openOverlayWebView and showTopBackgroundAnimation
     * treat an unset value like any negative one and fall back to 16 dp.
     */
    public int cardsTopPadding = Integer.MIN_VALUE;
    /**
     * Delay in milliseconds before the first top background animation; the posted runnable sets it
     * to 0, so later resumes animate without waiting.
     */
    public int initialDelay = 1000;

    public static BCPaymentScreen newInstance() {
        return new BCPaymentScreen();
    }

    public static boolean isSoundAvailable() {
        return soundEnabled;
    }

    public static boolean isVibrationEnabled() {
        return vibrationEnabled;
    }

    /**
     * Which content the card area currently shows; it gates the bottom sheet through
     * updateOverlayVisibility.
     */
    public enum ScreenMode {
        BARCODE,
        MCOMMERCE_CARD_SELECTION,
        PAYMENT_TIPPING,
        SCAN
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // component is a superclass field; it is assigned before anything else here uses
        // getDialogService or other injected services.
        component = BCUIComponent.Companion.get(this);
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);

        this.mCommerceManager = BCMCommerceManager.Builder.create();

        // Clears the stored barcode timeouts before this screen's cards are added, so
        // onBarcodeExpired only sees timeouts recorded after this point.
        BCUtilBarcodeTimeoutManager.clearBarcodeTimeoutMap();

        handler = new Handler();
        // The same fragment fills all eight listener parameters, each typed as a different
        // listener interface this class implements.
        cardPagerAdapter = new BCCardFragmentPagerAdapter(getChildFragmentManager(), handler, this, this, this, this, this, this, this, this);

        // The synchronous return value is used here; when it is null the adapter stays empty and
        // nothing below runs.
        List<BCCard> cardList = BCUtilTokenHandler.getInstance().getCards(new TokenResultHandler(this));

        if (cardList != null) {
            // Add cards to adapter
            List<BCCardImpl> cardImpls = toCardImpls(cardList);
            // Cards are converted first because the adapter and CardTimeComparator work on
            // BCCardImpl, not BCCard.
            Collections.sort(cardImpls, new CardTimeComparator(this));
            cardPagerAdapter.addCards(cardImpls);
            cardPagerAdapter.notifyDataSetChanged();

            // When some card is already active, the one-time hint flag is consumed here so
            // showHintOverlay, which also needs consumeCardHintOverlay to return true, will not
            // show the hint later.
            if (hasActiveCard(cardList)) {
                UiPreferences.getInstance(getContext()).consumeCardHintOverlay();
            }
            showHintOverlay(cardList);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        return inflater.inflate(R.layout.privatra_sdk_ui_payment_screen, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        rootLayout = view.findViewById(R.id.payment_root_layout);
        cardsViewPager = view.findViewById(R.id.payment_screen_cards_viewpager);
        tabLayout = view.findViewById(R.id.payment_screen_cards_tablayout);
        retailerCard = view.findViewById(R.id.payment_screen_retailer);
        loyaltyNotificationCard = view.findViewById(R.id.payment_screen_loyalty_notification);
        topBackgroundView = view.findViewById(R.id.payment_top_background);
        cardsTopPaddingView = view.findViewById(R.id.payment_cards_top_padding);

        cardsViewPager.setAdapter(cardPagerAdapter);
        // Keeps up to 10 pages on each side alive, so card fragments for a typical card list stay
        // created and getRegisteredFragment can return them.
        cardsViewPager.setOffscreenPageLimit(10);
        cardsViewPager.setPageMargin(BCUtilAmount.dpToPixels(2, getContext()));
        // The tabs mirror the adapter's pages and follow the pager's current item.
        tabLayout.setupWithViewPager(cardsViewPager);

        cardsViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Stores the selected index so getLastCardIndex restores it on the next view
                // creation, then tells the web view which card is shown.
                BCUtilTokenHandler.getInstance().setCardIndex(position);
                updateCardId(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        BCUiSdkConfig config = this.tokenRepository.getUiSdkConfig();
        // A non-null config with isVasView false removes the sheet container entirely. Otherwise
        // the sheet is built but starts GONE and disabled until updateOverlayVisibility enables
        // it.
        if (config != null && !config.isVasView()) {
            this.bottomSheetContainer = view.findViewById(R.id.payment_screen_bottom_sheet_container);
            this.rootLayout.removeView(this.bottomSheetContainer);
        } else {
            this.bottomSheetContainer = view.findViewById(R.id.payment_screen_bottom_sheet_container);
            this.bottomSheetContainer.setVisibility(View.GONE);
            this.bottomSheetContainer.setEnabled(false);
            this.webViewPwa = view.findViewById(R.id.fragment_payment_screen_bottom_sheet_webview_pwa);
            this.bottomSheetBehavior = BottomSheetBehavior.from(bottomSheetContainer);
            this.webViewPwa.setBottomSheetBehavior(bottomSheetBehavior);
            // Posted to the tab layout so the sheet height is computed after layout has measured
            // the views.
            this.tabLayout.post(new PaymentSheetHeightRunnable(this, view));
            this.bottomSheetBehavior.setBottomSheetCallback(new PaymentSheetCallback(this));
            this.rootLayout.setGestureDetector(new BCUtilSimpleGestureFilter(getActivity(), new PaymentScreenGestureListener(this)));
            this.webViewPwa.setupWebView(miniAppNavigation);
            // Requests the sheet's URL after a 200 ms delay; the result calls loadHome only if
            // homeUrl is still null.
            this.loadBottomSheetUrl();
        }

        // Paired with unregisterLoyaltyCallback in onDestroy; loyalty events arrive in
        // onReceiveLoyaltyNotification.
        BCUtilTokenHandler.getInstance().setBCTokenLoyaltyCallback(this);

        if (!initialized) {
            initialized = true;
            screenMode = ScreenMode.BARCODE;

            // In a commerce session the pager is hidden and locked, and the count of active cards
            // decides the path: 0 ends the session with NO_ACTIVE_CARD, 1 posts
            // SelectFirstCardTask, 2 or more show the card selection fragment.
            if (mCommerceManager.isMCommerceSession()) {
                cardsViewPager.setVisibility(View.INVISIBLE);
                setPagingEnabled(false);

                List<BCCardImpl> activeCards = cardPagerAdapter.getActiveCardList();
                if (activeCards.size() == 0) {
                    mCommerceManager.finishWithError(getActivity(), new BCTokenException("NO_ACTIVE_CARD"));
                } else if (activeCards.size() == 1) {
                    handler.post(new SelectFirstCardTask(this, activeCards));
                } else {
                    // Card selection mode hides the bottom sheet, the tabs and, through
                    // barcodeVisible, the loyalty card.
                    screenMode = ScreenMode.MCOMMERCE_CARD_SELECTION;
                    updateOverlayVisibility();
                    cardSelectShown = true;
                    barcodeVisible = false;
                    tabLayout.setVisibility(View.INVISIBLE);

                    FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
                    // The tag must match the one hideCardSelectFragment searches for;
                    // commitAllowingStateLoss lets the transaction run even after state has been
                    // saved.
                    fragmentTransaction.add(R.id.payment_container, BCFragmentCardSelect.newInstance(activeCards, this), "bcfragmentcardselecttag").setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE).addToBackStack(null)
                            .commitAllowingStateLoss();
                }
            } else {
                if (cardPagerAdapter.hasCards()) {
                    updateTabLayoutVisibility();
                }

                // Also calls updateOverlayVisibility at its end, since the loyalty card's
                // visibility affects the bottom sheet.
                updateLoyaltyNotification();

                // Scroll to the last stored card index
                scrollToCard(BCUtilTokenHandler.getInstance().getLastCardIndex());
                updateCardId(BCUtilTokenHandler.getInstance().getLastCardIndex());
            }

            // rootLayout is bound by now, which showHintOverlay requires before it can post the
            // overlay.
            showHintOverlay(cardPagerAdapter.getCards());
        }

        // Applied on every view creation, not just the first, so the new pager instance gets the
        // stored paging state.
        setPagingEnabled(pagingEnabled);

        if (topBackgroundColor != Integer.MIN_VALUE) {
            topBackgroundView.setBackgroundColor(topBackgroundColor);
        }

        if (cardsTopPadding != Integer.MIN_VALUE) {
            // A positive value becomes the spacer's exact pixel height; zero or any other negative
            // value hides the spacer with GONE.
            if (cardsTopPadding > 0) {
                ConstraintLayout.LayoutParams layoutParams = new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, cardsTopPadding);
                cardsTopPaddingView.setLayoutParams(layoutParams);
                cardsTopPaddingView.setVisibility(View.VISIBLE);
            } else {
                cardsTopPaddingView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // A locked token handler hides the whole card area; nothing in onResume makes these views
        // visible again.
        if (!BCUtilTokenHandler.getInstance().isUnlocked()) {
            cardsViewPager.setVisibility(View.GONE);
            tabLayout.setVisibility(View.GONE);
            retailerCard.setVisibility(View.GONE);
            loyaltyNotificationCard.setVisibility(View.GONE);
        }

        if (webViewPwa != null) {
            webViewPwa.onResume();
            // Lets the web view switch to cached content when there is no connection, as its name
            // states.
            webViewPwa.forceCacheIfOffline();
        }

        updateOverlayVisibility();

        // The first resume waits initialDelay (1000 ms); the runnable sets it to 0, so later
        // resumes animate immediately.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                initialDelay = 0;
                showTopBackgroundAnimation(true, null);
            }
        }, initialDelay);
    }

    @Override
    public void onPause() {
        super.onPause();

        // Leaving the screen during a commerce session ends that session as cancelled.
        if (mCommerceManager != null && mCommerceManager.isMCommerceSession()) {
            mCommerceManager.finishWithCancel(getActivity());
        }

        // Clearing homeUrl makes the next URL result reload home, and clearing pendingRedirect
        // stops a late payment result from redirecting the web view.
        homeUrl = null;
        pendingRedirect = null;

        if (webViewPwa != null) {
            webViewPwa.onPause();
        }
    }

    @Override
    public void onDestroy() {
        // Unregisters the adapter's payment callback and this fragment's loyalty callback before
        // the superclass teardown.
        BCUtilTokenHandler.getInstance().unregisterPaymentCallback(cardPagerAdapter);
        BCUtilTokenHandler.getInstance().unregisterLoyaltyCallback(this);
        super.onDestroy();
    }

    @Override
    public void requestPaymentConfirmation(int amount, String currency, String merchant, boolean isPaymentAuthorizationRequired, PrivaTraBox.BCUIPaymentCallback callback) {
        if (paymentResultListener != null) {
            paymentResultListener.requestPaymentConfirmation(amount, currency, merchant, isPaymentAuthorizationRequired, callback);
        }
    }

    /**
     * A pending web view payment gets its success page first, either in a full-height overlay or
     * in the bottom sheet web view, and is cleared so only one result uses it; the host listener
     * is told afterwards.
     */
    @Override
    public void paymentDidSucceed(BCCard card, int amount, String currency, String merchant) {

        if (pendingRedirect != null) {

            if (pendingRedirect.opensInOverlay()) {
                openOverlayWebView(pendingRedirect.getSuccessUrl(), null, 100, null);
            } else {
                webViewPwa.loadIntentUrl(pendingRedirect.getSuccessUrl());
            }

            pendingRedirect = null;
        }

        if (paymentResultListener != null) {
            paymentResultListener.paymentDidSucceed(card, amount, currency, merchant);
        }
    }

    /**
     * Same flow as paymentDidSucceed, but with the redirect's failure URL.
     */
    @Override
    public void paymentDidFail(BCCard card, int amount, String currency, String merchant) {
        if (pendingRedirect != null) {

            if (pendingRedirect.opensInOverlay()) {
                openOverlayWebView(pendingRedirect.getFailureUrl(), null, 100, null);
            } else {
                webViewPwa.loadIntentUrl(pendingRedirect.getFailureUrl());
            }

            pendingRedirect = null;
        }

        if (paymentResultListener != null) {
            paymentResultListener.paymentDidFail(card, amount, currency, merchant);
        }
    }

    /**
     * An error also counts as failure for a pending redirect, so the failure URL is shown before
     * the host listener gets the error details.
     */
    @Override
    public void paymentError(String errorTitle, String errorMessage, BCUIErrorType errorType) {
        if (pendingRedirect != null) {
            if (pendingRedirect.opensInOverlay()) {
                openOverlayWebView(pendingRedirect.getFailureUrl(), null, 100, null);
            } else {
                webViewPwa.loadIntentUrl(pendingRedirect.getFailureUrl());
            }

            pendingRedirect = null;
        }

        if (paymentResultListener != null) {
            paymentResultListener.paymentError(errorTitle, errorMessage, errorType);
        }
    }

    @Override
    public void showProgress(boolean isVisible) {
        if (uiCardsViewListener != null) {
            uiCardsViewListener.showProgress(isVisible);
        }
    }

    /**
     * Everything runs in one posted task. The fragment on the current page drops its menus and
     * hides its other views, with a flag telling it whether it is the paying card. If the paying
     * card is another page, the pager jumps there and that page's fragment drops its menus too.
     * Paging is then locked, the tabs hidden and the loyalty card shown again; the mode becomes
     * PAYMENT_TIPPING when the card reports a tipping state, else BARCODE. A null fragment on the
     * current page skips all of this.
     */
    @Override
    public void onPaymentRequestReceived(int position) {
        barcodeVisible = true;

        handler.post(new Runnable() {
            @Override
            public void run() {
                // Switch to payment card on payment request
                BCFragmentCard paymentCard = cardPagerAdapter.getRegisteredFragment(cardsViewPager.getCurrentItem());
                if (paymentCard != null) {
                    paymentCard.deactivateMenuButtons();
                    paymentCard.hideBlueBuyFragment(cardsViewPager.getCurrentItem() == position);
                    paymentCard.hideScannerFragment(cardsViewPager.getCurrentItem() == position);

                    if (cardsViewPager.getCurrentItem() != position) {
                        cardsViewPager.setCurrentItem(position);
                        paymentCard = cardPagerAdapter.getRegisteredFragment(cardsViewPager.getCurrentItem());
                        paymentCard.deactivateMenuButtons();
                    }

                    cardsViewPager.setPagingEnabled(false);
                    tabLayout.setVisibility(View.INVISIBLE);
                    if (loyaltyNotificationCard.getVisibility() == View.INVISIBLE) {
                        loyaltyNotificationCard.setVisibility(View.VISIBLE);
                    }
                    screenMode = paymentCard.isTippingState() ? ScreenMode.PAYMENT_TIPPING : ScreenMode.BARCODE;
                    updateOverlayVisibility();
                }
            }
        });
    }

    /**
     * Runs the normal payment request flow first, then sets barcodeVisible false. Both tasks are
     * posted to the same handler, so the second one runs after the first and hides the loyalty
     * card that the first may have just made visible.
     */
    @Override
    public void onPaymentConfirmationRequestReceived(int position) {
        paymentConfirmationPending = true;
        onPaymentRequestReceived(position);
        barcodeVisible = false;

        handler.post(new Runnable() {
            @Override
            public void run() {
                if (loyaltyNotificationCard.getVisibility() == View.VISIBLE) {
                    loyaltyNotificationCard.setVisibility(View.INVISIBLE);
                }
            }
        });
    }

    @Override
    public void onReceiveNotification(long notificationId, String title, String msgText, boolean silentNotification, BCNotificationType notificationType) {
        if (notificationListener != null) {
            notificationListener.onReceiveNotification(notificationId, title, msgText, silentNotification, notificationType);
        }
    }

    public void acknowledgeNotification(long notificationId, BCAcknowledgeType acknowledgeType) {
        BCUtilTokenHandler.getInstance().acknowledgeNotification(notificationId, acknowledgeType);
    }

    /**
     * Posted so the notification card is updated on the handler's thread whatever thread the token
     * manager calls back on.
     */
    @Override
    public void onReceiveLoyaltyNotification() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                updateLoyaltyNotification();
            }
        });
    }

    @Override
    public void onCardPortalMenuClickError(BCTokenException error) {
        if (uiCardsViewListener != null) {
            uiCardsViewListener.showError(error);
        }
    }

    /**
     * show true returns to BARCODE with paging on; show false enters SCAN, hides the barcode and
     * locks paging.
     */
    @Override
    public void onCardPortalScannerClicked(BCCard card, boolean show) {
        screenMode = show ? ScreenMode.BARCODE : ScreenMode.SCAN;
        barcodeVisible = show;
        setPagingEnabled(show);
        updateOverlayVisibility();
    }

    @Override
    public void onCameraFlashStateChanged(boolean isEnabled) {
        uiCardsViewListener.onCameraFlashStateChanged(isEnabled);
    }

    @Override
    public void onCardContinueOnboarding(BCCard card) {
        if (card.getOnboardingPortalUrl() != null) {
            // URLs with the externalbrowser scheme are opened as https in an external app
            if (card.getOnboardingPortalUrl().startsWith("externalbrowser://")) {
                openExternalUrl("https://" + card.getOnboardingPortalUrl().substring(18, card.getOnboardingPortalUrl().length()));
            } else if (uiCardsViewListener != null) {
                uiCardsViewListener.showUrl(card.getOnboardingPortalUrl() + "&uses_new_url_scheme=1", BCUICardsViewListener.BCUIUrlType.ONBOARDING);
            }
        }
    }

    /**
     * Resets the card area to the barcode and clears the unread badge. It then shows the card's
     * own portal URL, or asks the token handler for one when the card or its URL is null. Nothing
     * is shown without a host listener.
     */
    @Override
    public void onCardPortalMenuClick(BCCard card) {
        screenMode = ScreenMode.BARCODE;
        barcodeVisible = true;
        setPagingEnabled(true);
        cardPagerAdapter.hideUnreadMessagesBagde();

        if (uiCardsViewListener != null) {
            if (card == null || card.getMenuPortalUrl() == null) {
                BCUtilTokenHandler.getInstance().requestPortalUrl(new BCTokenManager.BCTokenResultCallback() {
                    @Override
                    public void onError(BCTokenException error) {
                        uiCardsViewListener.showError(error);
                    }

                    @Override
                    public void onResult(Object data) {
                        uiCardsViewListener.showUrl((String) data + "&uses_new_url_scheme=1", BCUICardsViewListener.BCUIUrlType.PORTAL);
                    }
                });
            } else {
                uiCardsViewListener.showUrl(card.getMenuPortalUrl() + "&uses_new_url_scheme=1", BCUICardsViewListener.BCUIUrlType.PORTAL);
            }
        }
    }


    @Override
    public void onSuspendedCardClicked() {
        uiCardsViewListener.showUrl(getString(R.string.privatra_sdk_ui_card_suspended_url), BCUICardsViewListener.BCUIUrlType.ONBOARDING);
    }

    @Override
    public void onCardOverlayClicked() {
        screenMode = ScreenMode.BARCODE;
        updateOverlayVisibility();
    }

    /**
     * A scanned promotion code closes the scanner by reusing the scanner path with show true.
     */
    @Override
    public void onPromotionCodeScanned(BCCard card) {
        onCardPortalScannerClicked(card, true);
    }

    /**
     * Refreshing the barcode is handed to the activity as a back press; it is skipped when the
     * fragment is detached.
     */
    @Override
    public void onRefreshBarcodeClicked() {
        if (isAdded() && getActivity() != null) {
            getActivity().onBackPressed();
        }
    }

    /**
     * Acts only when the timeout manager confirms this barcode expired. Because barcodeExpired is
     * set before the posted setPagingEnabled(true) runs, the delayed task there computes enabled
     * && !barcodeExpired as false, so the pager stays locked while the loyalty card returns.
     */
    @Override
    public void onBarcodeExpired(String extendedBC) {
        if (BCUtilBarcodeTimeoutManager.isBarcodeExpired(extendedBC)) {
            barcodeExpired = true;

            handler.post(new Runnable() {
                @Override
                public void run() {
                    cardPagerAdapter.onBarcodeExpired(extendedBC);
                    if (!paymentConfirmationPending) {
                        barcodeVisible = true;
                        setPagingEnabled(true);
                    }
                }
            });
        }
    }

    /**
     * The repository is notified that onboarding started even when no host listener is set; the
     * new-card URL is only requested when one is.
     */
    @Override
    public void onAddCardClicked() {
        BCUIIRepository.Companion.getInstance().notifyOnboardingStarted();

        if (uiCardsViewListener != null) {
            BCUtilTokenHandler.getInstance().requestNewCardUrl(new BCTokenManager.BCTokenResultCallback() {
                @Override
                public void onError(BCTokenException error) {
                    BCPaymentScreen.this.uiCardsViewListener.showError(error);
                }

                @Override
                public void onResult(Object data) {
                    uiCardsViewListener.showUrl((String) data + "&uses_new_url_scheme=1", BCUICardsViewListener.BCUIUrlType.NEW_CARD);
                }
            });
        }
    }

    /**
     * Resets the card area, then asks for confirmation; only the OK button has a listener. On OK
     * the card is removed by its reference, and the adapter is refreshed only when the server
     * returns true and the adapter actually held the card. Errors go to the host through
     * onCardPortalMenuClickError.
     */
    @Override
    public void onRemoveCardClicked(final BCCard card) {
        screenMode = ScreenMode.BARCODE;
        barcodeVisible = true;
        setPagingEnabled(true);
        cardPagerAdapter.hideUnreadMessagesBagde();
        updateOverlayVisibility();
        DialogInterface.OnClickListener onClickListener =
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        BCUtilTokenHandler.getInstance().removeCard(card.getReference(), new BCTokenManager.BCTokenResultCallback() {
                            @Override
                            public void onError(BCTokenException error) {
                                onCardPortalMenuClickError(error);
                            }

                            @Override
                            public void onResult(Object result) {
                                if ((Boolean) result) {
                                    if (cardPagerAdapter.removeCard(card)) {
                                        cardPagerAdapter.notifyDataSetChanged();
                                    }
                                }
                            }
                        });
                    }
                };

        getDialogService().showSystemAlert(-1, getString(R.string.privatra_sdk_ui_onboarding_cancel) + "?", getString(R.string.privatra_sdk_ui_onboarding_cancel_desc),
                getString(R.string.privatra_sdk_ui_button_ok), onClickListener, getString(R.string.privatra_sdk_ui_payment_value_header_cancel),
                null);
    }

    /**
     * Same confirm-and-remove flow as onRemoveCardClicked, with the suspended-card dialog texts.
     */
    @Override
    public void onRemoveSuspendedCardClicked(final BCCard card) {
        screenMode = ScreenMode.BARCODE;
        barcodeVisible = true;
        setPagingEnabled(true);
        cardPagerAdapter.hideUnreadMessagesBagde();
        updateOverlayVisibility();
        DialogInterface.OnClickListener onClickListener =
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        BCUtilTokenHandler.getInstance().removeCard(card.getReference(), new BCTokenManager.BCTokenResultCallback() {
                            @Override
                            public void onError(BCTokenException error) {
                                onCardPortalMenuClickError(error);
                            }

                            @Override
                            public void onResult(Object result) {
                                if ((Boolean) result) {
                                    if (cardPagerAdapter.removeCard(card)) {
                                        cardPagerAdapter.notifyDataSetChanged();
                                    }
                                }
                            }
                        });
                    }
                };

        getDialogService().showSystemAlert(-1, getString(R.string.privatra_sdk_ui_suspended_delete) + "?", getString(R.string.privatra_sdk_ui_suspended_delete_desc),
                getString(R.string.privatra_sdk_ui_button_ok), onClickListener, getString(R.string.privatra_sdk_ui_payment_value_header_cancel), null);
    }

    /**
     * Shows the pager, closes the selection fragment if it is open and looks up the card's page.
     * If a scroll is needed, paging is locked first so the user cannot swipe away; in a commerce
     * session the adapter then starts the session on that page.
     */
    @Override
    public void onSelectedCard(BCCardImpl card) {
        cardsViewPager.setVisibility(View.VISIBLE);
        if (cardSelectShown) {
            hideCardSelectFragment();
        }
        int cardIndex = cardPagerAdapter.getCardPosition(card);

        if (cardsViewPager.getCurrentItem() != cardIndex) {
            setPagingEnabled(false);
            scrollToCard(cardIndex);
        }

        if (mCommerceManager.isMCommerceSession()) {
            cardPagerAdapter.startMCommerceSession(cardIndex);
        }
    }

    /**
     * Finds the selection fragment by the tag used when it was added in onViewCreated and removes
     * it allowing state loss.
     */
    @Override
    public void hideCardSelectFragment() {
        screenMode = ScreenMode.BARCODE;
        updateOverlayVisibility();
        cardSelectShown = false;
        Fragment cardSelectFragment = getChildFragmentManager().findFragmentByTag("bcfragmentcardselecttag");
        getChildFragmentManager().beginTransaction().remove(cardSelectFragment).commitAllowingStateLoss();
    }

    /**
     * Maps fragment states to the host's view states; any state not in the switch passes null to
     * onViewStateChanged.
     */
    @Override
    public void onCardStateChanged(BCFragmentCard.FragmentState state) {
        if (uiCardsViewListener != null) {
            BCUICardsViewListener.BCUICardViewState viewState = null;
            switch (state) {
                case FRAG_SCANNER:
                    viewState = BCUICardsViewListener.BCUICardViewState.SCAN;
                    break;
                case FRAG_CARD:
                    viewState = BCUICardsViewListener.BCUICardViewState.BARCODE;
                    break;
                case FRAG_BLUEBUY:
                    viewState = BCUICardsViewListener.BCUICardViewState.BLUEBUY;
                    break;
            }

            uiCardsViewListener.onViewStateChanged(viewState);
        }
    }

    public void setRetailer(String retailerName) {
        if (!TextUtils.isEmpty(retailerName)) {
            this.retailer = retailerName;
        }
    }

    /**
     * Clears the field whatever listener is passed; the other unregister methods below do the same
     * for their fields.
     */
    public void unregisterLoyaltyListener(BCLoyaltyListener loyaltyListener) {
        this.loyaltyListener = null;
    }

    public void setLoyaltyListener(BCLoyaltyListener loyaltyListener) {
        this.loyaltyListener = loyaltyListener;
    }

    public void setWebViewNavigationListener(BCWebViewNavigation webViewNavigation) {
        this.webViewNavigation = webViewNavigation;
    }

    public void unregisterWebViewNavigationListener(BCWebViewNavigation webViewNavigation) {
        this.webViewNavigation = null;
    }

    public void unregisterNotificationListener(BCCardFragmentPagerAdapter.BCNotificationListener notificationListener) {
        this.notificationListener = null;
    }

    public void setNotificationListener(BCCardFragmentPagerAdapter.BCNotificationListener notificationListener) {
        this.notificationListener = notificationListener;
    }

    public void unregisterBCPaymentResultListener(BCFragmentCard.BCPaymentResultListener bcPaymentResultListener) {
        this.paymentResultListener = null;
    }

    public void setBCPaymentResultListener(BCFragmentCard.BCPaymentResultListener bcPaymentResultListener) {
        this.paymentResultListener = bcPaymentResultListener;
    }

    public void unregisterBCCrashReportListener(BCFragmentCard.BCCrashReportListener bcCrashListener) {
        this.crashReportListener = null;
    }

    public void setBCCrashReportListener(BCFragmentCard.BCCrashReportListener bcCrashListener) {
        this.crashReportListener = bcCrashListener;
    }

    public void unregisterBCUICardsViewListener(BCUICardsViewListener listener) {
        this.uiCardsViewListener = null;
    }

    /**
     * Must be set before onViewCreated to color the background there; it also turns on
     * showTopBackgroundAnimation, which skips animating while the sentinel is stored.
     */
    public void setTopBackgroundColor(int topBackgroundColor) {
        this.topBackgroundColor = topBackgroundColor;
    }

    public void setBCUICardsViewListener(BCUICardsViewListener listener) {
        this.uiCardsViewListener = listener;
    }

    /**
     * The refreshed list is applied to the pager in a task posted to the handler; showHintOverlay
     * is called from the callback directly because it posts its own UI work to rootLayout.
     */
    public void updateCards() {
        BCUtilTokenHandler.getInstance().getCards(new BCTokenManager.BCTokenResultCallback() {
            @Override
            public void onError(BCTokenException error) {
                BCLog.e("PAYMENTSCREEN", "Update failed", error);
            }

            @Override
            public void onResult(Object data) {
                final List<BCCard> cards = (List<BCCard>) data;
                handler.post(new CardsUpdateRunnable(BCPaymentScreen.this, cards));

                showHintOverlay(cards);
            }
        });
    }

    /**
     * Collapses an expanded sheet only when its web view can go back, then reloads home.
     */
    public boolean onCloseMenuClicked() {
        return tryNavigateBack(false, true);
    }

    /**
     * Returns false, leaving the back press to the caller, when there is no web view, the sheet is
     * not expanded or the container is disabled. Otherwise it goes back in the web view or, when
     * that fails, collapses the sheet, and reports the press handled.
     */
    public boolean onBackPressed() {
        if (webViewPwa == null || bottomSheetBehavior.getState() != BottomSheetBehavior.STATE_EXPANDED || !bottomSheetContainer.isEnabled()) {
            return false;
        } else {
            if (webViewPwa != null) {
                if (!webViewPwa.navigateBack()) {
                    bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                }
            }

            return true;
        }
    }

    /**
     * Writes the static flag, so the last call on any instance sets it for all of them.
     */
    public void enableVibration(boolean enabled) {
        vibrationEnabled = enabled;
    }

    public void enableSound(boolean enabled) {
        soundEnabled = enabled;
    }

    /**
     * Static helper taking the screen explicitly and needing both the web view and a navigation
     * listener. Leaving the expanded state runs a pending scroll-to-top once and clears the
     * toolbar with nulls; reaching it schedules PaymentScreenSetupRunnable after 200 ms.
     */
    public static void onWebViewStateChanged(BCPaymentScreen screen, int newState) {
        if (screen.webViewPwa != null && screen.webViewNavigation != null) {
            if (newState != BottomSheetBehavior.STATE_EXPANDED) {
                if (screen.scrollToTopPending) {
                    screen.scrollToTopPending = false;
                    screen.webViewPwa.scrollToTop();
                    screen.webViewNavigation.updateToolbar(null, null, null);
                }
            } else {
                screen.handler.postDelayed(new PaymentScreenSetupRunnable(screen), 200);
            }
        }
    }

    /**
     * Expanded uses the root layout's full height; any other state uses the peek height, so with a
     * peek of 300 px both the container and the web view get 300. The casts require the container
     * to sit in a CoordinatorLayout and the web view in a FrameLayout.
     */
    public static void updateBottomSheetHeight(BCPaymentScreen screen) {
        int height;
        if (screen.bottomSheetBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
            height = screen.rootLayout.getHeight();
        } else {
            height = screen.bottomSheetBehavior.getPeekHeight();
        }
        ViewGroup.MarginLayoutParams containerParams = (CoordinatorLayout.LayoutParams) screen.bottomSheetContainer.getLayoutParams();
        containerParams.height = height;
        screen.bottomSheetContainer.setLayoutParams(containerParams);
        FrameLayout.LayoutParams webViewParams = (FrameLayout.LayoutParams) screen.webViewPwa.getLayoutParams();
        webViewParams.height = height;
        screen.webViewPwa.setLayoutParams(webViewParams);
    }

    /**
     * In pixels and read in onViewCreated, so it must be set before the view is created to size
     * the spacer.
     */
    public void setCardsTopPadding(int padding) {
        cardsTopPadding = padding;
    }

    @Override
    public void setLocation(Location location) {
        // A null location is ignored; otherwise it goes to an open overlay web view, found by the
        // "OverlayWebView" tag, and to the bottom sheet web view.
        if (location != null) {
            BCUIOverlayWebViewFragment bcuiOverlayWebViewFragment = (BCUIOverlayWebViewFragment)getChildFragmentManager().findFragmentByTag("OverlayWebView");
            if (bcuiOverlayWebViewFragment != null) {
                bcuiOverlayWebViewFragment.setLocation(location);
            }

            if (this.webViewPwa != null) {
                this.webViewPwa.sendLocation(location);
            }
        }
    }

    /**
     * Stops at the first active card; an empty list gives false.
     */
    public final boolean hasActiveCard(List<BCCard> cards) {
        for (BCCard card : cards) {
            if (card.isActive()) {
                return true;
            }
        }

        return false;
    }

    /**
     * Keeps the input order and uses the current context, so it must be called while the fragment
     * is attached, as in onCreate.
     */
    public final List<BCCardImpl> toCardImpls(List<BCCard> cards) {
        ArrayList<BCCardImpl> cardImpls = new ArrayList<>(cards.size());

        for (BCCard card : cards) {
            cardImpls.add(new BCCardImpl(this.getContext(), card, this));
        }

        return cardImpls;
    }

    public void showHintOverlay(List<BCCard> cardList) {
        BCUiSdkConfig config = this.tokenRepository.getUiSdkConfig();

        // The conditions run in order and && stops at the first false one, so
        // consumeCardHintOverlay is checked last and the one-time hint flag is only used when
        // every other condition already holds.
        if (config == null || config.isCardHeader()) {
            if (this.isAdded() && !this.hasActiveCard(cardList) && this.rootLayout != null && BCUtilTokenHandler.getInstance().isShowDefaultCard() && UiPreferences.getInstance(this.getContext()).consumeCardHintOverlay()) {
                // Posted to rootLayout so its size and position are known. The overlay covers the
                // root layout's screen bounds: at (0, 200) with size 1080 by 1600 the Rect is (0,
                // 200, 1080, 1800). It is added to the activity's fragment manager with a back
                // stack entry.
                this.rootLayout.post(new Runnable() {
                    public void run() {
                        FragmentTransaction fragmentTransaction = BCPaymentScreen.this.getActivity().getSupportFragmentManager().beginTransaction();
                        fragmentTransaction.addToBackStack(null);
                        int[] overlayPosition = new int[2];
                        BCPaymentScreen.this.rootLayout.getLocationOnScreen(overlayPosition);
                        BCFragmentDialogOverlay.getInstance(new Rect(overlayPosition[0], overlayPosition[1], overlayPosition[0] + BCPaymentScreen.this.rootLayout.getWidth(), overlayPosition[1] + BCPaymentScreen.this.rootLayout.getHeight())).show(fragmentTransaction, "privatra_sdk_ui_dialog_overlay");
                    }
                });
            }

        }
    }

    /**
     * Waits 200 ms on a new Handler for the calling thread, then asks the token handler for the
     * URL.
     */
    public final void loadBottomSheetUrl() {
        (new Handler()).postDelayed(new Runnable() {
            public void run() {
                BCUtilTokenHandler.getInstance().requestBottomSheetWebViewUrl(new BCTokenManager.BCTokenResultCallback() {
                    public void onError(BCTokenException error) {
                        BCLog.d("BCPaymentScreen", error.getLocalizedMessage());
                    }

                    public void onResult(Object data) {
                        // The retailer is added after a hash, so a retailer "Shop" turns the URL
                        // into url + "#?retailer=Shop".
                        String url = (String) data + String.format("#?retailer=%1$s", BCPaymentScreen.this.retailer);
                        // A home page already loaded is not replaced; onPause and loadHome are
                        // what change homeUrl.
                        if (BCPaymentScreen.this.homeUrl == null) {
                            BCPaymentScreen.this.loadHome(url);
                        }

                    }
                });
            }
        }, 200);
    }

    /**
     * Sends the card's metadata for the page at index, or null when the adapter has no card there
     * or the card lacks a BCCard.
     */
    public final void updateCardId(int index) {
        BCCardImpl card = this.cardPagerAdapter.getCardImpl(index);
        if (this.webViewPwa != null) {
            this.webViewPwa.setCurrentCardId(card != null && card.getBCCard() != null ? card.getBCCard().getCardMetaData() : null);
        }
    }

    /**
     * Opens the URL with ACTION_VIEW only while the activity is active and the fragment added;
     * otherwise it only logs. Exceptions from startActivity, such as no app handling the URL, are
     * logged instead of thrown.
     */
    public final void openExternalUrl(String url) {
        try {
            Intent externalIntent = new Intent("android.intent.action.VIEW", Uri.parse(url));
            if (this.isActivityActive() && this.isAdded()) {
                this.startActivity(externalIntent);
            } else {
                BCLog.e(BCPaymentScreen.class.getName(), "No app found - intent can't be handled");
            }
        } catch (Exception e) {
            BCLog.e(BCPaymentScreen.class.getName(), e.getMessage(), e);
        }

    }

    /**
     * An open overlay is reused and just loads the new URL, so heightPercentage only affects a
     * newly created overlay.
     */
    public final void openOverlayWebView(String url, String title, float heightPercentage, String bgColor) {
        BCUIOverlayWebViewFragment webViewFragment = (BCUIOverlayWebViewFragment)this.getChildFragmentManager().findFragmentByTag("OverlayWebView");
        if (webViewFragment != null) {
            webViewFragment.load(url, title, bgColor);
        } else {
            // Room left under the toolbar: display height minus toolbar height minus 24 dp, then
            // minus cardsTopPadding, or 16 dp when it is negative or unset. With a 2000 px
            // display, a 150 px toolbar and 24 dp and 16 dp converting to 72 and 48 px, the cap is
            // 1730 px.
            int maxHeight = BCDisplayUtil.getDisplayHeight(this.requireContext()) - BCDisplayUtil.getToolBarHeight(this.requireContext()) - BCDisplayUtil.DPI2PX(this.requireContext(), 24);
            maxHeight -= this.cardsTopPadding < 0 ? BCDisplayUtil.DPI2PX(this.requireContext(), 16) : this.cardsTopPadding;
            // The requested height is a percentage of the display height, capped at maxHeight: 100
            // percent of 2000 px asks for 2000 and gets 1730.
            int height = (int)((float)BCDisplayUtil.getDisplayHeight(this.requireContext()) * heightPercentage / 100.0F);
            BCUIOverlayWebViewFragment.Companion companion = BCUIOverlayWebViewFragment.Companion;
            BCUIOverlayWebViewFragment overlayFragment = companion.createInstance(url, title, Math.min(height, maxHeight), bgColor);
            overlayFragment.show(this.getChildFragmentManager(), "OverlayWebView");
            // The new overlay reports back through the same navigation callbacks as the bottom
            // sheet web view.
            overlayFragment.registerListener(this.miniAppNavigation);
        }

    }

    public final void loadHome(String homeUrl) {
        // homeUrl is stored even when there is no web view, which stops later bottom sheet URL
        // results from loading.
        this.homeUrl = homeUrl;
        if (this.webViewPwa != null) {
            this.webViewPwa.loadHome(homeUrl);
            (new Handler()).postDelayed(new Runnable() {
                public void run() {
                    try {
                        BCPaymentScreen.this.requestLocation();
                    } catch (Exception e) {
                    }

                }
            }, 200);
        }

    }

    /**
     * Posted on a new Handler so the pager has its pages first. When the default card is shown,
     * the last page is not a card, so an index past the card pages moves back by one: with 4 pages
     * and the default card, index 3 goes to 2, while index 0 stays 0 even on an empty pager.
     */
    public final void scrollToCard(final int cardIndex) {
        (new android.os.Handler()).post(new Runnable() {
            public void run() {
                int cardCount = BCPaymentScreen.this.cardPagerAdapter.getCount();
                boolean showDefaultCard = BCUtilTokenHandler.getInstance().isShowDefaultCard();
                if (cardIndex < cardCount - (showDefaultCard ? 1 : 0)) {
                    BCPaymentScreen.this.cardsViewPager.setCurrentItem(cardIndex, false);
                } else if (cardIndex > 0) {
                    BCPaymentScreen.this.cardsViewPager.setCurrentItem(cardIndex - 1, false);
                } else {
                    BCPaymentScreen.this.cardsViewPager.setCurrentItem(cardIndex, false);
                }

            }
        });
    }

    public final void updateOverlayVisibility() {
        if (webViewPwa != null) {
            // The delay is chosen from the current state: 400 ms when the sheet would be shown, 0
            // when hidden. The task then checks the state again, so whatever holds when it runs
            // decides, and hiding takes effect sooner than showing.
            boolean showOverlay = screenMode == ScreenMode.BARCODE && loyaltyNotificationCard.getVisibility() != View.VISIBLE && !pageLoading;
            int delay = showOverlay ? 400 : 0;

            handler.postDelayed(new Runnable() {
                public void run() {
                    boolean enabled = screenMode == ScreenMode.BARCODE && loyaltyNotificationCard.getVisibility() != View.VISIBLE && !pageLoading;
                    bottomSheetContainer.setEnabled(enabled);
                    bottomSheetContainer.setVisibility(enabled ? View.VISIBLE : View.GONE);
                }
            }, delay);
        }
    }

    /**
     * Shows or hides the loyalty card from the token handler's validated notification and ends
     * with updateOverlayVisibility in both cases, since a visible loyalty card keeps the bottom
     * sheet hidden.
     */
    private void updateLoyaltyNotification() {
        int cardBackgroundColor;
        int fontColor;
        BCLoyaltyNotification notification = BCUtilTokenHandler.getInstance().getValidatedLoyaltyNotification();
        if (notification != null) {
            CardView notificationCardView = loyaltyNotificationCard;
            try {
                // Color.parseColor throws for strings it cannot read, so null, empty or unreadable
                // colors all fall back to the color resource.
                if (notification.getBackgroundColor() != null &&
                        !notification.getBackgroundColor().isEmpty()) {
                    cardBackgroundColor = Color.parseColor(notification.getBackgroundColor());
                } else {
                    cardBackgroundColor = ContextCompat.getColor(
                            getContext(), R.color.blue_code_white);
                }
            } catch (Exception e) {
                cardBackgroundColor = ContextCompat.getColor(
                        getContext(), R.color.blue_code_white);
            }
            try {
                if (notification.getFontColor() != null &&
                        !notification.getFontColor().isEmpty()) {
                    fontColor = Color.parseColor(notification.getFontColor());
                } else {
                    fontColor = ContextCompat.getColor(
                            getContext(), R.color.blue_code_blue);
                }
            } catch (Exception e) {
                fontColor = ContextCompat.getColor(
                        getContext(), R.color.blue_code_blue);
            }
            notificationCardView.setCardBackgroundColor(cardBackgroundColor);
            // The card is clickable only when the notification has a URL; otherwise any earlier
            // listener is removed.
            if (notification.getUrl() != null && !notification.getUrl().isEmpty()) {
                notificationCardView.setOnClickListener(new LoyaltyClickListener(this, notification));
            } else {
                notificationCardView.setOnClickListener(null);
            }

            ImageView iconView = (ImageView) notificationCardView.findViewById(R.id.loyalty_icon);

            // With no icon data, the icon is loaded from its URL when there is one and hidden when
            // there is none; this method does not change the icon when icon data is present.
            if (notification.getIconData() == null || notification.getIconData().isEmpty()) {
                if (notification.getIconUrl() != null && !notification.getIconUrl().isEmpty()) {
                    ImageLoader imageLoader = ImageLoader.getInstance();
                    imageLoader.displayImage(notification.getIconUrl(), iconView, null, new ImageLoadListener(this, iconView), null);
                } else {
                    iconView.setVisibility(View.GONE);
                }
            }

            TextView textView = notificationCardView.findViewById(R.id.loyalty_message);
            textView.setText(notification.getMessage());
            textView.setTextColor(fontColor);
            textView.setVisibility(View.VISIBLE);
            // INVISIBLE rather than GONE keeps the card's space while the barcode is hidden;
            // setPagingEnabled makes it visible again later.
            if (barcodeVisible) {
                loyaltyNotificationCard.setVisibility(View.VISIBLE);
            } else {
                loyaltyNotificationCard.setVisibility(View.INVISIBLE);
            }

            FragmentActivity activity = getActivity();

            // Vibrates on each shown notification when vibration is enabled.
            if (isVibrationEnabled()) {
                new VibrateTask(activity).execute();
            }
        } else {
            loyaltyNotificationCard.setVisibility(View.GONE);
        }

        this.updateOverlayVisibility();
    }

    public void updateTabLayoutVisibility() {
        // Tabs are hidden during card selection or after expiry; otherwise they show only with
        // more than one page. INVISIBLE keeps their space in the layout.
        if (cardSelectShown || barcodeExpired) {
            tabLayout.setVisibility(View.INVISIBLE);
        } else {
            tabLayout.setVisibility(cardPagerAdapter.getCount() > 1 ? View.VISIBLE : View.INVISIBLE);
        }
    }

    /**
     * Stores the request at once but applies it in a task. Enabling waits 400 ms, then checks
     * barcodeExpired and shows the loyalty card again. Disabling is posted with no delay and also
     * hides the tabs and the loyalty card.
     */
    public final void setPagingEnabled(final boolean enabled) {
        pagingEnabled = enabled;

        if (enabled) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    cardsViewPager.setPagingEnabled(enabled && !barcodeExpired);
                    updateTabLayoutVisibility();
                    if (loyaltyNotificationCard.getVisibility() == View.INVISIBLE) {
                        loyaltyNotificationCard.setVisibility(View.VISIBLE);
                    }
                }
            }, 400);
        } else {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    cardsViewPager.setPagingEnabled(enabled);
                    tabLayout.setVisibility(View.INVISIBLE);
                    if (loyaltyNotificationCard.getVisibility() == View.VISIBLE) {
                        loyaltyNotificationCard.setVisibility(View.INVISIBLE);
                    }
                }
            });
        }
    }

    public final boolean tryNavigateBack(boolean force, boolean updateHome) {
        // force skips the canGoBack check; the sheet must be expanded and the web view present
        // either way. It returns true only when it collapsed the sheet.
        if (bottomSheetBehavior != null && bottomSheetBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED && webViewPwa != null && (webViewPwa.canGoBack() || force)) {
            bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);

            // updateHome reloads the known home page, or requests the URL again when none has
            // loaded yet.
            if (updateHome) {
                if (homeUrl != null) {
                    loadHome(homeUrl);
                } else {
                    loadBottomSheetUrl();
                }
            }

            return true;
        } else {
            return false;
        }
    }

    public void showTopBackgroundAnimation(final boolean fromTop, final AnimatorListenerAdapter animatorListener) {
        // With no color set, nothing animates and the listener's onAnimationEnd is called at once,
        // so callers waiting on it still continue.
        if (topBackgroundColor != Integer.MIN_VALUE) {
            if (fromTop) {
                // Starting from the top first hides the view and shrinks it to 1 px so the
                // animation grows it from there.
                topBackgroundView.setVisibility(View.GONE);
                ViewGroup.LayoutParams params = topBackgroundView.getLayoutParams();
                params.height = 1;
                topBackgroundView.setLayoutParams(params);
            }

            handler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Height scales with the display width: 1080 px wide gives 1080 * 170 /
                        // 375 = 489 after integer division, plus cardsTopPadding or 16 dp when
                        // that is negative or unset.
                        int height = BCDisplayUtil.getDisplayWidth(requireContext()) * 170 / 375 + (cardsTopPadding >= 0 ? cardsTopPadding : BCDisplayUtil.DPI2PX(requireContext(), 16));

                        // Grows from 1 to height when fromTop is true, shrinks from height to 1
                        // otherwise, over 250 ms with deceleration.
                        ValueAnimator animation = ValueAnimator.ofInt(fromTop ? 1 : height, fromTop ? height : 1);
                        animation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                            @Override
                            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                                topBackgroundView.setVisibility(View.VISIBLE);
                                ViewGroup.LayoutParams animatedParams = topBackgroundView.getLayoutParams();
                                animatedParams.height = (Integer) animation.getAnimatedValue();
                                topBackgroundView.setLayoutParams(animatedParams);
                            }
                        });
                        animation.setInterpolator(new DecelerateInterpolator());
                        animation.setDuration(250);
                        if (animatorListener != null) {
                            animation.addListener(animatorListener);
                        }
                        animation.start();
                    } catch (Exception e) {
                        if (animatorListener != null) {
                            animatorListener.onAnimationEnd(new ValueAnimator());
                        }
                    }

                }
            });
        } else if (animatorListener != null) {
            animatorListener.onAnimationEnd(new ValueAnimator());
        }

    }

    /**
     * Host callbacks for showing errors, URLs, progress, sharing, view state changes and the
     * camera flash; the screen only calls them when a listener is set, except in
     * onCameraFlashStateChanged and onSuspendedCardClicked.
     */
    public interface BCUICardsViewListener {
        void showError(BCTokenException error);

        void showUrl(String url, BCPaymentScreen.BCUICardsViewListener.BCUIUrlType urlType);

        void shareString(String text);

        void showProgress(boolean isVisible);

        void onViewStateChanged(BCPaymentScreen.BCUICardsViewListener.BCUICardViewState viewState);

        void onCameraFlashStateChanged(boolean isEnabled);

        /**
         * Target of onCardStateChanged: FRAG_SCANNER maps to SCAN, FRAG_CARD to BARCODE and
         * FRAG_BLUEBUY to BLUEBUY.
         */
        public static enum BCUICardViewState {
            BARCODE,
            SCAN,
            BLUEBUY;

            private BCUICardViewState() {
            }
        }

        /**
         * PORTAL is used for portal, menu and internal URLs; ONBOARDING for onboarding and
         * suspended cards; NEW_CARD for adding a card; MESSAGE for notification URLs.
         */
        public static enum BCUIUrlType {
            PORTAL,
            ONBOARDING,
            NEW_CARD,
            MESSAGE;

            private BCUIUrlType() {
            }
        }
    }

    public interface BCWebViewNavigation {
        /**
         * onWebViewStateChanged passes all nulls to reset the toolbar when the sheet leaves the
         * expanded state.
         */
        void updateToolbar(String title, Drawable navigationIcon, Drawable actionIcon);
    }

    public interface BCLoyaltyListener {
        String getLoyaltyData();
    }

    /**
     * Callbacks from the bottom sheet web view, passed in setupWebView, and from each overlay web
     * view registered in openOverlayWebView.
     */
    public BCWidgetWebViewPWA.BCWebViewNavigationPWA miniAppNavigation = new BCWidgetWebViewPWA.BCWebViewNavigationPWA() {
        public void onError(int httpErrorCode) {
            // Marks the page as loading again so updateOverlayVisibility hides the sheet after an
            // HTTP error.
            pageLoading = true;
            updateOverlayVisibility();
        }

        public void onStartOnboarding() {
            BCPaymentScreen.this.onAddCardClicked();
        }

        // Sound types are matched ignoring case, YES, NO or NOTIFICATION; any other type plays
        // nothing, and playback errors are ignored.
        public void onPlaySound(String soundType) {
            if (BCPaymentScreen.isSoundAvailable()) {
                try {
                    BCUtilMediaPlayer mp = new BCUtilMediaPlayer(BCPaymentScreen.this.getContext());
                    if (soundType.compareToIgnoreCase("YES") == 0) {
                        mp.playSound("sounds/Blue_Code_Beep_YES.wav");
                    } else if (soundType.compareToIgnoreCase("NO") == 0) {
                        mp.playSound("sounds/Blue_Code_Beep_NO.wav");
                    } else if (soundType.compareToIgnoreCase("NOTIFICATION") == 0) {
                        mp.playSound("sounds/Blue_Code_Beep_NOTIFICATION.mp3");
                    }
                } catch (Exception e) {
                }
            }

        }

        public void onVibrate() {
            if (BCPaymentScreen.isVibrationEnabled()) {
                FragmentActivity activity = BCPaymentScreen.this.getActivity();
                if (BCPaymentScreen.isVibrationEnabled()) {
                    new VibrateTask(activity).execute();
                }
            }

        }

        public void onShareString(String sharedString) {
            if (BCPaymentScreen.this.uiCardsViewListener != null) {
                BCPaymentScreen.this.uiCardsViewListener.shareString(sharedString);
            }

        }

        // Only sets the flag; the sheet is hidden the next time updateOverlayVisibility runs.
        public void onPageStarted() {
            pageLoading = true;
        }

        public void onPageFinished() {
            // The sheet state is handled before pageLoading is cleared, then
            // updateOverlayVisibility can show the sheet.
            onWebViewStateChanged(BCPaymentScreen.this, bottomSheetBehavior.getState());
            pageLoading = false;
            updateOverlayVisibility();
        }

        public void onRequestLoyaltyId() {
            // Without a loyalty listener, the four-character string "null" is sent, not a null
            // reference.
            String loyaltyId = BCPaymentScreen.this.loyaltyListener != null ? BCPaymentScreen.this.loyaltyListener.getLoyaltyData() : "null";
            BCPaymentScreen.this.webViewPwa.sendLoyaltyId(loyaltyId);
        }

        // A null code is ignored. Otherwise the sheet collapses; with an active card the redirect
        // is stored and its code processed, so the later payment result can open the success or
        // failure URL. Without one, a dialog offers onboarding through onAddCardClicked.
        // Exceptions are logged.
        public void onInitiatePayment(String paymentCode, boolean withDiscounts) {
            if (paymentCode != null) {
                try {
                    bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                    if (cardPagerAdapter.getActiveCardList().size() > 0) {
                        pendingRedirect = new PaymentRedirect(paymentCode, withDiscounts);
                        processQrCode(pendingRedirect.getPaymentCode());
                    } else {
                        BCUIIDialogService dialogService = BCUIComponent.Companion.get(BCPaymentScreen.this).dialogService();
                        int titleRes = R.string.privatra_sdk_ui_miniapp_error_onboarding_title;
                        String title = BCPaymentScreen.this.getString(titleRes);
                        int messageRes = R.string.privatra_sdk_ui_miniapp_error_onboarding_message;
                        String message = BCPaymentScreen.this.getString(messageRes);
                        int posRes = R.string.privatra_sdk_ui_miniapp_error_onboarding_button_positive;
                        String pos = BCPaymentScreen.this.getString(posRes);
                        DialogInterface.OnClickListener posListener = (dialog, which) -> onAddCardClicked();
                        int negRes = R.string.privatra_sdk_ui_miniapp_error_onboarding_button_negative;
                        String neg = BCPaymentScreen.this.getString(negRes);
                        dialogService.displayDialog(-1, title, message, pos, posListener, neg, null, BCUIIDialogService.BCUIDialogType.INFO);
                    }
                } catch (Exception e) {
                    BCLog.e("BCPaymentScreen", e.getMessage(), e);
                }
            }
        }

        public void onOpenOverlayWebView(String url, String backgroundColor, float heightPercentage, String headerStyle) {
            BCPaymentScreen.this.openOverlayWebView(url, backgroundColor, heightPercentage, headerStyle);
        }

        public void onFocused() {
            // Expands the sheet when its web content takes focus.
            bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        }

        public void onMinimizeWebview() {
            // Minimizing forces a collapse but keeps the current page; closing the mini app at
            // onCloseMiniApp also reloads home.
            BCPaymentScreen.this.tryNavigateBack(true, false);
        }

        public void onCloseMiniApp() {
            BCPaymentScreen.this.tryNavigateBack(true, true);
        }

        public void onRequestLocationPermission() {
            BCPaymentScreen.this.requestLocationPermission();
        }

        public void onRefreshed() {
            // Reruns the expanded or collapsed handling after a refresh without touching
            // pageLoading.
            onWebViewStateChanged(BCPaymentScreen.this, bottomSheetBehavior.getState());
        }

        public void onLoadInternal(String url) {
            if (BCPaymentScreen.this.uiCardsViewListener != null) {
                BCPaymentScreen.this.uiCardsViewListener.showUrl(url, BCPaymentScreen.BCUICardsViewListener.BCUIUrlType.PORTAL);
            }

        }
    };

    public void onOpenUrlInternal(String url) {
        // Null or empty URLs, or a missing host listener, are ignored.
        if (url != null && !url.isEmpty() && this.uiCardsViewListener != null) {
            this.uiCardsViewListener.showUrl(url, BCPaymentScreen.BCUICardsViewListener.BCUIUrlType.PORTAL);
        }

    }

    public void onOpenUrlExternal(String url) {
        if (url != null && !url.isEmpty()) {
            this.openExternalUrl(url);
        }

    }

    public void onOpenDeepLink(String url) {
        if (url != null && !url.isEmpty()) {
            // Opens the link with ACTION_VIEW; startActivity failures, such as no app handling the
            // link, are logged.
            try {
                Intent deepLinkIntent = new Intent("android.intent.action.VIEW");
                deepLinkIntent.setData(Uri.parse(url));
                this.startActivity(deepLinkIntent);
            } catch (Exception e) {
                BCLog.e(BCPaymentScreen.class.getName(), "Failed to open overlay deep link.", e);
            }

        }
    }

    public void onOpenWebViewUrlInternal(String url) {
        // Internal web view URLs open in a full-height overlay, capped by openOverlayWebView.
        this.openOverlayWebView(url, null, 100.0F, null);
    }

    public void onOpenNotificationUrl(String url) {
        if (this.uiCardsViewListener != null) {
            this.uiCardsViewListener.showUrl(url, BCPaymentScreen.BCUICardsViewListener.BCUIUrlType.MESSAGE);
        }
    }

    public void onReportCrash(Exception exception) {
        if (this.crashReportListener != null) {
            this.crashReportListener.onReportCrash(exception);
        }

    }

    /**
     * Sends the code to the token handler along with the current card's offline barcode.
     */
    public void processQrCode(String paymentCode) {
        String offlineBCBarcode;
        // Only a real card page gives an offline barcode: with 3 pages and the default card shown,
        // items 0 and 1 use their card's barcode and item 2 sends null.
        if (cardsViewPager.getCurrentItem() < cardPagerAdapter.getCount() - (BCUtilTokenHandler.getInstance().isShowDefaultCard() ? 1 : 0)) {
            BCCardImpl card = cardPagerAdapter.getCardImpl(cardsViewPager.getCurrentItem());
            offlineBCBarcode = card.getOfflineBCBarcode();
        } else {
            offlineBCBarcode = null;
        }
        BCUtilTokenHandler.getInstance().postQRCode(paymentCode, offlineBCBarcode,
                new BCTokenManager.BCTokenResultCallback() {
                    @Override
                    public void onError(BCTokenException bcTokenException) {
                        // Any error is shown as the invalid promotion alert.
                        getDialogService().showSystemAlert(0,
                                getString(R.string.privatra_sdk_ui_promo_invalid_title),
                                getString(R.string.privatra_sdk_ui_promo_invalid_text),
                                getString(R.string.privatra_sdk_ui_button_ok),
                                null, null, null);
                    }

                    @Override
                    public void onResult(Object result) {
                        BCTokenQRCodeResponse response = (BCTokenQRCodeResponse) result;
                        // The response is handled in PaymentQRActionRunnable on the handler's
                        // thread.
                        handler.post(new PaymentQRActionRunnable(BCPaymentScreen.this, response));
                    }
                });
    }
}
