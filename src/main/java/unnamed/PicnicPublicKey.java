/*
 * Public key for the Picnic algorithm that wraps KeyParams, reports the X.509 format, and bases
 * equality and hashing on the bytes of keyData.
 */
package unnamed;

import java.io.IOException;
import java.security.Key;
import java.security.PublicKey;
import java.util.Arrays;

public final class PicnicPublicKey implements PublicKey, Key {
    /**
     * Transient, so default Java serialization skips it; hashCode and equals dereference it and
     * throw NullPointerException when it is null.
     */
    public transient KeyParams publicKey;

    public final String getAlgorithm() {
        return "Picnic";
    }

    public final byte[] getEncoded() {
        try {
            // Lets the IOException be caught although the call does not declare it.
            if (false) {
                throw (IOException) null;
            }
            // Encodes through the public key info built from the parameters; an IOException yields
            // null rather than an exception.
            return SharedUtils.toPublicKeyInfo(this.publicKey).getEncoded();
        } catch (IOException unused) {
            return null;
        }
    }

    public final String getFormat() {
        return "X.509";
    }

    public final int hashCode() {
        return AtomicHelper.hash(AtomicHelper.toBytes(this.publicKey.keyData));
    }

    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof PicnicPublicKey)) {
            return false;
        }
        PicnicPublicKey picnicPublicKey = (PicnicPublicKey) obj;
        return Arrays.equals(AtomicHelper.toBytes(this.publicKey.keyData), AtomicHelper.toBytes(picnicPublicKey.publicKey.keyData));
    }
}
