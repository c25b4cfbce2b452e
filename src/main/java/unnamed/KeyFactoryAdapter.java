/*
 * Key factory that turns encoded key info into ParamsPublicKey or ParamsPrivateKey objects and
 * turns those back into standard X.509 or PKCS#8 specs. The two generate methods decode the
 * encoding, store the decoded parameters and set the algorithm name from the key's parameter set.
 * engineGetKeySpec and engineTranslateKey accept only these two key classes and throw for any
 * other.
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

public final class KeyFactoryAdapter extends KeySpecFactory {
    
    public KeyFactoryAdapter(final AlgorithmOid oid) {
        super(oid);
    }
    
    static {
        HashSet oids = new HashSet<>();
        oids.add(AlgorithmOids.mainKey);
        oids.add(AlgorithmOids.altKey);
    }
    
    @Override
    public final PublicKey generatePublic(final EncodedPublicKeyInfo keySpec) {
        
        ParamsPublicKey pk = new ParamsPublicKey();
        
        final Object x509eks = PublicKeyDecoder.decode(keySpec);
        pk.params = (PublicKeyParams) x509eks;
        // The algorithm is the parameter set's name upper-cased in ASCII; for example a set named
        // "abc" yields "ABC".
        pk.algorithm = AsciiStrings.toAsciiUpper(((KeyParameterSet) pk.params.parameters).name);
        
        return pk;
    }
    
    @Override
    public final PrivateKey generatePrivate(final EncodedPrivateKeyInfo keySpec) throws IOException {
        
        ParamsPrivateKey pk = new ParamsPrivateKey();
        
        final PrivateKeyParams pkcs8eks =
                (PrivateKeyParams) AssetsHolder.decodePrivateKey(keySpec);
        
        // The encoded info's attributes are carried over onto the private key alongside the
        // decoded parameters.
        pk.attributes = keySpec.attributes;
        pk.params = pkcs8eks;
        pk.algorithm = AsciiStrings.toAsciiUpper(((KeyParameterSet) pkcs8eks.parameters).name);
        
        return pk;
    }
    
    public final KeySpec engineGetKeySpec(Key key, Class spec)
            throws InvalidKeySpecException {
        // Private keys export only PKCS#8 and public keys only X.509; a mismatched spec class
        // falls through to the unknown-specification error below.
        if (key instanceof ParamsPrivateKey) {
            if (PKCS8EncodedKeySpec.class.isAssignableFrom(spec)) {
                return new PKCS8EncodedKeySpec(key.getEncoded());
            }
        } else if (key instanceof ParamsPublicKey) {
            if (X509EncodedKeySpec.class.isAssignableFrom(spec)) {
                return new X509EncodedKeySpec(key.getEncoded());
            }
        } else {
            throw new InvalidKeySpecException("Unsupported key type: " + key.getClass() + ".");
        }
        
        throw new InvalidKeySpecException(CommonUtils.concatClassWithSuffix(spec,
                "Unknown key specification: ", "."));
    }
    
    /**
     * Keys of the supported classes are returned unchanged; no conversion from other key types is
     * attempted.
     */
    public final Key engineTranslateKey(Key key) throws InvalidKeyException {
        if (key instanceof ParamsPrivateKey) {
            return key;
        } else if (key instanceof ParamsPublicKey) {
            return key;
        }
        
        throw new InvalidKeyException("Unsupported key type");
    }
    
}
