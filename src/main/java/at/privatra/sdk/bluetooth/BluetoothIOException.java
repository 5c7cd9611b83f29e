/*
 * An IOException subtype carrying a message, so handlers for IOException also catch Bluetooth
 * failures.
 */
package at.privatra.sdk.bluetooth;

import java.io.IOException;

/**
 * A Bluetooth exception.
 */
public class BluetoothIOException extends IOException {

    public static final long serialVersionUID = 1968240298684031425L;

    public BluetoothIOException(String message) {
        super(message);
    }
}
