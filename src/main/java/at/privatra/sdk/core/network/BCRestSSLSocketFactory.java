/*
 * Builds the TLS pieces for REST calls. createKeyManagers reads a client certificate and its
 * private key from the Android key store, using the aliases in a BCRestRequestCertificateSpec, and
 * wraps them in a single key manager. getSSLContext and getSSLSocketFactory pass that result into
 * a TLS SSLContext or a TlsSocketFactory. A null spec yields null key managers. getTrustManager
 * supplies the platform's default X509 trust manager.
 */
package at.privatra.sdk.core.network;

import at.privatra.sdk.core.internal.BCLog;
import at.privatra.sdk.core.internal.TlsSocketFactory;

import java.io.IOException;
import java.net.Socket;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.Principal;
import java.security.PrivateKey;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.KeyManager;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509ExtendedKeyManager;
import javax.net.ssl.X509TrustManager;

public class BCRestSSLSocketFactory {

  public final KeyManager[] createKeyManagers(final BCRestRequestCertificateSpec bCRestRequestCertificateSpec) throws NoSuchAlgorithmException, UnrecoverableKeyException, KeyStoreException, IOException, CertificateException {
    // Returning null rather than an empty array makes SSLContext.init fall back to its default key
    // managers.
    if (bCRestRequestCertificateSpec == null) {
      BCLog.debug("BCRestSSLSocketFactory", "No client certificate set.");
      return null;
    }
    KeyStore instance = KeyStore.getInstance("AndroidKeyStore");
    // The Android key store is loaded with a null parameter before any lookup, and the key is read
    // with a null password.
    instance.load(null);
    final X509Certificate x509Certificate = (X509Certificate) instance.getCertificate(bCRestRequestCertificateSpec.getClientCertificateAlias());
    final PrivateKey privateKey = (PrivateKey) instance.getKey(bCRestRequestCertificateSpec.getClientCertificatePrivateKeyAlias(), null);
    // Key manager that always presents the client certificate from the Android key store
    X509ExtendedKeyManager keyManager = new X509ExtendedKeyManager() {
      // Always answers with the certificate alias, whatever key types or issuers the server asks
      // for.
      @Override
      public String chooseClientAlias(String[] strArr, Principal[] principalArr, Socket socket) {
        return bCRestRequestCertificateSpec.getClientCertificateAlias();
      }

      @Override
      public String chooseServerAlias(String str, Principal[] principalArr, Socket socket) {
        return null;
      }

      // The chain is just the one certificate, returned for any alias.
      @Override
      public X509Certificate[] getCertificateChain(String str) {
        return new X509Certificate[]{x509Certificate};
      }

      @Override
      public String[] getClientAliases(String str, Principal[] principalArr) {
        return new String[]{bCRestRequestCertificateSpec.getClientCertificateAlias()};
      }

      // The engine asks for the key under the alias that chooseClientAlias returned, which is the
      // certificate alias. So that alias, not the private-key alias, is matched here, and any
      // other alias logs an error and yields null.
      @Override
      public PrivateKey getPrivateKey(String str) {
        if (str.compareTo(bCRestRequestCertificateSpec.getClientCertificateAlias()) == 0) {
          return privateKey;
        }
        BCLog.error("ContentValues", "Failed to load private key with alias " + str);
        return null;
      }

      @Override
      public String[] getServerAliases(String str, Principal[] principalArr) {
        return null;
      }
    };
    BCLog.debug("BCRestSSLSocketFactory", "Loaded client certificate.");
    return new KeyManager[]{keyManager};
  }

  public SSLSocketFactory getDefaultSSLSocketFactory() throws CertificateException, NoSuchAlgorithmException, KeyStoreException, IOException, KeyManagementException {
    // Passes null in place of key managers, unlike getSSLSocketFactory, which passes the
    // client-certificate manager.
    return new TlsSocketFactory(null, null, null);
  }

  public SSLContext getSSLContext(BCRestRequestCertificateSpec bCRestRequestCertificateSpec) throws CertificateException, UnrecoverableKeyException, NoSuchAlgorithmException, KeyManagementException, KeyStoreException, IOException {
    SSLContext instance = SSLContext.getInstance("TLS");
    // With null trust managers and a null random source, init uses the provider defaults for
    // those.
    instance.init(createKeyManagers(bCRestRequestCertificateSpec), null, null);
    return instance;
  }

  public SSLSocketFactory getSSLSocketFactory(BCRestRequestCertificateSpec bCRestRequestCertificateSpec) throws CertificateException, UnrecoverableKeyException, NoSuchAlgorithmException, KeyManagementException, KeyStoreException, IOException {
    return new TlsSocketFactory(createKeyManagers(bCRestRequestCertificateSpec), null, null);
  }

  public X509TrustManager getTrustManager() throws NoSuchAlgorithmException, CertificateException, KeyStoreException, IOException {
    TrustManagerFactory instance = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
    // A null KeyStore initialises the factory from the platform's default trust store.
    instance.init((KeyStore) null);
    TrustManager[] trustManagers = instance.getTrustManagers();
    if (trustManagers == null || trustManagers.length <= 0) {
      return null;
    }
    // Only the first trust manager is returned, cast to X509TrustManager, and null is returned
    // when the factory produces none.
    return (X509TrustManager) trustManagers[0];
  }
}
