/*
 * Keeps an RSA key pair under one alias in the Android keystore and stores X.509 certificates
 * under aliases that callers choose. The constructor records the alias and context, then creates a
 * 2048-bit pair with a self-signed certificate if the alias is absent. getPrivateKey and
 * getPublicKey reopen the keystore on each call, and getPublicKey regenerates the pair when it
 * finds no certificate. The certificate setters parse text or streams with an X.509
 * CertificateFactory and write trusted-certificate entries. Failures surface as
 * BCKeyStoreException, mostly wrapping the underlying exception.
 */
package com.jalmevio.privatra.data.secure;

import android.annotation.TargetApi;
import android.content.Context;
import android.security.KeyPairGeneratorSpec;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;

import com.jalmevio.privatra.business.util.BCLog;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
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
import java.security.spec.RSAKeyGenParameterSpec;
import java.util.Calendar;
import java.util.GregorianCalendar;

import javax.security.auth.x500.X500Principal;

/**
 * Api 18+ secure K/V Store.
 */
public class BCKeyStore {

    public static final String LOG_TAG = "BCKeyStore";

    /**
     * Modulus length in bits, used by both key generation routes.
     */
    public static final int KEY_SIZE = 2048;
    public static final String DIGEST = "SHA-256";
    public static final String CERTIFICATE_TYPE = "X.509";
    public static final String KEYSTORE_PROVIDER = "AndroidKeyStore";

    /**
     * Fixed alias of the key pair; the certificate setters take their own alias argument instead.
     */
    public final String mAlias;
    /**
     * Kept so getPublicKey can rebuild the key pair later, since KeyPairGeneratorSpec.Builder
     * needs a Context.
     */
    public Context mContext;


    /**
     * Set up the key store and create a key pair via {@link android.security.KeyPairGeneratorSpec}
     * if none exists yet. Must be executed on API18 and above.
     *
     * @param context Context to set up key store
     * @param alias Alias for keystore entry
     * @throws BCKeyStoreException on error
     */
    public BCKeyStore(Context context, String alias) throws BCKeyStoreException {
        mContext = context;
        mAlias = alias;
        // mAlias is assigned first because key generation reads the field, not the alias argument.
        // With recreate false an existing entry is reused, and any failure leaves the constructor
        // as an exception.
        initializeKeyStore(context, alias, false);
    }

    private void generateKeyPair(Context context) throws NoSuchProviderException,
            NoSuchAlgorithmException, InvalidAlgorithmParameterException, InvalidKeyException, SignatureException {
        // Only the KeyPairGeneratorSpec route is taken here.
        generateKeyPairAPI18(context);
    }

    @TargetApi(18)
    private void generateKeyPairAPI18(Context context) throws NoSuchProviderException,
            NoSuchAlgorithmException, InvalidAlgorithmParameterException {

        KeyPairGenerator keyPairGenerator = KeyPairGenerator.getInstance("RSA", KEYSTORE_PROVIDER);

        // Generate the RSA key pairs
        Calendar now = new GregorianCalendar();
        Calendar end = new GregorianCalendar();
        // Validity runs 30 years from now: a pair made in year Y ends in year Y + 30 at the same
        // calendar time.
        end.add(Calendar.YEAR, 30);

        // The certificate subject is CN= followed by the alias, for example CN=key for alias
        // "key". The serial number is the absolute value of the alias hash code, so a given alias
        // always yields the same serial.
        keyPairGenerator.initialize(
                new KeyPairGeneratorSpec.Builder(context)
                        .setAlias(mAlias)
                        .setKeyType("RSA")
                        .setKeySize(KEY_SIZE)
                        .setSubject(new X500Principal("CN=" + mAlias))
                        .setSerialNumber(BigInteger.valueOf(Math.abs(mAlias.hashCode())))
                        .setStartDate(now.getTime())
                        .setEndDate(end.getTime())
                        .build());

        // With the AndroidKeyStore provider, generateKeyPair stores the pair under the spec's
        // alias, which is why its return value is not kept.
        keyPairGenerator.generateKeyPair();
    }

    @TargetApi(23)
    private void generateKeyPairAPI23() throws NoSuchProviderException,
            NoSuchAlgorithmException, InvalidAlgorithmParameterException {

        KeyPairGenerator keyPairGenerator = KeyPairGenerator.getInstance("RSA", KEYSTORE_PROVIDER);
        // Limits the key to signing and verifying with SHA-256 and PKCS#1 padding; F4 sets the
        // public exponent to 65537.
        keyPairGenerator.initialize(
                new KeyGenParameterSpec.Builder(mAlias,
                        KeyProperties.PURPOSE_SIGN | KeyProperties.PURPOSE_VERIFY)
                        .setAlgorithmParameterSpec(new RSAKeyGenParameterSpec(KEY_SIZE,
                                RSAKeyGenParameterSpec.F4))
                        .setDigests(KeyProperties.DIGEST_SHA256)
                        .setSignaturePaddings(KeyProperties.SIGNATURE_PADDING_RSA_PKCS1)
                        .build());
        keyPairGenerator.generateKeyPair();
    }

    /**
     * Create a key pair via {@link android.security.KeyPairGeneratorSpec} incl certificate.
     *
     * @param context Context to set up key store
     * @param alias Alias for keystore entry
     * @param recreate Recreate the key pair, even if one exists
     * @throws BCKeyStoreException on error
     */
    private void initializeKeyStore(Context context, String alias, boolean recreate)
            throws BCKeyStoreException {
        try {
            // recreate forces regeneration even when the alias exists; otherwise an existing entry
            // is left untouched.
            if (recreate || !isKeyPairGenerated(alias)) {
                // API 18+, set up a key pair
                KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
                // An AndroidKeyStore instance must be loaded, here with no parameter, before
                // entries can be read or changed.
                keyStore.load(null);
                // Removes any old entry first so that the new pair replaces it under the same
                // alias.
                keyStore.deleteEntry(alias);
                generateKeyPair(context);
                // Confirms that generation really created the alias; isKeyPairGenerated also
                // reports false when the keystore cannot be opened.
                if (!isKeyPairGenerated(alias)) {
                    throw new BCKeyStoreException("Failed to generate new key pair.");
                }
                BCLog.d(LOG_TAG, "Generated new key pair.");
            }
        } catch (Exception e) {
            // Also catches the BCKeyStoreException thrown just above, so callers always see this
            // message with the specific error as cause.
            throw new BCKeyStoreException("Failed to initialize key store.", e);
        }
    }

    /**
     * Check, if a matching key is set up
     *
     * @return true if an entry exists for the alias
     */
    public static boolean isKeyPairGenerated(String alias) {
        try {
            KeyStore keyStore = KeyStore.getInstance(KEYSTORE_PROVIDER);
            keyStore.load(null);
            // True for any entry type under the alias, so a certificate entry stored under the
            // same alias also counts.
            return keyStore.containsAlias(alias);
        } catch (Exception e) {
            // Any keystore failure is reported as a missing key, which makes initializeKeyStore
            // try to generate one.
            return false;
        }
    }

    public PrivateKey getPrivateKey() throws BCKeyStoreException {
        try {
            KeyStore keyStore = KeyStore.getInstance(KEYSTORE_PROVIDER);
            keyStore.load(null);
            // AndroidKeyStore entries take no password. KeyStore.getKey returns null when the
            // alias is absent, and a key under the alias that is not private fails the cast and is
            // wrapped below.
            return (PrivateKey) keyStore.getKey(mAlias, null);
        } catch (Exception e) {
            throw new BCKeyStoreException("Failed to get private key.", e);
        }
    }

    public PublicKey getPublicKey() throws BCKeyStoreException {
        try {
            KeyStore keyStore = KeyStore.getInstance(KEYSTORE_PROVIDER);
            keyStore.load(null);
            java.security.cert.Certificate certificate = keyStore.getCertificate(mAlias);

            // A missing certificate means the pair is gone or incomplete, so the pair is rebuilt
            // with recreate true, which deletes the alias first.
            if (certificate == null) {
                // No certificate for the alias: recreate the key pair
                initializeKeyStore(mContext, mAlias, true);
                // If the entry is still absent, getCertificate returns null and the resulting
                // NullPointerException is wrapped as a BCKeyStoreException.
                return keyStore.getCertificate(mAlias).getPublicKey();
            } else {
                return certificate.getPublicKey();
            }
        } catch (Exception e) {
            throw new BCKeyStoreException("Failed to get public key.", e);
        }
    }

    public void setClientCertificate(String alias, String clientCertificate) throws BCKeyStoreException {
        try {
            // The string is encoded as UTF-8 before parsing, so PEM text is accepted. A null
            // string fails here and is wrapped below.
            InputStream clientCertStream = new ByteArrayInputStream(clientCertificate.getBytes(StandardCharsets.UTF_8));
            CertificateFactory certificateFactory = CertificateFactory.getInstance(CERTIFICATE_TYPE);
            X509Certificate x509Certificate = (X509Certificate) certificateFactory.generateCertificate(clientCertStream);

            // Set new certificate in the keystore
            KeyStore keyStore = KeyStore.getInstance(KEYSTORE_PROVIDER);
            keyStore.load(null);
            // Writes a trusted certificate entry, replacing an earlier certificate under the same
            // alias; KeyStore rejects the write if the alias holds a key entry.
            keyStore.setCertificateEntry(alias, x509Certificate);
            BCLog.d(LOG_TAG, "Set new client certificate.");
        } catch (Exception e) {
            throw new BCKeyStoreException("Failed to set client certificate.", e);
        }
    }

    public void setServerCertificates(String alias, InputStream serverCertStream, InputStream oldServerCertStream) throws BCKeyStoreException {
        try {
            CertificateFactory certificateFactory = CertificateFactory.getInstance(CERTIFICATE_TYPE);
            X509Certificate x509Certificate;
            X509Certificate oldX509Certificate;
            try {
                // Both streams are parsed before the keystore is touched, so a parse failure
                // leaves existing entries unchanged.
                x509Certificate = (X509Certificate) certificateFactory.generateCertificate(serverCertStream);
                BCLog.d(LOG_TAG, alias + "=" + x509Certificate.getSubjectDN());
                if (oldServerCertStream != null) {
                    oldX509Certificate = (X509Certificate) certificateFactory.generateCertificate(oldServerCertStream);
                    BCLog.d(LOG_TAG, alias + "-Old=" + oldX509Certificate.getSubjectDN());
                } else {
                    oldX509Certificate = null;
                }
            } finally {
                // The finally block closes the caller's streams whether or not parsing succeeds,
                // so they cannot be reused afterwards.
                serverCertStream.close();
                if (oldServerCertStream != null) {
                    oldServerCertStream.close();
                }
            }

            // Set new certificates in the keystore
            KeyStore keyStore = KeyStore.getInstance(KEYSTORE_PROVIDER);
            keyStore.load(null);
            keyStore.setCertificateEntry(alias, x509Certificate);
            if (oldX509Certificate != null) {
                // The previous certificate goes under the alias with -Old appended, so "server"
                // becomes "server-Old". When no old stream is given, an existing -Old entry stays
                // as it was.
                keyStore.setCertificateEntry(alias + "-Old", oldX509Certificate);
            }
            BCLog.d(LOG_TAG, "Refreshed server certificates.");
        } catch (Exception e) {
            throw new BCKeyStoreException("Failed to set server certificate.", e);
        }
    }
}
