// Stand-in for JavaPhoenixChannels (com.github.eoinsha:JavaPhoenixChannels, not served): Phoenix channels client on OkHttp, members the token SDK calls only.
package org.phoenixframework.channels;

import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;

/** A joined topic: sends pushes through its socket and hands incoming events to the callbacks registered with on(). */
public class Channel {
    private final String topic;
    private final JSONObject payload;
    private final Socket socket;
    private final Map<String, List<IMessageCallback>> bindings = new ConcurrentHashMap<>();
    private final Map<String, Push> pendingReplies = new ConcurrentHashMap<>();

    Channel(String topic, JSONObject payload, Socket socket) {
        this.topic = topic;
        this.payload = payload == null ? new JSONObject() : payload;
        this.socket = socket;
    }

    public String getTopic() {
        return topic;
    }

    public Channel on(String event, IMessageCallback callback) {
        List<IMessageCallback> list = bindings.get(event);
        if (list == null) {
            list = new CopyOnWriteArrayList<>();
            bindings.put(event, list);
        }
        list.add(callback);
        return this;
    }

    /**
     * join() can be called more than once, and push() works before any join, whereas the library
     * throws IllegalStateException in both cases.
     */
    public Push join() throws IOException {
        return push("phx_join", payload);
    }

    public Push leave() throws IOException {
        return push("phx_leave", new JSONObject());
    }

    public Push push(String event, JSONObject payload) throws IOException {
        Push push = new Push(socket.makeRef());
        pendingReplies.put(push.getRef(), push);
        socket.push(new Envelope(topic, event, payload, push.getRef()));
        return push;
    }

    void trigger(Envelope envelope) {
        if ("phx_reply".equals(envelope.getEvent()) && envelope.getRef() != null) {
            Push push = pendingReplies.remove(envelope.getRef());
            if (push != null) {
                push.handleReply(envelope);
            }
        }
        List<IMessageCallback> list = bindings.get(envelope.getEvent());
        if (list != null) {
            for (IMessageCallback callback : list) {
                callback.onMessage(envelope);
            }
        }
    }
}
