package at.privatra.sdk.bluetooth.internal;

import android.bluetooth.BluetoothDevice;

/**
 * A vending machine seen during a scan.
 */
public class DiscoveredDevice {

    public BluetoothDevice device;
    public int rssi;
    /**
     * Whether the machine runs the encrypted (Diffie-Hellman) session; set for names starting with "BB".
     */
    public boolean enabled;

    public DiscoveredDevice(BluetoothDevice device, int rssi, boolean enabled) {
        this.device = device;
        this.rssi = rssi;
        this.enabled = enabled;
    }

    public BluetoothDevice getDevice() {
        return device;
    }

    public int getRssi() {
        return rssi;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
