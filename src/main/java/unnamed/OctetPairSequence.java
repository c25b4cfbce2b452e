/*
 * Holds two byte arrays laid out as a sequence of a version number 0 followed by two byte
 * elements. One constructor reads them from a parsed SequenceNode at positions 0 to 2 and rejects
 * any version other than 0; the other takes the arrays directly. getAsn1Structure writes the same
 * three-element layout back out.
 */
package unnamed;

public final class OctetPairSequence extends AbstractEncodable {
    public final byte[] firstValue;
    public final byte[] secondValue;

    public OctetPairSequence(SequenceNode obj) {
        if (!VarintElement.fromObject(obj.elementAt(0)).hasValue(0)) {
            Logger4.fail("unknown version of sequence");
            throw null;
        }
        this.firstValue = ActivityNavigator.copyOf(OctetValue.fromObject(obj.elementAt(1)).bytes);
        this.secondValue = ActivityNavigator.copyOf(OctetValue.fromObject(obj.elementAt(2)).bytes);
    }

    public OctetPairSequence(byte[] bArr, byte[] bArr2) {
        this.firstValue = ActivityNavigator.copyOf(bArr);
        this.secondValue = ActivityNavigator.copyOf(bArr2);
    }

    @Override
    public final SerializedPayload getAsn1Structure() {
        PayloadBuilder builder = new PayloadBuilder((byte) 0, 0);
        builder.add(new VarintElement(0L));
        builder.add(new BytesElement(this.firstValue, 0));
        builder.add(new BytesElement(this.secondValue, 0));
        PayloadWrapper wrapper = new PayloadWrapper(builder, 0);
        wrapper.bodyLength = -1;
        return wrapper;
    }
}
