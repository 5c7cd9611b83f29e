package app.token.client;

import org.phoenixframework.channels.IErrorCallback;

/// Triggered when an error is thrown by the channel. (e.g.: unauthorized access, etc.)
public class ChannelErrorListener implements IErrorCallback {
    public final TokenWebSocketClient.ChannelListener joinHandler;

    public ChannelErrorListener(TokenWebSocketClient.ChannelListener joinHandler) {
        this.joinHandler = joinHandler;
    }

    @Override
    public void onError(String reason) {
        this.joinHandler.client.scheduleReconnect();
    }
}
