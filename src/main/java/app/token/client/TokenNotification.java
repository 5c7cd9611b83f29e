/*
 * Carries a notification's code, message, type and payload text exactly as given to the
 * constructor. The fields are public and can change, and each getter returns its field unchanged.
 */
package app.token.client;

import at.privatra.sdk.token.BCNotificationType;

@SuppressWarnings("unused")
public class TokenNotification {
    public String code;
    public String message;
    public BCNotificationType type;
    public String payload;

    public TokenNotification(String code, String message, BCNotificationType type, String payload) {
        this.code = code;
        this.message = message;
        this.type = type;
        this.payload = payload;
    }

    public String getPayload() {
        return payload;
    }

    public String getMessage() {
        return message;
    }

    public BCNotificationType getType() {
        return type;
    }

    public String getCode() {
        return code;
    }
}
