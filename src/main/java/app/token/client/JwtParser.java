/*
 * Splits a compact JWT into its three dot-separated parts and URL-safe Base64-decodes the header
 * and payload into JSON-backed objects. It also keeps the signed input bytes and the decoded
 * signature bytes in public fields. Parsing runs in the constructor, so a built instance is
 * already filled. Malformed JSON surfaces as BCTokenJWTException.
 */
package app.token.client;

import android.util.Base64;

import at.privatra.sdk.token.BCTokenJWTException;

import java.nio.charset.StandardCharsets;

import org.json.JSONException;

public class JwtParser {

    public JwtHeader header;
    public JwtPayload payload;
    public byte[] data;
    public byte[] signature;

    public JwtParser(String accessToken) throws BCTokenJWTException {
        this.parse(accessToken);
    }

    public final void parse(String accessToken) throws BCTokenJWTException {
        String[] parts = accessToken.split("\\.");
        if (parts.length != 3) {
            throw new BCTokenJWTException("Invalid number of token parts.");
        }

        try {
            String decodedHeader = new String(Base64.decode(parts[0], Base64.URL_SAFE), StandardCharsets.UTF_8);
            this.header = new JwtHeader(decodedHeader);

            String decodedPayload = new String(Base64.decode(parts[1], Base64.URL_SAFE), StandardCharsets.UTF_8);
            this.payload = new JwtPayload(decodedPayload);
        } catch (JSONException e) {
            throw new BCTokenJWTException("Failed to decode JWT header and/or payload.");
        }

        // The signed input is rebuilt from the still-encoded header and payload, e.g. "aaa.bbb"
        // from "aaa.bbb.ccc". This matches the bytes a JWS signature covers, not re-encoded JSON.
        this.data = String.format("%s.%s", parts[0], parts[1]).getBytes(StandardCharsets.UTF_8);
        String base64Signature = parts[2];
        this.signature = Base64.decode(base64Signature, Base64.URL_SAFE);
    }

    public JwtPayload getPayload() {
        return this.payload;
    }

    public JwtHeader getHeader() {
        return this.header;
    }
}
