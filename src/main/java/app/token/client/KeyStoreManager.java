/*
 * Keeps an RSA key pair and server certificates in the Android key store under caller-chosen
 * aliases. The constructor stores the alias and then makes sure a key pair exists for it; the
 * public and private key getters read that entry back. Server certificates are parsed from streams
 * and stored as certificate entries, with an optional previous certificate beside them. Failures
 * surface as BCTokenRequestException that wraps the cause.
 */
package app.token.client;

import android.content.Context;
import android.security.KeyPairGeneratorSpec;

import at.privatra.sdk.token.BCLog;
import at.privatra.sdk.token.BCTokenRequestException;

import java.io.InputStream;
import java.math.BigInteger;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.SignatureException;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.Calendar;
import java.util.GregorianCalendar;

import javax.security.auth.x500.X500Principal;

public class KeyStoreManager {

    public Context   context;
    /**
     * Alias of this instance's key pair; generateKeyPair and both key getters read this field.
     */
    public final String    alias;

    public KeyStoreManager(Context context, String alias) throws BCTokenRequestException {
        this.context = context;
        this.alias = alias;
        // The alias field must already be set here, because generateKeyPair reads the field rather
        // than a parameter.
        ensureKeyPair(context, alias, false);
    }

    /**
     * Creates a key pair when replace is true or the alias is absent. Any exception, including the
     * one thrown below, is rewrapped as "Failed to initialize key store".
     */
    public final void ensureKeyPair(Context context, String alias, boolean replace) throws BCTokenRequestException {
        try {
            if (replace || !containsAlias(alias)) {
                KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
                keyStore.load(null);
                // Removes any existing entry first, so replace=true discards the old key before
                // generating.
                keyStore.deleteEntry(alias);

                // Generates under this.alias, so the alias argument here only selects which entry
                // to delete and check.
                generateKeyPair(context);

                // Rechecks the store to confirm the new entry actually exists.
                if (!containsAlias(alias))
                    throw new BCTokenRequestException("Token SDK: Failed to generate new key pair.");

                BCLog.d("BCTokenSecureKeyStore", "Token SDK: Generated new key pair.");
            }
        } catch (Exception e) {
            throw new BCTokenRequestException("Token SDK: Failed to initialize key store.", e);
        }
    }

    public PublicKey getPublicKey() throws BCTokenRequestException {
        try {
            KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
            keyStore.load(null);

            Certificate certificate = keyStore.getCertificate(alias);
            // A missing certificate is treated as a missing key pair, so the pair is regenerated
            // with replace=true and the certificate is read again.
            if (certificate == null) {
                ensureKeyPair(this.context, alias, true);
                certificate = keyStore.getCertificate(alias);
            }
            return certificate.getPublicKey();
        } catch (Exception e) {
            throw new BCTokenRequestException("Token SDK: Failed to get public key.", e);
        }
    }

    /**
     * Any failure to open or query the store yields false, which makes ensureKeyPair attempt
     * generation.
     */
    public static boolean containsAlias(String alias) {
        boolean result;
        try {
            KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
            keyStore.load(null);
            result = keyStore.containsAlias(alias);
        } catch (Exception ex) {
            result = false;
        }
        return result;
    }


    /**
     * Builds an RSA 2048 pair whose self-signed certificate is valid from now for 30 years. The
     * subject and serial come from the alias: for alias "a", the subject is CN=a and the serial is
     * abs("a".hashCode()) = 97.
     */
    public final void generateKeyPair(Context context) throws NoSuchProviderException, NoSuchAlgorithmException, InvalidAlgorithmParameterException, InvalidKeyException, SignatureException {
        KeyPairGenerator kpg = KeyPairGenerator.getInstance("RSA", "AndroidKeyStore");
        Calendar start = new GregorianCalendar();
        Calendar end   = new GregorianCalendar();
        end.add(Calendar.YEAR, 30);

        kpg.initialize(new KeyPairGeneratorSpec.Builder(context)
                .setAlias(alias)
                .setKeyType("RSA")
                .setKeySize(2048)
                .setSubject(new X500Principal("CN=" + alias))
                .setSerialNumber(BigInteger.valueOf(Math.abs(alias.hashCode())))
                .setStartDate(start.getTime())
                .setEndDate(end.getTime())
                .build());
        kpg.generateKeyPair();
    }

    public PrivateKey getPrivateKey() throws BCTokenRequestException {

        try {
            KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
            keyStore.load(null);
            // No password is passed; the key store returns null for an absent alias, and that null
            // is returned without regeneration, unlike getPublicKey.
            return (PrivateKey) keyStore.getKey(alias, null);
        } catch (Exception e) {
            throw new BCTokenRequestException("Token SDK: Failed to get private key.", e);
        }
    }

    /**
     * The alias parameter shadows the field, so certificates go under the given name. For "srv",
     * the new certificate is stored as "srv" and the old one as "srv-Old".
     */
    public void setServerCertificates(String alias, InputStream certStream, InputStream oldCertStream) throws BCTokenRequestException {
        try {
            CertificateFactory certificateFactory = CertificateFactory.getInstance("X.509");
            Certificate       cert;
            Certificate       certOld;

            try {
                cert = certificateFactory.generateCertificate(certStream);
                BCLog.d("BCTokenSecureKeyStore", "Token SDK: " + alias + "=" + ((X509Certificate)cert).getSubjectDN());

                if (oldCertStream != null) {
                    certOld = certificateFactory.generateCertificate(oldCertStream);
                    BCLog.d("BCTokenSecureKeyStore", "Token SDK: " + alias + "-Old=" + ((X509Certificate)certOld).getSubjectDN());
                } else {
                    certOld = null;
                }
            } finally {
                // Both streams are closed even when parsing throws, so callers need not close
                // them.
                certStream.close();
                if (oldCertStream != null)
                    oldCertStream.close();
            }

            KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
            keyStore.load(null);

            // Writing an entry under an existing alias replaces that entry.
            keyStore.setCertificateEntry(alias, cert);
            if (certOld != null)
                keyStore.setCertificateEntry(alias + "-Old", certOld);

            BCLog.d("BCTokenSecureKeyStore", "Token SDK: Refreshed server certificates.");
        } catch (Exception e) {
            throw new BCTokenRequestException("Token SDK: Failed to set server certificate.", e);
        }
    }
}
