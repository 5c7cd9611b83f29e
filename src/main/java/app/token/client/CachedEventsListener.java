package app.token.client;

import at.privatra.sdk.token.BCLog;
import at.privatra.sdk.token.libraries.org.phoenixframework.channels.Lib__Envelope;
import at.privatra.sdk.token.libraries.org.phoenixframework.channels.Lib__IMessageCallback;

import org.json.JSONArray;
import org.json.JSONException;

public class CachedEventsListener implements Lib__IMessageCallback {
    public final TokenWebSocketClient.ChannelListener joinHandler;

    public CachedEventsListener(TokenWebSocketClient.ChannelListener joinHandler) {
        this.joinHandler = joinHandler;
    }

    @Override
    public void onMessage(Lib__Envelope envelope) {
        BCLog.d("BCTokenWebSocketManager", "WebSocket - on cached events: " + envelope.getPayload().toString());
        try {
            JSONArray events = envelope.getPayload().getJSONArray("events");
            if (events != null) {
                for (int i = 0; i < events.length(); i++) {

                    JSONArray event = events.getJSONArray(i);
                    if (event.length() > 1) {
                        String topic = event.getString(0);

                        if (topic.compareTo("charge") == 0) {
                            TokenWebSocketClient.handlePaymentResult(this.joinHandler.client, event.getJSONObject(1));

                        } else if (topic.compareTo("order") == 0) {
                            TokenWebSocketClient.handleApproveRequest(this.joinHandler.client, event.getJSONObject(1));

                        } else if (topic.compareTo("notification") == 0) {
                            TokenWebSocketClient.handleChargeNotification(this.joinHandler.client, event.getJSONObject(1));

                        } else if (topic.compareTo("message") == 0) {
                            TokenWebSocketClient.handleLoyaltyNotification(this.joinHandler.client, event.getJSONObject(1));

                        } else if (topic.compareTo("merchant_token_update") == 0) {
                            TokenWebSocketClient.handleMerchantTokenUpdate(this.joinHandler.client, event.getJSONObject(1));

                        } else if (topic.compareTo("signature") == 0) {
                            TokenWebSocketClient.handleSignatureRequest(this.joinHandler.client, event.getJSONObject(1));
                        }
                    }
                }
            }
        } catch (JSONException e) {
            BCLog.e("BCTokenWebSocketManager", "WebSocket - Failed to handle notifications");
        }
    }
}
