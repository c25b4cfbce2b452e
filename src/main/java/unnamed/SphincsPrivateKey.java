/*
 * SPHINCS+ private key that keeps its parameters and attributes in transient fields and builds a
 * PKCS#8 private-key info encoding on request.
 */
package unnamed;

import java.io.IOException;
import java.security.Key;
import java.security.PrivateKey;
import java.util.Arrays;

public final class SphincsPrivateKey implements PrivateKey, Key {
    public transient KeyParameters keyData;
    public transient KeyAttributes algorithmIdentifier;

    @Override
    public String getFormat() {
        return "PKCS#8";
    }

    @Override
    public byte[] getEncoded() {
        try {
            return ProtocolUtil.createPrivateKeyInfo(this.keyData, this.algorithmIdentifier).getEncoded();
        }catch (IOException e) {
            // An encoding failure returns null instead of throwing, so callers must check the
            // result.
            return null;
        }
    }

    @Override
    public String getAlgorithm() {
        return "SPHINCS+";
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }

        if (o instanceof SphincsPrivateKey) {
            SphincsPrivateKey k = (SphincsPrivateKey) o;

            // Keys match when their encoded parameter bytes are equal, and hashCode hashes those
            // same bytes.
            return Arrays.equals(this.keyData.getEncoded(), k.keyData.getEncoded());
        }

        return false;
    }

    @Override
    public int hashCode() {
        return AtomicHelper.hashBytes(keyData.getEncoded());
    }
}
