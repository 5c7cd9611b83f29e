/*
 * Wraps a BCCard with the barcode state needed to show it. requestBarcode asks the token handler
 * for a barcode and stores its return value as offlineCode. An online barcode may arrive later
 * through the callback. Whichever code is used is rendered by generateBarcodeBitmap as a Code 128
 * bitmap. The flags barcodeReceived and offlineCode are shared by the synchronous path, the
 * callback and a timeout task, and they decide which code is drawn and when the listener and the
 * expiry timer fire.
 */
package at.privatra.sdk.ui;

import app.privatra.ui.payment.BarcodeBitmapEncoder;
import app.privatra.ui.payment.BarcodeExpiryTimer;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import androidx.annotation.NonNull;

import at.privatra.sdk.core.network.BCNetworkUtil;
import at.privatra.sdk.token.BCBarcode;
import at.privatra.sdk.token.BCCard;
import at.privatra.sdk.token.BCCardState;
import at.privatra.sdk.token.BCLog;
import at.privatra.sdk.token.BCTokenException;
import at.privatra.sdk.token.BCTokenManager;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;

import java.util.TimerTask;

public class BCCardImpl {
    /**
     * Delay passed to BCUtilAdvancedTimer.schedule in requestBarcode. After it, loading counts as
     * finished even if no barcode came.
     */
    public static final int BARCODE_LOADING_TIMEOUT = 2000;
    public BCBarcode barcode;
    public String offlineCode;
    public BarcodeExpiryTimer refreshHelper;
    @NonNull
    public BCCard card;
    /**
     * This flag means loading has ended, not that a barcode exists. It is set on error, on result
     * or on timeout.
     */
    public boolean barcodeReceived = false;
    public Bitmap barCodeBitmap;
    /**
     * Only setBarcodeExpirationAlreadyShown sets this flag, and nothing in this class resets it.
     */
    public boolean barcodeExpirationShown = false;
    public Context context;

    public BCCardImpl(@NonNull Context applicationContext, @NonNull BCCard bcCard, BarcodeExpiryTimer.ExpiryListener barcodeExpiryListener) {
        super();
        card = bcCard;
        context = applicationContext;
        refreshHelper = new BarcodeExpiryTimer(bcCard.getId(), barcodeExpiryListener);
    }

    public BCBarcode getBCBarcode() {
        return barcode;
    }

    public Bitmap getBarCodeBitmap() {
        return barCodeBitmap;
    }

    public String getDisplayName() {
        return card.getDisplayName();
    }

    public String getId() {
        return card.getId();
    }

    public String getLogoHeaderUrl() {
        return card.getLogoHeaderUrl();
    }

    public String getOfflineBCBarcode() {
        return offlineCode;
    }

    public BCCardState getState() {
        return card.getState();
    }

    public Long getTimeStamp() {
        return card.getTimeStamp();
    }

    public BCCard getBCCard() {
        return card;
    }

    public boolean hasReceivedBarcode() {
        // A missing card, or one that is neither ACTIVE nor PREVIEW, reports true, so callers do
        // not wait for a barcode it will not get.
        if (card == null || (card.getState() != BCCardState.ACTIVE && card.getState() != BCCardState.PREVIEW)) {
            return true;
        }
        return barcodeReceived;
    }

    /**
     * A non-null return from the token handler becomes the code shown at once. The callback may
     * later supply an online code or signal an error.
     */
    public void requestBarcode(final BCCardImpl.OnBarcodeChangedListener listener) {
        BCUtilTokenHandler tokenHandler = BCUtilTokenHandler.getInstance();
        offlineCode = tokenHandler.requestBarcodeForCard(card.getReference(), new BCTokenManager.BCTokenResultCallback() {
            @Override
            public void onError(BCTokenException e) {
                // An error still ends loading and starts the expiry timer, but the listener is not
                // told.
                barcodeReceived = true;
                refreshHelper.startTimer();
            }

            @Override
            public void onResult(Object object) {
                BCBarcode newBarcode = (BCBarcode) object;

                if (newBarcode != null) {
                    // The portal URL is updated on every non-null result, even when the early
                    // return below keeps the existing bitmap.
                    card.setMenuPortalUrl(newBarcode.getPortalUrl());

                    // barcode already received and offline code present: keep the current bitmap
                    if (barcodeReceived && offlineCode != null) {
                        return;
                    }

                    // The online long code is used only when there is neither an offline code nor
                    // a bitmap. For example, with a null offline code and no bitmap, the online
                    // code is stored in offlineCode and rendered.
                    if ((TextUtils.isEmpty(offlineCode) && barCodeBitmap == null)) {
                        offlineCode = newBarcode.getOnlineLongCode();
                        generateBarcodeBitmap(offlineCode);
                    }

                    barcodeReceived = true;
                    barcode = newBarcode;
                    if (listener != null) {
                        listener.onBarcodeChanged();
                    }
                    refreshHelper.startTimer();
                }
            }
        });
        // A code returned synchronously is drawn right away, and the expiry timer is started
        // without waiting for the callback.
        if (offlineCode != null) {
            generateBarcodeBitmap(offlineCode);
            refreshHelper.startTimer();
        }

        // The timeout is only armed when a network is connected. Offline, loading ends through the
        // callback or the synchronous code.
        if (BCNetworkUtil.isNetworkConnected(context)) {
            TimerTask barcodeTimerTask = new TimerTask() {
                @Override
                public void run() {
                    //no barcode received in time -> trigger listener
                    if (!barcodeReceived) {
                        // The flag is set before the listener is notified, so hasReceivedBarcode
                        // already reports done when the listener runs.
                        barcodeReceived = true;
                        if (listener != null) {
                            listener.onBarcodeChanged();
                        }
                    }
                }
            };
            BCUtilAdvancedTimer timer = new BCUtilAdvancedTimer();
            timer.schedule(barcodeTimerTask, BARCODE_LOADING_TIMEOUT);
        }
    }

    public final void generateBarcodeBitmap(String text) {
        // The bitmap spans the full screen width in pixels, and its height is width times
        // BarcodeBitmapEncoder.quietZoneRatio. On a WriterException the bitmap is cleared to null,
        // so getBarCodeBitmap returns null.
        final DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        final int width = displayMetrics.widthPixels;
        // height is derived from the screen width
        final int height = (int) (width * BarcodeBitmapEncoder.quietZoneRatio);
        final BarcodeFormat barcodeFormat = BarcodeFormat.CODE_128;
        final int color = context.getResources().getColor(R.color.blue_code_blue);

        try {
            barCodeBitmap = BarcodeBitmapEncoder.createBarcodeBitmap(text, barcodeFormat, width, height, color);
        } catch (WriterException e) {
            BCLog.e("BCCardImpl", "Bitmap error ", e);
            barCodeBitmap = null;
        }
    }

    public boolean isBarcodeExpirationAlreadyShown() {
        return barcodeExpirationShown;
    }

    public void setBarcodeExpirationAlreadyShown() {
        barcodeExpirationShown = true;
    }

    public void updateCard(BCCardImpl updatedCard) {
        // Only the wrapped card is replaced. The barcode, bitmap, flags and timer of this instance
        // stay as they were.
        card = updatedCard.getBCCard();
    }

    public interface OnBarcodeChangedListener {
        void onBarcodeChanged();
    }
}
