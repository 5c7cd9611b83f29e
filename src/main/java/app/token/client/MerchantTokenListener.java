/*
 * A channel message callback that logs each incoming payload and hands it to the merchant token
 * update handler of the client reached through holder.
 */
package app.token.client;

import at.privatra.sdk.token.BCLog;
import org.phoenixframework.channels.Envelope;
import org.phoenixframework.channels.IMessageCallback;

public class MerchantTokenListener implements IMessageCallback {

    public final TokenWebSocketClient.ChannelListener holder;

    public MerchantTokenListener(TokenWebSocketClient.ChannelListener holder) {
        this.holder = holder;
    }

    @Override
    public void onMessage(Envelope envelope) {
        BCLog.d(TAG, "WebSocket - on merchant token update: " + envelope.getPayload().toString());
        holder.client.handleMerchantTokenUpdate(envelope.getPayload());

    }

    private static final String TAG = "BCTokenWebSocketManager";
}
