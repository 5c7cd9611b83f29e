// Stands in for the real token server (not available here): the local certificate authority.
// Root and intermediate CA and the JWT signing key are fixed data files (keys in stubs/server/ca/,
// certificates in src/main/res/raw/, which the app ships); the TLS certificate for the server host is
// issued by the intermediate at every start, client certificates are issued from the app's CSR.
package tokenserver;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.StringReader;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.SecureRandom;
import java.security.Signature;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.Base64;
import java.util.Date;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

import org.json.JSONObject;
import org.spongycastle.asn1.x500.X500Name;
import org.spongycastle.asn1.x509.BasicConstraints;
import org.spongycastle.asn1.x509.ExtendedKeyUsage;
import org.spongycastle.asn1.x509.Extension;
import org.spongycastle.asn1.x509.GeneralName;
import org.spongycastle.asn1.x509.GeneralNames;
import org.spongycastle.asn1.x509.KeyPurposeId;
import org.spongycastle.asn1.x509.KeyUsage;
import org.spongycastle.cert.X509v3CertificateBuilder;
import org.spongycastle.cert.jcajce.JcaX509CertificateConverter;
import org.spongycastle.cert.jcajce.JcaX509v3CertificateBuilder;
import org.spongycastle.openssl.PEMParser;
import org.spongycastle.operator.jcajce.JcaContentSignerBuilder;
import org.spongycastle.operator.jcajce.JcaContentVerifierProviderBuilder;
import org.spongycastle.pkcs.PKCS10CertificationRequest;
import org.spongycastle.pkcs.jcajce.JcaPKCS10CertificationRequest;

final class LocalCa {
    static final String ISSUER = "localhost-token-server";
    private static final SecureRandom RANDOM = new SecureRandom();

    final X509Certificate root;
    final X509Certificate intermediate;
    final X509Certificate jwtCert;
    private final PrivateKey intermediateKey;
    private final PrivateKey jwtKey;
    private final SSLContext sslContext;

    LocalCa(File caDir, File rawDir, String hostName) throws Exception {
        root = readCert(new File(rawDir, "privatra_root_ca_cert.pem"));
        intermediate = readCert(new File(rawDir, "privatra_intermediate_ca_cert.pem"));
        jwtCert = readCert(new File(rawDir, "jwt_cert.pem"));
        intermediateKey = readKey(new File(caDir, "intermediate_ca.key.pem"));
        jwtKey = readKey(new File(caDir, "jwt.key.pem"));
        intermediate.verify(root.getPublicKey());
        jwtCert.verify(intermediate.getPublicKey());

        // TLS certificate for the server host (loopback names), chained to the intermediate
        KeyPairGenerator kpg = KeyPairGenerator.getInstance("RSA");
        kpg.initialize(2048);
        KeyPair serverPair = kpg.generateKeyPair();
        GeneralNames names = new GeneralNames(new GeneralName[]{
                new GeneralName(GeneralName.dNSName, hostName),
                new GeneralName(GeneralName.dNSName, "localhost"),
                new GeneralName(GeneralName.iPAddress, "127.0.0.1")});
        X509v3CertificateBuilder b = new JcaX509v3CertificateBuilder(intermediate, serial(),
                new Date(System.currentTimeMillis() - 3600_000L), new Date(System.currentTimeMillis() + 365L * 86400_000L),
                new X500Name("C=AT,O=PrivaTra Local,CN=" + hostName), serverPair.getPublic());
        b.addExtension(Extension.subjectAlternativeName, false, names);
        b.addExtension(Extension.basicConstraints, true, new BasicConstraints(false));
        b.addExtension(Extension.extendedKeyUsage, false, new ExtendedKeyUsage(KeyPurposeId.id_kp_serverAuth));
        X509Certificate serverCert = sign(b);

        KeyStore ks = KeyStore.getInstance("PKCS12");
        ks.load(null, null);
        ks.setKeyEntry("server", serverPair.getPrivate(), new char[0], new X509Certificate[]{serverCert, intermediate});
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, new char[0]);
        // any client certificate passes the handshake ("want"); requests check it against this CA
        X509TrustManager acceptAll = new X509TrustManager() {
            public void checkClientTrusted(X509Certificate[] chain, String authType) { }
            public void checkServerTrusted(X509Certificate[] chain, String authType) { }
            public X509Certificate[] getAcceptedIssuers() { return new X509Certificate[]{intermediate, root}; }
        };
        SSLContext context;
        try {
            context = SSLContext.getInstance("TLS", "SunJSSE"); // the JDK's TLS, also when Robolectric installs Conscrypt
        } catch (Exception e) {
            context = SSLContext.getInstance("TLS");
        }
        sslContext = context;
        sslContext.init(kmf.getKeyManagers(), new TrustManager[]{acceptAll}, RANDOM);
    }

    SSLContext sslContext() {
        return sslContext;
    }

    /** Verifies the PKCS#10 request and issues a client certificate (subject and key from the request). */
    X509Certificate signCsr(String csrPem) throws Exception {
        Object parsed;
        try (PEMParser parser = new PEMParser(new StringReader(csrPem))) {
            parsed = parser.readObject();
        }
        if (!(parsed instanceof PKCS10CertificationRequest)) {
            throw new IllegalArgumentException("not a PKCS#10 request");
        }
        JcaPKCS10CertificationRequest csr = new JcaPKCS10CertificationRequest((PKCS10CertificationRequest) parsed);
        if (!csr.isSignatureValid(new JcaContentVerifierProviderBuilder().build(csr.getPublicKey()))) {
            throw new IllegalArgumentException("CSR signature invalid");
        }
        X509v3CertificateBuilder b = new JcaX509v3CertificateBuilder(intermediate, serial(),
                new Date(System.currentTimeMillis() - 3600_000L), new Date(System.currentTimeMillis() + 2 * 365L * 86400_000L),
                X500Name.getInstance(csr.getSubject().getEncoded()), csr.getPublicKey());
        b.addExtension(Extension.basicConstraints, true, new BasicConstraints(false));
        b.addExtension(Extension.keyUsage, true, new KeyUsage(KeyUsage.digitalSignature | KeyUsage.keyEncipherment));
        b.addExtension(Extension.extendedKeyUsage, false, new ExtendedKeyUsage(KeyPurposeId.id_kp_clientAuth));
        return sign(b);
    }

    /** True if the certificate was issued by this CA's intermediate and is currently valid. */
    boolean issued(X509Certificate cert) {
        try {
            cert.verify(intermediate.getPublicKey());
            cert.checkValidity();
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    String jwt(JSONObject claims) throws Exception {
        String header = b64url(new JSONObject().put("alg", "RS256").put("typ", "JWT").toString().getBytes(StandardCharsets.UTF_8));
        String body = b64url(claims.toString().getBytes(StandardCharsets.UTF_8));
        Signature s = Signature.getInstance("SHA256withRSA");
        s.initSign(jwtKey);
        s.update((header + "." + body).getBytes(StandardCharsets.UTF_8));
        return header + "." + body + "." + b64url(s.sign());
    }

    /** Claims of a JWT signed with the JWT key, unexpired; null otherwise. */
    JSONObject verifyJwt(String token) {
        try {
            String[] parts = token.split("\\.");
            if (parts.length != 3) return null;
            JSONObject header = new JSONObject(new String(Base64.getUrlDecoder().decode(parts[0]), StandardCharsets.UTF_8));
            if (!"RS256".equals(header.optString("alg"))) return null;
            Signature s = Signature.getInstance("SHA256withRSA");
            s.initVerify(jwtCert.getPublicKey());
            s.update((parts[0] + "." + parts[1]).getBytes(StandardCharsets.UTF_8));
            if (!s.verify(Base64.getUrlDecoder().decode(parts[2]))) return null;
            JSONObject claims = new JSONObject(new String(Base64.getUrlDecoder().decode(parts[1]), StandardCharsets.UTF_8));
            return claims.optLong("exp", 0) >= System.currentTimeMillis() / 1000L ? claims : null;
        } catch (Exception e) {
            return null;
        }
    }

    static boolean verifySignature(X509Certificate cert, String data, String base64Signature) {
        try {
            Signature s = Signature.getInstance("SHA256withRSA");
            s.initVerify(cert.getPublicKey());
            s.update(data.getBytes(StandardCharsets.UTF_8));
            return s.verify(Base64.getMimeDecoder().decode(base64Signature));
        } catch (Exception e) {
            return false;
        }
    }

    static String pem(String type, byte[] der) {
        return "-----BEGIN " + type + "-----\n" + Base64.getMimeEncoder(64, new byte[]{'\n'}).encodeToString(der)
                + "\n-----END " + type + "-----\n";
    }

    static String b64url(byte[] data) {
        return Base64.getUrlEncoder().withoutPadding().encodeToString(data);
    }

    private X509Certificate sign(X509v3CertificateBuilder b) throws Exception {
        return new JcaX509CertificateConverter().getCertificate(b.build(new JcaContentSignerBuilder("SHA256withRSA").build(intermediateKey)));
    }

    private static BigInteger serial() {
        return new BigInteger(96, RANDOM);
    }

    private static X509Certificate readCert(File f) throws Exception {
        try (InputStream in = new FileInputStream(f)) {
            return (X509Certificate) CertificateFactory.getInstance("X.509").generateCertificate(in);
        }
    }

    private static PrivateKey readKey(File f) throws Exception {
        String pem = new String(Files.readAllBytes(f.toPath()), StandardCharsets.US_ASCII)
                .replaceAll("-----[A-Z ]+-----", "").replaceAll("\\s", "");
        return KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(Base64.getDecoder().decode(pem)));
    }
}
