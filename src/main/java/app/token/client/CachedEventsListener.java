/*
 * Sends a batch of cached socket events to the handlers of the join handler's client. The
 * payload's "events" array holds one array per event. The first element of that array is a topic
 * string and the second is the JSON object passed to the handler that the topic picks. Events with
 * an unknown topic are skipped.
 */
package app.token.client;

import at.privatra.sdk.token.BCLog;
import org.phoenixframework.channels.Envelope;
import org.phoenixframework.channels.IMessageCallback;

import org.json.JSONArray;
import org.json.JSONException;

public class CachedEventsListener implements IMessageCallback {
    public final TokenWebSocketClient.ChannelListener joinHandler;

    public CachedEventsListener(TokenWebSocketClient.ChannelListener joinHandler) {
        this.joinHandler = joinHandler;
    }

    @Override
    public void onMessage(Envelope envelope) {
        BCLog.d("BCTokenWebSocketManager", "WebSocket - on cached events: " + envelope.getPayload().toString());
        try {
            // getJSONArray throws when "events" is missing or is not an array, so the catch block
            // below handles that case rather than the null check.
            JSONArray events = envelope.getPayload().getJSONArray("events");
            if (events != null) {
                for (int i = 0; i < events.length(); i++) {

                    JSONArray event = events.getJSONArray(i);
                    // An event with only a topic, such as ["charge"] of length 1, has no payload
                    // and is skipped.
                    if (event.length() > 1) {
                        String topic = event.getString(0);

                        if (topic.compareTo("charge") == 0) {
                            this.joinHandler.client.handlePaymentResult(event.getJSONObject(1));

                        } else if (topic.compareTo("order") == 0) {
                            this.joinHandler.client.handleApproveRequest(event.getJSONObject(1));

                        } else if (topic.compareTo("notification") == 0) {
                            this.joinHandler.client.handleChargeNotification(event.getJSONObject(1));

                        } else if (topic.compareTo("message") == 0) {
                            this.joinHandler.client.handleLoyaltyNotification(event.getJSONObject(1));

                        } else if (topic.compareTo("merchant_token_update") == 0) {
                            this.joinHandler.client.handleMerchantTokenUpdate(event.getJSONObject(1));

                        } else if (topic.compareTo("signature") == 0) {
                            this.joinHandler.client.handleSignatureRequest(event.getJSONObject(1));
                        }
                    }
                }
            }
        } catch (JSONException e) {
            // A JSONException stops the loop, so events before a malformed one have already been
            // handled and any after it are dropped.
            BCLog.e("BCTokenWebSocketManager", "WebSocket - Failed to handle notifications");
        }
    }
}
