package at.privatra.sdk.bluetooth;

import android.content.Context;
import android.util.Log;

import java.util.List;

public interface BCBluetoothManager {

    /**
     * Returns whether the device hardware supports Bluetooth.
     */
    boolean hardwareSupportsBluetooth();

    /**
     * Set callback for this BCBluetoothManager.
     * 
     * @param listener The Listener.
     */
    void setCallback(BCBluetoothManagerCallback listener);

    /**
     * Scan for nearby vending machines.
     *
     * @see BCBluetoothManagerCallback
     * @see #stopScanForVendingMachines
     */
    void startScanForVendingMachines();

    /**
     * Stop scanning for vending machines.
     *
     * @see BCBluetoothManagerCallback
     * @see #startScanForVendingMachines
     */
    void stopScanForVendingMachines();

    enum Environment {
        PRODUCTION, SANDBOX, STAGING;

        public String getRestRootUrl(Context context) {
            switch (this) {
                case PRODUCTION:
                default:
                    return context.getString(R.string.privatra_sdk_bluetooth_rest_root_url_production);
                case SANDBOX:
                    return context.getString(R.string.privatra_sdk_bluetooth_rest_root_url_sandbox);
                case STAGING:
                    return context.getString(R.string.privatra_sdk_bluetooth_rest_root_url_staging);
            }
        }

        public int getLogLevel() {
            switch (this) {
                case PRODUCTION:
                    return 9;
                case SANDBOX:
                    return Log.DEBUG;
                case STAGING:
                    return Log.DEBUG;
                default:
                    return 9;
            }
        }
    }

    class Instance {
        public static BCBluetoothManagerImpl instance;

        public static BCBluetoothManagerImpl getInstance() {
            if (instance == null) {
                instance = new BCBluetoothManagerImpl();
            }


            return instance;
        }

        public static BCBluetoothManager init(Context context, Environment environment) {
            BCBluetoothManagerImpl bluetoothManagerImpl = getInstance();

            bluetoothManagerImpl.initialize(context, environment, null);
            return bluetoothManagerImpl;
        }

        public static BCBluetoothManager init(Context context, Environment environment, String restRootUrlOverride) {
            BCBluetoothManagerImpl bluetoothManagerImpl = getInstance();

            bluetoothManagerImpl.initialize(context, environment, restRootUrlOverride);
            return bluetoothManagerImpl;
        }

        public static BCBluetoothManager get() {
            BCBluetoothManagerImpl bluetoothManagerImpl = getInstance();
            if (!bluetoothManagerImpl.isInitialized()) {
                throw new RuntimeException("BCBluetoothManager is not initialized! Call build(Context, Environment) first.");
            }
            return bluetoothManagerImpl;
        }
    }

    interface BCBluetoothManagerCallback {

        /**
         * Called if required permissions need to be granted.
         *
         * @param missingPermissions Array of strings of permissions to grant.
         */
        void onBluetoothPermissionMissing(String[] missingPermissions);

        /**
         * Called when a scan started with {@link #startScanForVendingMachines()} finished.
         *
         * @param foundVendingMachines    The {@link BCVendingMachine}s found.
         * @param initializationException An exception that occurred, if any.
         */
        void didFinishScanForVendingMachines(List<BCVendingMachine> foundVendingMachines, Exception initializationException);


        /**
         * Called each time a vending machine was found.
         *
         * @param vendingMachine A {@link BCVendingMachine} found.
         */
        void didFindVendingMachine(BCVendingMachine vendingMachine);
    }


}
