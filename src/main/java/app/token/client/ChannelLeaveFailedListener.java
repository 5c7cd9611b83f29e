package app.token.client;

import at.privatra.sdk.token.BCLog;
import at.privatra.sdk.token.libraries.org.phoenixframework.channels.Lib__Envelope;
import at.privatra.sdk.token.libraries.org.phoenixframework.channels.Lib__IMessageCallback;

/// Triggered when a leave failed.
public class ChannelLeaveFailedListener implements Lib__IMessageCallback {
    public final TokenWebSocketClient.LeaveHandler leaveHandler;

    public ChannelLeaveFailedListener(TokenWebSocketClient.LeaveHandler leaveHandler) {
        this.leaveHandler = leaveHandler;
    }

    @Override
    public void onMessage(Lib__Envelope envelope) {
        BCLog.d("BCTokenWebSocketManager", "WebSocket - Unable to leave channel.");

        TokenWebSocketClient.disconnectSocket(leaveHandler.client);
    }
}
