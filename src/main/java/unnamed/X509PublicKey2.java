/*
 * Wraps a SubjectKeyHolder as a java.security.PublicKey. It reports X.509 as its format and an
 * upper-case algorithm name, and builds its encoding with KeyInfoEncoder. equals and hashCode both
 * use the bytes from KeyBytes.toKeyBytes of the encoded key, so keys with equal bytes are equal
 * and hash alike.
 */
package unnamed;

import java.io.IOException;
import java.security.Key;
import java.security.PublicKey;
import java.util.Arrays;

public final class X509PublicKey2 implements PublicKey, Key {
    /**
     * Transient, so default Java serialization skips it; each method that reads it throws
     * NullPointerException if it is null.
     */
    public transient SubjectKeyHolder subjectKey;

    @Override
    public final boolean equals(Object other) {
        boolean result;
        if (other == this) {
            return true;
        }
        if (other instanceof X509PublicKey2) {
            result = Arrays.equals(KeyBytes.toKeyBytes(this.subjectKey.encodedKey), KeyBytes.toKeyBytes(((X509PublicKey2) other).subjectKey.encodedKey));
        } else {
            result = false;
        }

        return result;
    }

    @Override
    public String getAlgorithm() {
        return AsciiStrings.toAsciiUpper(this.subjectKey.algorithmId.name);
    }

    @Override
    public byte[] getEncoded() {
        byte[] encoded;
        try {
            encoded = KeyInfoEncoder.toKeyInfo(this.subjectKey).getEncoded();
        } catch (IOException ignored) {
            encoded = null;
        }

        return encoded;
    }

    @Override
    public String getFormat() {
        return "X.509";
    }

    @Override
    public final int hashCode() {
        return KeyBytes.hashOf(KeyBytes.toKeyBytes(this.subjectKey.encodedKey));
    }
}
