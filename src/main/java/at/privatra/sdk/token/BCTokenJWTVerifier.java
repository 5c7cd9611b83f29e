/*
 * Verifies a JWT string against one configured algorithm and public key, and optionally against
 * expected claim values. A verifier is built with both inputs non-null and starts with no claim
 * checks; calling reset adds the expiry check. verify then checks the header algorithm, the
 * signature and each registered claim, throwing BCTokenJWTException at the first failure. On
 * success it returns the parser for the caller to read.
 */
package at.privatra.sdk.token;

import app.token.client.JwtParser;

import java.security.GeneralSecurityException;
import java.security.PublicKey;
import java.security.Signature;
import java.util.HashMap;
import java.util.Map;

public class BCTokenJWTVerifier {

    public enum Algorithm {
        /**
         * The enum constant's name is what must match the token header, while jcaName is what is
         * passed to the JCA Signature lookup.
         */
        RS256("SHA256withRSA");

        public String jcaName;

        Algorithm(String jcaName) {
            this.jcaName = jcaName;
        }

        public String getAlgorithm() {
            return jcaName;
        }
    }

    public Algorithm algorithm;
    /**
     * Holds the claim checks to run: only the keys "iss" and "exp" have an effect, and any other
     * key is skipped.
     */
    public HashMap<String, Object> claims;
    public PublicKey publicKey;

    public BCTokenJWTVerifier(Algorithm algorithm, PublicKey publicKey) throws BCTokenJWTException {
        super();
        if (algorithm == null) {
            throw new BCTokenJWTException("Algorithm not set.");
        }
        if (publicKey == null) {
            throw new BCTokenJWTException("Public key not set.");
        }
        claims = new HashMap<>();
        this.algorithm = algorithm;
        this.publicKey = publicKey;
    }

    /**
     * Registers the "exp" key so verify checks token expiry; the stored null value is never read.
     */
    public BCTokenJWTVerifier reset() {
        claims.put("exp", null);
        return this;
    }

    public JwtParser verify(String jwt) throws BCTokenJWTException {
        JwtParser jwtParser = new JwtParser(jwt);
        String alg = jwtParser.getHeader().getAlgorithm();

        boolean result = algorithm.name().compareTo(alg) == 0;
        if (!result) {
            throw new BCTokenJWTException("The algorithm doesn't match the defined one.");
        }

        try {
            // A GeneralSecurityException is folded into false so that, like a bad signature, it
            // surfaces as the same invalid-signature exception.
            Signature signature = Signature.getInstance(algorithm.getAlgorithm());
            signature.initVerify(publicKey);
            signature.update(jwtParser.data);
            result = signature.verify(jwtParser.signature);
        } catch (GeneralSecurityException e) {
            result = false;
        }
        if (!result) {
            throw new BCTokenJWTException("The token signature is invalid.");
        }

        result = true;
        Map<String, Object> payload = jwtParser.getPayload().getClaims();
        if (!claims.isEmpty()) {
            for (Map.Entry<String, Object> pair : claims.entrySet()) {
                switch (pair.getKey()) {
                    case "iss":
                        String iss = (String) payload.get("iss");
                        result = iss.compareTo((String)pair.getValue()) == 0;
                        break;
                    case "exp":
                        Integer exp = (Integer) payload.get("exp");
                        // exp is in seconds, so the clock is cut from milliseconds to seconds: exp
                        // 1000 with a clock of 999500 ms gives 999 and passes.
                        result = exp >= (System.currentTimeMillis() / 1000L);
                        break;
                    default:
                    // ignore otherwise!
                }

                // Stops at the first failing claim, so a later passing claim cannot overwrite a
                // failure.
                if (!result) {
                    break;
                }
            }
        }

        if (!result) {
            throw new BCTokenJWTException("The claim values doesn't match the defined ones.");
        }

        return jwtParser;
    }
}
