/*
 * Receives charge messages from a Phoenix channel, logs the payload and passes it to the owning
 * listener's client for payment-result handling.
 */
package app.token.client;

import at.privatra.sdk.token.BCLog;
import org.phoenixframework.channels.Envelope;
import org.phoenixframework.channels.IMessageCallback;

public class ChargeMessageListener implements IMessageCallback {

    public final TokenWebSocketClient.ChannelListener owner;

    public ChargeMessageListener(TokenWebSocketClient.ChannelListener owner) {
        this.owner = owner;
    }

    @Override
    public void onMessage(Envelope envelope) {
        BCLog.d("BCTokenWebSocketManager", "WebSocket - on charge: " + envelope.getPayload().toString());
        // The payload object is passed on as is, without parsing here.
        owner.client.handlePaymentResult(envelope.getPayload());
    }
}
