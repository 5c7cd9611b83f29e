package app.token.client;

import at.privatra.sdk.token.BCLog;
import at.privatra.sdk.token.libraries.org.phoenixframework.channels.Lib__Envelope;
import at.privatra.sdk.token.libraries.org.phoenixframework.channels.Lib__IMessageCallback;

/// Triggered when the join was not successful.
public class ChannelJoinFailedListener implements Lib__IMessageCallback {
    public ChannelJoinFailedListener(TokenWebSocketClient.ChannelListener channelListener) {
    }

    @Override
    public void onMessage(Lib__Envelope envelope) {
        BCLog.d("BCTokenWebSocketManager", "WebSocket - Unable to join.");
    }
}
