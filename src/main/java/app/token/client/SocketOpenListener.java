package app.token.client;

import at.privatra.sdk.token.BCLog;
import at.privatra.sdk.token.libraries.org.phoenixframework.channels.Lib__ISocketOpenCallback;

public class SocketOpenListener implements Lib__ISocketOpenCallback {

    public final TokenWebSocketClient.ChannelListener owner;

    public SocketOpenListener(TokenWebSocketClient.ChannelListener owner) {
        this.owner = owner;
    }

    @Override
    public void onOpen() {
        if (TokenWebSocketClient.getSocket(owner.client) != null && TokenWebSocketClient.getSocket(owner.client).isConnected()) {
            BCLog.d("BCTokenWebSocketManager", "WebSocket - connected, reset retry counter");

            TokenWebSocketClient.setConnectionAttempts(0);
        }
    }
}
