// Stand-in for a blueBUY vending machine (a device): the machine's side of the Bluetooth LE link, played over
// Robolectric's Bluetooth shadows. It advertises under its name (a scan result of the adapter's LE scanner), serves
// GATT service 0000ffe0 with characteristic 0000ffe1 (read, write without response, notify), delivers the GATT
// callbacks later on the main looper as the Bluetooth stack does, and plays the relayed flow of machines whose name
// does not start with "BB": once the app subscribes it sends its session request (relayed by the app to the bluetooth
// REST root); the payload the server issues after the payment (base64 of {"tx","product","vend":true}, written back by
// the app in 20-byte chunks) makes it drop that product and answer VEND_RESPONSE (euro, cent, slot, merchant), any other
// payload ERROR. Host side only (test classpath).
package vendingmachine;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.le.ScanResult;
import android.os.Handler;
import android.os.Looper;

import at.privatra.sdk.bluetooth.BCBluetoothPayloadUtil;
import at.privatra.sdk.bluetooth.BCBluetoothPayloadUtil.MessageID;
import at.privatra.sdk.bluetooth.internal.BleLog;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

import org.json.JSONObject;
import org.robolectric.shadows.ShadowBluetoothGatt;

public final class VendingMachine {
    static final UUID SERVICE = UUID.fromString("0000ffe0-0000-1000-8000-00805f9b34fb");
    static final UUID DATA = UUID.fromString("0000ffe1-0000-1000-8000-00805f9b34fb");
    static final UUID CLIENT_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    /** Slot (= product id of the server's list) and price in cents. */
    static final int[][] SLOTS = {{1, 150}, {2, 220}, {3, 180}};
    static final String MERCHANT = "PrivaTra Vending Machine";

    public final String name;
    /** The messages exchanged, in order: "app->machine ..." and "machine->app ..." (hex, or the text of a payload). */
    public final List<String> messages = new ArrayList<>();
    /** The payloads of the products dropped. */
    public final List<JSONObject> dropped = new ArrayList<>();

    final Handler main = new Handler(Looper.getMainLooper());
    final ByteArrayOutputStream received = new ByteArrayOutputStream();
    BluetoothGatt gatt;
    BluetoothGattCharacteristic data;
    BluetoothGattCallback app;

    VendingMachine(String name) {
        this.name = name;
    }

    /** Switches the machine on next to the phone: it advertises until a scan of {@code adapter} finds it. */
    public static VendingMachine switchOn(BluetoothAdapter adapter, String name, String address) {
        VendingMachine machine = new VendingMachine(name);
        BluetoothDevice device = adapter.getRemoteDevice(address);
        shadowOf(device).setName(name);
        shadowOf(device).setGattConnectionInterceptor(machine::accept);
        shadowOf(adapter.getBluetoothLeScanner()).addScanResult(new ScanResult(device, null, -55, 0));
        return machine;
    }

    /** A phone connects: the machine's GATT server, with callbacks going through the "radio". */
    void accept(BluetoothGatt gatt) {
        ShadowBluetoothGatt shadow = shadowOf(gatt);
        BluetoothGattService service = new BluetoothGattService(SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        data = new BluetoothGattCharacteristic(DATA, BluetoothGattCharacteristic.PROPERTY_READ | BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE
                | BluetoothGattCharacteristic.PROPERTY_NOTIFY, BluetoothGattCharacteristic.PERMISSION_READ | BluetoothGattCharacteristic.PERMISSION_WRITE);
        data.addDescriptor(new BluetoothGattDescriptor(CLIENT_CONFIG, BluetoothGattDescriptor.PERMISSION_READ | BluetoothGattDescriptor.PERMISSION_WRITE));
        data.setValue(name.getBytes(StandardCharsets.US_ASCII));
        service.addCharacteristic(data);
        shadow.addDiscoverableService(service);
        shadow.allowCharacteristicNotification(data);
        this.gatt = gatt;
        app = shadow.getGattCallback();
        shadow.setGattCallback(new Radio());
        received.reset();
        main.post(() -> shadow.notifyConnection(gatt.getDevice().getAddress()));
    }

    /** Sends a message as notifications of at most 20 bytes. */
    void send(byte[] message) {
        messages.add("machine->app " + BleLog.toHex(message));
        for (int i = 0; i < message.length; i += 20) {
            byte[] chunk = Arrays.copyOfRange(message, i, Math.min(i + 20, message.length));
            main.post(() -> {
                data.setValue(chunk);
                app.onCharacteristicChanged(gatt, data);
            });
        }
    }

    /** A chunk the app wrote; a complete payload of the server drops the product. */
    void receive(byte[] chunk) {
        received.write(chunk, 0, chunk.length);
        String text = new String(received.toByteArray(), StandardCharsets.UTF_8);
        if (!text.startsWith("{") || !text.endsWith("}")) return;
        messages.add("app->machine " + text);
        received.reset();
        try {
            JSONObject payload = new JSONObject(text);
            for (int[] slot : SLOTS) {
                if (payload.optBoolean("vend") && !payload.optString("tx").isEmpty() && payload.optString("product").equals(String.valueOf(slot[0]))) {
                    dropped.add(payload);
                    byte[] merchant = MERCHANT.getBytes(StandardCharsets.UTF_8);
                    byte[] result = new byte[3 + merchant.length];
                    result[0] = (byte) (slot[1] / 100);
                    result[1] = (byte) (slot[1] % 100);
                    result[2] = (byte) slot[0];
                    System.arraycopy(merchant, 0, result, 3, merchant.length);
                    send(BCBluetoothPayloadUtil.buildPayload(MessageID.VEND_RESPONSE, result, true));
                    return;
                }
            }
        } catch (Exception ignored) {
        }
        send(BCBluetoothPayloadUtil.buildPayload(MessageID.ERROR, new byte[]{1}, true));
    }

    /** The Bluetooth stack between the phone's GATT client and the machine: callbacks arrive later on the main looper. */
    final class Radio extends BluetoothGattCallback {
        @Override
        public void onConnectionStateChange(BluetoothGatt g, int status, int state) {
            main.post(() -> app.onConnectionStateChange(g, status, state));
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt g, int status) {
            main.post(() -> app.onServicesDiscovered(g, status));
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt g, BluetoothGattCharacteristic c, byte[] value, int status) {
            main.post(() -> app.onCharacteristicRead(g, c, value, status));
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor d, int status) {
            main.post(() -> app.onDescriptorWrite(g, d, status));
            if (Arrays.equals(d.getValue(), BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE)) {
                // subscribed: the session request, which the app relays to the server
                send(BCBluetoothPayloadUtil.buildPayload(MessageID.CRYPTO_REQUEST, ("SESSION " + name).getBytes(StandardCharsets.US_ASCII), true));
            }
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
            byte[] chunk = c.getValue().clone();
            main.post(() -> {
                receive(chunk);
                app.onCharacteristicWrite(g, c, status);
            });
        }
    }
}
