package app.token.client;

import at.privatra.sdk.token.BCLog;
import at.privatra.sdk.token.libraries.org.phoenixframework.channels.Lib__Envelope;
import at.privatra.sdk.token.libraries.org.phoenixframework.channels.Lib__IMessageCallback;

public class MerchantTokenListener implements Lib__IMessageCallback {

    public final TokenWebSocketClient.ChannelListener holder;

    public MerchantTokenListener(TokenWebSocketClient.ChannelListener holder) {
        this.holder = holder;
    }

    @Override
    public void onMessage(Lib__Envelope envelope) {
        BCLog.d(TAG, "WebSocket - on merchant token update: " + envelope.getPayload().toString());
        TokenWebSocketClient.handleMerchantTokenUpdate(holder.client, envelope.getPayload());

    }

    private static final String TAG = "BCTokenWebSocketManager";
}
