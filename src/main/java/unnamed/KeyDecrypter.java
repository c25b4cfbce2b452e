/*
 * Declares jose4j key operations: validating a private key, unwrapping key material with one, and
 * a wrapKey taking material and bytes.
 */
package unnamed;

import java.security.PrivateKey;

import org.jose4j.lang.InvalidKeyException;
import org.jose4j.lang.JoseException;

public interface KeyDecrypter extends AlgorithmInfo {
    byte[] wrapKey(KeyMaterial wrapped, byte[] completionSignal) throws JoseException;

    void validateKey(PrivateKey key) throws InvalidKeyException;

    KeyMaterial unwrapKey(PrivateKey key, ImageProcessor bytes2) throws JoseException;
}
