// Stand-in for JavaPhoenixChannels (com.github.eoinsha:JavaPhoenixChannels, not served): Phoenix channels client on OkHttp, members the token SDK calls only.
package org.phoenixframework.channels;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/** A message sent on a channel; receive() registers callbacks for the server's reply status. */
public class Push {
    private final String ref;
    private final Map<String, List<IMessageCallback>> callbacks = new ConcurrentHashMap<>();

    Push(String ref) {
        this.ref = ref;
    }

    public Push receive(String status, IMessageCallback callback) {
        List<IMessageCallback> list = callbacks.get(status);
        if (list == null) {
            list = new CopyOnWriteArrayList<>();
            callbacks.put(status, list);
        }
        list.add(callback);
        return this;
    }

    String getRef() {
        return ref;
    }

    void handleReply(Envelope reply) {
        String status = reply.getReplyStatus();
        List<IMessageCallback> list = status == null ? null : callbacks.get(status);
        if (list != null) {
            for (IMessageCallback callback : list) {
                callback.onMessage(reply);
            }
        }
    }
}
