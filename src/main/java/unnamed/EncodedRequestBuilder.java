/*
 * Builds the structured payload for encoding. A varint count comes first, then the header, body,
 * checksum, padding and tail byte fields in that fixed order. An extension octet string is
 * appended last, only when one is set.
 */
package unnamed;

public final class EncodedRequestBuilder extends AbstractEncodable {
    public byte[] header;
    public byte[] body;
    public byte[] checksum;
    public byte[] padding;
    public byte[] tail;
    public OctetStringHolder extension;
    public int count;

    @Override
    public final SerializedPayload getAsn1Structure() {
        PayloadBuilder vector = new PayloadBuilder((byte) 0, 0);
        vector.add(new VarintElement(this.count));
        vector.add(new BytesElement(this.header, 0));
        vector.add(new BytesElement(this.body, 0));
        vector.add(new BytesElement(this.checksum, 0));
        vector.add(new BytesElement(this.padding, 0));
        vector.add(new BytesElement(this.tail, 0));
        OctetStringHolder ext = this.extension;
        if (ext != null) {
            // The element is built from AtomicHelper.cloneBytes of the extension's bytes, not from
            // the stored holder object.
            vector.add(new OctetStringHolder(AtomicHelper.cloneBytes(ext.bytes)));
        }
        PayloadWrapper wrapper = new PayloadWrapper(vector, 0);
        wrapper.encodedLength = -1;
        return wrapper;
    }
}
