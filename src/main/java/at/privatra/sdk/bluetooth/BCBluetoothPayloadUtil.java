package at.privatra.sdk.bluetooth;

import at.privatra.sdk.bluetooth.internal.BleLog;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Locale;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Builds, escapes and encrypts the messages exchanged with a vending machine.
 *
 * A message is STX (0x02), message id, data length, data, checksum, ETX (0x03). The checksum is the
 * XOR of id, length and data, written as two ASCII hex digits. In an escaped message every 0x02,
 * 0x03 and 0x10 between STX and ETX is preceded by DLE (0x10).
 */
public class BCBluetoothPayloadUtil {

    public static final byte STX = 0x02;
    public static final byte ETX = 0x03;
    public static final byte DLE = 0x10;

    public enum MessageID {
        CRYPTO_REQUEST((byte)0x70),
        CRYPTO_RESPONSE((byte)0x71),
        BARCODE_TRANSFER((byte)0x72),
        VEND_RESPONSE((byte)0x73),
        ERROR((byte)0x74),
        DISCONNECT((byte)0x65);

        MessageID(byte messageId)
        {
            this.messageId = messageId;
        }

        public byte messageId;

        public byte getMessageId() {
            return messageId;
        }

        public static MessageID fromId(byte messageId)
        {
            for (MessageID id : MessageID.values())
            {
                if (id.getMessageId() == messageId)
                {
                    return id;
                }
            }

            return null;
        }
    }

    public static byte[] buildPayload(MessageID messageId, byte[] data, boolean escape) {
        int checksum = messageId.getMessageId() ^ data.length;
        for (byte b : data)
            checksum ^= b;

        ByteArrayOutputStream body = new ByteArrayOutputStream();
        body.write(messageId.getMessageId());
        body.write(data.length);
        body.write(data, 0, data.length);
        body.write(String.format(Locale.US, "%02X", checksum & 0xFF).getBytes(StandardCharsets.US_ASCII), 0, 2);

        ByteArrayOutputStream payload = new ByteArrayOutputStream();
        payload.write(STX);
        for (byte b : body.toByteArray()) {
            if (escape && (b == STX || b == ETX || b == DLE))
                payload.write(DLE);
            payload.write(b);
        }
        payload.write(ETX);
        return payload.toByteArray();
    }

    /**
     * Removes the DLE escapes.
     */
    public static byte[] decodePayload(byte[] payload) {
        ByteArrayOutputStream decoded = new ByteArrayOutputStream();
        for (int i = 0; i < payload.length; i++) {
            if (payload[i] == DLE && i + 1 < payload.length)
                i++;
            decoded.write(payload[i]);
        }
        return decoded.toByteArray();
    }

    /**
     * Encrypts a message built unescaped and wraps the cipher text in an escaped message with the same id.
     */
    public static byte[] encrypt(byte[] message, byte[] key) {
        try {
            return buildPayload(MessageID.fromId(message[1]), aes(Cipher.ENCRYPT_MODE, key).doFinal(message), true);
        } catch (GeneralSecurityException e) {
            BleLog.error("BCBluetoothPayloadUtil", "Encryption failed: " + e);
            return null;
        }
    }

    /**
     * Decrypts the data of a received message, given without STX, ETX and escapes (id, length, data, checksum).
     */
    public static byte[] decrypt(byte[] message, byte[] key) {
        if (key == null || message.length < 4)
            return null;

        try {
            return aes(Cipher.DECRYPT_MODE, key).doFinal(Arrays.copyOfRange(message, 2, message.length - 2));
        } catch (GeneralSecurityException e) {
            BleLog.error("BCBluetoothPayloadUtil", "Decryption failed: " + e);
            return null;
        }
    }

    /**
     * @return the SHA-256 hash of the shared secret, used as the AES session key
     */
    public static byte[] hashSecret(byte[] secret) {
        try {
            return MessageDigest.getInstance("SHA-256").digest(secret);
        } catch (GeneralSecurityException e) {
            return null;
        }
    }

    public static Cipher aes(int mode, byte[] key) throws GeneralSecurityException {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(key, "AES"));
        return cipher;
    }
}
