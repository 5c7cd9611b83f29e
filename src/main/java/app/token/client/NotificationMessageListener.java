package app.token.client;

import at.privatra.sdk.token.BCLog;
import at.privatra.sdk.token.libraries.org.phoenixframework.channels.Lib__Envelope;
import at.privatra.sdk.token.libraries.org.phoenixframework.channels.Lib__IMessageCallback;

public class NotificationMessageListener implements Lib__IMessageCallback {

    public final TokenWebSocketClient.ChannelListener owner;

    public NotificationMessageListener(TokenWebSocketClient.ChannelListener owner) {
        this.owner = owner;
    }

    @Override
    public void onMessage(Lib__Envelope envelope) {
        BCLog.d("BCTokenWebSocketManager", "WebSocket - on notification: " + envelope.getPayload().toString());
        TokenWebSocketClient.handleChargeNotification(owner.client, envelope.getPayload());
    }
}
