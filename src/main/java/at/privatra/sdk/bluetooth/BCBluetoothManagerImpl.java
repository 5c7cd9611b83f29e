/*
 * Runs a Bluetooth LE purchase at a vending machine: scanning, connecting, a key-agreement
 * handshake, product selection and payment through a REST client, and reading the machine's vend
 * result. The BLE event methods (onGattConnected, onPayloadReceived, onGattDisconnected,
 * onGattStateError) look up the matching BCVendingMachineImpl by device address, move its state,
 * and report progress to internalCallback, often by posting to mainHandler. The machine list,
 * cryptoSession, sessionKey and a single timeoutHandler are shared by all of these paths.
 * initialize must come first, because ensureComponents builds the scanner and REST client from the
 * stored context, environment and token. The machine's current state decides how each incoming
 * payload is handled.
 */
package at.privatra.sdk.bluetooth;

import static at.privatra.sdk.bluetooth.BCVendingMachineState.APP_PRODUCT_SELECTED;
import static at.privatra.sdk.bluetooth.BCVendingMachineState.CONNECTED;
import static at.privatra.sdk.bluetooth.BCVendingMachineState.NOT_CONNECTED;
import static at.privatra.sdk.bluetooth.BCVendingMachineState.NOT_CONNECTED_DUE_TO_ERROR;
import static at.privatra.sdk.bluetooth.BCVendingMachineState.PRODUCT_SELECTED;
import static at.privatra.sdk.bluetooth.BCVendingMachineState.TRYING_TO_CONNECT;
import static at.privatra.sdk.bluetooth.BCVendingMachineState.VENDING_COMPLETE;

import at.privatra.sdk.bluetooth.internal.BleEventListener;
import at.privatra.sdk.bluetooth.internal.BleLog;
import at.privatra.sdk.bluetooth.internal.BluetoothRestClient;
import at.privatra.sdk.bluetooth.internal.ConnectionTimeout;
import at.privatra.sdk.bluetooth.internal.DiffieHellmanSession;
import at.privatra.sdk.bluetooth.internal.PaymentResponse;
import at.privatra.sdk.bluetooth.internal.ProductResponse;
import at.privatra.sdk.bluetooth.internal.ProductSelectionTask;
import at.privatra.sdk.bluetooth.internal.RestResponse;
import at.privatra.sdk.bluetooth.internal.VendResultTask;

import android.annotation.TargetApi;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Base64;

import androidx.annotation.Nullable;

import at.privatra.sdk.core.BCBackgroundTask;
import at.privatra.sdk.core.Logger;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Serves both as the public manager API and as the BleEventListener; ensureComponents passes this
 * instance to the BluetoothHelper it creates.
 */
public class BCBluetoothManagerImpl implements BCBluetoothManager, BleEventListener {

    /**
     * Guards the one-time setup in initialize. Context, environment and logger are stored only
     * once, while the token is replaced on every call.
     */
    public boolean initialized;
    public Context context;
    public Environment environment;

    public boolean scanning;

    /**
     * Hash of the shared secret from the crypto response, used to encrypt the barcode transfer and
     * to decrypt later vend messages. It stays null until a handshake succeeds and is passed to
     * decrypt as it is.
     */
    public byte[] sessionKey;

    /**
     * The no-argument Handler binds to the Looper of the thread that constructs this manager.
     * Runnables posted here run on that thread, so the manager must be created on a thread that
     * has a Looper.
     */
    public Handler mainHandler = new Handler();
    /**
     * Holds only ConnectionTimeout runnables. cancelTimeout clears all of them, so connect and
     * scheduleTimeout leave at most one pending.
     */
    public Handler timeoutHandler = new Handler();
    public BluetoothRestClient restClient;
    public BluetoothHelper scanner;

    /**
     * Cleared at the start of every scan. Every lookup by device address or connection state
     * searches this list in order.
     */
    public List<BCVendingMachine> vendingMachines = new ArrayList<>();
    /**
     * Public callback, used here only for missing-permission reports. internalCallback receives
     * the purchase events. Either may be null, and each is checked before every call.
     */
    public BCBluetoothManagerCallback callback;
    public BCBluetoothManagerCallbackInternal internalCallback;
    /**
     * Passed to BluetoothRestClient when it is created, and again through configure on each later
     * initialize.
     */
    public String token;

    /**
     * Needed during handshake with vending machine.
     */
    public DiffieHellmanSession cryptoSession;

    /**
     * Internal callbacks of the purchase process.
     */
    public interface BCBluetoothManagerCallbackInternal {

        /**
         * Called when the connection to a vending machine was closed.
         *
         * @param machine   vending machine
         * @param exception exception if any
         */
        void didDisconnectFromVendingMachine(BCVendingMachineImpl machine, Exception exception);

        /**
         * Called when a connection attempt succeeded or failed.
         *
         * @param machine   vending machine
         * @param exception exception if any
         */
        void didConnectToVendingMachine(BCVendingMachineImpl machine, Exception exception);

        /**
         * Called when a product was selected and the payment can be requested.
         *
         * @param exception exception if any
         */
        void requestPayment(Exception exception);

        /**
         * Called when the vending machine reported the result of the vend.
         * On success, the operation is complete.
         *
         * @param exception exception if any
         */
        void didDropProduct(Exception exception);
    }

    @Override
    public boolean hardwareSupportsBluetooth() {
        // Returns false before initialize has supplied a context; otherwise it asks the package
        // manager for the BLE system feature.
        return ((context != null) && (context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)));
    }

    @Override
    public void setCallback(BCBluetoothManagerCallback callback) {
        this.callback = callback;
    }

    /**
     * Linear search comparing MAC address strings (compareTo equal to 0) and returning the first
     * match, or null for an unknown device. Every list entry is assumed to be a
     * BCVendingMachineImpl with a device.
     */
    @Nullable
    public final BCVendingMachineImpl findVendingMachine(BluetoothDevice device) {
        BCVendingMachineImpl machine = null;

        for (BCVendingMachine currentMachine : vendingMachines) {
            if (((BCVendingMachineImpl)currentMachine).getBluetoothDevice().getAddress().compareTo(device.getAddress()) == 0) {
                machine = (BCVendingMachineImpl)currentMachine;
                break;
            }
        }

        return machine;
    }

    /**
     * Returns the first machine whose state is anything but NOT_CONNECTED, so TRYING_TO_CONNECT or
     * NOT_CONNECTED_DUE_TO_ERROR also count. onGattConnected resets all the others, so normally
     * only one machine qualifies.
     */
    @Nullable
    public final BCVendingMachineImpl getConnectedVendingMachine() {
        BCVendingMachineImpl machine = null;

        for (BCVendingMachine currentMachine : vendingMachines) {
            if (currentMachine.getState() != BCVendingMachineState.NOT_CONNECTED) {
                machine = (BCVendingMachineImpl)currentMachine;
                break;
            }
        }

        return machine;
    }

    /**
     * Creates each component lazily, once. restClient captures the token current at that moment;
     * later token changes reach it through configure in initialize.
     */
    public final void ensureComponents() {
        if (scanner == null)
            scanner = new BluetoothHelper(context, this);
        if (restClient == null)
            restClient = new BluetoothRestClient(context, environment, token);
    }

    @Override
    public void startScanForVendingMachines() {
        // Without BLE support, or before initialize, the scan is reported through failScan as a
        // failed connection and nothing else starts.
        if (!hardwareSupportsBluetooth()) {
            failScan();
            return;
        }

        ensureComponents();

        // Drops any existing GATT link and pending timeout first, so an earlier connection does
        // not outlive the machine list cleared just below.
        resetConnection();
        scanning = true;
        vendingMachines.clear();

        if (scanner != null)
            scanner.toggleScan(true);
    }

    @Override
    public void stopScanForVendingMachines() {
        // Acts only while a scan is flagged as running, so repeated stop calls do nothing.
        if (scanning) {
            scanning = false;

            ensureComponents();

            if (scanner != null)
                scanner.toggleScan(false);
        }
    }

    /**
     * Passing null to removeCallbacksAndMessages removes every pending runnable on timeoutHandler,
     * whether it came from connect or from scheduleTimeout.
     */
    public final void cancelTimeout() {
        if (timeoutHandler != null)
            timeoutHandler.removeCallbacksAndMessages(null);
    }

    public boolean isInitialized() {
        return initialized;
    }

    /**
     * On the first call, environment must be non-null because its log level configures the shared
     * BleLog logger. Context and environment passed on later calls are ignored.
     */
    public void initialize(Context context, Environment environment, String token) {
        if (!initialized) {
            initialized = true;

            this.context = context;
            this.environment = environment;

            Logger logger = new Logger();
            logger.setLogLevel(environment.getLogLevel());
            BleLog.setLogger(logger);
        }

        this.token = token;

        // A REST client exists only after ensureComponents has run; if none exists yet, the new
        // token is picked up when it is created.
        if (restClient != null)
            restClient.configure(this.context, this.environment, token);
    }

    /**
     * Called to indicate the scan failed.
     */
    public void failScan() {
        // Reports the failure through didConnectToVendingMachine with a null machine, since no
        // device is involved.
        scanning = false;

        if (internalCallback != null)
            internalCallback.didConnectToVendingMachine(null, new BluetoothIOException(context.getString(R.string.privatra_sdk_bluetooth_error_connection_failed)));
    }
    /**
     * Called to indicate the connection to the specified device failed.
     *
     * @param device
     */
    public void notifyConnectFailed(BluetoothDevice device) {
        // Unknown devices are ignored. The state change and the disconnect happen at once on the
        // calling thread, while the callback is posted to mainHandler.
        final BCVendingMachineImpl vendingMachine = findVendingMachine(device);

        if (vendingMachine != null) {
            vendingMachine.setState(NOT_CONNECTED_DUE_TO_ERROR);
            resetConnection();

            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (internalCallback != null)
                        internalCallback.didConnectToVendingMachine(vendingMachine, new BluetoothIOException(context.getString(R.string.privatra_sdk_bluetooth_error_connection_failed)));
                }
            });
        }
    }

    /**
     * Reports a failed connection for the specified device without resetting its state.
     *
     * @param device
     */
    public void notifyDeviceConnected(BluetoothDevice device) {
        // Leaves the machine's state and the link unchanged and only posts the connection-failed
        // error for a known device.
        BCVendingMachineImpl vendingMachine = findVendingMachine(device);

        if (vendingMachine != null) {

            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (internalCallback != null)
                        internalCallback.didConnectToVendingMachine(vendingMachine, new BluetoothIOException(context.getString(R.string.privatra_sdk_bluetooth_error_connection_failed)));
                }
            });
        }
    }
    /**
     * Starts the crypto handshake with a connected vending machine, or resends its stored payload.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
    public void startCryptoHandshake(BluetoothGatt gatt) {
        // Has two branches. An enabled machine in CONNECTED starts a fresh session. A machine that
        // is not enabled, is CONNECTED and has a stored public key gets that key resent. Any other
        // combination sends nothing.
        BCVendingMachineImpl vendingMachine = findVendingMachine(gatt.getDevice());

        if (vendingMachine != null) {
            if (vendingMachine.isEnabled() && (vendingMachine.getState() == CONNECTED)) {
                /**
                 * Initialize crypto session.
                 */
                cryptoSession = new DiffieHellmanSession(DiffieHellmanGroup.GROUP_5);

                /**
                 * Start crypto session.
                 */
                byte[] publicKey = cryptoSession.getPublicKey();
                // The frame body is one leading byte followed by the public key; a 192-byte key,
                // for example, yields 193 bytes.
                byte[] payload = new byte[publicKey.length + 1];

                // The leading byte is chosen by Android version: 2 below Lollipop (API 21) and 1
                // from Lollipop on.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP)
                    payload[0] = 2;
                else
                    payload[0] = 1;

                System.arraycopy(publicKey, 0, payload, 1, publicKey.length);

                // Wraps the body under the CRYPTO_REQUEST message id before it is written to the
                // device.
                payload = BCBluetoothPayloadUtil.buildPayload(BCBluetoothPayloadUtil.MessageID.CRYPTO_REQUEST, payload, true);

                /**
                 * Start payload crypto exchange.
                 */
                scanner.sendPayload(payload);
            }
            else if ((vendingMachine.getState() == CONNECTED) &&
                    (vendingMachine.getPublicKey() != null)) {
                // These are the bytes finalizePayment stored from the REST payload; they are sent
                // again exactly as stored, without wrapping.
                byte[] payload = vendingMachine.getPublicKey();
                scanner.sendPayload(payload);
            }
        }
    }

    /**
     * Called to indicate the scanning/connection to a device has failed.
     *
     * @param gatt
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
    public void onGattStateError(BluetoothGatt gatt) {
        // Unknown devices are ignored; a known machine's current state decides which failure is
        // reported.
        BCVendingMachineImpl vendingMachine = findVendingMachine(gatt.getDevice());

        if (vendingMachine != null) {

            final BCVendingMachineImpl machine = vendingMachine;

            // States before payment are reported as a connect failure. PRODUCT_SELECTED,
            // APP_PRODUCT_SELECTED and PAYMENT_DONE are reported as a failed drop. Any state not
            // listed leaves the machine and link unchanged and reports nothing.
            switch (vendingMachine.getState()) {

                case NOT_CONNECTED:
                case TRYING_TO_CONNECT:
                case CONNECTED:
                    vendingMachine.setState(NOT_CONNECTED_DUE_TO_ERROR);

                    resetConnection();

                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (internalCallback != null)
                                internalCallback.didConnectToVendingMachine(machine, new BluetoothIOException(context.getString(R.string.privatra_sdk_bluetooth_error_connection_failed)));
                        }
                    });

                    break;

                case PRODUCT_SELECTED:

                case APP_PRODUCT_SELECTED:

                case PAYMENT_DONE:
                    vendingMachine.setState(NOT_CONNECTED_DUE_TO_ERROR);

                    resetConnection();

                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (internalCallback != null)
                                internalCallback.didDropProduct(new BluetoothIOException(context.getString(R.string.privatra_sdk_bluetooth_error_payment_done_failure)));
                        }
                    });

                    break;
            }
        }
    }

    /**
     * Unlike notifyConnectFailed, this calls internalCallback directly on the current thread
     * instead of posting to mainHandler.
     */
    public final void failConnection(BCVendingMachineImpl machine) {
        machine.setState(NOT_CONNECTED_DUE_TO_ERROR);

        resetConnection();

        if (internalCallback != null)
            internalCallback.didConnectToVendingMachine(machine, new BluetoothIOException(context.getString(R.string.privatra_sdk_bluetooth_error_connection_failed)));
    }

    /**
     * Forwards the list of permissions to the public callback; nothing happens when no callback is
     * set.
     */
    public void notifyPermissionMissing(String[] permission) {
        if (callback != null)
            callback.onBluetoothPermissionMissing(permission);
    }

    /**
     * Called once connected to mark the device as the only connected one.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
    public void onGattConnected(BluetoothGatt gatt) {
        // Every machine, the target included, is first set to NOT_CONNECTED; the target is then
        // marked CONNECTED, so getConnectedVendingMachine finds only it. The connect timeout stays
        // armed until a payload arrives or the connection is reset.
        final BCVendingMachineImpl vendingMachine = findVendingMachine(gatt.getDevice());

        if (vendingMachine != null) {
            /**
             * Set all other devices to non-connected.
             */
            for (BCVendingMachine currentMachine : vendingMachines)
                ((BCVendingMachineImpl) currentMachine).setState(NOT_CONNECTED);

            vendingMachine.setState(CONNECTED);
        }
    }
    /**
     * Called once disconnected.
     *
     * @param gatt
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
    public void onGattDisconnected(BluetoothGatt gatt) {
        final BCVendingMachineImpl vendingMachine = findVendingMachine(gatt.getDevice());

        if (vendingMachine != null) {
            BleLog.debug("BCBluetoothManager", String.format("Disconnected from vending machine '%s'.", vendingMachine.getName()));

            // Records the state before it is overwritten below; checking afterwards would always
            // see NOT_CONNECTED.
            boolean skipFurtherEventProcessingAfterDisconnect = false;

            /**
             * No disconnect event is reported after a completed vend.
             */
            if (vendingMachine.getState() == BCVendingMachineState.VENDING_COMPLETE)
                skipFurtherEventProcessingAfterDisconnect = true;

            // After a completed vend, didDropProduct has already reported the outcome, so this
            // disconnect is not reported a second time.
            vendingMachine.setState(NOT_CONNECTED);

            if (!skipFurtherEventProcessingAfterDisconnect) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (internalCallback != null)
                            internalCallback.didDisconnectFromVendingMachine(vendingMachine, null);
                    }
                });
            }
        }
    }

    /**
     * Sets the callback for internal purchase events.
     *
     * @param callback
     */
    public void setInternalCallback(BCBluetoothManagerCallbackInternal callback) {
        this.internalCallback = callback;
    }

    /**
     * Needs a scanner created by an earlier scan or ensureComponents call, since ensureComponents
     * runs here only while a scan is active.
     */
    public void connect(BCVendingMachineImpl machine) {
        BleLog.debug("BCBluetoothManager", String.format("Initiating connection attempt to '%s'.", machine.getName()));

        // Stops a running scan inline before connecting, the same way stopScanForVendingMachines
        // does.
        if (scanning) {
            scanning = false;

            ensureComponents();

            if (scanner != null)
                scanner.toggleScan(false);
        }

        machine.setState(TRYING_TO_CONNECT);

        // Replaces any pending timeout with a 20-second ConnectionTimeout for this attempt.
        cancelTimeout();
        timeoutHandler.postDelayed(new ConnectionTimeout(this), 20 * 1000);

        // The machine's sharedSecret field is handed to the scanner together with the device.
        scanner.connect(machine.getBluetoothDevice(), machine.sharedSecret);
    }

    /**
     * Cancels the pending timeout even when no scanner exists yet; the disconnect happens only
     * once a scanner has been created.
     */
    public void resetConnection() {
        cancelTimeout();
        if (scanner != null) {
            scanner.disconnect();
        }
    }

    /**
     * User initiated product selection.
     *
     * @param product
     */
    public void selectProduct(BCVendingMachineProduct product) {
        /**
         * The user selected a product.
         */
        final BCVendingMachineImpl vendingMachine = getConnectedVendingMachine();

        // handleBackground runs on the AsyncTask thread pool (see the executeOnExecutor call
        // below), with the product as its first parameter.
        BCBackgroundTask task = new BCBackgroundTask() {
            @Override
            public Object handleBackground(Object[] params) throws Exception {
                BCVendingMachineProduct product = (BCVendingMachineProduct) params[0];
                // Sends the machine's current location and the product's unique id.
                // validateRestResponse throws on a null or non-ok response.
                ProductResponse response = restClient.selectProduct(vendingMachine.getLocation(), product.getUniqueId());
                validateRestResponse(response);

                // APP_PRODUCT_SELECTED later makes finalizePayment use the app-payment endpoint.
                // The response values overwrite the machine's location, merchant, token, currency
                // and amount.
                vendingMachine.setState(APP_PRODUCT_SELECTED);
                vendingMachine.setLocation(response.getLocation());
                vendingMachine.setMerchant(response.getMerchant());
                vendingMachine.setToken(response.getToken());
                vendingMachine.setCurrency(response.getCurrency());
                vendingMachine.setAmount(response.getAmount());

                // An empty or null currency from the server is replaced by the SDK's default
                // currency string.
                if (TextUtils.isEmpty(vendingMachine.getCurrency()))
                    vendingMachine.setCurrency(context.getString(R.string.privatra_sdk_bluetooth_currency_default));

                // A non-positive server amount is rebuilt in minor units from the product: an
                // amount of 2 with a decimal part of 50 gives 2 * 100 + 50 = 250.
                if (vendingMachine.getAmount() <= 0) {
                    int amount = (int) (product.getAmount() * 100);
                    amount = amount + product.getAmountDecimal();
                    vendingMachine.setAmount(amount);
                }

                return null;
            }

            @Override
            public void handleError(Exception error) {
                BleLog.error("BCBluetoothManager", "Start purchase products failed.");

                // Any failure marks the machine, drops the link, and posts requestPayment with a
                // generic connection error; the original exception is not passed on.
                vendingMachine.setState(NOT_CONNECTED_DUE_TO_ERROR);

                resetConnection();

                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (internalCallback != null)
                            internalCallback.requestPayment(new BluetoothIOException(context.getString(R.string.privatra_sdk_bluetooth_error_connection_failed)));
                    }
                });
            }

            @Override
            public void handleResult(Object object) {
                // A null exception tells the listener that payment can now be requested.
                if (internalCallback != null) {
                    internalCallback.requestPayment(null);
                }
            }
        };

        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, product);

    }

    /**
     * User initiated finalize payment.
     *
     * @param transactionId
     * @param code
     */
    public void finalizePayment(String transactionId, String code) {
        // Like selectProduct, this resolves the connected machine on the caller's thread before
        // the background work starts.
        final BCVendingMachineImpl vendingMachine = getConnectedVendingMachine();

        BCBackgroundTask task = new BCBackgroundTask() {
            @Override
            public Object handleBackground(Object[] params) throws Exception {
                PaymentResponse response;

                // PRODUCT_SELECTED means the selection came from the machine through
                // initializePayment and uses finalizePayment. Every other state, including
                // APP_PRODUCT_SELECTED, uses finalizeAppPayment.
                if (vendingMachine.getState() == BCVendingMachineState.PRODUCT_SELECTED)
                    response = restClient.finalizePayment(vendingMachine.getLocation(), transactionId, code);
                else
                    response = restClient.finalizeAppPayment(vendingMachine.getLocation(), transactionId, code);

                validateRestResponse(response);

                /**
                 * Wait up to 60 seconds for the response of the vending machine.
                 */
                scheduleTimeout(BCBluetoothManagerImpl.this, 60 * 1000);

                // The 60-second timeout is armed just above. For a machine that is not enabled,
                // PAYMENT_DONE routes its next payload to VendResultTask.
                vendingMachine.setState(BCVendingMachineState.PAYMENT_DONE);
                vendingMachine.setLocation(response.getLocation());
                // The decoded REST payload is kept as the machine's public key, so
                // startCryptoHandshake can resend it, and it is also written to the device.
                vendingMachine.setPublicKey(Base64.decode(response.getPayload(), Base64.DEFAULT));
                scanner.sendPayload(Base64.decode(response.getPayload(), Base64.DEFAULT));

                return null;
            }

            @Override
            public void handleError(Exception error) {
                // Failures are reported as a failed drop with the payment-failure message, after
                // the machine is marked and the link dropped.
                BleLog.error("BCBluetoothManager", "Could not finalize payment.");

                vendingMachine.setState(NOT_CONNECTED_DUE_TO_ERROR);

                resetConnection();

                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (internalCallback != null)
                            internalCallback.didDropProduct(new BluetoothIOException(context.getString(R.string.privatra_sdk_bluetooth_error_payment_done_failure)));
                    }
                });
            }

            @Override
            public void handleResult(Object object) {

            }
        };

        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
    }

    /**
     * Does all necessary validations to check rest response for errors.
     *
     * @param response responses to validate
     * @return true if the response is valid
     * @throws RestResponseException if the response is missing or its status is not ok
     */
    public final boolean validateRestResponse(RestResponse response) throws RestResponseException {
        // Never returns false: it either returns true or throws. A null response throws with code
        // -1. Any status other than the exact, case-sensitive "ok" throws with the server's error
        // code and message.
        boolean isValid;

        if (response == null) {
            throw new RestResponseException(-1, "Received REST response was null.");
        }
        else
        {
            isValid = (response.getStatus().compareTo("ok") == 0);

            if (!isValid) {
                throw new RestResponseException(response.getErrorCode(), response.getErrorMessage());
            }
        }

        return true;
    }

    /**
     * Timeout a pending handshake.
     */
    public static void scheduleTimeout(BCBluetoothManagerImpl manager, long timeout) {
        // Static helper with the same effect as the timeout logic in connect: it replaces any
        // pending ConnectionTimeout with one for the given delay in milliseconds.
        manager.cancelTimeout();
        manager.timeoutHandler.postDelayed(new ConnectionTimeout(manager), timeout);
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
    public void onPayloadReceived(BluetoothGatt gatt, byte[] payload) {
        // Payloads from unknown devices are ignored.
        final BCVendingMachineImpl vendingMachine = findVendingMachine(gatt.getDevice());

        if (vendingMachine != null) {
            BleLog.debug("BCBluetoothManager", String.format(Locale.US, "Received payload from '%s': %s", vendingMachine.getName(), BleLog.toHex(payload)));

            // Enabled machines exchange raw frames using this class's own handshake and
            // encryption. Other machines are handled by state, with payloads forwarded to the REST
            // backend.
            if (vendingMachine.isEnabled()) {

                // Any payload from an enabled machine clears the pending timeout, whether it is
                // the 20-second connect timeout or the 60-second payment timeout.
                cancelTimeout();

                /**
                 * Handle responses from our own handshake here.
                 */
                if (payload.length > 1 && payload[1] == BCBluetoothPayloadUtil.MessageID.CRYPTO_RESPONSE.getMessageId()) {
                    // The message id sits at index 1. A crypto response needs at least 7 bytes,
                    // because 4 leading and 3 trailing bytes are stripped below.
                    if (payload.length < 7) {
                        BleLog.error("BCBluetoothManager", "Received crypto response is too short.");
                        failConnection(vendingMachine);
                        return;
                    }

                    /**
                     * Calculate the shared secret
                     */
                    byte[] vendorPublicKey = new byte[payload.length - 7];
                    // Keeps the bytes between the first 4 and the last 3: a 20-byte frame yields
                    // 13 key bytes, indexes 4 to 16, which are decoded before use.
                    System.arraycopy(payload, 4, vendorPublicKey, 0, payload.length - 7);

                    vendorPublicKey = BCBluetoothPayloadUtil.decodePayload(vendorPublicKey);

                    // Relies on cryptoSession from startCryptoHandshake. A null secret fails the
                    // connection.
                    byte[] sharedSecret = cryptoSession.computeSharedSecret(vendorPublicKey);

                    if (sharedSecret != null) {
                        /**
                         * Hash the secret to use it as the session key.
                         */
                        sessionKey = BCBluetoothPayloadUtil.hashSecret(sharedSecret);

                        if (sessionKey == null) {
                            failConnection(vendingMachine);
                        } else {
                            /**
                             * Complete the handshake by transferring an encoded barcode id.
                             */
                            try {
                                // The device address, as UTF-8 bytes, is the barcode content. It
                                // is wrapped under BARCODE_TRANSFER and encrypted with the new
                                // session key.
                                byte[] cashRegisterId = vendingMachine.getDeviceAddress().getBytes("UTF-8");

                                byte[] barcodePayload = BCBluetoothPayloadUtil.buildPayload(BCBluetoothPayloadUtil.MessageID.BARCODE_TRANSFER, cashRegisterId, false);
                                barcodePayload = BCBluetoothPayloadUtil.encrypt(barcodePayload, sessionKey);
                                scanner.sendPayload(barcodePayload);

                                // SESSION_STARTED marks the completed handshake. Success is
                                // reported directly on this thread with a null exception.
                                vendingMachine.setState(BCVendingMachineState.SESSION_STARTED);

                                if (internalCallback != null)
                                    internalCallback.didConnectToVendingMachine(vendingMachine, null);

                            } catch (UnsupportedEncodingException e) {
                                BleLog.error("BCBluetoothManager", "Failed to transfer barcode.");
                                failConnection(vendingMachine);
                            }
                        }
                    } else {
                        failConnection(vendingMachine);
                    }
                } else {
                    /**
                     * Process payload by vending machine.
                     */
                    byte[] decryptedPayload = null;

                    // Drops the first and last byte before decoding and decrypting: a 10-byte
                    // frame yields 8 bytes, indexes 1 to 8. Frames shorter than 2 bytes fall
                    // through to the unknown-message branch.
                    if (payload.length >= 2) {
                        decryptedPayload = new byte[payload.length - 2];
                        System.arraycopy(payload, 1, decryptedPayload, 0, payload.length - 2);

                        decryptedPayload = BCBluetoothPayloadUtil.decodePayload(decryptedPayload);
                        decryptedPayload = BCBluetoothPayloadUtil.decrypt(decryptedPayload, sessionKey);
                    }

                    // A vend response must decrypt to at least 9 bytes and carry VEND_RESPONSE at
                    // index 1.
                    if (decryptedPayload != null && decryptedPayload.length >= 9 &&
                            decryptedPayload[1] == BCBluetoothPayloadUtil.MessageID.VEND_RESPONSE.getMessageId())  {
                        /**
                         * Parse amount.
                         */
                        int price = decryptedPayload[3];
                        // The amount is byte 3 times 100 plus byte 4: bytes 2 and 50 give 250.
                        // Java bytes are signed, so a byte above 0x7F adds a negative value.
                        price *= 100;
                        price += decryptedPayload[4];
                        vendingMachine.setAmount(price);

                        /**
                         * Parse merchant.
                         */
                        byte[] rawMerchant = new byte[decryptedPayload.length - 9];
                        // The merchant bytes start at index 6 and leave out the last 3 bytes: a
                        // 20-byte message yields indexes 6 to 16. They are decoded with the
                        // platform's default charset.
                        System.arraycopy(decryptedPayload, 6, rawMerchant, 0, decryptedPayload.length - 9);
                        vendingMachine.setMerchant(new String(rawMerchant));

                        // VENDING_COMPLETE makes the later disconnect silent in
                        // onGattDisconnected.
                        vendingMachine.setState(VENDING_COMPLETE);

                        if (internalCallback != null)
                            internalCallback.didDropProduct(null);
                    } else if (decryptedPayload != null && decryptedPayload.length >= 4 &&
                            decryptedPayload[1] == BCBluetoothPayloadUtil.MessageID.ERROR.getMessageId()) {
                        /**
                         * Parse error code.
                         */
                        byte errorCode = decryptedPayload[3];
                        String error;

                        // Error codes 0, 1, 3 and 4 map to specific messages. Any other code,
                        // including 2, uses the generic payment-failure text.
                        switch (errorCode) {
                            case 0:
                                error = context.getString(R.string.privatra_sdk_bluetooth_online_error_code_0);
                                break;

                            case 1:
                                error = context.getString(R.string.privatra_sdk_bluetooth_online_error_code_1);
                                break;

                            case 3:
                                error = context.getString(R.string.privatra_sdk_bluetooth_online_error_code_3);
                                break;

                            case 4:
                                error = context.getString(R.string.privatra_sdk_bluetooth_online_error_code_4);
                                break;

                            default:
                                error = context.getString(R.string.privatra_sdk_bluetooth_error_payment_done_failure);
                                break;
                        }

                        // An error reply also counts as VENDING_COMPLETE, so the link is not reset
                        // here and the following disconnect is not reported.
                        vendingMachine.setState(BCVendingMachineState.VENDING_COMPLETE);

                        if (internalCallback != null)
                            internalCallback.didDropProduct(new BluetoothIOException(error));
                    } else {
                        // Covers short frames, a null decrypt result and unknown message ids; each
                        // is treated as a failed payment and the link is dropped.
                        BleLog.error("BCBluetoothManager", "Error receiving payment response. Unknown message type.");
                        vendingMachine.setState(NOT_CONNECTED_DUE_TO_ERROR);
                        resetConnection();

                        if (internalCallback != null)
                            internalCallback.didDropProduct(new BluetoothIOException(context.getString(R.string.privatra_sdk_bluetooth_error_payment_done_failure)));
                    }
                }
            } else {
                // For machines that are not enabled, the current state chooses how the raw payload
                // is processed.
                switch (vendingMachine.getState()) {

                    case CONNECTED:
                    {
                        // In CONNECTED, the raw payload goes to ProductSelectionTask on the thread
                        // pool.
                        new ProductSelectionTask(this, payload, vendingMachine).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
                    }
                    break;

                case SESSION_STARTED:
                case APP_PRODUCT_SELECTION:
                case APP_PRODUCT_SELECTED:
                    /**
                     * On manual product selection go back to SESSION_STARTED before handling the payload.
                     */
                    if (vendingMachine.getState() == BCVendingMachineState.APP_PRODUCT_SELECTION) {
                        // APP_PRODUCT_SELECTION is moved back to SESSION_STARTED before the
                        // payload is handled like the other two states.
                        BleLog.debug("BCBluetoothManager", "User manually selected a product.");
                        vendingMachine.setState(BCVendingMachineState.SESSION_STARTED);
                    }

                    /**
                     * Initialize payment by sending the payload as a json object with encoded binary data.
                     */
                    try
                    {
                        // This REST call runs synchronously on the thread that delivered the
                        // payload, not on the pool. The payload is Base64-encoded with DEFAULT
                        // flags, which insert line breaks in long output.
                        ProductResponse response = restClient.initializePayment(vendingMachine.getLocation(), Base64.encodeToString(payload, Base64.DEFAULT));
                        validateRestResponse(response);

                        // PRODUCT_SELECTED makes finalizePayment use the machine-payment endpoint,
                        // and later payloads go to VendResultTask. Unlike selectProduct, no
                        // fallback amount is computed here.
                        vendingMachine.setState(PRODUCT_SELECTED);
                        vendingMachine.setLocation(response.getLocation());
                        vendingMachine.setMerchant(response.getMerchant());
                        vendingMachine.setToken(response.getToken());
                        vendingMachine.setCurrency(response.getCurrency());
                        vendingMachine.setAmount(response.getAmount());

                        if (TextUtils.isEmpty(vendingMachine.getCurrency()))
                            vendingMachine.setCurrency(context.getString(R.string.privatra_sdk_bluetooth_currency_default));

                        if (internalCallback != null)
                            internalCallback.requestPayment(null);
                    }
                    catch (final Exception e)
                    {
                        // The original exception is posted to requestPayment, after the machine is
                        // marked and the link dropped.
                        BleLog.error("BCBluetoothManager", "Could not initialize payment with vending machine.");
                        vendingMachine.setState(NOT_CONNECTED_DUE_TO_ERROR);

                        resetConnection();

                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (internalCallback != null)
                                    internalCallback.requestPayment(e);
                            }
                        });
                    }
                    break;

                // Once a product is selected or payment is done, the machine's reply goes to
                // VendResultTask on the thread pool.
                case PRODUCT_SELECTED:
                case PAYMENT_DONE:
                    /**
                     * Handle the vending machine's response to the payment.
                     */
                    new VendResultTask(this, vendingMachine, payload).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);

                    break;

                // Payloads arriving in any other state are ignored without a report.
                default:
                    break;
                }
            }
        }
    }
}
