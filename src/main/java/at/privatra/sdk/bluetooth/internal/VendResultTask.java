/*
 * Reads a vending machine's reply to a payment off the main thread and reports on the main thread
 * whether the product dropped. A valid vend response stores amount and merchant on the machine and
 * reports a null error; anything else marks the machine as failed, resets the connection and
 * reports the error.
 */
package at.privatra.sdk.bluetooth.internal;

import android.os.AsyncTask;

import at.privatra.sdk.bluetooth.BCBluetoothManagerImpl;
import at.privatra.sdk.bluetooth.BCBluetoothPayloadUtil;
import at.privatra.sdk.bluetooth.BCVendingMachineImpl;
import at.privatra.sdk.bluetooth.BCVendingMachineState;
import at.privatra.sdk.bluetooth.BluetoothIOException;
import at.privatra.sdk.bluetooth.R;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

/**
 * Handles the answer of a vending machine without encryption to a payment: a VEND_RESPONSE
 * (data: euro, cent, slot, merchant) completes the vend, anything else fails it.
 */
public class VendResultTask extends AsyncTask<Void, Void, Exception> {

    public BCBluetoothManagerImpl manager;
    public BCVendingMachineImpl machine;
    public byte[] payload;

    public VendResultTask(BCBluetoothManagerImpl manager, BCVendingMachineImpl machine, byte[] payload) {
        this.manager = manager;
        this.machine = machine;
        this.payload = payload;
    }

    @Override
    public Exception doInBackground(Void... params) {
        // id, length, data, checksum
        byte[] message = payload.length < 2 ? new byte[0] : BCBluetoothPayloadUtil.decodePayload(Arrays.copyOfRange(payload, 1, payload.length - 1));

        // Seven bytes is the minimum: id, length, euro, cent, slot and the two checksum digits, so
        // the merchant may be empty.
        if (message.length >= 7 && message[0] == BCBluetoothPayloadUtil.MessageID.VEND_RESPONSE.getMessageId()) {
            // Amount in cents, e.g. euro 2 and cent 50 give 250.
            machine.setAmount(message[2] * 100 + message[3]);
            // The merchant runs from index 5 up to the two checksum digits: a 12-byte message has
            // 12 - 7 = 5 merchant bytes.
            machine.setMerchant(new String(message, 5, message.length - 7, StandardCharsets.UTF_8));
            machine.setState(BCVendingMachineState.VENDING_COMPLETE);
            return null;
        }

        BleLog.error("BCBluetoothManager", "Vending machine reported a failed vend: " + BleLog.toHex(payload));
        return new BluetoothIOException(manager.context.getString(R.string.privatra_sdk_bluetooth_error_payment_done_failure));
    }

    @Override
    public void onPostExecute(Exception error) {
        manager.cancelTimeout();

        if (error != null) {
            machine.setState(BCVendingMachineState.NOT_CONNECTED_DUE_TO_ERROR);
            manager.resetConnection();
        }

        // The callback hears both outcomes; a null error means the vend completed.
        if (manager.internalCallback != null)
            manager.internalCallback.didDropProduct(error);
    }
}
