/*
 * Token exception that also carries a numeric error code, set to -1 when only a message is given.
 */
package at.privatra.sdk.token;

public class BCTokenFingerprintException extends BCTokenException {

    public int errorCode;

    public BCTokenFingerprintException(String message) {
        this(-1, message);
    }

    /**
     * The fingerprint manager passes the platform's authentication error code here.
     */
    public BCTokenFingerprintException(int errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
