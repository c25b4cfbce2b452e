/*
 * Builds the structure to encode for a record. In order, it holds the version as a varint, the key
 * bytes, the value bytes, and, only when a signature is set, a new pair built from the signature's
 * two arrays after copyBytes.
 */
package unnamed;

public final class RecordEncoder extends AbstractEncodable {

    public byte[] keyData;
    public byte[] valueData;
    public int version;
    public ByteArrayPair signature;

    @Override
    public final SerializedPayload getAsn1Structure() {
        PayloadBuilder builder = new PayloadBuilder((byte) 0, 0);
        builder.add(new VarintElement(version));
        builder.add(new BytesElement(keyData, 0));
        builder.add(new BytesElement(valueData, 0));

        // Without a signature the structure has just three elements. A decoder must not expect a
        // fourth.
        if (signature != null) {
            byte[] aEncoded = AtomicHelper.copyBytes(signature.first);
            byte[] bEncoded = AtomicHelper.copyBytes(signature.second);
            ByteArrayPair resigned = new ByteArrayPair();
            resigned.first = aEncoded;
            resigned.second = bEncoded;
            builder.add(resigned);
        }

        PayloadWrapper wrapped = new PayloadWrapper(builder, 0);
        wrapped.encodedLength = -1;
        return wrapped;
    }
}
