/*
 * Signing algorithm whose private-key check accepts only non-null keys that are EdECPrivateKey
 * instances. The identifier and JCA name are passed to the base class unchanged.
 */
package unnamed;

import java.security.PrivateKey;
import java.security.interfaces.EdECPrivateKey;

import org.jose4j.lang.InvalidKeyException;

public final class EdDsaSignatureAlgorithm extends SigningAlgorithmBase {

	public EdDsaSignatureAlgorithm(String id, String jca) {
		super(id, jca);
	}

	@Override
	public final void validateKey(PrivateKey key) throws InvalidKeyException {
		if (key == null) {
			throw new InvalidKeyException("The key must not be null.");
		}

		// The cast is made only to raise ClassCastException for other key types. That exception is
		// rethrown as InvalidKeyException, with the cast failure text in its message.
		try {
			EdECPrivateKey.class.cast(key);
		} catch (ClassCastException e) {
			throw new InvalidKeyException("Invalid key " + e);
		}
	}
}
