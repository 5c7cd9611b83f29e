/*
 * Turns a snapshot of discovered devices into vending machine objects and reports them to the
 * manager's callback. The background step is empty; the task exists so onPostExecute runs on the
 * main thread. A device the manager already knows keeps its machine object; any other gets a new
 * one in NOT_CONNECTED, registered with the manager.
 */
package at.privatra.sdk.bluetooth.internal;

import android.os.AsyncTask;

import at.privatra.sdk.bluetooth.BCBluetoothManagerImpl;
import at.privatra.sdk.bluetooth.BCVendingMachine;
import at.privatra.sdk.bluetooth.BCVendingMachineImpl;
import at.privatra.sdk.bluetooth.BCVendingMachineState;

import java.util.ArrayList;
import java.util.List;

/**
 * Reports found devices as vending machines to the manager's callback on the main thread.
 */
public class ScanResultsTask extends AsyncTask<Void, Void, Void> {

    public BCBluetoothManagerImpl manager;
    public ArrayList<DiscoveredDevice> devices;
    public boolean scanFinished;

    public ScanResultsTask(BCBluetoothManagerImpl manager, ArrayList<DiscoveredDevice> devices, boolean scanFinished) {
        this.manager = manager;
        // Copies the list so devices the scan adds after this task is created are not reported by
        // it.
        this.devices = new ArrayList<>(devices);
        this.scanFinished = scanFinished;
    }

    @Override
    public Void doInBackground(Void... params) {
        return null;
    }

    @Override
    public void onPostExecute(Void result) {
        List<BCVendingMachine> machines = new ArrayList<>();

        for (DiscoveredDevice device : devices) {
            BCVendingMachineImpl machine = manager.findVendingMachine(device.getDevice());

            if (machine == null) {
                machine = new BCVendingMachineImpl();
                machine.setBluetoothDevice(device.getDevice());
                machine.setEnabled(device.isEnabled());
                machine.setState(BCVendingMachineState.NOT_CONNECTED);
                manager.vendingMachines.add(machine);
            }
            machines.add(machine);
        }

        // Cleared before the callback check, so the flag drops even when nobody listens.
        if (scanFinished)
            manager.scanning = false;

        if (manager.callback == null)
            return;

        // A finished scan reports all machines of this batch in one call with a null error; an
        // unfinished one reports each machine separately.
        if (scanFinished) {
            manager.callback.didFinishScanForVendingMachines(machines, null);
        } else {
            for (BCVendingMachine machine : machines)
                manager.callback.didFindVendingMachine(machine);
        }
    }
}
