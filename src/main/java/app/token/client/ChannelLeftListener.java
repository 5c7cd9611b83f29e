/*
 * When a channel is left, logs the success and then disconnects the socket through the leave
 * handler's client.
 */
package app.token.client;

import at.privatra.sdk.token.BCLog;
import org.phoenixframework.channels.Envelope;
import org.phoenixframework.channels.IMessageCallback;

/// Triggered when a leave was successful.
public class ChannelLeftListener implements IMessageCallback {

    public final TokenWebSocketClient.LeaveHandler leaveHandler;

    public ChannelLeftListener(TokenWebSocketClient.LeaveHandler leaveHandler) {
        this.leaveHandler = leaveHandler;
    }

    @Override
    public void onMessage(Envelope envelope) {
        BCLog.d("BCTokenWebSocketManager", "WebSocket - Left channel successfully.");

        // The failed-leave path makes the same call, so the socket is closed either way.
        leaveHandler.client.disconnectSocket();
    }
}
