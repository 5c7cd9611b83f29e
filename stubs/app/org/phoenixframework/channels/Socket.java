// Stand-in for JavaPhoenixChannels (com.github.eoinsha:JavaPhoenixChannels, not served): Phoenix channels client on OkHttp, members the token SDK calls only.
package org.phoenixframework.channels;

import at.privatra.sdk.core.network.BCRestRequestCertificateSpec;
import at.privatra.sdk.core.network.BCRestSSLSocketFactory;

import java.io.IOException;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;

import javax.net.ssl.X509TrustManager;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Websocket connection to a Phoenix endpoint (v1 JSON messages). This fork's constructor takes the
 * certificate spec of the client certificate that is presented in the TLS handshake.
 */
public class Socket {
    private static final long HEARTBEAT_INTERVAL = 7000;

    private final String endpointUri;
    private final OkHttpClient httpClient;
    private final List<Channel> channels = new CopyOnWriteArrayList<>();
    private final List<IErrorCallback> errorCallbacks = new CopyOnWriteArrayList<>();
    private final List<ISocketOpenCallback> openCallbacks = new CopyOnWriteArrayList<>();
    private final List<String> sendBuffer = new CopyOnWriteArrayList<>();
    private final AtomicLong refCounter = new AtomicLong();
    private volatile WebSocket webSocket;
    private volatile boolean connected;
    private boolean reconnectOnFailure = true;
    private Timer heartbeatTimer;

    public Socket(String endpointUri, BCRestRequestCertificateSpec certificateSpec) throws IOException {
        this.endpointUri = endpointUri;
        try {
            BCRestSSLSocketFactory factory = new BCRestSSLSocketFactory();
            X509TrustManager trustManager = factory.getTrustManager();
            this.httpClient = new OkHttpClient.Builder()
                    .sslSocketFactory(factory.getSSLSocketFactory(certificateSpec), trustManager)
                    .build();
        } catch (Exception e) {
            throw new IOException("Failed to set up the client certificate.", e);
        }
    }

    // Automatic reconnection is not part of this stand-in; the SDK turns it off and reconnects itself.
    public void reconectOnFailure(boolean reconnectOnFailure) {
        this.reconnectOnFailure = reconnectOnFailure;
    }

    public Socket onError(IErrorCallback callback) {
        errorCallbacks.add(callback);
        return this;
    }

    public Socket onOpen(ISocketOpenCallback callback) {
        openCallbacks.add(callback);
        return this;
    }

    public void connect() throws IOException {
        disconnect();
        Request request = new Request.Builder().url(endpointUri).build();
        webSocket = httpClient.newWebSocket(request, new PhoenixListener());
    }

    public void disconnect() throws IOException {
        stopHeartbeat();
        connected = false;
        if (webSocket != null) {
            webSocket.close(1000, "Disconnected by client");
            webSocket = null;
        }
    }

    public boolean isConnected() {
        return webSocket != null && connected;
    }

    public Channel chan(String topic, JSONObject payload) {
        Channel channel = new Channel(topic, payload, this);
        channels.add(channel);
        return channel;
    }

    public void removeAllChannels() {
        channels.clear();
    }

    String makeRef() {
        return String.valueOf(refCounter.incrementAndGet());
    }

    void push(Envelope envelope) throws IOException {
        String json;
        try {
            json = envelope.toJson();
        } catch (JSONException e) {
            throw new IOException("Failed to encode message.", e);
        }
        if (isConnected()) {
            webSocket.send(json);
        } else {
            sendBuffer.add(json);
        }
    }

    private void startHeartbeat() {
        stopHeartbeat();
        heartbeatTimer = new Timer("phoenix-heartbeat", true);
        heartbeatTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                try {
                    push(new Envelope("phoenix", "heartbeat", new JSONObject(), makeRef()));
                } catch (IOException e) {
                    // the connection is gone; onFailure reports it
                }
            }
        }, HEARTBEAT_INTERVAL, HEARTBEAT_INTERVAL);
    }

    private void stopHeartbeat() {
        if (heartbeatTimer != null) {
            heartbeatTimer.cancel();
            heartbeatTimer = null;
        }
    }

    private class PhoenixListener extends WebSocketListener {
        @Override
        public void onOpen(WebSocket ws, Response response) {
            if (ws != webSocket) {
                return;
            }
            connected = true;
            for (String json : sendBuffer) {
                ws.send(json);
            }
            sendBuffer.clear();
            startHeartbeat();
            for (ISocketOpenCallback callback : openCallbacks) {
                callback.onOpen();
            }
        }

        @Override
        public void onMessage(WebSocket ws, String text) {
            try {
                Envelope envelope = Envelope.fromJson(text);
                for (Channel channel : channels) {
                    if (channel.getTopic().equals(envelope.getTopic())) {
                        channel.trigger(envelope);
                    }
                }
            } catch (JSONException e) {
                // not a Phoenix message: ignored
            }
        }

        @Override
        public void onClosed(WebSocket ws, int code, String reason) {
            if (ws == webSocket) {
                connected = false;
                stopHeartbeat();
            }
        }

        @Override
        public void onFailure(WebSocket ws, Throwable t, Response response) {
            if (ws != webSocket) {
                return;
            }
            connected = false;
            stopHeartbeat();
            for (IErrorCallback callback : errorCallbacks) {
                callback.onError(t.getMessage());
            }
        }
    }
}
