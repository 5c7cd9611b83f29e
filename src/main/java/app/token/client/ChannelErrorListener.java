package app.token.client;

import at.privatra.sdk.token.libraries.org.phoenixframework.channels.Lib__IErrorCallback;

/// Triggered when an error is thrown by the channel. (e.g.: unauthorized access, etc.)
public class ChannelErrorListener implements Lib__IErrorCallback {
    public final TokenWebSocketClient.ChannelListener joinHandler;

    public ChannelErrorListener(TokenWebSocketClient.ChannelListener joinHandler) {
        this.joinHandler = joinHandler;
    }

    @Override
    public void onError(String reason) {
        TokenWebSocketClient.scheduleReconnect(this.joinHandler.client);
    }
}
