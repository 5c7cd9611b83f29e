/*
 * Builds a PKCS#10 certificate signing request for the key pair held by a KeyStoreManager and
 * returns it as PEM text. The subject is a CN made of a random character prefix followed by a
 * random UUID, sized so that "CN=" plus the value comes to 64 characters. The request carries the
 * public key and is signed with SHA256withRSA using the private key.
 */
package app.token.client;

import at.privatra.sdk.token.BCLog;
import at.privatra.sdk.token.BCTokenRequestException;
import org.spongycastle.openssl.jcajce.JcaPEMWriter;
import org.spongycastle.operator.OperatorCreationException;
import org.spongycastle.operator.jcajce.JcaContentSignerBuilder;
import org.spongycastle.pkcs.PKCS10CertificationRequest;
import org.spongycastle.pkcs.jcajce.JcaPKCS10CertificationRequestBuilder;
import org.spongycastle.util.io.pem.PemObject;

import java.io.IOException;
import java.io.StringWriter;
import java.security.SecureRandom;
import java.util.Random;
import java.util.UUID;

import javax.security.auth.x500.X500Principal;

public class CsrGenerator {

    public static final char[] RANDOM_CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456879@$%^&*()!{}[]".toCharArray();

    public static String generate(KeyStoreManager keyStoreManager) throws BCTokenRequestException, OperatorCreationException, IOException {
        final String randomStr = UUID.randomUUID().toString();
        // A UUID string is 36 characters, so remaining is 64 - (3 + 36) = 25 prefix characters.
        int remaining = 64 - (3 + randomStr.length());

        SecureRandom seedProvider = new SecureRandom();
        Random random = new Random();

        char[] randomPrefix = new char[remaining];
        for (int i = 0; i < randomPrefix.length; i++) {
            // The generator is reseeded from SecureRandom at indices 0, 10 and 20, so each run of
            // up to ten characters starts from a fresh seed.
            if (i % 10 == 0) {
                random.setSeed(seedProvider.nextLong());
            }

            randomPrefix[i] = RANDOM_CHARS[random.nextInt(RANDOM_CHARS.length)];
        }

        String dnString = "CN=" + new String(randomPrefix) + randomStr;

        JcaPKCS10CertificationRequestBuilder builder = new JcaPKCS10CertificationRequestBuilder(new X500Principal(dnString), keyStoreManager.getPublicKey());

        JcaContentSignerBuilder signerBuilder = new JcaContentSignerBuilder("SHA256withRSA");

        PKCS10CertificationRequest request = builder.build(signerBuilder.build(keyStoreManager.getPrivateKey()));

        PemObject pemCsr = new PemObject("CERTIFICATE REQUEST", request.getEncoded());

        StringWriter pemOut = new StringWriter();
        JcaPEMWriter pemWriter = new JcaPEMWriter(pemOut);
        // Closing the PEM writer flushes it, so pemOut holds the full text only after close.
        pemWriter.writeObject(pemCsr);
        pemWriter.close();
        pemOut.close();

        String csrPem = pemOut.toString();

        BCLog.d("BCTokenHttpsCertificateUtil", csrPem);

        return csrPem;
    }
}
