/*
 * Receives order messages from a Phoenix channel, logs the payload and forwards it to the owning
 * listener's client as an approval request.
 */
package app.token.client;

import at.privatra.sdk.token.BCLog;
import org.phoenixframework.channels.Envelope;
import org.phoenixframework.channels.IMessageCallback;

public class OrderMessageListener implements IMessageCallback {

    public final TokenWebSocketClient.ChannelListener owner;

    public OrderMessageListener(TokenWebSocketClient.ChannelListener owner) {
        this.owner = owner;
    }

    @Override
    public void onMessage(Envelope envelope) {
        BCLog.d("BCTokenWebSocketManager", "WebSocket - on order: " + envelope.getPayload().toString());
        // Logging comes first, so the payload is recorded even if the approval handler throws.
        owner.client.handleApproveRequest(envelope.getPayload());
    }
}
