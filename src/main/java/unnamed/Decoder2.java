/*
 * Declares a single operation that turns a byte array into a DecodedValue.
 */
package unnamed;

public interface Decoder2 {
    DecodedValue decode(byte[] bArr);
}
