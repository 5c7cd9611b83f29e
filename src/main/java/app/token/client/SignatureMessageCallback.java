package app.token.client;

import at.privatra.sdk.token.BCLog;
import at.privatra.sdk.token.libraries.org.phoenixframework.channels.Lib__Envelope;
import at.privatra.sdk.token.libraries.org.phoenixframework.channels.Lib__IMessageCallback;

public class SignatureMessageCallback implements Lib__IMessageCallback {
    public final TokenWebSocketClient.ChannelListener handler;

    public SignatureMessageCallback(TokenWebSocketClient.ChannelListener handler) {
        this.handler = handler;
    }

    @Override
    public void onMessage(Lib__Envelope envelope) {
        String jsonStr = envelope.getPayload().toString();

        BCLog.d("BCTokenWebSocketManager", "WebSocket - on signature: " + jsonStr);

        TokenWebSocketClient.handleSignatureRequest(handler.owner, envelope.getPayload());
    }
}
