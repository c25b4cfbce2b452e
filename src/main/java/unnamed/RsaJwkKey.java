/*
 * Builds an RSA key pair from JSON Web Key parameters held in a map: the public key always comes
 * from n and e, and a private key is added only when d is present, in CRT form when p is also
 * present. putPublicKeyParams writes n and e back into a map.
 */
package unnamed;

import java.math.BigInteger;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.RSAPrivateCrtKeySpec;
import java.security.spec.RSAPrivateKeySpec;
import java.security.spec.RSAPublicKeySpec;
import java.util.LinkedHashMap;
import java.util.Map;

public final class RsaJwkKey extends PublicKeyJwk {
    public RsaJwkKey(Map map) {
        super(map);
        BigInteger modulus = readBigInt("n", map, true);
        BigInteger exponent = readBigInt("e", map, true);
        RsaKeyHelper keyHelper = new RsaKeyHelper(1);
        RSAPublicKey rsaPublicKey;
        try {
            rsaPublicKey = (RSAPublicKey) keyHelper.keyFactory().generatePublic(new RSAPublicKeySpec(modulus, exponent));
        } catch (InvalidKeySpecException e) {
            Logger3.raise("Invalid key spec: ", e);
            throw null;
        }
        // The public key is stored before onPublicKeySet runs, so that hook sees it already set.
        this.publicKey = rsaPublicKey;
        onPublicKeySet();
        if (map.containsKey("d")) {
            BigInteger privateExponent = readBigInt("d", map, false);
            // Presence of p alone chooses the CRT spec, which then also reads q, dp, dq and qi;
            // without p, only the modulus and private exponent are used.
            if (map.containsKey("p")) {
                BigInteger primeP = readBigInt("p", map, false);
                BigInteger primeQ = readBigInt("q", map, false);
                BigInteger exponentP = readBigInt("dp", map, false);
                BigInteger exponentQ = readBigInt("dq", map, false);
                BigInteger coefficient = readBigInt("qi", map, false);
                RSAPrivateCrtKeySpec crtKeySpec = new RSAPrivateCrtKeySpec(modulus, exponent, privateExponent, primeP, primeQ, exponentP, exponentQ, coefficient);
                this.privateKey = keyHelper.generatePrivate(crtKeySpec);
            } else {
                this.privateKey = keyHelper.generatePrivate(new RSAPrivateKeySpec(modulus, privateExponent));
            }
            // Both branches mark the same eight parameter names as handled, whether or not a
            // private key was built.
            markParamsHandled("n", "e", "d", "p", "q", "dp", "dq", "qi");
            return;
        }
        markParamsHandled("n", "e", "d", "p", "q", "dp", "dq", "qi");
    }

    @Override // unnamed.PublicKeyJwk
    public final String algorithm() {
        return "RSA";
    }

    @Override // unnamed.PublicKeyJwk
    public final void putPublicKeyParams(LinkedHashMap params) {
        RSAPublicKey rsaPublicKey = (RSAPublicKey) this.publicKey;
        // n is written before e, and the LinkedHashMap keeps that insertion order.
        putBigInt(params, "n", rsaPublicKey.getModulus());
        putBigInt(params, "e", rsaPublicKey.getPublicExponent());
    }
}
