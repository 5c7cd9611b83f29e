/*
 * Runs when a wait on the connected vending machine has run out and settles it by the machine's
 * state. A pending or open connection is failed through the manager; a machine in PAYMENT_DONE is
 * marked as failed, its connection is reset and the drop is reported with an error. With no
 * connected machine, or in any other state, it does nothing.
 */
package at.privatra.sdk.bluetooth.internal;

import at.privatra.sdk.bluetooth.BCBluetoothManagerImpl;
import at.privatra.sdk.bluetooth.BCVendingMachineImpl;
import at.privatra.sdk.bluetooth.BCVendingMachineState;
import at.privatra.sdk.bluetooth.BluetoothIOException;
import at.privatra.sdk.bluetooth.R;

/**
 * Fails a connection attempt or a vend the vending machine did not answer in time.
 */
public class ConnectionTimeout implements Runnable {

    public BCBluetoothManagerImpl manager;

    public ConnectionTimeout(BCBluetoothManagerImpl manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        BCVendingMachineImpl machine = manager.getConnectedVendingMachine();

        if (machine == null)
            return;

        BleLog.error("BCBluetoothManager", "Vending machine did not answer in time (" + machine.getState() + ").");

        switch (machine.getState()) {
            case TRYING_TO_CONNECT:
            case CONNECTED:
                manager.failConnection(machine);
                break;

            case PAYMENT_DONE:
                machine.setState(BCVendingMachineState.NOT_CONNECTED_DUE_TO_ERROR);
                manager.resetConnection();

                // The internal callback may be absent; the state change and reset happen either
                // way.
                if (manager.internalCallback != null)
                    manager.internalCallback.didDropProduct(new BluetoothIOException(manager.context.getString(R.string.privatra_sdk_bluetooth_error_payment_done_failure)));
                break;

            default:
                break;
        }
    }
}
