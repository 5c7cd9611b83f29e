/*
 * Maintains one Phoenix-channels websocket for a token payment client. connect() builds a URL from
 * the environment's socket endpoint and the stored auth JWT, opens the socket, joins the topic
 * taken from the JWT and registers event listeners, all on a background executor. The notification
 * handlers advance the stored notification counter, pass parsed data to the payment callback and
 * push an ack_notifications event. Signature requests are answered by signing transaction details
 * with a key from the Android keystore and pushing a signed_tx event. The socket and channel
 * fields are shared state: connect replaces them, disconnectSocket clears them, and
 * scheduleReconnect retries connect after 5 seconds, at most 10 times.
 */
package app.token.client;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Base64;

import at.privatra.sdk.core.BCBackgroundTask;
import at.privatra.sdk.core.network.BCRestRequestCertificateSpec;
import at.privatra.sdk.token.BCLog;
import at.privatra.sdk.token.BCMerchantTokenMessage;
import at.privatra.sdk.token.BCMerchantTokenState;
import at.privatra.sdk.token.BCNotificationType;
import at.privatra.sdk.token.BCTokenException;
import at.privatra.sdk.token.BCTokenManager;
import at.privatra.sdk.token.BCTokenRequestException;
import at.privatra.sdk.token.BCTokenWebSocketManager;
import at.privatra.sdk.token.R;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.Signature;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.phoenixframework.channels.Channel;
import org.phoenixframework.channels.Socket;

public class TokenWebSocketClient implements BCTokenWebSocketManager {
    /* package */ Socket socket;
    /* package */ Channel channel;
    /**
     * Chooses the socket endpoint, and decides whether endpointOverride is applied (staging only).
     */
    private BCTokenManager.Environment environment;
    private String endpointOverride;
    /**
     * May be null; every handler checks it before calling, and still acknowledges the notification
     * when it is null.
     */
    private BCTokenWebSocketManager.BCTokenWebSocketPaymentCallback callback;
    /**
     * Stays null until setClientCertificateSpec is called; it is passed to the Socket and read by
     * signWithPrivateKey, where a null value ends as a BCTokenRequestException.
     */
    private BCRestRequestCertificateSpec certificateSpec;
    private Context context;
    /**
     * Fallback timer armed by disconnect(); disconnectSocket cancels and clears it so it cannot
     * later tear down a newer socket.
     */
    private Timer disconnectTimer;
    /**
     * Replaced by each scheduleReconnect call; earlier timers are not cancelled here.
     */
    private Timer reconnectTimer;
    /**
     * Supplies the auth token, the last notification id and the barcode tags checked by signature
     * requests.
     */
    private TokenSession store;

    /* package */ static int connectionAttempts = 0;

    /**
     * Does not set certificateSpec, so setClientCertificateSpec must be called before signature
     * requests can be signed.
     */
    public TokenWebSocketClient(Context context, BCTokenManager.Environment environment, String endpointOverride, TokenSession store, BCTokenWebSocketManager.BCTokenWebSocketPaymentCallback callback) {
        this.context = context;
        this.environment = environment;
        this.endpointOverride = endpointOverride;
        this.store = store;
        this.callback = callback;
    }

    @Override
    public void connect() {
        // A socket that exists but has not connected yet does not stop a new one from being built
        // and assigned.
        if (socket != null && socket.isConnected()) {
            return;
        }
        // The whole setup runs on AsyncTask's shared thread pool, so socket and channel are
        // assigned from a worker thread.
        new ChannelListener() {
            @Override
            public Boolean handleBackground(Void... param) throws Exception {
                boolean success = false;

                String authToken = store.getAuthToken();
                JwtParser jwtParser = new JwtParser(authToken);

                String endpoint = environment.getSocketEndpoint(context);

                // The override is applied only in STAGING and only replaces the staging base
                // endpoint string from resources; if that string is not part of the endpoint,
                // String.replace leaves it unchanged.
                if(environment == BCTokenManager.Environment.STAGING && endpointOverride != null && endpointOverride.length() >= 0) {
                    endpoint = endpoint.replace(context.getString(R.string.privatra_sdk_token_base_endpoint_staging), endpointOverride);
                }

                // The JWT travels in the query string and the locale is fixed, giving for example
                // <endpoint>/websocket?jwt=<token>&locale=DE.
                String url = endpoint + "/websocket?jwt=" + authToken + "&locale=DE";

                // When this topic check fails, no socket is created and the task returns false.
                if (!jwtParser.getPayload().getClaim("topic").equals(null)) {
                    String topic = (String) jwtParser.getPayload().getClaim("topic");
                    BCLog.d("BCTokenWebSocketManager","WebSocket - Topic: "+ jwtParser.getPayload().getClaim("topic"));

                    socket = new Socket(url, certificateSpec);
                    // The library's own reconnect on failure is switched off; this class retries
                    // through scheduleReconnect instead.
                    socket.reconectOnFailure(false);

                    // Listeners receive this task, whose client field points back to the enclosing
                    // TokenWebSocketClient.
                    socket.onError(new ChannelErrorListener(this));
                    socket.onOpen(new SocketOpenListener(this));

                    socket.connect();

                    JSONObject payload = new JSONObject();
                    // The counter is sent as a string; with a stored counter of 42 the join
                    // payload is {"last_notification_id":"42"}.
                    payload.put("last_notification_id", ""+store.getCounter());

                    // The channel is created right after connect() is called, without waiting for
                    // the open event.
                    channel = socket.chan(topic, payload);

                    // Each server event name is routed to its own listener; the listeners call
                    // back into the handle methods on client.
                    channel.on("ping", new PingMessageListener(this));
                    channel.on("charge", new ChargeMessageListener(this));
                    channel.on("order", new OrderMessageListener(this));
                    channel.on("notification", new NotificationMessageListener(this));
                    channel.on("message", new TokenMessageListener(this));
                    channel.on("merchant_token_update", new MerchantTokenListener(this));
                    channel.on("signature", new SignatureMessageCallback(this));
                    channel.on("cached_events", new CachedEventsListener(this));

                    channel.join()
                            .receive("ok", new ChannelJoinedListener(this))
                            .receive("error", new ChannelJoinFailedListener(this));
                    // True means the join was sent, not that the server accepted it; the reply
                    // goes to the "ok" or "error" listener.
                    success = true;
                }

                return success;
            }

            @Override
            public void handleResult(Boolean result) {
                BCLog.d("BCTokenWebSocketManager","WebSocket - connected: " + result);
            }
            @Override
            public void handleError(Exception ex) {
                // Failures here, such as JWT, JSON or socket errors, are only logged and do not
                // schedule a reconnect.
                BCLog.e("BCTokenWebSocketManager", ex.getMessage());
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    public void disconnect() {
        // Nothing to tear down if no socket exists or it is already closed.
        if (socket == null || !socket.isConnected()) {
            return;
        }

        BCLog.d("BCTokenWebSocketManager","WebSocket - try to disconnect.");

        // Armed before the leave is sent, so the socket is torn down after 10 seconds even if no
        // leave reply ever arrives.
        disconnectTimer = new Timer();
        disconnectTimer.schedule(new DisconnectTask(), 10000);

        new LeaveHandler() {
            @Override
            public Boolean handleBackground(Void... param) throws Exception {
                boolean success = false;
                // With a channel, teardown waits for the leave reply listeners or the fallback
                // timer; without one, the socket is closed at once.
                if (channel != null) {
                    channel.leave()
                            .receive("ok", new ChannelLeftListener(this))
                            .receive("error", new ChannelLeaveFailedListener(this));
                    success = true;
                } else {
                    disconnectSocket();
                    success = true;
                }

                return success;
            }

            @Override
            public void handleResult(Boolean result) {

            }

            @Override
            public void handleError(Exception ex) {
                BCLog.e("BCTokenWebSocketManager", ex.getMessage());
                // If the leave cannot be sent, the socket is closed directly instead of waiting
                // for the timer.
                disconnectSocket();
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    public boolean isConnected() {
        // Reports only the socket state; it does not show whether the channel join succeeded.
        return socket != null && socket.isConnected();
    }

    @Override
    public void setClientCertificateSpec(String clientCertificateAlias, String clientCertificatePrivateKeyAlias){
        // Only the two aliases are stored; the private key alias is what signWithPrivateKey later
        // looks up in the keystore.
        certificateSpec = new BCRestRequestCertificateSpec(clientCertificateAlias, clientCertificatePrivateKeyAlias);
    }

    /* package */ abstract class ChannelListener extends BCBackgroundTask<Void, Void, Boolean> {
        /* package */ final TokenWebSocketClient client = TokenWebSocketClient.this;
    }

    /* package */ abstract class LeaveHandler extends BCBackgroundTask<Void, Void, Boolean> {
        /* package */ final TokenWebSocketClient client = TokenWebSocketClient.this;
    }

    private class DisconnectTask extends TimerTask {

        @Override
        public void run() {
            // Runs on the Timer's own thread when the 10-second fallback expires.
            disconnectSocket();
        }
    }

    private class ReconnectTask extends TimerTask {

        @Override
        public void run() {
            BCLog.d("BCTokenWebSocketManager","WebSocket - Try reconnect.");
            // connect() returns early if a socket is already connected, so a late retry does
            // nothing harmful to a live connection.
            connect();
        }
    }

    /* package */ void disconnectSocket() {
        // Clearing the fallback timer first stops a pending DisconnectTask from firing against a
        // socket that connect() creates later.
        if (disconnectTimer != null) {
            disconnectTimer.cancel();
            disconnectTimer = null;
        }
        try {
            // Clearing the channel first makes later acknowledgements and signed_tx pushes skip
            // sending, since they check channel for null.
            channel = null;
            if (socket != null) {
                socket.removeAllChannels();
                socket.disconnect();
            }
            // If disconnect() throws an IOException this line is skipped, so channel is null while
            // socket still points at the old socket.
            socket = null;
            BCLog.d("BCTokenWebSocketManager","WebSocket - disconnected.");
        } catch (IOException ex) {
            BCLog.e("BCTokenWebSocketManager", ex.getMessage());
        }
    }

    /* package */ void scheduleReconnect() {
        // The counter is static, so all instances share the limit, and this class never resets it;
        // after the tenth call, further calls schedule nothing.
        if (connectionAttempts < 10) {
            connectionAttempts += 1;
            BCLog.d("BCTokenWebSocketManager","WebSocket - connection failed, connection attempts: " + connectionAttempts);
            reconnectTimer = new Timer();
            // Each attempt runs on a new Timer thread after 5 seconds.
            reconnectTimer.schedule(new ReconnectTask(), 5000);
        }
    }

    /* package */ void handleChargeNotification(final JSONObject payload) {
        try {
            // Payloads without meta are ignored, with no counter update and no acknowledgement.
            if(!payload.isNull("meta")) {
                long notificationId = payload.getJSONObject("meta").getLong("id");
                BCLog.d("BCTokenWebSocketManager", "WebSocket - notification id: " + notificationId);
                // The counter is advanced before the rest is parsed, so a later missing field
                // still moves it forward but skips the callback and the ack.
                store.updateCounter(notificationId);
                String title = payload.getString("title");
                String body = payload.getString("body");
                String cardId = payload.getString("card_id");
                // The type string is upper-cased to match the enum, for example "payment_info"
                // becomes "PAYMENT_INFO"; an unknown name throws IllegalArgumentException, which
                // is caught below.
                BCNotificationType type = BCNotificationType.valueOf(payload.getString("type").toUpperCase());
                String callbackPath = payload.getString("callback_path");

                if (type != null && notificationId >= 0 && callback != null) {
                    callback.onReceiveNotification(cardId, notificationId, new TokenNotification(title, body, type, callbackPath));
                }
                // The ack is sent even when the callback is skipped, for example when callback is
                // null.
                acknowledgeNotification(notificationId);
            }
        } catch (BCTokenException | JSONException | IOException | IllegalArgumentException e) {
            BCLog.e("BCTokenWebSocketManager", "WebSocket - Failed to handle charge");
        }
    }

    /* package */ void handleApproveRequest(final JSONObject payload) {
        try {
            if (!payload.isNull("meta")) {
                long notificationId = payload.getJSONObject("meta").getLong("id");
                BCLog.d("BCTokenWebSocketManager", "WebSocket - notification id: " + notificationId);
                store.updateCounter(notificationId);
                // accept_tips is optional and defaults to false, while amount, currency,
                // merchant_name, order_id, code and card_id must all be present or a JSONException
                // ends the handling.
                boolean acceptTips = payload.optBoolean("accept_tips", false);
                int totalAmount = payload.getInt("amount");
                String currency = payload.getString("currency");
                String merchantName = payload.getString("merchant_name");
                String orderId = payload.getString("order_id");
                String code = payload.getString("code");
                String cardId = payload.getString("card_id");
                int [] tipHints = null;
                // tip_hints is optional; for [5,10,15] tipHints becomes an int array of length 3,
                // and a non-numeric entry throws JSONException.
                if(!payload.isNull("tip_hints")) {
                    JSONArray tipHintsJson = payload.getJSONArray("tip_hints");
                    if(tipHintsJson != null) {
                        tipHints = new int[tipHintsJson.length()];
                        for (int i = 0; i < tipHintsJson.length(); i++){
                            tipHints[i] = tipHintsJson.getInt(i);
                        }
                    }
                }

                // An empty confirmation code suppresses the callback but the notification is still
                // acknowledged.
                if (!TextUtils.isEmpty(code)
                        && notificationId >= 0
                        && callback != null) {
                    callback.onRequestPaymentConfirmation(cardId, notificationId, new ApproveInfo(code, totalAmount, currency, merchantName, acceptTips, tipHints));
                }
                acknowledgeNotification(notificationId);
            }
        } catch (BCTokenException | JSONException | IOException e) {
            BCLog.e("BCTokenWebSocketManager", "WebSocket - Failed to handle approve");
        }
    }

    /* package */ void handleSignatureRequest(final JSONObject payload) {
        try {
            // Signature requests are keyed on bc_tx_id rather than meta, so they neither move the
            // counter nor send an ack_notifications event.
            if (!payload.isNull("bc_tx_id")) {
                String txId = payload.getString("bc_tx_id");
                long timestamp = payload.getLong("bc_tx_time");
                String merchantName = payload.getString("merchant_name");
                int totalAmount = payload.getInt("total_amount");
                String currency = payload.getString("currency");
                String barcode = payload.getString("barcode");
                String tokenId = payload.getString("token_gid");

                // Holds milliseconds since the epoch from currentTimeMillis and is sent as the
                // timestamp field.
                long sentTimestampSeconds = System.currentTimeMillis();

                String dataToBeSignedBase64;
                // The tag is removed before signing, so a second request for the same barcode is
                // answered with not_found.
                if (store.hasTag(barcode)) {
                    store.removeTag(barcode);
                    // Transaction details are signed with the client key and sent back Base64-encoded
                    String data = txId + ";" + timestamp + ";" + merchantName + ";" + totalAmount
                            + ";" + currency;
                    // For example txId "T1", time 1000, merchant "Shop", amount 250 and currency
                    // "EUR" produce the string "T1;1000;Shop;250;EUR", signed as UTF-8 bytes.
                    byte[] dataToBeSignedBytes = signWithPrivateKey(data.getBytes(StandardCharsets.UTF_8));
                    // NO_WRAP keeps the Base64 signature on a single line inside the JSON payload.
                    dataToBeSignedBase64 = Base64.encodeToString(dataToBeSignedBytes, Base64.NO_WRAP);
                    sendSignedTransaction(txId, dataToBeSignedBase64, sentTimestampSeconds);
                } else {
                    sendTransactionNotFound(txId, sentTimestampSeconds);
                }
            }
        } catch (JSONException | IOException | BCTokenRequestException e) {
            // A signing failure is only logged, so the server receives neither a signed_tx nor a
            // not_found reply for this transaction.
            BCLog.e("BCTokenWebSocketManager", "WebSocket - Failed to handle signature", e);
        }
    }

    /* package */ void handlePaymentResult(final JSONObject payload) {
        try {
            if(!payload.isNull("meta")) {
                long notificationId = payload.getJSONObject("meta").getLong("id");
                BCLog.d("BCTokenWebSocketManager", "WebSocket - notification id: " + notificationId);
                store.updateCounter(notificationId);
                String status = payload.getString("status");
                int amount = payload.getInt("amount");
                String currency = payload.getString("currency");
                String merchantName = payload.getString("merchant_name");
                String cardId = payload.getString("card_id");

                // Status matching is exact and case-sensitive; any status other than "success" or
                // "failure" is acknowledged without a callback.
                if (status != null && status.compareTo("success") == 0 && callback != null) {
                    callback.onPaymentDidSucceed(cardId,amount, currency, merchantName);
                } else if (status != null && status.compareTo("failure") == 0 && callback != null) {
                    callback.onPaymentDidFail(cardId,amount, currency, merchantName);
                }

                acknowledgeNotification(notificationId);
            }
        } catch (BCTokenException | JSONException | IOException e) {
            BCLog.e("BCTokenWebSocketManager", "WebSocket - Failed to handle charge");
        }
    }

    private void acknowledgeNotification(long notificationId) throws JSONException, IOException {
        // Wraps the single id in an array, so id 42 is pushed as {"notification_ids":[42]}.
        JSONArray ackArray = new JSONArray(new long[]{notificationId});

        JSONObject ackPayload = new JSONObject();
        ackPayload.put("notification_ids", ackArray);

        // After disconnectSocket has cleared the channel the ack is silently dropped, but the
        // counter update has already been stored.
        if (channel != null) {
            channel.push("ack_notifications", ackPayload);
        }
    }

    /* package */ void handleLoyaltyNotification(final JSONObject payload) {
        try {
            if(!payload.isNull("meta")) {
                long notificationId = payload.getJSONObject("meta").getLong("id");
                BCLog.d("BCTokenWebSocketManager", "WebSocket - notification id: " + notificationId);
                store.updateCounter(notificationId);
                // The payload is marked with fetched 0 before the whole object is handed to the
                // store.
                payload.put("fetched", 0);
                store.loadFromJson(payload);
                if (callback != null) {
                    // The loyalty callback takes no arguments; listeners read the data from the
                    // store.
                    callback.onReceiveLoyaltyNotification();
                }
                acknowledgeNotification(notificationId);
            }
        } catch (BCTokenException | JSONException | IOException e) {
            BCLog.e("BCTokenWebSocketManager", "WebSocket - Could not add key to notification", e);
        }
    }

    /* package */ void handleMerchantTokenUpdate(JSONObject payload) {
        try {
            if(!payload.isNull("meta")) {
                long notificationId = payload.getJSONObject("meta").getLong("id");
                BCLog.d("BCTokenWebSocketManager", "WebSocket - notification id: " + notificationId);
                store.updateCounter(notificationId);
                String cardId = payload.getString("card_id");
                String headerMessage = payload.getString("header_message");
                String footerMessage = payload.getString("footer_message");
                // state is converted to BCMerchantTokenState only inside the callback branch, so
                // an unknown state is detected only when a callback is set, and then skips the
                // ack.
                String state = payload.getString("state");

                if (notificationId >= 0 && callback != null) {
                    callback.onMerchantTokenUpdate(new BCMerchantTokenMessage(notificationId, cardId, headerMessage, footerMessage, BCMerchantTokenState.valueOf(state.toUpperCase())));
                }
                acknowledgeNotification(notificationId);
            }
        } catch (BCTokenException | JSONException | IOException | IllegalArgumentException e) {
            BCLog.e("BCTokenWebSocketManager", "WebSocket - Failed to handle merchant token message");
        }
    }

    /**
     * Success reply on the signed_tx event, carrying the Base64 signature and result ok.
     */
    private void sendSignedTransaction(String transactionId, String signature, long sentTimestampSeconds) throws JSONException, IOException {
        JSONObject responsePayload = new JSONObject();
        responsePayload.put("bc_tx_id", transactionId);
        responsePayload.put("signature", signature);
        responsePayload.put("result", "ok");
        responsePayload.put("timestamp", sentTimestampSeconds);

        if (channel != null) {
            channel.push("signed_tx", responsePayload);
        }
    }

    /**
     * Error reply on the same signed_tx event, with code not_found when no tag matched the
     * barcode.
     */
    private void sendTransactionNotFound(String transactionId, long sentTimestampSeconds) throws JSONException, IOException {
        JSONObject responsePayload = new JSONObject();
        responsePayload.put("bc_tx_id", transactionId);
        responsePayload.put("code", "not_found");
        responsePayload.put("result", "error");
        responsePayload.put("timestamp", sentTimestampSeconds);

        if (channel != null) {
            channel.push("signed_tx", responsePayload);
        }
    }

    /* package */ byte[] signWithPrivateKey(byte[] clearToken) throws BCTokenRequestException {
        // Every failure, including the PrivateKeyEntry check below, is caught by the outer catch
        // and rethrown as a new BCTokenRequestException that wraps it.
        try {
            KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
            // The AndroidKeyStore must be loaded with a null parameter before its entries can be
            // read.
            keyStore.load(null);

            // Looks up the entry by the private key alias from certificateSpec; no password
            // protection parameter is passed.
            KeyStore.Entry entry = keyStore.getEntry(certificateSpec.getClientCertificatePrivateKeyAlias(), null);

            if (!(entry instanceof KeyStore.PrivateKeyEntry)) {
                throw new BCTokenRequestException("Token SDK: Not an instance of a PrivateKeyEntry.");
            }

            // Produces an RSA PKCS#1 signature over the SHA-256 digest of the input bytes.
            Signature signer = Signature.getInstance("SHA256withRSA");
            signer.initSign(((KeyStore.PrivateKeyEntry) entry).getPrivateKey());

            signer.update(clearToken);
            return signer.sign();
        } catch (Exception e) {
            throw new BCTokenRequestException("Token SDK: Failed to sign data with private key.", e);
        }
    }
}
