/*
 * Time value whose bytes are rewritten before encoding when they end in 'Z'. Missing minute or
 * second digits become zeros, and trailing zeros are dropped from a fractional part, along with
 * the point if nothing is left. encode writes the normalized bytes with tag number 24, and
 * encodedLength measures the same normalized array, so both rebuild it on each call.
 */
package unnamed;

public final class ZuluTimeValue extends TimeValue {
    public ZuluTimeValue(byte[] value) {
        super(value);
    }

    public final byte[] normalizeTime() {
        byte[] bytes = this.contents;

        if (bytes[bytes.length - 1] == 'Z') {
            // No digits at positions 10 and 11 means the value stops before the minutes; the final
            // 'Z' is replaced by "0000Z", making the array four bytes longer, so 11 bytes become
            // 15.
            if (!hasDigitAt(10) || !hasDigitAt(11)) {
                byte[] goodBytes = new byte[bytes.length + 4];
                System.arraycopy(bytes, 0, goodBytes, 0, bytes.length - 1);
                String lineSeparator = AsciiStrings.lineSeparator;
                byte[] append = new byte[5];
                for (int i = 0; i != 5; ++i) {
                    append[i] = (byte) "0000Z".charAt(i);
                }
                System.arraycopy(append, 0, goodBytes, bytes.length - 1, 5);
                return goodBytes;
            }
            // No digits at positions 12 and 13 means seconds are missing; "00Z" replaces the final
            // 'Z', adding two bytes.
            if (!hasDigitAt(12) || !hasDigitAt(13)) {
                byte[] goodBytes = new byte[bytes.length + 2];
                System.arraycopy(bytes, 0, goodBytes, 0, bytes.length - 1);
                String lineSeparator = AsciiStrings.lineSeparator;
                byte[] append = new byte[3];
                for (int i = 0; i != 3; ++i) {
                    append[i] = (byte) "00Z".charAt(i);
                }
                System.arraycopy(append, 0, goodBytes, bytes.length - 1, 3);
                return goodBytes;
            }
            if (hasFraction()) {
                int index = bytes.length - 2;

                // Scans back from the byte before 'Z' over zeros: ".500Z" is cut after the 5 to
                // give ".5Z", while ".000Z" reaches the point, which is also removed, leaving just
                // "Z".
                while (index > 0 && bytes[index] == '0') {
                    index--;
                }

                if (bytes[index] == '.') {
                    byte[] goodBytes = new byte[index + 1];
                    System.arraycopy(bytes, 0, goodBytes, 0, index);
                    goodBytes[index] = (byte) 'Z';
                    return goodBytes;
                } else {
                    byte[] goodBytes = new byte[index + 2];
                    System.arraycopy(bytes, 0, goodBytes, 0, index + 1);
                    goodBytes[index + 1] = (byte) 'Z';
                    return goodBytes;
                }
            }
        }

        // Values that do not end in 'Z', or that are already complete without trailing fractional
        // zeros, come back as the same array.
        return bytes;
    }

    @Override
    public void encode(TypedHolder definiteLengthDer, boolean withTag) {
        definiteLengthDer.writeBytesField(24, withTag, this.normalizeTime());
    }

    @Override
    public int encodedLength(boolean explicit) {
        return TypedHolder.lengthPrefixedSize(this.normalizeTime().length, explicit);
    }

    /**
     * Both conversions return this object itself.
     */
    @Override
    public SerializedPayload toDerObject() {
        return this;
    }

    @Override
    public SerializedPayload toDlObject() {
        return this;
    }
}
