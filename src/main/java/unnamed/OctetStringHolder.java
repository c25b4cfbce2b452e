/*
 * Holds a byte array as an encodable ASN.1 value. getInstance returns an existing holder unchanged
 * and returns null for null. For any other value it reads the first element of a sequence as an
 * octet value and keeps its bytes through pj5.i. getAsn1Structure wraps the bytes in a
 * single-element structure.
 */
package unnamed;

public final class OctetStringHolder extends AbstractEncodable {
    public byte[] bytes;

    public OctetStringHolder(byte[] bytes) {
        this.bytes = bytes;
    }

    public static OctetStringHolder getInstance(EncodableValue obj) {
        if (obj instanceof OctetStringHolder) {
            return (OctetStringHolder)obj;
        } else if (obj != null) {
            SequenceValue asnSequence = SequenceValue.B(obj);
            OctetStringHolder tlvStruct = new OctetStringHolder();
            tlvStruct.bytes = pj5.i(OctetValue.z(asnSequence.C(0)).a);
            return tlvStruct;
        } else {
            return null;
        }
    }

    @Override
    public final SerializedPayload getAsn1Structure() {
        PayloadBuilder v = new PayloadBuilder((byte)0, 0);
        v.d(new BytesElement(this.bytes, 0));
        PayloadWrapper d = new PayloadWrapper(v, 0);
        d.d = -1;
        return d;
    }

    public OctetStringHolder() {}
}
