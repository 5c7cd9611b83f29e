/*
 * When the socket opens, resets the static connection-attempt counter that is shared through
 * TokenWebSocketClient.
 */
package app.token.client;

import at.privatra.sdk.token.BCLog;
import org.phoenixframework.channels.ISocketOpenCallback;

public class SocketOpenListener implements ISocketOpenCallback {

    public final TokenWebSocketClient.ChannelListener owner;

    public SocketOpenListener(TokenWebSocketClient.ChannelListener owner) {
        this.owner = owner;
    }

    @Override
    public void onOpen() {
        // The counter is reset only when the client still holds a socket that reports itself
        // connected.
        if (owner.client.socket != null && owner.client.socket.isConnected()) {
            BCLog.d("BCTokenWebSocketManager", "WebSocket - connected, reset retry counter");

            TokenWebSocketClient.connectionAttempts = 0;
        }
    }
}
