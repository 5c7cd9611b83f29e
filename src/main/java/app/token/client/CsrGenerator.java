package app.token.client;

import at.privatra.sdk.token.BCLog;
import at.privatra.sdk.token.BCTokenRequestException;
import at.privatra.sdk.token.libraries.org.spongycastle.openssl.jcajce.Lib__JcaPEMWriter;
import at.privatra.sdk.token.libraries.org.spongycastle.operator.Lib__OperatorCreationException;
import at.privatra.sdk.token.libraries.org.spongycastle.operator.jcajce.Lib__JcaContentSignerBuilder;
import at.privatra.sdk.token.libraries.org.spongycastle.pkcs.Lib__PKCS10CertificationRequest;
import at.privatra.sdk.token.libraries.org.spongycastle.pkcs.jcajce.Lib__JcaPKCS10CertificationRequestBuilder;
import at.privatra.sdk.token.libraries.org.spongycastle.util.io.pem.Lib__PemObject;

import java.io.IOException;
import java.io.StringWriter;
import java.security.SecureRandom;
import java.util.Random;
import java.util.UUID;

import javax.security.auth.x500.X500Principal;

public class CsrGenerator {

    public static final char[] RANDOM_CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456879@$%^&*()!{}[]".toCharArray();

    public static String generateCsr(KeyStoreManager keyStoreManager) throws BCTokenRequestException, Lib__OperatorCreationException, IOException {
        final String randomStr = UUID.randomUUID().toString();
        int remaining = 64 - (3 + randomStr.length());

        SecureRandom seedProvider = new SecureRandom();
        Random random = new Random();

        char[] random63 = new char[remaining];
        for (int i = 0; i < random63.length; i++) {
            if (i % 10 == 0) {
                random.setSeed(seedProvider.nextLong());
            }

            random63[i] = RANDOM_CHARS[random.nextInt(RANDOM_CHARS.length)];
        }

        String dnString = "" + new String(random63) + randomStr;

        Lib__JcaPKCS10CertificationRequestBuilder builder = new Lib__JcaPKCS10CertificationRequestBuilder(new X500Principal(dnString), keyStoreManager.getPublicKey2());

        Lib__JcaContentSignerBuilder signerBuilder = new Lib__JcaContentSignerBuilder("");

        Lib__PKCS10CertificationRequest request = builder.build(signerBuilder.build(keyStoreManager.getPrivateKey()));

        Lib__PemObject pemCsr = new Lib__PemObject("CERTIFICATE REQUEST", request.getEncoded());

        StringWriter str = new StringWriter();
        Lib__JcaPEMWriter pemWriter = new Lib__JcaPEMWriter(str);
        pemWriter.writeObject(pemCsr);
        pemWriter.close();
        str.close();

        String csrPem = "" + str.toString();

        BCLog.d("BCTokenHttpsCertificateUtil", csrPem);

        return csrPem;
    }
}
