/*
 * Base for values that can be turned into a SerializedPayload. Subclasses supply only
 * toPrimitive(), and equality, hashing and both byte encodings are computed from that payload.
 * equals therefore accepts any Asn1Encodable whose payload matches, whatever its class.
 */
package unnamed;

import java.io.ByteArrayOutputStream;

public abstract class AbstractEncodable implements Asn1Encodable, Encodable {
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Asn1Encodable)) {
            return false;
        }
        Asn1Encodable other = (Asn1Encodable) obj;
        return toPrimitive().primitiveEquals(other.toPrimitive());
    }

    @Override
    public final byte[] getEncoded() {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        SerializedPayload primitive = toPrimitive();
        primitive.encode(new EncodingStream(stream, 2), true);
        return stream.toByteArray();
    }

    @Override
    public int hashCode() {
        return toPrimitive().hashCode();
    }

    /**
     * Builds bytes the same way as getEncoded, but through PrimitiveWriter instead of the
     * payload's own encode method.
     */
    public final byte[] encodeWithWriter() {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        SerializedPayload primitive = toPrimitive();
        new PrimitiveWriter(stream, 2).writePrimitive(primitive);
        return stream.toByteArray();
    }

    @Override
    public abstract SerializedPayload toPrimitive();
}
