/*
 * Writes a debug line under the socket manager tag when a channel join succeeds. It does not read
 * the envelope and changes no state.
 */
package app.token.client;

import at.privatra.sdk.token.BCLog;
import org.phoenixframework.channels.Envelope;
import org.phoenixframework.channels.IMessageCallback;

/// Triggered when the join was successful.
public class ChannelJoinedListener implements IMessageCallback {
    public ChannelJoinedListener(TokenWebSocketClient.ChannelListener channelListener) {
    }

    @Override
    public void onMessage(Envelope envelope) {
        BCLog.d("BCTokenWebSocketManager", "WebSocket - Joined successfully.");
    }
}
