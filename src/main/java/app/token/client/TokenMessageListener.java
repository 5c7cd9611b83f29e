/*
 * A channel message callback that logs each incoming payload and hands it to the loyalty
 * notification handler of the client reached through holder.
 */
package app.token.client;

import at.privatra.sdk.token.BCLog;
import org.phoenixframework.channels.Envelope;
import org.phoenixframework.channels.IMessageCallback;

public class TokenMessageListener implements IMessageCallback {

    public final TokenWebSocketClient.ChannelListener holder;

    public TokenMessageListener(TokenWebSocketClient.ChannelListener holder) {
        this.holder = holder;
    }

    @Override
    public void onMessage(Envelope envelope) {
        BCLog.d(TAG, "WebSocket - on message: " + envelope.getPayload().toString());
        holder.client.handleLoyaltyNotification(envelope.getPayload());

    }

    private static final String TAG = "BCTokenWebSocketManager";
}
