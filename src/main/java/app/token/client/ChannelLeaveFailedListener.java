/*
 * When leaving a channel fails, logs the failure and then disconnects the socket through the leave
 * handler's client.
 */
package app.token.client;

import at.privatra.sdk.token.BCLog;
import org.phoenixframework.channels.Envelope;
import org.phoenixframework.channels.IMessageCallback;

/// Triggered when a leave failed.
public class ChannelLeaveFailedListener implements IMessageCallback {
    public final TokenWebSocketClient.LeaveHandler leaveHandler;

    public ChannelLeaveFailedListener(TokenWebSocketClient.LeaveHandler leaveHandler) {
        this.leaveHandler = leaveHandler;
    }

    @Override
    public void onMessage(Envelope envelope) {
        BCLog.d("BCTokenWebSocketManager", "WebSocket - Unable to leave channel.");

        // This matches the successful-leave path, so the socket is closed whether or not the leave
        // worked.
        leaveHandler.client.disconnectSocket();
    }
}
