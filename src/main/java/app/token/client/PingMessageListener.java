package app.token.client;

import at.privatra.sdk.token.BCLog;
import at.privatra.sdk.token.libraries.org.phoenixframework.channels.Lib__Envelope;
import at.privatra.sdk.token.libraries.org.phoenixframework.channels.Lib__IMessageCallback;

import java.io.IOException;

public class PingMessageListener implements Lib__IMessageCallback {

    public final TokenWebSocketClient.ChannelListener owner;

    public PingMessageListener(TokenWebSocketClient.ChannelListener owner) {
        this.owner = owner;
    }

    @Override
    public void onMessage(Lib__Envelope message) {
        try {
            BCLog.d("BCTokenWebSocketManager", "WebSocket - on ping: " + message.getPayload().toString());

            if (TokenWebSocketClient.getChannel(owner.client) != null)
                TokenWebSocketClient.getChannel(owner.client).push("pong", message.getPayload());

        } catch (IOException e) {
            BCLog.e("BCTokenWebSocketManager", e.getMessage());
        }
    }
}
