package com.jalmevio.privatra;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.json.JSONObject;

/** The till (merchant side) of the token server stand-in, over plain HTTP on localhost:8080. */
final class Till {
    static JSONObject get(String call) throws Exception {
        return call("GET", call, null);
    }

    static JSONObject post(String call, JSONObject body) throws Exception {
        return call("POST", call, body);
    }

    private static JSONObject call(String method, String call, JSONObject body) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("http://localhost:8080/till/" + call).openConnection();
        c.setRequestMethod(method);
        if (body != null) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/json");
            try (OutputStream out = c.getOutputStream()) {
                out.write(body.toString().getBytes(StandardCharsets.UTF_8));
            }
        }
        InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream();
        try (InputStream i = in) {
            return new JSONObject(new String(i.readAllBytes(), StandardCharsets.UTF_8)).put("http_status", c.getResponseCode());
        }
    }
}
