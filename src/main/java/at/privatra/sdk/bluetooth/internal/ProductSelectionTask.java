/*
 * Posts the machine's message, base64-encoded, to the server off the main thread; without a stored
 * location this starts a new session. On success the returned location and products are stored on
 * the machine, then onPostExecute on the main thread either fails the connection or reports it as
 * made. Exceptions are returned rather than thrown so they reach onPostExecute.
 */
package at.privatra.sdk.bluetooth.internal;

import android.os.AsyncTask;
import android.util.Base64;

import at.privatra.sdk.bluetooth.BCBluetoothManagerImpl;
import at.privatra.sdk.bluetooth.BCVendingMachineImpl;
import at.privatra.sdk.bluetooth.BCVendingMachineState;

/**
 * Starts the payment session with the first message of a vending machine without encryption:
 * the server returns the session location and the products the app may offer.
 */
public class ProductSelectionTask extends AsyncTask<Void, Void, Exception> {

    public BCBluetoothManagerImpl manager;
    public byte[] payload;
    public BCVendingMachineImpl machine;

    public ProductSelectionTask(BCBluetoothManagerImpl manager, byte[] payload, BCVendingMachineImpl machine) {
        this.manager = manager;
        this.payload = payload;
        this.machine = machine;
    }

    @Override
    public Exception doInBackground(Void... params) {
        try {
            ProductResponse response = manager.restClient.initializePayment(machine.getLocation(), Base64.encodeToString(payload, Base64.DEFAULT));
            manager.validateRestResponse(response);

            machine.setLocation(response.getLocation());
            machine.setProducts(response.getProducts());
            machine.setProductCount(response.getProducts().size());
            // An empty list means the app has nothing to offer, so the session simply starts;
            // otherwise the machine waits in APP_PRODUCT_SELECTION for a choice from the list.
            machine.setState(response.getProducts().isEmpty() ? BCVendingMachineState.SESSION_STARTED : BCVendingMachineState.APP_PRODUCT_SELECTION);
            return null;
        } catch (Exception e) {
            return e;
        }
    }

    @Override
    public void onPostExecute(Exception error) {
        // Done on both outcomes, since the server has answered either way.
        manager.cancelTimeout();

        if (error != null) {
            BleLog.error("BCBluetoothManager", "Could not start session with vending machine: " + error.getMessage());
            manager.failConnection(machine);
        } else if (manager.internalCallback != null) {
            manager.internalCallback.didConnectToVendingMachine(machine, null);
        }
    }
}
