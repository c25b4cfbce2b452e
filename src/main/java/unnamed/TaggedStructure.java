/*
 * Encodable sequence of three elements in fixed order: a version integer, an integer tag and a
 * value. It is either built from parts with version 0 or parsed from a sequence, and
 * getAsn1Structure writes the elements back in the same order.
 */
package unnamed;

/**
 * Sequence of a version, an integer tag and a value.
 */
public final class TaggedStructure extends AbstractEncodable {
    public final VarintElement version;
    public final int tag;
    public final EncodableValue value;

    public TaggedStructure(int tag, EncodableValue value) {
        this.version = new VarintElement(0L);
        this.tag = tag;
        this.value = value;
    }

    public TaggedStructure(EncodedSequence tSequence) {
        // Positions 0, 1 and 2 hold version, tag and value.
        int pos = 0;

        this.version = VarintElement.getInstance(tSequence.getObjectAt(pos++));
        this.tag = VarintElement.getInstance(tSequence.getObjectAt(pos++)).intValue();
        this.value = EncodableValue.getInstance(tSequence.getObjectAt(pos));
    }

    /**
     * Returns an instance as is, parses any other non-null object as a sequence, and maps null to
     * null.
     */
    public static TaggedStructure getInstance(Object vec) {
        if (vec instanceof TaggedStructure) {
            return (TaggedStructure) vec;
        } else if (vec != null) {
            return new TaggedStructure(EncodedSequence.getInstance(vec));
        }
        return null;
    }

    @Override
    public final EncodedPrimitive getAsn1Structure() {
        EncodableVector builder = new EncodableVector((byte) 0, 0);
        builder.add(this.version);
        builder.add(new VarintElement(this.tag));
        builder.add(this.value);
        PayloadWrapper wrapper = new PayloadWrapper(builder, 0);
        wrapper.bodyLength = -1;
        return wrapper;
    }
}
