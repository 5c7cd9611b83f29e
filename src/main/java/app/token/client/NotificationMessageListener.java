/*
 * Receives notification messages from a Phoenix channel, logs the payload and hands it to the
 * owning listener's client as a charge notification.
 */
package app.token.client;

import at.privatra.sdk.token.BCLog;
import org.phoenixframework.channels.Envelope;
import org.phoenixframework.channels.IMessageCallback;

public class NotificationMessageListener implements IMessageCallback {

    public final TokenWebSocketClient.ChannelListener owner;

    public NotificationMessageListener(TokenWebSocketClient.ChannelListener owner) {
        this.owner = owner;
    }

    @Override
    public void onMessage(Envelope envelope) {
        BCLog.d("BCTokenWebSocketManager", "WebSocket - on notification: " + envelope.getPayload().toString());
        // Logging comes first, so the payload is recorded even if the handler throws.
        owner.client.handleChargeNotification(envelope.getPayload());
    }
}
