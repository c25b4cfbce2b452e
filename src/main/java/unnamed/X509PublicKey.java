/*
 * Public key whose equality, hash and encoded form all come from converting keyHolder to a
 * standard Java key and taking that key's encoding. toString prints the algorithm, a 20-byte
 * digest fingerprint in colon-separated hex, and the raw encoding.
 */
package unnamed;

import java.io.IOException;
import java.security.Key;
import java.security.PublicKey;
import java.util.Arrays;

public final class X509PublicKey implements PublicKey, Key {
    public transient String algorithm;
    public transient PublicKeyInfo keyHolder;

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof X509PublicKey)) {
            return false;
        }
        // Keys are equal when their encodings match byte for byte; Arrays.equals also counts two
        // null encodings as equal.
        return Arrays.equals(getEncoded(), ((X509PublicKey) obj).getEncoded());
    }

    @Override
    public final String getAlgorithm() {
        return this.algorithm;
    }

    @Override
    public final byte[] getEncoded() {
        try {
            if (false) {
                throw (IOException) null;
            }
            return KeyConversions.toJavaKey(this.keyHolder).getEncoded();
        } catch (IOException e) {
            // A failed conversion yields null, which equals and hashCode then receive.
            return null;
        }
    }

    @Override
    public final String getFormat() {
        return "X.509";
    }

    @Override
    public final int hashCode() {
        return AtomicHelper.hashBytes(getEncoded());
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder();
        String str = AsciiStrings.lineSeparator;
        // toString reads the encoding from keyHolder directly instead of going through the
        // conversion.
        byte[] encoded = this.keyHolder.getEncoded();
        sb.append(this.algorithm);
        sb.append(" Public Key [");
        DigestState digestState = new DigestState(256);
        digestState.update(0, encoded, encoded.length);
        // Twenty bytes of the digest of the encoding form the fingerprint.
        byte[] bArr = new byte[20];
        digestState.doFinal(0, bArr, 20);
        StringBuilder sb2 = new StringBuilder();
        // Each byte becomes two hex digits, high nibble first, joined by colons; for example,
        // bytes 0x12 and 0x34 give "12:34".
        for (int i = 0; i != bArr.length; i++) {
            if (i > 0) {
                sb2.append(":");
            }
            char[] cArr = StreamUtils.HEX_DIGITS;
            // The byte is sign-extended to an int before the shift, and & 15 keeps only the high
            // nibble; byte -1 (0xFF) gives 15.
            sb2.append(cArr[(bArr[i] >>> 4) & 15]);
            sb2.append(cArr[bArr[i] & 15]);
        }
        sb.append(sb2.toString());
        sb.append("]");
        sb.append(str);
        sb.append("    public data: ");
        // The raw encoding is shown as Latin-1 characters taken from a copy of the bytes.
        sb.append(AsciiStrings.bytesToLatin1(ByteUtils.copyOf(encoded.length, encoded)));
        sb.append(str);
        return sb.toString();
    }
}
