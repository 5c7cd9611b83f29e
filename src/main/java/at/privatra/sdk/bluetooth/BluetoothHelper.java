/*
 * Drives a Bluetooth LE client from scanning to data exchange. toggleScan and startScan look for
 * nearby devices, onDeviceFound keeps and reports those whose names match, and stopScan (called
 * directly or 10 seconds after a scan starts) reports the whole list. connect opens a GATT link,
 * and a chain of GATT callbacks moves the shared state field from CONNECT_GATT through service
 * discovery, a characteristic read and notification setup to SUCCEEDED. sendPayload and writeChunk
 * send data in 20-byte pieces, each later piece started from onCharacteristicWrite, while
 * onCharacteristicChanged joins notifications into frames for the listener. disconnect first sends
 * any payload queued by connect and only then closes the link.
 */
package at.privatra.sdk.bluetooth;

import at.privatra.sdk.bluetooth.internal.BleLog;
import at.privatra.sdk.bluetooth.internal.DiscoveredDevice;
import at.privatra.sdk.bluetooth.internal.BleEventListener;
import at.privatra.sdk.bluetooth.internal.ScanResultsTask;
import at.privatra.sdk.bluetooth.internal.TraceLog;

import android.Manifest;
import android.annotation.TargetApi;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.util.Log;

import androidx.core.content.ContextCompat;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

/**
 * Enables Bluetooth Scanning for nearby Devices
 * and connects if device was found.
 */
@TargetApi(18)
public class BluetoothHelper {

    /**
     * toggleScan checks each entry before a scan starts or while one runs; any denied entry stops
     * that call, and the denied names go to the listener's notifyPermissionMissing.
     */
    public static final String[] REQUIRED_PERMISSIONS = new String[]{
            Manifest.permission.BLUETOOTH,
            Manifest.permission.BLUETOOTH_ADMIN,
            Manifest.permission.ACCESS_COARSE_LOCATION
    };

    /**
     * Taken from the system BluetoothManager in initBluetooth; toggleScan and stopScan call
     * failScan on the listener and do nothing else when it is null or turned off.
     */
    public BluetoothAdapter bluetoothAdapter;

    /**
     * Used only on API 21 and above; set in initBluetooth and fetched again by toggleScan if it is
     * still null.
     */
    public BluetoothLeScanner leScanner;

    /**
     * Used only below API 21, where it is passed to the adapter's startLeScan and stopLeScan.
     */
    public BluetoothAdapter.LeScanCallback leScanCallback;

    public ScanCallback scanCallback;

    public BluetoothGattCallback gattCallback;

    public Context context;
    /**
     * Must be a BCBluetoothManagerImpl at run time, because each use casts it to that class and
     * any other BleEventListener throws ClassCastException there.
     */
    public BleEventListener listener;

    /**
     * The connection this helper drives; set by connect and again by the connect and
     * descriptor-write callbacks, and set to null by disconnect or by the disconnect callback when
     * it holds the closing instance.
     */
    public BluetoothGatt gatt;

    /**
     * Both handlers use the no-argument constructor, so posted work runs on the Looper of the
     * thread that built this helper; this one carries the delayed stopScan.
     */
    public Handler scanHandler;

    /**
     * Carries each following chunk of an outgoing payload, posted 75 ms after the previous write
     * succeeds.
     */
    public Handler writeHandler;

    /**
     * Cleared by each startScan, grown by onDeviceFound with one entry per distinct device, and
     * handed in full to ScanResultsTask by stopScan.
     */
    public ArrayList<DiscoveredDevice> discoveredDevices = new ArrayList<>();
    public TraceLog scanTrace = new TraceLog("BluetoothHelper", "scanDevice");
    public TraceLog connectTrace = new TraceLog("BluetoothHelper", "connectDevice");
    public TraceLog dataTrace = new TraceLog("BluetoothHelper", "processData");

    /**
     * True between startScan and stopScan; startScan ignores repeat calls while it is set, and
     * stopScan returns early while it is false. Writes happen inside synchronized(this), reads do
     * not.
     */
    public boolean scanning;

    /**
     * The GATT callbacks read this to decide what a connection event means and change it as setup
     * moves on; the enum lists the order.
     */
    public ConnectionState state = ConnectionState.IDLE;

    /**
     * Set once the expected characteristic is found; onCharacteristicChanged matches against it by
     * reference, and disconnect clears it.
     */
    public BluetoothGattCharacteristic dataCharacteristic;

    /**
     * The part of the current outgoing payload not yet handed to writeChunk; null once the last
     * chunk has been taken.
     */
    public byte[] pendingBytes;
    /**
     * Notification bytes joined so far toward one frame; it is kept after a frame is delivered and
     * replaced by the next notification that starts a new frame.
     */
    public byte[] receiveBuffer;
    /**
     * The array last given to sendPayload, the same reference and not a copy; a received frame
     * equal to it byte for byte is dropped once instead of delivered, and then this is cleared.
     */
    public byte[] echoPayload;
    /**
     * Payload handed to connect, sent when disconnect is next called and before the link closes;
     * cleared after it is written, after a failed send, or in the disconnect callback.
     */
    public byte[] queuedPayload;

    /**
     * True while the queued payload is being written; disconnect returns at once while it is set,
     * and the final onCharacteristicWrite clears it and calls disconnect again.
     */
    public boolean awaitingQueuedSend;

    /**
     * Calls initBluetooth at once, so the constructor must run on a thread that has a Looper,
     * which the two Handler constructors need.
     */
    public BluetoothHelper(Context context, BleEventListener listener) {
        this.context = context;
        this.listener = listener;

        initBluetooth();
    }

    /**
     * Initiates Bluetooth adapter and GATT callbacks.
     */
    @TargetApi(21)
    public void initBluetooth() {

        scanHandler = new Handler();
        writeHandler = new Handler();

        BluetoothManager bluetoothManager =
                (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);

        bluetoothAdapter = bluetoothManager.getAdapter();

        // Picks the scan callback type by API level; startScan and stopScan make the same check,
        // so only the callback built here is used.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {

            // APIs 18-20
            leScanCallback = new BluetoothAdapter.LeScanCallback() {
                @Override
                public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
                    // Both callback kinds lead into onDeviceFound with the device and its signal
                    // strength; the raw scan record is not used.
                    onDeviceFound(device, rssi);
                }
            };

        } else {

            // API >= 21
            leScanner = bluetoothAdapter.getBluetoothLeScanner();

            // Only single results are handled; batch results and scan failures go to the base
            // class alone.
            scanCallback = new ScanCallback() {
                @Override
                public void onBatchScanResults(List<ScanResult> results) {
                    super.onBatchScanResults(results);
                }

                @Override
                public void onScanFailed(int errorCode) {
                    super.onScanFailed(errorCode);
                }

                @Override
                public void onScanResult(int callbackType, ScanResult result) {
                    super.onScanResult(callbackType, result);

                    BluetoothDevice device = result.getDevice();
                    int rssi = result.getRssi();

                    onDeviceFound(device, rssi);
                }
            };
        }

        //
        // GATT callback methods
        //
        gattCallback = new BluetoothGattCallback() {

            @Override
            public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
                super.onConnectionStateChange(gatt, status, newState);

                // Only STATE_CONNECTED and STATE_DISCONNECTED are acted on, and the status
                // argument is not checked.
                if (newState == BluetoothGatt.STATE_CONNECTED) {

                    Log.i("BluetoothHelper", "State changed to connected: " + state.name());

                    // A connect event counts only in CONNECT_GATT. In DISCOVER_SERVICES,
                    // READ_CHARACTERISTIC or FAILED the attempt is treated as stopped and this
                    // connection is closed, while IDLE and SUCCEEDED have no case and change
                    // nothing.
                    switch (state) {
                        case CONNECT_GATT: {
                            connectTrace.add("onBluetoothDeviceConnected");
                            connectTrace.flush();

                            BluetoothHelper.this.gatt = gatt;
                            // Setup continues in onServicesDiscovered.
                            gatt.discoverServices();

                            state = ConnectionState.DISCOVER_SERVICES;
                        }
                        break;
                        case DISCOVER_SERVICES:
                        case READ_CHARACTERISTIC:
                        case FAILED: {
                            connectTrace.add("onBluetoothDeviceConnected but connecting was stopped already");
                            connectTrace.flush();

                            // The shared field is cleared only when it holds this very connection,
                            // so a different connection stored there stays open.
                            if (BluetoothHelper.this.gatt == gatt) {
                                BluetoothHelper.this.gatt.close();
                                BluetoothHelper.this.gatt = null;
                            } else {
                                gatt.close();
                            }

                            state = ConnectionState.FAILED;
                        }
                        break;
                    }


                } else if (newState == BluetoothGatt.STATE_DISCONNECTED) {

                    Log.i("BluetoothHelper", "State changed to disconnected: " + state.name());

                    switch (state) {
                        case IDLE:
                            break;
                        // In CONNECT_GATT or DISCOVER_SERVICES, a disconnect closes the connection
                        // and calls connect again on the same device. Passing null keeps any
                        // queuedPayload already set, and each further drop in these states repeats
                        // the retry.
                        case CONNECT_GATT:
                            // Retry the connection
                            gatt.close();
                            BluetoothHelper.this.connect(gatt.getDevice(), null);
                            break;
                        case DISCOVER_SERVICES:
                            gatt.close();
                            BluetoothHelper.this.connect(gatt.getDevice(), null);
                            break;
                        // A drop while reading the characteristic marks the attempt FAILED and
                        // then falls through into the same cleanup as SUCCEEDED and FAILED.
                        case READ_CHARACTERISTIC:
                            if (state == ConnectionState.READ_CHARACTERISTIC) {
                                state = ConnectionState.FAILED;
                            }
                        case SUCCEEDED:
                        case FAILED:

                            // Drops any payload still queued so a later disconnect does not try to
                            // send it, tells the listener via onGattDisconnected, and closes the
                            // connection, clearing the shared field only when it is this instance.
                            queuedPayload = null;
                            connectTrace.add("onBluetoothDeviceDisconnected");
                            connectTrace.flush();

                            ((BCBluetoothManagerImpl) listener).onGattDisconnected(gatt);

                            if (BluetoothHelper.this.gatt == gatt) {
                                BluetoothHelper.this.gatt.close();
                                BluetoothHelper.this.gatt = null;
                            } else {
                                gatt.close();
                            }
                            break;
                    }
                }
            }

            @Override
            public void onServicesDiscovered(BluetoothGatt gatt, int status) {
                super.onServicesDiscovered(gatt, status);

                // Check which service UUID we need to query
                BluetoothGattService service = gatt.getService(UUID.fromString("0000ffe0-0000-1000-8000-00805f9b34fb"));

                // The link counts as usable only if it offers service
                // 0000ffe0-0000-1000-8000-00805f9b34fb with characteristic
                // 0000ffe1-0000-1000-8000-00805f9b34fb. The status argument is not checked, and if
                // either is missing the listener gets notifyConnectFailed and the connection is
                // closed while state stays as it was.
                if (service != null) {
                    connectTrace.add(String.format(Locale.US, "onServicesDiscovered '%s'", service.getUuid()));

                    BluetoothGattCharacteristic characteristic =
                            service.getCharacteristic(UUID.fromString("0000ffe1-0000-1000-8000-00805f9b34fb"));

                    if (characteristic != null) {
                        dataCharacteristic = characteristic;
                        // The characteristic is read first; the remaining setup continues in
                        // onCharacteristicRead.
                        gatt.readCharacteristic(characteristic);

                        state = ConnectionState.READ_CHARACTERISTIC;

                    } else {
                        connectTrace.add("onBluetoothDeviceNotCompatible");
                        connectTrace.flush();

                        ((BCBluetoothManagerImpl) listener).notifyConnectFailed(gatt.getDevice());
                        gatt.close();
                    }

                } else {
                    connectTrace.add("onBluetoothDeviceNotCompatible");
                    connectTrace.flush();

                    ((BCBluetoothManagerImpl) listener).notifyConnectFailed(gatt.getDevice());
                    gatt.close();
                }
            }

            @Override
            public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
                super.onCharacteristicRead(gatt, characteristic, status);

                // After a successful read, notifications are turned on in two steps: locally with
                // setCharacteristicNotification, then on the device by writing
                // ENABLE_NOTIFICATION_VALUE to descriptor 00002902, the standard Client
                // Characteristic Configuration descriptor.
                if (status == BluetoothGatt.GATT_SUCCESS) {
                    dataTrace.add("onCharacteristicRead");

                    if (gatt.setCharacteristicNotification(characteristic, true)) {

                        BluetoothGattDescriptor descriptor = characteristic
                                .getDescriptor(UUID.fromString("00002902-0000-1000-8000-00805f9b34fb"));

                        if (descriptor != null
                                && descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE)
                                && gatt.writeDescriptor(descriptor)) {

                            // SUCCEEDED and onGattConnected come as soon as the descriptor write
                            // has been started; its result arrives later in onDescriptorWrite.
                            state = ConnectionState.SUCCEEDED;

                            ((BCBluetoothManagerImpl) listener).onGattConnected(gatt);

                        } else {
                            connectTrace.add("onBluetoothDeviceNotCompatible");
                            connectTrace.flush();

                            ((BCBluetoothManagerImpl) listener).notifyConnectFailed(gatt.getDevice());
                            // In each failure branch the listener is told first. disconnect then
                            // sends any queued payload, or closes the link and sets IDLE, and
                            // FAILED is assigned afterward so it is the state left behind.
                            disconnect();
                            state = ConnectionState.FAILED;
                        }

                    } else {
                        connectTrace.add("onBluetoothDeviceNotCompatible");
                        connectTrace.flush();

                        ((BCBluetoothManagerImpl) listener).notifyConnectFailed(gatt.getDevice());
                        disconnect();
                        state = ConnectionState.FAILED;
                    }

                } else {
                    connectTrace.add("onBluetoothDeviceNotCompatible");
                    connectTrace.flush();

                    ((BCBluetoothManagerImpl) listener).notifyConnectFailed(gatt.getDevice());
                    disconnect();
                    state = ConnectionState.FAILED;
                }
            }

            @Override
            public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
                super.onDescriptorWrite(gatt, descriptor, status);

                // Once the device has accepted the descriptor write, this connection becomes the
                // stored one and the listener starts its handshake over it.
                if (status == BluetoothGatt.GATT_SUCCESS) {
                    connectTrace.add("onBluetoothDescriptorWriteSuccess");
                    connectTrace.flush();

                    BluetoothHelper.this.gatt = gatt;
                    ((BCBluetoothManagerImpl) listener).startCryptoHandshake(gatt);

                } else {
                    connectTrace.add("onBluetoothDescriptorWriteError");
                    connectTrace.flush();

                    ((BCBluetoothManagerImpl) listener).notifyConnectFailed(gatt.getDevice());
                    disconnect();
                    state = ConnectionState.FAILED;
                }
            }

            @Override
            public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
                super.onCharacteristicChanged(gatt, characteristic);

                // Only notifications from the stored characteristic (compared by reference) are
                // used, and only after setup reached SUCCEEDED; a null or empty value is ignored.
                if (characteristic == dataCharacteristic && state == ConnectionState.SUCCEEDED) {

                    byte[] value = characteristic.getValue();

                    if (value == null || value.length == 0) {
                        return;
                    }

                    BleLog.debug("BluetoothHelper", "Received characteristic changed notification: " + BleLog.toHex(value));
                    dataTrace.add(String.format(Locale.US, "onCharacteristicChanged with payload '%s'", BleLog.toHex(value)));

                    // notStartByte is true when the value begins with byte 2 and the buffer is
                    // null, empty or does not end in 0x10; such a value starts a new buffer, and
                    // any other value is appended. Example: [0x02, 0x11, 0x22] on a null buffer
                    // becomes the buffer; then [0x33, 0x03] does not begin with 2, so it is
                    // appended, giving [0x02, 0x11, 0x22, 0x33, 0x03].
                    boolean notStartByte = value[0] == 2 && (receiveBuffer == null || receiveBuffer.length <= 0 || receiveBuffer[receiveBuffer.length - 1] != (byte) 0x10);

                    if (notStartByte || receiveBuffer == null) {
                        receiveBuffer = value;
                    } else {
                        byte[] temp = new byte[receiveBuffer.length + value.length];
                        System.arraycopy(receiveBuffer, 0, temp, 0, receiveBuffer.length);
                        System.arraycopy(value, 0, temp, receiveBuffer.length, value.length);
                        receiveBuffer = temp;
                    }

                    // A frame is complete when it has at least two bytes, ends in 0x03 and the
                    // byte before is not 0x10. The five-byte example ends 0x33, 0x03 and is
                    // delivered, while a buffer ending 0x10, 0x03 waits for more. The buffer is
                    // not cleared, so a later value that does not start a new buffer is appended
                    // and the whole buffer is checked again.
                    if (receiveBuffer.length >= 2
                            && receiveBuffer[receiveBuffer.length - 1] == 0x03
                            && receiveBuffer[receiveBuffer.length - 2] != 0x10) {
                        dataTrace.flush();

                        // A complete frame equal to the last sent payload is taken as the device
                        // echoing it and is dropped once; every other complete frame goes to the
                        // listener's onPayloadReceived.
                        if (echoPayload != null) {
                            if (receiveBuffer != null && Arrays.equals(receiveBuffer, echoPayload)) {
                                BleLog.debug("BluetoothHelper", "Received ECHO");

                                echoPayload = null;

                            } else {
                                ((BCBluetoothManagerImpl) listener).onPayloadReceived(gatt, receiveBuffer);
                            }
                        } else {
                            ((BCBluetoothManagerImpl) listener).onPayloadReceived(gatt, receiveBuffer);
                        }
                    }
                }
            }

            @Override
            public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
                super.onCharacteristicWrite(gatt, characteristic, status);

                // Each successful write either schedules the next chunk 75 ms later on
                // writeHandler or, when nothing is left, ends the payload. Example: 45 bytes go
                // out as 20, then 20, then 5, with the second and third chunks started from this
                // callback.
                if (status == BluetoothGatt.GATT_SUCCESS) {
                    if (pendingBytes != null && pendingBytes.length > 0) {

                        // Send the next chunk after a short delay
                        writeHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                writeChunk(gatt, characteristic);
                            }
                        }, 75);

                    } else {
                        BleLog.debug("BluetoothHelper", "onCharacteristicWrite: Full payload sent.");

                        dataTrace.add("onBluetoothGattWriteSuccess");
                        dataTrace.flush();

                        // If the finished payload was the one disconnect queued, the flag is
                        // cleared first so the repeated disconnect call is not turned away, and
                        // that call then closes the link.
                        if (awaitingQueuedSend) {
                            awaitingQueuedSend = false;
                            queuedPayload = null;

                            disconnect();
                        }
                    }

                } else {
                    // A failed write reports onGattStateError, and any remaining pendingBytes are
                    // not sent.
                    dataTrace.add("onBluetoothGattWriteError");
                    dataTrace.flush();

                    ((BCBluetoothManagerImpl) listener).onGattStateError(gatt);
                }
            }
        };
    }

    /**
     * Scans for BT devices for a fixed period.
     * Found devices are filtered by name.
     *
     * @param use Call to enable or disable scanning.
     */
    public void toggleScan(boolean use) {
        // Below API 18 this throws before any other check; permission and adapter checks follow in
        // that order.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2 /* API 18 */) {
            throw new RuntimeException("Tried to initiate BLE scan on a device that does not support BLE.");
        }

        // Permissions are checked when starting, or when stopping a running scan; stopping while
        // no scan runs skips the check.
        if (use || scanning) {

            ArrayList<String> missingPermissions = new ArrayList<>();
            for (String permission : REQUIRED_PERMISSIONS) {
                if (ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_DENIED) {
                    missingPermissions.add(permission);
                }
            }

            if (missingPermissions.size() > 0) {
                if (listener != null) {
                    ((BCBluetoothManagerImpl) listener).notifyPermissionMissing(missingPermissions.toArray(new String[missingPermissions.size()]));
                }

                return;
            }
        }

        if (bluetoothAdapter == null || !bluetoothAdapter.isEnabled()) {
            BleLog.info("BluetoothHelper", "Tried to start/stop BLE scan, although BT Adapter is not turned ON.");

            if (listener != null) {
                ((BCBluetoothManagerImpl) listener).failScan();
            }

            return;
        }

        if (use) {

            if (leScanner == null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                leScanner = bluetoothAdapter.getBluetoothLeScanner();
            }

            // Stops scanning after a pre-defined scan period.
            Runnable task = new Runnable() {
                @Override
                public void run() {
                    stopScan();
                }
            };

            // Removes every pending callback, including an earlier stop timer, so calling this
            // again while scanning moves the stop to 10000 ms from now, even though startScan
            // ignores the repeat.
            if (scanHandler != null) {
                scanHandler.removeCallbacksAndMessages(null);
            }

            scanHandler.postDelayed(task, 10000L);

            startScan();

        } else {
            stopScan();
        }
    }

    /**
     * Start connecting to a GATT device. Connecting includes getting services, reading and
     * subscribing to the characteristic.
     *
     * @param device Device to connect to
     * @param data Payload to queue for sending to the vending machine. Can be null.
     */
    public void connect(BluetoothDevice device, byte[] data) {

        // Only a non-null payload replaces the queued one, so the retries from the disconnect
        // callback, which pass null, keep it.
        if (data != null) {
            queuedPayload = data;
        }

        connectTrace.add(String.format(Locale.US, "connectDevice '%s'", device.getName()));
        state = ConnectionState.CONNECT_GATT;

        // autoConnect false requests a direct connection; the result arrives in
        // onConnectionStateChange while state is CONNECT_GATT.
        gatt = device.connectGatt(context, false, gattCallback);

        // Looks up a public no-argument method named refresh on the returned object by reflection
        // and calls it. Its Boolean result is discarded, and any exception, including a missing
        // method, is only logged.
        try {
            Method refresh = gatt.getClass().getMethod("refresh");
            if (refresh != null) {
                ((Boolean) refresh.invoke(gatt)).booleanValue();
            }
        } catch (Exception e) {
            BleLog.debug("BluetoothHelper", "Refreshing device cache failed: ", e);
        }
    }

    /**
     * Discards connection and disconnects from GATT device.
     *
     * If we have a queued payload, we call the method sendPayload(); once it has been fully
     * written, disconnect() is called again. Otherwise, we disconnect our GATT connection.
     */
    public void disconnect() {

        // While a queued payload is still being written, calls are ignored; onCharacteristicWrite
        // calls back here once the write is done.
        if (awaitingQueuedSend) {
            return;
        }

        // With a payload queued, sending it takes the place of disconnecting. If sendPayload
        // returns false, the flag and payload are cleared and this method runs again, now taking
        // the else branch and closing the link.
        if (queuedPayload != null) {
            awaitingQueuedSend = true;
            if (!sendPayload(queuedPayload)) {
                awaitingQueuedSend = false;
                queuedPayload = null;
                disconnect();
            }

        } else {
            // The state reset and the clearing of per-connection buffers happen even when no
            // connection was stored.
            if (gatt != null) {
                BleLog.info("BluetoothHelper", "Initiating disconnection from currently connected vending machine.");
                gatt.disconnect();
                gatt.close();
                gatt = null;
            }

            state = ConnectionState.IDLE;
            dataCharacteristic = null;
            echoPayload = null;
            receiveBuffer = null;
        }
    }

    /**
     * Sends a payload via GATT characteristic
     *
     * @param payload Payload to send to GATT characteristic
     */
    public boolean sendPayload(byte[] payload) {
        // Without a connection nothing is sent. The service and characteristic are looked up again
        // here instead of reusing dataCharacteristic.
        if (gatt == null) {
            return false;
        }

        BluetoothGattService service = gatt.getService(UUID.fromString("0000ffe0-0000-1000-8000-00805f9b34fb"));

        if (service != null) {
            BluetoothGattCharacteristic characteristic =
                    service.getCharacteristic(UUID.fromString("0000ffe1-0000-1000-8000-00805f9b34fb"));

            if (characteristic != null) {

                // Both fields point at the caller's array. writeChunk only reads from it and gives
                // pendingBytes new arrays, so the caller's bytes are left unchanged.
                this.echoPayload = payload;
                pendingBytes = payload;

                BleLog.info("BluetoothHelper", String.format(Locale.US, "Sending payload to bluetooth device: %s", BleLog.toHex(payload)));

                // Returns whether the first chunk was accepted; later chunks are sent from
                // onCharacteristicWrite, and their results do not show up here.
                return writeChunk(gatt, characteristic);

            } else {
                // When the characteristic (or, below, the service) is missing, the listener is
                // told, disconnect runs, FAILED is left as state and false is returned. Called
                // from disconnect with awaitingQueuedSend set, the inner disconnect returns at
                // once, and the caller then clears the flag and disconnects again.
                dataTrace.add(String.format(Locale.US, "onBluetoothDeviceNotCompatible '%s'", gatt.getDevice().getName()));
                dataTrace.flush();

                ((BCBluetoothManagerImpl) listener).notifyConnectFailed(gatt.getDevice());

                disconnect();

                state = ConnectionState.FAILED;
            }
        } else {
            dataTrace.add(String.format(Locale.US, "onBluetoothDeviceNotCompatible '%s'", gatt.getDevice().getName()));
            dataTrace.flush();

            ((BCBluetoothManagerImpl) listener).notifyConnectFailed(gatt.getDevice());

            disconnect();

            state = ConnectionState.FAILED;
        }

        return false;
    }

    /**
     * Start scanning for bluetooth LE devices.
     */
    public final void startScan() {

        // Repeat calls while a scan runs are ignored and also keep the device list as it is.
        if (scanning) {
            BleLog.info("BluetoothHelper", "Tried to start BLE scan while a scan is already active. New scan request is being ignored.");
            return;
        }

        scanTrace.add("scanLeDevice");
        BleLog.info("BluetoothHelper", "Starting BLE scan.");

        discoveredDevices.clear();

        synchronized (this) {
            scanning = true;
        }

        // still connected to vending machine whenever we start a new scan
        if (gatt != null) {
            // A stored connection goes through disconnect before scanning; if a payload is queued,
            // disconnect sends it instead, and the link stays open until that write finishes.
            disconnect();
        }

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            bluetoothAdapter.startLeScan(leScanCallback);
        } else {
            leScanner.startScan(scanCallback);
        }
    }

    public final void stopScan() {

        // The adapter is checked before the scanning flag, so with Bluetooth off the listener gets
        // failScan even when no scan runs, and the flag is left unchanged.
        if (bluetoothAdapter == null || !bluetoothAdapter.isEnabled()) {
            BleLog.info("BluetoothHelper", "Tried to stop BLE scan, although BT Adapter is not turned ON.");

            if (listener != null) {
                ((BCBluetoothManagerImpl) listener).failScan();
            }

            return;
        }

        if (!scanning) {
            BleLog.info("BluetoothHelper", "Tried to stop BLE scan, although it is not running.");
            return;
        }

        BleLog.info("BluetoothHelper", String.format(Locale.US, "Stopping BLE scan. Found %d devices of interest.", discoveredDevices.size()));

        synchronized (this) {
            scanning = false;
        }

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            bluetoothAdapter.stopLeScan(leScanCallback);
        } else {
            leScanner.stopScan(scanCallback);
        }

        // The list from this scan is passed with a true flag, unlike the one-entry reports from
        // onDeviceFound, which pass false; the task runs on the shared AsyncTask thread pool.
        if (listener != null) {
            new ScanResultsTask((BCBluetoothManagerImpl) listener, discoveredDevices, true)
                    .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
        }

        scanTrace.flush();
    }

    /**
     * Callback which gets triggered once a bluetooth device has been found.
     * If the device name contains "BLUEBUY" or starts with "BF" or "BB" (ignoring case) and the
     * device is not in our list yet, we add it and report it right away.
     *
     * Once scanning stops, the full list of devices we found is reported.
     *
     * @param device Bluetooth device we found during scanning for bluetooth devices
     * @param rssi Signal strength
     */
    public void onDeviceFound(BluetoothDevice device, int rssi) {
        // A device whose name is null is traced and logged, then skipped.
        String deviceName = device.getName();

        scanTrace.add(String.format(Locale.US, "Found BLE device with name '%s' and rssi '%d'", deviceName, rssi));
        BleLog.info("BluetoothHelper", String.format(Locale.US, "Found BLE device with name '%s' and rssi '%d'", deviceName, rssi));

        if (deviceName != null) {
            // Matching uses US-locale lower case, so it ignores case: a name containing bluebuy,
            // or starting with bf or bb, is kept. Example: "Bluebuy-7" and "BF01" match, while
            // "xbf" does not.
            String deviceName_lc = deviceName.toLowerCase(Locale.US);
            if (deviceName_lc.contains("BLUEBUY".toLowerCase(Locale.US))
                    || deviceName_lc.startsWith("BF".toLowerCase(Locale.US))
                    || deviceName_lc.startsWith("BB".toLowerCase(Locale.US))) {
                // uniqueDevice becomes true when BluetoothDevice.equals finds the device already
                // in the list, and only a device not yet listed is added, so each device is
                // reported once per scan.
                boolean uniqueDevice = false;
                for (DiscoveredDevice existingDevice : discoveredDevices) {
                    if (existingDevice.getDevice().equals(device)) {
                        uniqueDevice = true;
                        break;
                    }
                }
                if (!uniqueDevice) {

                    // The third argument is true only for names starting with bb.
                    DiscoveredDevice discoveredDevice = new DiscoveredDevice(device, rssi, deviceName_lc.startsWith("BB".toLowerCase(Locale.US)));

                    discoveredDevices.add(discoveredDevice);

                    // Each new device is reported at once as a one-entry list with a false flag.
                    if (listener != null) {
                        ArrayList<DiscoveredDevice> list = new ArrayList<>();
                        list.add(discoveredDevice);

                        new ScanResultsTask((BCBluetoothManagerImpl) listener, list, false)
                                .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
                    }
                }
            }
        }
    }

    /**
     * Split the data according to MTU (Maximum Transmission Unit) to 20 bytes
     * and write chunk by chunk. After each successful data send, the gatt callback
     * `onCharacteristicWrite` will be called.
     *
     * @param gatt GATT server
     * @param characteristic Our write characteristic
     *
     * @return True if our current write was successful
     */
    public final boolean writeChunk(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
        byte[] payload;

        // When more than 20 bytes remain, the first 20 are taken and the rest are kept in a new
        // array. Otherwise the whole remainder goes out, including exactly 20 bytes, and
        // pendingBytes becomes null. Example: 25 pending bytes give a 20-byte chunk and leave 5.
        if (pendingBytes != null && pendingBytes.length > 20) {
            payload = new byte[20];

            System.arraycopy(pendingBytes, 0, payload, 0, 20);

            byte[] temp = new byte[pendingBytes.length - 20];
            System.arraycopy(pendingBytes, 20, temp, 0, temp.length);

            pendingBytes = temp;
        } else {
            payload = pendingBytes;
            pendingBytes = null;
        }

        // Each chunk is written without response; sending the next chunk still depends on
        // onCharacteristicWrite reporting success.
        characteristic.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE);

        characteristic.setValue(payload);

        // The result tells only whether this chunk's write was started.
        return gatt.writeCharacteristic(characteristic);
    }

    /**
     * Steps of one connection attempt, set by connect and the GATT callbacks: CONNECT_GATT,
     * DISCOVER_SERVICES, READ_CHARACTERISTIC, then SUCCEEDED once notifications are requested.
     * FAILED follows a setup error, and IDLE follows a disconnect that closes the link.
     */
    public enum ConnectionState {
        IDLE,
        CONNECT_GATT,
        DISCOVER_SERVICES,
        READ_CHARACTERISTIC,
        FAILED,
        SUCCEEDED
    }
}
