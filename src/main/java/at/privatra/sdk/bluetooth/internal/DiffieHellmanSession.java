/*
 * Creates a key pair for the given group when built and keeps its key agreement, so one instance
 * serves one exchange: send getPublicKey, then pass the peer's public key to computeSharedSecret.
 * Both results go through toBytes, which gives each value the prime's byte length. A failure while
 * building is only logged, leaving the key agreement and public key null.
 */
package at.privatra.sdk.bluetooth.internal;

import at.privatra.sdk.bluetooth.DiffieHellmanGroup;

import java.math.BigInteger;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;

import javax.crypto.KeyAgreement;
import javax.crypto.interfaces.DHPublicKey;
import javax.crypto.spec.DHParameterSpec;
import javax.crypto.spec.DHPublicKeySpec;

/**
 * One Diffie-Hellman key exchange with a vending machine. Public keys and the shared secret are
 * unsigned big-endian numbers of the prime's length (192 bytes for group 5).
 */
public class DiffieHellmanSession {

    public DiffieHellmanGroup group;
    public KeyAgreement keyAgreement;
    public byte[] publicKey;

    public DiffieHellmanSession(DiffieHellmanGroup group) {
        this.group = group;

        try {
            KeyPairGenerator generator = KeyPairGenerator.getInstance("DH");
            generator.initialize(new DHParameterSpec(group.getPrime(), group.getGenerator()));
            KeyPair keyPair = generator.generateKeyPair();

            keyAgreement = KeyAgreement.getInstance("DH");
            keyAgreement.init(keyPair.getPrivate());

            publicKey = toBytes(((DHPublicKey) keyPair.getPublic()).getY());
        } catch (GeneralSecurityException e) {
            BleLog.error("DiffieHellmanSession", "Key generation failed: " + e);
        }
    }

    public byte[] getPublicKey() {
        return publicKey;
    }

    public byte[] computeSharedSecret(byte[] otherPublicKey) {
        try {
            // The peer key is read as an unsigned number (signum 1), so a leading byte of 0x80 or
            // more is not taken as negative.
            DHPublicKeySpec keySpec = new DHPublicKeySpec(new BigInteger(1, otherPublicKey), group.getPrime(), group.getGenerator());
            keyAgreement.doPhase(KeyFactory.getInstance("DH").generatePublic(keySpec), true);
            return toBytes(new BigInteger(1, keyAgreement.generateSecret()));
        } catch (Exception e) {
            BleLog.error("DiffieHellmanSession", "Key agreement failed: " + e);
            return null;
        }
    }

    public final byte[] toBytes(BigInteger value) {
        byte[] raw = value.toByteArray();
        // Length of the prime in bytes, rounded up: a 1536-bit prime gives (1536 + 7) / 8 = 192.
        byte[] bytes = new byte[(group.getPrime().bitLength() + 7) / 8];
        int length = Math.min(raw.length, bytes.length);
        // Copies the low-order bytes right-aligned: a 193-byte toByteArray result with a leading
        // sign byte loses that byte, and a 190-byte result gets two leading zeros.
        System.arraycopy(raw, raw.length - length, bytes, bytes.length - length, length);
        return bytes;
    }
}
