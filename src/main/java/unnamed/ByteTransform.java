/*
 * Transforms bytes, returning a result array or filling a supplied output.
 */
package unnamed;

import java.security.GeneralSecurityException;

public interface ByteTransform {
    byte[] apply(byte[] input) throws GeneralSecurityException;

    void applyTo(byte[] input, byte[] output);
}
