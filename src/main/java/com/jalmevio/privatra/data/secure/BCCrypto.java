package com.jalmevio.privatra.data.secure;

import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.util.ArrayList;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.CipherOutputStream;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

/**
 * Crypto functionality.
 */
public class BCCrypto {

    public static final String AES_ALGORITHM = "AES";
    public static final String AES_TRANSFORMATION = "AES/ECB/PKCS7Padding";
    public static final String RSA_TRANSFORMATION = "RSA/ECB/PKCS1Padding";
    public static final String HASH_ALGORITHM = "SHA-256";

    /**
     * Decrypt given base64 encoded message.
     *
     * @param key Symmetric key to decrypt with
     * @param encryptedText base64 encoded and encrypted text
     * @return Decrypted byte array
     * @throws NoSuchPaddingException Padding could not be created
     * @throws NoSuchAlgorithmException Requested algorithm was not found
     * @throws NoSuchProviderException Requested security provider was not found
     * @throws InvalidKeyException AES key size not supported
     * @throws BadPaddingException Decryption failed
     * @throws IllegalBlockSizeException Invalid message size
     */
    public static byte[] decrypt(SecretKeySpec key, String encryptedText)
            throws NoSuchPaddingException, NoSuchAlgorithmException, NoSuchProviderException,
            InvalidKeyException, BadPaddingException, IllegalBlockSizeException {
        byte[] raw = Base64.decode(encryptedText, Base64.NO_WRAP);

        Cipher cipher = Cipher.getInstance(AES_TRANSFORMATION);
        cipher.init(Cipher.DECRYPT_MODE, key);

        return cipher.doFinal(raw);
    }

    /**
     * Encrypt given message and base64 encode it.
     *
     * @param key Symmetric key to encrypt with
     * @param decryptedText Decrypted text
     * @return base64 encoded and encrypted text
     * @throws NoSuchPaddingException Padding could not be created
     * @throws NoSuchAlgorithmException Requested algorithm was not found
     * @throws NoSuchProviderException Requested security provider was not found
     * @throws InvalidKeyException AES key size not supported
     * @throws BadPaddingException Encryption failed
     * @throws IllegalBlockSizeException Invalid message size
     */
    public static String encrypt(SecretKeySpec key, byte[] decryptedText)
            throws NoSuchPaddingException, NoSuchAlgorithmException, NoSuchProviderException,
            InvalidKeyException, BadPaddingException, IllegalBlockSizeException {
        Cipher cipher = Cipher.getInstance(AES_TRANSFORMATION);
        cipher.init(Cipher.ENCRYPT_MODE, key);
        byte[] encrypted = cipher.doFinal(decryptedText);
        return Base64.encodeToString(encrypted, Base64.NO_WRAP);
    }

    /**
     * Encrypt given message using RSA algorithm.
     *
     * @param keyStore KeyStore endpoint
     * @param decryptedText Decrypted text
     * @return Encrypted text
     * @throws NoSuchPaddingException Padding could not be created
     * @throws NoSuchAlgorithmException Requested algorithm was not found
     * @throws BCKeyStoreException Accessing key store failed
     * @throws InvalidKeyException Invalid key
     * @throws IOException I/O error while encrypting
     */
    public static byte[] encryptRSA(BCKeyStore keyStore, byte[] decryptedText)
            throws NoSuchPaddingException, NoSuchAlgorithmException, BCKeyStoreException,
            InvalidKeyException, IOException {
        Cipher cipher = Cipher.getInstance(RSA_TRANSFORMATION);
        cipher.init(Cipher.ENCRYPT_MODE, keyStore.getPublicKey());

        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        CipherOutputStream cipherOutputStream = new CipherOutputStream(outputStream, cipher);
        cipherOutputStream.write(decryptedText);
        cipherOutputStream.close();
        return outputStream.toByteArray();
    }

    /**
     * Decrypt given RSA encrypted key.
     *
     * @param keyStore KeyStore endpoint
     * @param encryptedKey RSA encrypted key
     * @param additionalData Additional data to include in the hash, or null.
     * @return AES symmetric key to use for decryption
     * @throws NoSuchPaddingException Padding could not be created
     * @throws NoSuchAlgorithmException Requested algorithm was not found
     * @throws BCKeyStoreException Accessing key store failed
     * @throws InvalidKeyException Invalid key
     * @throws IOException I/O error
     */
    public static SecretKeySpec decryptRSA(BCKeyStore keyStore, byte[] encryptedKey, byte[] additionalData)
            throws NoSuchPaddingException, NoSuchAlgorithmException, BCKeyStoreException,
            InvalidKeyException, IOException {
        Cipher cipher = Cipher.getInstance(RSA_TRANSFORMATION);
        cipher.init(Cipher.DECRYPT_MODE, keyStore.getPrivateKey());

        CipherInputStream cipherInputStream = new CipherInputStream(
                new ByteArrayInputStream(encryptedKey), cipher);
        ArrayList<Byte> values = new ArrayList<Byte>();
        int nextByte;

        while ((nextByte = cipherInputStream.read()) != -1) {
            values.add((byte) nextByte);
        }

        byte[] bytes = new byte[values.size()];

        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = values.get(i);
        }

        if (additionalData != null) {
            MessageDigest messageDigest = MessageDigest.getInstance(HASH_ALGORITHM);
            messageDigest.reset();
            messageDigest.update(bytes);
            return new SecretKeySpec(messageDigest.digest(additionalData), AES_ALGORITHM);
        } else {
            return new SecretKeySpec(bytes, AES_ALGORITHM);
        }
    }
}
