/*
 * Builds JSON text by string concatenation from maps and model lists, parses JSON arrays back into
 * model objects, and encrypts bytes with AES into Base64 text. The two builders do not use
 * org.json, while parseJsonArray uses org.json to read each element and then the model's own
 * fromJson to fill it. The methods share no state and can be called in any order.
 */
package at.privatra.sdk.token;

import app.token.client.JsonModel;

import android.util.Base64;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.Map;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONArray;
import org.json.JSONObject;

public class BCTokenJsonUtil {

    /**
     * Value for toJsonObject: when object is false the value is written inside quotes, otherwise
     * it is inserted as raw JSON text, such as a nested object built by another toJsonObject call.
     */
    public static class BCJsonEntry {

        public String value;
        public boolean object;

        /**
         * Defaults to a quoted string value.
         */
        public BCJsonEntry(String value) {
            this.value = value;
            this.object = false;
        }
        public BCJsonEntry(String value, boolean object) {
            this.value = value;
            this.object = object;
        }

        public String getValue() {
            return value;
        }

        public boolean isObject() {
            return object;
        }
    }

    /**
     * Writes entries in the map's iteration order, so a LinkedHashMap keeps insertion order; keys
     * and values are inserted verbatim. Example: {"a" to ("1", false), "b" to ("{}", true)} gives
     * {"a":"1","b":{}}, and an empty map gives {}.
     */
    public static String toJsonObject(Map<String, BCJsonEntry> values) {
        StringBuilder sb = new StringBuilder();
        sb.append("{");
        // The flag puts a comma before every entry except the first.
        boolean first = true;
        for (Map.Entry<String, BCJsonEntry> item : values.entrySet()) {
            if (!first) {
                sb.append(",");
            } else {
                first = false;
            }
            sb.append("\"");
            sb.append(item.getKey());
            sb.append("\":");
            BCJsonEntry value = item.getValue();
            if (!value.isObject()) {
                sb.append("\"");
            }
            sb.append(value.getValue());
            if (!value.isObject()) {
                sb.append("\"");
            }
        }
        sb.append("}");
        return sb.toString();
    }

    /**
     * Joins each model's toJsonString output with commas inside brackets; an empty list yields [].
     */
    public static <T extends JsonModel> String toJsonArray(LinkedList<T> values) {
        StringBuilder sb = new StringBuilder();
        sb.append("[");
        boolean first = true;
        for (T item : values) {
            if (!first) {
                sb.append(",");
            } else {
                first = false;
            }
            sb.append(item.toJsonString());
        }
        sb.append("]");
        return sb.toString();
    }
    /**
     * Encrypts the whole input in one doFinal call and returns the ciphertext as Base64 without
     * line breaks; a key unsuitable for AES makes init throw InvalidKeyException.
     */
    public static String encrypt(SecretKeySpec secretKey, byte[] data) throws NoSuchPaddingException, NoSuchAlgorithmException, NoSuchProviderException, InvalidKeyException, BadPaddingException, IllegalBlockSizeException {
        Cipher c = Cipher.getInstance("AES/ECB/PKCS7Padding");
        c.init(Cipher.ENCRYPT_MODE, secretKey);
        byte[] encrypted = c.doFinal(data);
        return Base64.encodeToString(encrypted, Base64.NO_WRAP);
    }

    /**
     * Each element is turned back into text and reparsed as a JSONObject, so a non-object element
     * fails, and clazz needs an accessible no-argument constructor for newInstance. Any failure,
     * including a malformed array, is wrapped in BCTokenJsonParseException, so the caller never
     * gets a partial list; an empty array gives an empty list.
     */
    public static <T extends JsonModel> LinkedList<T> parseJsonArray(Class<T> clazz, String jsonArray) throws BCTokenJsonParseException {
        LinkedList<T> result = null;
        try {
            result = new LinkedList<T>();
            JSONArray array = new JSONArray(jsonArray);
            for (int objectIndex = 0; objectIndex < array.length(); objectIndex++) {
                String json = array.get(objectIndex).toString();
                T object = (T)clazz.newInstance();
                object.fromJson(new JSONObject(json));
                result.add(object);
            }
        } catch (Exception e) {
            throw new BCTokenJsonParseException("Failed to parse json array.", e);
        }
        return result;
    }
}
