/*
 * Answers server pings on a Phoenix channel by pushing a pong that echoes the ping payload, and
 * logs any IO failure instead of propagating it.
 */
package app.token.client;

import at.privatra.sdk.token.BCLog;
import org.phoenixframework.channels.Envelope;
import org.phoenixframework.channels.IMessageCallback;

import java.io.IOException;

public class PingMessageListener implements IMessageCallback {

    public final TokenWebSocketClient.ChannelListener owner;

    public PingMessageListener(TokenWebSocketClient.ChannelListener owner) {
        this.owner = owner;
    }

    @Override
    public void onMessage(Envelope message) {
        try {
            BCLog.d("BCTokenWebSocketManager", "WebSocket - on ping: " + message.getPayload().toString());

            // If the client holds no channel, no pong is sent and the ping is only logged.
            if (owner.client.channel != null)
                owner.client.channel.push("pong", message.getPayload());

        } catch (IOException e) {
            // The IOException is swallowed after logging, so a failed pong never reaches the
            // channel library.
            BCLog.e("BCTokenWebSocketManager", e.getMessage());
        }
    }
}
