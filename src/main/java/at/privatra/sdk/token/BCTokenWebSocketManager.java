/*
 * Declares the contract for a socket connection and the callback it reports events to: payment
 * confirmation requests, merchant token updates, notifications, payment results and loyalty
 * notifications. Builder.create always returns a TokenWebSocketClient. The shorter overload passes
 * null as the custom endpoint, and the longer one passes the given endpoint through.
 */
package at.privatra.sdk.token;

import app.token.client.ApproveInfo;
import app.token.client.TokenNotification;
import app.token.client.TokenSession;
import app.token.client.TokenWebSocketClient;

import android.content.Context;

public interface BCTokenWebSocketManager {

    interface BCTokenWebSocketPaymentCallback {
        /**
         * Takes an idempotency key and raw ApproveInfo or TokenNotification objects, unlike
         * BCTokenPaymentCallback in BCTokenManager, whose methods take the individual fields.
         */
        void onRequestPaymentConfirmation(String idempotencyKey, long timestamp, ApproveInfo approveInfo);
        void onMerchantTokenUpdate(BCMerchantTokenMessage merchantTokenMessage);
        void onReceiveNotification(String idempotencyKey, long notificationId, TokenNotification notification);
        void onPaymentDidSucceed(String idempotencyKey, int merchantID, String currency, String formattedAmount);
        void onPaymentDidFail(String idempotencyKey, int merchantID, String currency, String formattedAmount);
        void onReceiveLoyaltyNotification();
    }

    class Builder {
        public static BCTokenWebSocketManager create(Context context, BCTokenManager.Environment environment, TokenSession tokenSession, BCTokenWebSocketManager.BCTokenWebSocketPaymentCallback callback) {
            return new TokenWebSocketClient(
                    context,
                    environment,
                    null,
                    tokenSession,
                    callback
            );
        }
        public static BCTokenWebSocketManager create(Context context, BCTokenManager.Environment environment, String customEndpoint, TokenSession tokenSession, BCTokenWebSocketPaymentCallback callback) {
            return new TokenWebSocketClient(
                    context,
                    environment,
                    customEndpoint,
                    tokenSession,
                    callback
            );
        }
    }

    void setClientCertificateSpec(String name, String type);
    boolean isConnected();
    void connect();
    void disconnect();

}
