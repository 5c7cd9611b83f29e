/*
 * A QR/barcode scanner fragment built on DecoratedBarcodeView that reports what it reads to a
 * parent callback. Once BCUtilTokenHandler reports unlocked, onViewCreated checks the camera
 * permission, requesting it through PermissionRequester if needed, and then arms a single decode.
 * barcodeCallback drops null or repeated text and passes the rest to handleScanResult. That method
 * sends connect codes to onSearchVendingMachines, or posts BluyBuyNotAllowedTask for non-blueBUY
 * cards, and sends all other codes to the repository and onQRCodeScanned. onPause turns the torch
 * flag off and pauses the camera, and onResume resumes it. On the STAGING environment, five taps
 * on the camera text open a manual input dialog.
 */
package at.privatra.sdk.ui;

import app.privatra.ui.payment.BluyBuyNotAllowedTask;
import app.privatra.ui.payment.PermissionRequester;
import app.privatra.ui.payment.PermissionResultListener;
import app.privatra.ui.payment.ScannerDialogClickListener;
import app.privatra.ui.payment.ScannerInputClickListener;

import android.Manifest;
import android.app.AlertDialog;
import android.content.pm.PackageManager;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.core.content.ContextCompat;

import at.privatra.sdk.token.BCCard;
import at.privatra.sdk.token.BCTokenManager;
import at.privatra.sdk.ui.business.BCUIIRepository;
import com.google.zxing.ResultPoint;
import com.journeyapps.barcodescanner.BarcodeCallback;
import com.journeyapps.barcodescanner.BarcodeResult;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;

import java.util.List;

/**
 * Our QRScanner fragment is based on {@link DecoratedBarcodeView}.
 */
public class BCFragmentScanner extends BCPermissionFragment {

    public static final String BLUCODE_UI_SDK_FRAGMENT_SCANNER_TAG = "bcfragmentscannertag";

    public DecoratedBarcodeView barcodeView;
    /**
     * Tracks the torch state set by the flash button. onPause clears it and reports false to the
     * callback if it was on.
     */
    public boolean torchOn;
    public AppCompatImageButton manualButton;
    public AppCompatImageButton flashButton;
    public TextView cameraText;

    /**
     * The text of the last accepted scan. Nothing in this class clears it, so a code equal to it
     * is ignored for the fragment's lifetime.
     */
    public String lastResult;

    /**
     * True when newInstance received a non-null card. When unlocked and false, the manual button
     * is hidden.
     */
    public boolean hasCard;
    /**
     * May be null. A null card lets connect codes through but makes the manual button report
     * onBluyBuyNotAllowed.
     */
    public BCCard card;

    public BCFragmentScannerCallback callback;

    /**
     * Created in onViewCreated, so it is bound to that thread's Looper. handleScanResult must not
     * run before it exists.
     */
    public Handler handler;

    /// DEBUG FUNCTIONS ///
    public int debugTapCount = 0;

    public BarcodeCallback barcodeCallback = new BarcodeCallback() {
        @Override
        public void barcodeResult(BarcodeResult result) {
            // If the last (successful) result is still the same, we ignore the new one
            if((result.getText() == null) || (result.getText().equals(lastResult))) {
                return;
            }
            lastResult = result.getText();

            // Check the scan result
            BCFragmentScanner.this.handleScanResult(result.getText());
        }

        @Override
        public void possibleResultPoints(List<ResultPoint> resultPoints) {}
    };

    /**
     * Both callback and card may be null; only the BCCard inside the wrapper is kept.
     */
    public static BCFragmentScanner newInstance(BCFragmentScannerCallback callback, BCCardImpl card) {
        BCFragmentScanner instance = new BCFragmentScanner();
        instance.callback = callback;
        instance.card = card != null ? card.getBCCard() : null;
        // Remember if the "manual" button should be displayed
        instance.hasCard = (card != null);
        return instance;
    }

    /**
     * Callback to communicate between {@link BCFragmentScanner} and parent
     */
    public interface BCFragmentScannerCallback {
        void onBluyBuyNotAllowed();
        void onQRCodeScanned(String result);
        void onUnknownBarcodeScanned(String result);
        void onSearchVendingMachines(String result);
        void hideScannerFragment();
        /**
         * Reported by the flash button on every toggle, and by onPause only when the torch was on.
         */
        void onCameraFlashStateChanged(boolean flashOn);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.privatra_sdk_ui_fragment_scanner, container, false);
    }

    @Override
    public void onPause() {
        super.onPause();

        // barcodeView is null until onViewCreated, so a pause before that does nothing here.
        if (barcodeView != null) {
            if (callback != null) {
                // Reset flash-button to OFF
                if (torchOn) {
                    callback.onCameraFlashStateChanged(false);
                }
            }
            torchOn = false;

            // Stop reading barcodes
            barcodeView.pause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (barcodeView != null) {
            // Start reading barcodes
            barcodeView.resume();
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        handler = new Handler();

        barcodeView = view.findViewById(R.id.fragment_scanner_camera_preview);
        // Clears the library's status text and hides its viewfinder, leaving only the camera
        // preview and this layout's views.
        barcodeView.setStatusText("");

        barcodeView.getViewFinder().setVisibility(View.INVISIBLE);

        // Init "manual" search vending machines button
        manualButton = view.findViewById(R.id.fragment_scanner_manual);
        // SRC_ATOP paints the colour over the icon's opaque pixels only, keeping its shape.
        manualButton.getDrawable().setColorFilter(ContextCompat.getColor(getContext(), R.color.blue_code_blue), PorterDuff.Mode.SRC_ATOP);
        manualButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // "manual" search vending machines is only allowed for blueBUY cards
                if ((card != null) && (card.isBlueBuy())) {
                    // Hide camera text, now that user selected "manual" search for vending machines
                    cameraText.setVisibility(View.GONE);
                    callback.onSearchVendingMachines(null);
                }
                else {
                    callback.onBluyBuyNotAllowed();
                }
            }
        });

        // Init flash button
        flashButton = view.findViewById(R.id.fragment_scanner_flash);
        flashButton.getDrawable().setColorFilter(ContextCompat.getColor(getContext(), R.color.blue_code_blue), PorterDuff.Mode.SRC_ATOP);
        flashButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (barcodeView != null) {
                    // The icon shows the opposite action: the off-icon while the torch is on.
                    if (torchOn) {
                        barcodeView.setTorchOff();
                        torchOn = false;
                        flashButton.setImageResource(R.drawable.privatra_sdk_ui_ic_flash);
                    } else {
                        barcodeView.setTorchOn();
                        torchOn = true;
                        flashButton.setImageResource(R.drawable.privatra_sdk_ui_ic_flash_off);
                    }
                    if (callback != null) {
                        callback.onCameraFlashStateChanged(torchOn);
                    }
                }
            }
        });

        cameraText = view.findViewById(R.id.fragment_scanner_camera_text);

        /// DEBUG FUNCTIONS ///
        try {
            // Any exception here is swallowed, leaving the camera text without the tap listener.
            if (BCTokenManager.Instance.get().getEnvironment() == BCTokenManager.Environment.STAGING) {
                // If 5 taps on the texts over the cameraView, dialog for manual input is shown
                cameraText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        debugTapCount++;
                        if (debugTapCount >= 5) {
                            showDebugDialog();
                        }
                    }
                });
            }
        } catch (Exception exc) {}

        // While locked, no decode is started and the manual button keeps its layout visibility.
        if (BCUtilTokenHandler.getInstance().isUnlocked()) {
            if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                requestCameraPermission();
            }
            else {
                decodeOnce();
            }

            // Hiding happens only in the unlocked branch.
            if (!hasCard) {
                manualButton.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Show permission request dialogs (if necessary).
     * Currently we only require an Android CAMERA permission request.
     */
    public void requestCameraPermission() {
        String name = getApplicationName(getContext());

        // The rationale dialog and the settings dialog share the same title, formatted with the
        // app name.
        String permissionRationaleTitle = String.format(getString(R.string.privatra_sdk_ui_permission_request_camera_title), name);
        String permissionRationaleMessage = getString(R.string.privatra_sdk_ui_permission_request_camera_message);
        String settingsDialogTitle = String.format(getString(R.string.privatra_sdk_ui_permission_request_camera_title), name);
        String settingsDialogMessage = String.format(getString(R.string.privatra_sdk_ui_permission_activate_camera_message), name);

        PermissionResultListener permissionResultListener = new PermissionResultListener() {
            @Override
            public void granted() {
                decodeOnce();
            }

            @Override
            public void notGranted() {
                // A refused permission hides the scanner through the callback, which must then be
                // non-null.
                callback.hideScannerFragment();
            }
        };

        // The result arrives through permissionResultListener, and granted starts the decode just
        // as the direct path does.
        PermissionRequester.getInstance().requestPermission(BCFragmentScanner.this, Manifest.permission.CAMERA, permissionResultListener, permissionRationaleTitle, permissionRationaleMessage, settingsDialogTitle, settingsDialogMessage);
    }

    /**
     * Start QRScanner (if permitted).
     * Only scan ONE QR-Code and then notify parent through callback.
     */
    public void decodeOnce() {
        // Read barcode/QR-code once
        barcodeView.decodeSingle(barcodeCallback);
        // Cleared again because arming the decode can set the library's status text.
        barcodeView.setStatusText("");
    }

    /**
     * Parse/check the result of a successfully scanned QR-Code.
     *
     * @param result the content of the scanned QR-Code.
     */
    public void handleScanResult(String result) {
        // A plain substring test. Example: "…/connect?ssid=Manual" matches and, since
        // equalsIgnoreCase ignores case, leads to onSearchVendingMachines(null).
        // "…/connect?ssid=Foo" passes "Foo", and a missing ssid parameter passes null.
        if(result.contains("/connect?")) {
            // Connect QR-Codes are only handled for blueBUY cards (or without a card)

            if ((card != null) && (!card.isBlueBuy())) {
                // BluyBuy not allowed for this card, early return to avoid further steps
                handler.post(new BluyBuyNotAllowedTask(this));
                return;
            }

            String ssid = Uri.parse(result).getQueryParameter("ssid");
            if (ssid != null && ssid.equalsIgnoreCase("manual")) {
                callback.onSearchVendingMachines(null);
            } else {
                callback.onSearchVendingMachines(ssid);
            }
        } else {
            // Notify repository about the scanned QR-Code
            BCUIIRepository.Companion.getInstance().notifyQrCodeScanned(card);
            if(callback != null) {
                callback.onQRCodeScanned(result);
            }
        }
    }

    /// DEBUG FUNCTIONS ///
    public void showDebugDialog() {
        debugTapCount = 0;
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setCancelable(false);

        // With a null root, layout params declared on the dialog layout's root element are not
        // applied.
        View dialogView = getLayoutInflater().inflate(R.layout.privatra_sdk_ui_dialog_input, null);
        final EditText inputText = dialogView.findViewById(R.id.privatra_sdk_ui_dialog_input_text);

        builder.setTitle("Debug QR-Code Scan:");
        builder.setView(dialogView)
                .setPositiveButton(R.string.privatra_sdk_ui_button_ok, new ScannerInputClickListener(this, inputText))
                .setNegativeButton(R.string.privatra_sdk_ui_permission_dialog_cancel, new ScannerDialogClickListener(this));

        AlertDialog debugDialog = builder.create();
        debugDialog.show();
    }
}
