package app.token.client;

import at.privatra.sdk.token.BCLog;
import at.privatra.sdk.token.libraries.org.phoenixframework.channels.Lib__Envelope;
import at.privatra.sdk.token.libraries.org.phoenixframework.channels.Lib__IMessageCallback;

/// Triggered when a leave was successful.
public class ChannelLeftListener implements Lib__IMessageCallback {

    public final TokenWebSocketClient.LeaveHandler leaveHandler;

    public ChannelLeftListener(TokenWebSocketClient.LeaveHandler leaveHandler) {
        this.leaveHandler = leaveHandler;
    }

    @Override
    public void onMessage(Lib__Envelope envelope) {
        BCLog.d("BCTokenWebSocketManager", "WebSocket - Left channel successfully.");

        TokenWebSocketClient.disconnectSocket(leaveHandler.client);
    }
}
