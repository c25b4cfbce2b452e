/*
 * Creates key objects and key specs for the fixed set of algorithm identifiers that it hands to
 * its base class. The generate methods parse encoded key data into parameter objects and wrap them
 * in this package's key classes. They name each key after its parameter set, in uppercase ASCII.
 * The spec and translate methods accept only those key classes. Private keys export as PKCS#8 and
 * public keys as X.509.
 */
package unnamed;

import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.KeySpec;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.HashSet;

public final class EcKeyFactory extends KeyFactoryBase {
    /**
     * Six identifiers, fixed when the class loads, are passed to the base constructor.
     */
    public static final HashSet ALGORITHMS;

    static {
        HashSet hashSet = new HashSet();
        ALGORITHMS = hashSet;
        hashSet.add(du5.S);
        hashSet.add(du5.T);
        hashSet.add(du5.U);
        hashSet.add(p30.z1);
        hashSet.add(p30.A1);
        hashSet.add(p30.B1);
    }

    public EcKeyFactory() {
        super(ALGORITHMS);
    }

    @Override
    public final PublicKey generatePublic(PublicKeyData keyData) {
        PublicKeyImpl publicKey = new PublicKeyImpl();
        PublicKeyParams params = (PublicKeyParams) PublicKeyParser.parse(keyData);
        publicKey.params = params;
        // The algorithm name comes from the parsed parameter set, not from the caller. For
        // example, a set named "abc" yields "ABC".
        publicKey.algorithm = AsciiStrings.toAsciiUpper(((KeyParameterSet) params.parameterSet).name);
        return publicKey;
    }

    @Override
    public final PrivateKey generatePrivate(PrivateKeyData keyData) throws IOException {
        PrivateKeyImpl privateKey = new PrivateKeyImpl();
        // Attributes are taken from the raw key data and are not derived from the parsed
        // parameters.
        privateKey.attributes = keyData.attributes;
        PrivateKeyParams params = (PrivateKeyParams) AssetsHolder.parsePrivateKey(keyData);
        privateKey.params = params;
        privateKey.algorithm = AsciiStrings.toAsciiUpper(((KeyParameterSet) params.parameterSet).name);
        return privateKey;
    }

    @Override
    public final KeySpec engineGetKeySpec(Key key, Class cls) throws InvalidKeySpecException {
        if (key instanceof PrivateKeyImpl) {
            if (PKCS8EncodedKeySpec.class.isAssignableFrom(cls)) {
                return new PKCS8EncodedKeySpec(((PrivateKeyImpl) key).getEncoded());
            }
        } else {
            if (!(key instanceof PublicKeyImpl)) {
                throw new InvalidKeySpecException("Unsupported key type: " + key.getClass() + ".");
            }
            if (X509EncodedKeySpec.class.isAssignableFrom(cls)) {
                return new X509EncodedKeySpec(((PublicKeyImpl) key).getEncoded());
            }
        }
        // Reached when the key type is supported but the requested spec does not match it, for
        // example when X509EncodedKeySpec is requested for a private key.
        throw new InvalidKeySpecException(CommonUtils.concatClassWithSuffix(cls, "Unknown key specification: ", "."));
    }

    @Override
    public final Key engineTranslateKey(Key key) throws InvalidKeyException {
        if (key instanceof PrivateKeyImpl) {
            // Keys of this factory's own classes are returned unchanged, and every other key type
            // is rejected.
            return (PrivateKeyImpl) key;
        }
        if (key instanceof PublicKeyImpl) {
            return (PublicKeyImpl) key;
        }
        throw new InvalidKeyException("Unsupported key type");
    }
}
