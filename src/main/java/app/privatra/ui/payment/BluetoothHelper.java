/*
 * Process-wide helper that reports whether Bluetooth and location services are on, and passes
 * vending-machine scan control to the SDK Bluetooth manager. setContext must run first. It stores
 * the context that the status checks read, and it fetches the SDK manager that the scan and
 * callback methods call into; until then that manager is null.
 */
package app.privatra.ui.payment;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import at.privatra.sdk.bluetooth.BCBluetoothManager;

/**
 * Helper class which provides functions to interact with the hardware bluetooth module and communicate
 * with the bluetooth manager
 */
public class BluetoothHelper {

    /**
     * Created lazily by getInstance and shared by every caller in the process.
     */
    public static BluetoothHelper instance;

    public Context context;
    public BCBluetoothManager bluetoothManager;

    public static BluetoothHelper getInstance() {
        if (instance == null) {
            instance = new BluetoothHelper();
        }
        return instance;
    }

    /**
     * Replaces the context on every call but fetches the SDK manager only on the first, so later
     * calls keep the same manager and any callback already set on it.
     */
    public void setContext(Context context) {
        this.context = context;
        if (bluetoothManager == null) {
            bluetoothManager = BCBluetoothManager.Instance.get();
        }
    }

    @SuppressLint("MissingPermission")
    public boolean isBluetoothEnabled() {
        // This local system service shadows the SDK manager field. The adapter is null on devices
        // without Bluetooth, which makes the result false.
        final BluetoothManager bluetoothManager =
                (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        BluetoothAdapter bluetoothAdapter = bluetoothManager.getAdapter();
        return (bluetoothAdapter != null && bluetoothAdapter.isEnabled());
    }

    public boolean isLocationEnabled() {
        // From KitKat on, location counts as on unless LOCATION_MODE is OFF, and a missing setting
        // counts as off; on older releases it counts as on when the allowed-providers list is
        // non-empty.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            try {
                return Settings.Secure.getInt(context.getContentResolver(), Settings.Secure.LOCATION_MODE) !=
                        Settings.Secure.LOCATION_MODE_OFF;
            } catch (Settings.SettingNotFoundException e) {
                e.printStackTrace();
                return false;
            }
        } else {
            String locationProviders = Settings.Secure.getString(context.getContentResolver(),
                    Settings.Secure.LOCATION_PROVIDERS_ALLOWED);
            return !TextUtils.isEmpty(locationProviders);
        }
    }

    public void startScan() {
        bluetoothManager.startScanForVendingMachines();
    }

    public void stopScan() {
        bluetoothManager.stopScanForVendingMachines();
    }

    public boolean isHardwareSupported() {
        return bluetoothManager.hardwareSupportsBluetooth();
    }

    public void setScanCallback(BCBluetoothManager.BCBluetoothManagerCallback scanCallback) {
        bluetoothManager.setCallback(scanCallback);
    }
}
