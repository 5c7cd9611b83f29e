/*
 * Hosts the payment flow: a barcode area (image, formatted number and logo) plus a fragment
 * container whose content showFragment swaps for each state. init must run first, since it
 * inflates the layout, looks up the views and stores the fragment manager that the other methods
 * use. Most show methods call setBarcodeVisible(true) and then place a fragment. Most hide methods
 * call setBarcodeVisible(false), which restores the transparent fragment and reveals the barcode
 * area. Barcode work goes to a background task or to runnables posted on the views, and when the
 * UI config requests card callbacks the payment screens are replaced by hideAll.
 */
package app.privatra.ui.payment;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import at.privatra.sdk.token.BCMerchantTokenMessage;
import at.privatra.sdk.token.BCOverlay;
import at.privatra.sdk.token.BCOverlayAction;
import at.privatra.sdk.token.BCOverlayButton;
import at.privatra.sdk.token.BCOverlayDisplayStrategy;
import at.privatra.sdk.token.BCOverlayTarget;
import at.privatra.sdk.token.BCOverlayType;
import at.privatra.sdk.token.BCUiSdkConfig;
import at.privatra.sdk.ui.BCFragmentBase;
import at.privatra.sdk.ui.BCFragmentMerchantTokenUpdate;
import at.privatra.sdk.ui.BCFragmentPayment;
import at.privatra.sdk.ui.BCFragmentPaymentConfirmed;
import at.privatra.sdk.ui.BCFragmentPaymentDone;
import at.privatra.sdk.ui.BCFragmentSelection;
import at.privatra.sdk.ui.BCFragmentTransparent;
import at.privatra.sdk.ui.BCPaymentDone;
import at.privatra.sdk.ui.BCPaymentValue;
import at.privatra.sdk.ui.BCUtilAdvancedTimer;
import at.privatra.sdk.ui.BCUtilAmount;
import at.privatra.sdk.ui.BCUtilAnimations;
import at.privatra.sdk.ui.BCWidgetResizableImageView;
import at.privatra.sdk.ui.PrivaTraBox.BCUICallback;
import at.privatra.sdk.ui.PrivaTraBox.BCUIErrorCallback;
import at.privatra.sdk.ui.PrivaTraBox.BCUIPaymentCallback;
import at.privatra.sdk.ui.R;
import at.privatra.sdk.ui.business.BCUIIRepository;
import at.privatra.sdk.ui.business.BCUIITokenRepository;
import at.privatra.sdk.ui.business.entities.BCUIErrorType;
import at.privatra.sdk.ui.features.cards.BCUICardOverlay;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import at.privatra.sdk.ui.presentation.viewservices.notification.BCUINotificationService;

import java.util.TimerTask;

/**
 * {@link RelativeLayout} which contains all UI and barcode components (like the barcode itself,
 * payment screen & payment value).
 * Internally the class uses several fragments to build the UI
 * <p/>
 *
 * @see BCFragmentPayment
 * @see BCFragmentPaymentDone
 * <p/>
 */
public class PaymentBoxView extends RelativeLayout {

    /**
     * Delay handed to the timer in showBitmapBarcode before the logo fades out and the barcode
     * number fades in.
     */
    public static final int TOKEN_LOADING_TIMEOUT = 1000;

    // Current root-fragment.
    public Fragment currentFragment;
    /**
     * Must be set by init before any fragment is shown, because showFragment begins every
     * transaction on it.
     */
    public FragmentManager fragmentManager;
    public Context context;
    public BCWidgetResizableImageView barcodeImage;
    public FrameLayout barcodeContainer;
    public TextView barcodeText;
    public ImageView logoView;
    public BCUICardOverlay overlay;
    /**
     * Both repositories are fetched from their companion singletons when the view is constructed.
     * tokenRepository supplies the UI config checked by the show methods, and blueBuyRepository
     * supplies the notification permission flag.
     */
    public BCUIITokenRepository tokenRepository = BCUIITokenRepository.Companion.getInstance();
    public BCUIIRepository blueBuyRepository = BCUIIRepository.Companion.getInstance();

    /**
     * Inflates the content of this view, initializes the internal fragments
     *
     * @param callback invoked after the main fragments are inflated
     */
    public void init(final Context context, final FragmentManager fragmentManager, final BCUICallback callback) {
        this.context = context;
        this.fragmentManager = fragmentManager;
        // Inflating into this view must come before the lookups below, which would otherwise find
        // nothing.
        RelativeLayout.inflate(context, R.layout.privatra_sdk_ui_fragment_bluecodebox, this);

        barcodeImage = findViewById(R.id.barcode_image);
        barcodeContainer = findViewById(R.id.barcode_container);
        barcodeText = findViewById(R.id.barcode);
        logoView = findViewById(R.id.logo);
        overlay = findViewById(R.id.overlay);
        // Starts with the transparent placeholder fragment, without animation.
        showFragment(new BCFragmentTransparent(), -1, -1, null);

        // Configures the global image loader singleton with lowered thread priority and
        // last-in-first-out order, so the most recently requested image is loaded first.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(getContext())
                .threadPriority(Thread.NORM_PRIORITY - 2)
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .build();
        ImageLoader.getInstance().init(config);

        // Completes synchronously, after the views are found and the first fragment has been
        // requested.
        if (callback != null) {
            callback.completed();
        }
    }

    /**
     * setBarcodeVisible(true) hides the barcode area before the token update fragment, built from
     * the message, fades in.
     */
    public void showMerchantTokenUpdate(BCMerchantTokenMessage message) {
        setBarcodeVisible(true);
        showFragment(BCFragmentMerchantTokenUpdate.Companion.createInstance(message), android.R.anim.fade_in, android.R.anim.fade_out, null);
    }

    public void showMerchantImage(Bitmap image, BCUICallback callback) {
    }

    public void hideMerchantImage(BCUICallback callback) {
    }


    /**
     * Displays the payment UI and fills it with the payment value
     */
    public void showPayment(int value, int[] strawColors, String currency, String displayCurrency, BCUIPaymentCallback callback) {
        // When the UI config asks for card callbacks, the whole box is cleared and no payment
        // screen appears; the same check guards showPaymentConfirmed and showPaymentResult.
        BCUiSdkConfig uiSdkConfig = tokenRepository.getUiSdkConfig();
        if (uiSdkConfig != null && uiSdkConfig.isCardCallback()) {
            hideAll(null);
            return;
        }
        setBarcodeVisible(true);
        BCFragmentPayment paymentFragment = new BCFragmentPayment();
        Bundle args = new Bundle();
        // Packs the amount, straw colours and both currency strings into a single parcelable
        // argument.
        args.putParcelable("EXTRA_PAYMENT_VALUE_DATA", new BCPaymentValue(value, strawColors, currency, displayCurrency));
        paymentFragment.setArguments(args);
        // The payment callback goes to the fragment itself; showFragment gets null, so no
        // BCUICallback completes here.
        paymentFragment.setUICallback(callback);
        showFragment(paymentFragment, android.R.anim.fade_in, android.R.anim.fade_out, null);
    }

    /**
     * Shows the payment confirmed screen
     */
    public void showPaymentConfirmed() {
        BCUiSdkConfig uiSdkConfig = tokenRepository.getUiSdkConfig();
        if (uiSdkConfig != null && uiSdkConfig.isCardCallback()) {
            hideAll(null);
            return;
        }
        setBarcodeVisible(true);
        showFragment(new BCFragmentPaymentConfirmed(), android.R.anim.fade_in, android.R.anim.fade_out, null);
    }

    /**
     * Shows the payment done screen in the canceled state
     */
    public void showPaymentCanceled(String heading, int value, String info, String currency, BCUICallback callback) {
        // Formats the integer amount through BCUtilAmount and shows it as the result text in the
        // canceled state. Because the error callback passed on is null, no error overlay can
        // appear.
        final String amount = BCUtilAmount.format(getContext(), value, true);
        showPaymentResult(null, BCPaymentDone.BCUIState.CANCELED, amount, null, currency, false, false, callback, null);
    }

    /**
     * Passes info as the result text. With the no-network type or a non-null errorCallback,
     * showPaymentResult shows an overlay instead of the done fragment.
     */
    public void showPaymentError(BCUIErrorType type, String heading, @DrawableRes int iconId, String info, String currency, boolean confirmed, boolean loginAvailable, BCUICallback callback, BCUIErrorCallback errorCallback) {
        showPaymentResult(type, BCPaymentDone.BCUIState.ERROR, info, null, currency, confirmed, loginAvailable, callback, errorCallback);
    }

    /**
     * Shows the payment done screen in the success state
     */
    public void showPaymentSuccess(String text, int value, String heading, String info, String currency, boolean confirmed, BCUICallback callback) {
        // The formatted amount becomes the result text; a success result may also schedule a
        // notification in showPaymentResult.
        String amount = BCUtilAmount.format(getContext(), value, true);
        showPaymentResult(null, BCPaymentDone.BCUIState.SUCCESS, amount, heading, currency, confirmed, false, callback, null);
    }

    /**
     * Shows the payment done screen in the success state
     */
    public void showPaymentSuccess(String text, int value, String heading, String info, boolean confirmed, BCUICallback callback) {
        // Overload without a currency parameter; the formatted amount again becomes the result
        // text.
        final String amount = BCUtilAmount.format(getContext(), value, true);
        showPaymentResult(null, BCPaymentDone.BCUIState.SUCCESS, amount, null, info, confirmed, false, callback, null);
    }

    /**
     * Clear the components
     */
    public void hideAll(final BCUICallback callback) {
        // setBarcodeVisible(false) first shows the transparent fragment and the barcode area; the
        // image, number and logo are then hidden, leaving only the empty container.
        setBarcodeVisible(false);
        barcodeImage.setVisibility(GONE);
        barcodeText.setVisibility(GONE);
        logoView.setVisibility(GONE);
        if (callback != null) {
            callback.completed();
        }
    }

    /**
     * Hides the number and the logo together, the same pair that showBitmapBarcode fades between.
     */
    public void hideBarcodeNumber(final BCUICallback callback) {
        barcodeText.setVisibility(View.GONE);
        logoView.setVisibility(View.GONE);
        if (callback != null) {
            callback.completed();
        }
    }

    public void showBarcodeNumber(String value, final BCUICallback callback) {
        // A null value does nothing and never completes the callback. Otherwise the formatting
        // runs later through the text view's message queue, and the callback completes only after
        // it.
        if (value != null) {
            barcodeText.post(new BarcodeNumberRunnable(this, value, callback));
        }
    }

    public static void setBarcodeNumber(PaymentBoxView parent, String value) {
        // Inserts a space after each full group of four characters unless that group ends the
        // string: "1234567890" becomes "1234 5678 90" and "12345678" becomes "1234 5678". Empty or
        // null input clears the text.
        if (!TextUtils.isEmpty(value)) {
            parent.barcodeText.setText(value.replaceAll("(.{4})(?!$)", "$1 "));
        } else {
            parent.barcodeText.setText("");
        }
        parent.barcodeText.invalidate();
    }

    public void showBitmapBarcode(String value, final Bitmap bitmap) {
        // Whatever happens with the bitmap, after TOKEN_LOADING_TIMEOUT the timer posts to the
        // text view so the animation runs on the UI thread. The logo fades out, and when that
        // animation ends the barcode number fades in.
        new BCUtilAdvancedTimer().schedule(new TimerTask() {
            @Override
            public void run() {
                getBarcodeText(PaymentBoxView.this).post(new Runnable() {
                    @Override
                    public void run() {
                        BCUtilAnimations.fadeOut(getLogoView(PaymentBoxView.this), new BCUtilAnimations.BCAnimationListener() {
                            @Override
                            public void onAnimationEnd() {
                                BCUtilAnimations.fadeIn(getBarcodeText(PaymentBoxView.this), null);
                            }
                        });
                    }
                });
            }
        }, TOKEN_LOADING_TIMEOUT);

        // Without a bitmap, the barcode is generated from the value in the background with no
        // callback; with one, the barcode area is revealed and the bitmap is set directly.
        if (bitmap == null) {
            showBarcode(value, null);
        } else {
            setBarcodeVisible(false);
            // Posting applies the bitmap through the image view's UI thread queue rather than
            // immediately.
            barcodeImage.post(new Runnable() {
                @Override
                public void run() {
                    getBarcodeImage(PaymentBoxView.this).setBitmap(bitmap); //set imagebitmap
                    getBarcodeImage(PaymentBoxView.this).setVisibility(VISIBLE);
                }
            });
        }
    }

    public void showBarcode(String value, final BCUICallback callback) {
        // A null value does nothing and never completes the callback.
        if (value != null) {
            setBarcodeVisible(false);
            // THREAD_POOL_EXECUTOR lets this task run in parallel with other AsyncTasks instead of
            // waiting on the default serial executor. The task receives this view, the value and
            // the callback.
            new BarcodeBitmapTask(this, value, callback).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    public void hideBarcode(final BCUICallback callback) {
        barcodeImage.setVisibility(View.GONE);
        if (callback != null) {
            callback.completed();
        }
    }

    /**
     * Like the other hide methods below, this only resets to the transparent fragment with the
     * barcode area shown, then completes the callback synchronously.
     */
    public void hidePayment(final BCUICallback callback) {
        setBarcodeVisible(false);

        if (callback != null) {
            callback.completed();
        }
    }

    public void hidePaymentError(final BCUICallback callback) {
        setBarcodeVisible(false);

        if (callback != null) {
            callback.completed();
        }
    }

    public void hidePaymentCanceled(final BCUICallback callback) {
        setBarcodeVisible(false);

        if (callback != null) {
            callback.completed();
        }
    }

    public void hidePaymentSuccess(final BCUICallback callback) {
        setBarcodeVisible(false);

        if (callback != null) {
            callback.completed();
        }
    }

    public void hidePaymentConfirmed(final BCUICallback callback) {
        setBarcodeVisible(false);

        if (callback != null) {
            callback.completed();
        }
    }

    public void showPaymentInfo(String stand, String machine, boolean successfullyDone, BCUICallback callback) {
        setBarcodeVisible(true);
        Fragment fragment = new BCFragmentSelection();
        Bundle bundle = new Bundle();
        bundle.putString("EXTRA_SELECTION_TEXT", stand);
        bundle.putString("EXTRA_SELECTION_MACHINE", machine);
        fragment.setArguments(bundle);
        // A successful selection fades the fragment in; otherwise it appears without animation.
        // Unlike most show methods, this one passes the callback to showFragment, so it completes
        // when the fragment's transition listener fires.
        if (successfullyDone) {
            showFragment(fragment, android.R.anim.fade_in, android.R.anim.fade_out, callback);
        } else {
            showFragment(fragment, -1, -1, callback);
        }
    }

    public void hidePaymentInfo(BCUICallback callback) {
        setBarcodeVisible(false);
        if (callback != null) {
            callback.completed();
        }
    }

    /**
     * Picks one of three outcomes, checked in order. The no-network-no-token type gets a blocker
     * overlay built from info and currency. Any other case with an error callback gets the barcode
     * timeout overlay. All remaining cases show the payment done fragment. The two overlay
     * outcomes never complete callback.
     */
    public final void showPaymentResult(BCUIErrorType type, BCPaymentDone.BCUIState result, String info, String url, String currency, boolean confirmed, boolean loginAvailable, BCUICallback callback, BCUIErrorCallback errorCallback) {
        BCUiSdkConfig uiSdkConfig = tokenRepository.getUiSdkConfig();
        if (uiSdkConfig != null && uiSdkConfig.isCardCallback()) {
            hideAll(null);
            return;
        }

        // A success notification needs the user's notification permission and is scheduled before
        // any view changes, whichever branch follows.
        if (result == BCPaymentDone.BCUIState.SUCCESS && blueBuyRepository.getUserNotificationGranted()) {
            BCUINotificationService.Companion.schedulePaymentSuccess(getContext(), currency, info);
        }

        // Built up front but used only by the done-fragment branch.
        final BCPaymentDone paymentDone = new BCPaymentDone(result, currency, info, url, confirmed, loginAvailable);
        setBarcodeVisible(true);
        // Checked before errorCallback, so this type gets the no-network overlay even when an
        // error callback is present.
        if (type == BCUIErrorType.NO_NETWORK_NO_TOKEN) {
            overlay.setVisibility(VISIBLE);
            overlay.bindOverlay(
                    new BCOverlay(
                            info,
                            currency,
                            BCOverlayDisplayStrategy.IMMEDIATE,
                            0,
                            BCOverlayType.BLOCKER,
                            null,
                            null
                    ),
                    new ErrorCallbackOverlayAdapter(this, errorCallback),
                    null
            );
        } else if (errorCallback != null) {
            overlay.setVisibility(VISIBLE);
            // The button's deep-link target comes back through CardOverlayCallback.onOpenDeepLink,
            // which calls the error callback's onErrorButtonClicked.
            overlay.bindOverlay(
                    new BCOverlay(
                            context.getString(R.string.privatra_sdk_ui_card_barcode_timeout_title),
                            null,
                            BCOverlayDisplayStrategy.IMMEDIATE,
                            0,
                            BCOverlayType.BLOCKER,
                            new BCOverlayButton(
                                    context.getString(R.string.privatra_sdk_ui_card_barcode_timeout_message),
                                    BCOverlayAction.OPEN_URL,
                                    "deep_link_back",
                                    BCOverlayTarget.DEEP_LINK
                            ),
                            null
                    ),
                    new CardOverlayCallback(this, errorCallback),
                    null
            );
        } else {
            Bundle args = new Bundle();
            args.putParcelable("EXTRA_PAYMENT_DONE_DATA", paymentDone);

            BCFragmentPaymentDone paymentFragment = new BCFragmentPaymentDone();
            paymentFragment.setUICallback(callback);
            paymentFragment.setArguments(args);
            showFragment(paymentFragment, android.R.anim.fade_in, android.R.anim.fade_out, null);
        }
    }

    /**
     * true hides the barcode container and image so a screen fragment can take over; false
     * restores the transparent fragment and shows both.
     */
    public final void setBarcodeVisible(boolean visible) {
        if (visible) {
            barcodeContainer.setVisibility(View.GONE);
            barcodeImage.setVisibility(View.GONE);
        } else {
            showFragment(new BCFragmentTransparent(), -1, -1, null);
            barcodeContainer.setVisibility(View.VISIBLE);
            barcodeImage.setVisibility(VISIBLE);
        }
    }

    /**
     * Replaces the fragment shown inside the container of this view.
     *
     * @param fragment fragment which will be embedded into the main component
     */
    public final void showFragment(Fragment fragment, int flipIn, int flipOut, final BCUICallback callback) {
        try {
            // currentFragment is assigned before the cast below, so it changes even when the
            // replace is skipped.
            currentFragment = fragment;
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            // Passing -1 for either animation skips custom animations.
            if (flipIn != -1 && flipOut != -1) {
                fragmentTransaction.setCustomAnimations(flipIn, flipOut);
            }
            ((BCFragmentBase) fragment).setTransitionListener(new BCFragmentBase.TransitionListener() {
                @Override
                public void completed() {
                    completeCallback(PaymentBoxView.this, callback);
                }
            });
            fragmentTransaction.replace(R.id.container, currentFragment);
            // commitAllowingStateLoss avoids the IllegalStateException that a plain commit throws
            // after the host has saved its state. executePendingTransactions then applies the
            // replace synchronously, so the new fragment is attached when this method returns.
            fragmentTransaction.commitAllowingStateLoss();
            fragmentManager.executePendingTransactions();
        } catch (ClassCastException e) {
            // Not important to log the exception. Just skip the error.
        }
    }

    /**
     * Null-tolerant completion shared by the posted runnables and the transition listener.
     */
    public static void completeCallback(PaymentBoxView parent, BCUICallback callback) {
        if (callback != null)
            callback.completed();
    }

    /**
     * Static accessors that the runnables and anonymous classes use to reach the views.
     */
    public static TextView getBarcodeText(PaymentBoxView parent) {
        return parent.barcodeText;
    }

    public static ImageView getLogoView(PaymentBoxView parent) {
        return parent.logoView;
    }

    public static BCWidgetResizableImageView getBarcodeImage(PaymentBoxView parent) {
        return parent.barcodeImage;
    }

    /**
     * The constructors set nothing up; the views and fragment manager stay null until init runs.
     */
    public PaymentBoxView(Context context) {
        super(context);
    }

    public PaymentBoxView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PaymentBoxView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
