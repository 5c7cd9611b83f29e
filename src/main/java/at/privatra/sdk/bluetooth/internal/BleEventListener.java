package at.privatra.sdk.bluetooth.internal;

/**
 * Receives the events of {@link at.privatra.sdk.bluetooth.BluetoothHelper}; implemented by
 * {@link at.privatra.sdk.bluetooth.BCBluetoothManagerImpl}.
 */
public interface BleEventListener {
}
