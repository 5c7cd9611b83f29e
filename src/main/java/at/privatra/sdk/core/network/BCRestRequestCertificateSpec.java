/*
 * Holds the two Android key store aliases, one for the client certificate and one for its private
 * key, that BCRestSSLSocketFactory reads to build a client key manager.
 */
package at.privatra.sdk.core.network;

public class BCRestRequestCertificateSpec {
  public String clientCertificateAlias;
  public String clientCertificatePrivateKeyAlias;

  public BCRestRequestCertificateSpec(String str, String str2) {
    this.clientCertificateAlias = str;
    this.clientCertificatePrivateKeyAlias = str2;
  }

  public String getClientCertificateAlias() {
    return this.clientCertificateAlias;
  }

  public String getClientCertificatePrivateKeyAlias() {
    return this.clientCertificatePrivateKeyAlias;
  }
}
