package at.privatra.sdk.bluetooth;

/**
 * The code argument is not used; only the message is passed on.
 */
public class RestResponseException extends BluetoothIOException {

    public RestResponseException(int code, String message) {
        super(message);
    }
}
