/*
 * Receives a channel message, logs its payload as text and passes the payload object on to
 * handleSignatureRequest of the client held by the listener given at construction.
 */
package app.token.client;

import at.privatra.sdk.token.BCLog;
import org.phoenixframework.channels.Envelope;
import org.phoenixframework.channels.IMessageCallback;

public class SignatureMessageCallback implements IMessageCallback {
    public final TokenWebSocketClient.ChannelListener handler;

    public SignatureMessageCallback(TokenWebSocketClient.ChannelListener handler) {
        this.handler = handler;
    }

    @Override
    public void onMessage(Envelope envelope) {
        String jsonStr = envelope.getPayload().toString();

        BCLog.d("BCTokenWebSocketManager", "WebSocket - on signature: " + jsonStr);

        handler.client.handleSignatureRequest(envelope.getPayload());
    }
}
