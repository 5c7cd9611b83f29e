package at.privatra.sdk.bluetooth;

/**
 * The code argument is not used; only the message is passed on.
 */
public class LegacyConnectionState extends BluetoothIOException {

    public LegacyConnectionState(int code, String message) {
        super(message);
    }
}
