// Stand-in for JavaPhoenixChannels (com.github.eoinsha:JavaPhoenixChannels, not served): Phoenix channels client on OkHttp, members the token SDK calls only.
package org.phoenixframework.channels;

import org.json.JSONException;
import org.json.JSONObject;

/** One Phoenix (v1 JSON) message: {topic, event, payload, ref}. */
public class Envelope {
    private final String topic;
    private final String event;
    private final JSONObject payload;
    private final String ref;

    public Envelope(String topic, String event, JSONObject payload, String ref) {
        this.topic = topic;
        this.event = event;
        this.payload = payload == null ? new JSONObject() : payload;
        this.ref = ref;
    }

    static Envelope fromJson(String json) throws JSONException {
        JSONObject object = new JSONObject(json);
        return new Envelope(object.optString("topic", null), object.optString("event", null),
                object.optJSONObject("payload"), object.isNull("ref") ? null : object.optString("ref", null));
    }

    String toJson() throws JSONException {
        JSONObject object = new JSONObject();
        object.put("topic", topic);
        object.put("event", event);
        object.put("payload", payload);
        object.put("ref", ref == null ? JSONObject.NULL : ref);
        return object.toString();
    }

    public String getTopic() {
        return topic;
    }

    public String getEvent() {
        return event;
    }

    public JSONObject getPayload() {
        return payload;
    }

    public String getRef() {
        return ref;
    }

    // the status of a phx_reply ("ok", "error", ...)
    String getReplyStatus() {
        return payload.optString("status", null);
    }

    @Override
    public String toString() {
        return "Envelope{topic=" + topic + ", event=" + event + ", payload=" + payload + ", ref=" + ref + "}";
    }
}
