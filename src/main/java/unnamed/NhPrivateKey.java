/*
 * A private key of algorithm NH whose identity is its normalized short values. equals and hashCode
 * both run keyHolder.values through AtomicHelper.normalize, while getEncoded serializes keyHolder
 * together with params via ProtocolUtil.
 */
package unnamed;

import java.io.IOException;
import java.security.Key;
import java.security.PrivateKey;
import java.util.Arrays;

public final class NhPrivateKey implements Key, PrivateKey {
    public transient NhKeyHolder keyHolder;
    public transient NhParameters params;

    @Override
    public final boolean equals(Object o) {
        if (!(o instanceof NhPrivateKey)) {
            return false;
        }
        NhPrivateKey nhPrivateKey = (NhPrivateKey) o;
        return Arrays.equals(AtomicHelper.normalize(this.keyHolder.values), AtomicHelper.normalize(nhPrivateKey.keyHolder.values));
    }

    @Override
    public final String getAlgorithm() {
        return "NH";
    }

    @Override
    public final byte[] getEncoded() {
        try {
            return ProtocolUtil.encode(this.keyHolder, this.params).getEncoded();
        } catch (IOException unused) {
            // An encoding failure yields null instead of an exception.
            return null;
        }
    }

    @Override
    public final String getFormat() {
        return "PKCS#8";
    }

    @Override
    public final int hashCode() {
        short[] normalize = AtomicHelper.normalize(this.keyHolder.values);
        if (normalize == null) {
            return 0;
        }
        int length = normalize.length;
        int i = length + 1;
        while (true) {
            length--;
            if (length < 0) {
                return i;
            }
            // Only the low 8 bits of each value enter the hash; e.g. values {1, 2} start at 3,
            // become 3*257^2 = 769, then 769*257^1 = 197632.
            i = (i * 257) ^ (normalize[length] & 0xff);
        }
    }
}
