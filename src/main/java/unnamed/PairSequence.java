/*
 * Represents a two-element ASN.1 sequence of an integer followed by a timestamp, which can be read
 * from a generic sequence object and turned back into an encodable structure.
 */
package unnamed;

public final class PairSequence extends AbstractEncodable
{
    public final IntegerValue sequenceValue;
    public final TimestampObject timestamp;

    /**
     * Adds the integer first and the timestamp second, the same order the sequence constructor
     * reads them back by index.
     */
    @Override
    public final PrimitiveObject getAsn1Structure() {
        final PayloadBuilder builder = new PayloadBuilder((byte) 0, 0);
        builder.add(this.sequenceValue);
        builder.add(this.timestamp);
        final PayloadWrapper wrapper = new PayloadWrapper(builder, 0);
        wrapper.cachedLength = -1;
        return wrapper;
    }

    /**
     * Returns the argument itself when it is already a PairSequence, null for null, and otherwise
     * reads it as a sequence.
     */
    public static final PairSequence fromObject(final Object o) {
        if (o instanceof PairSequence) {
            return (PairSequence)o;
        }
        if (o != null) {
            return new PairSequence(SequenceObject.fromObject(o));
        }
        return null;
    }

    /**
     * The integer element is fixed at 0 when only a timestamp is given.
     */
    public PairSequence(final TimestampObject timestamp) {
        this.sequenceValue = new IntegerValue(0L);
        this.timestamp = timestamp;
    }

    /**
     * Expects element 0 to be the integer and element 1 the timestamp.
     */
    public PairSequence(final SequenceObject sequence) {
        this.sequenceValue = IntegerValue.fromObject(sequence.getObjectAt(0));
        this.timestamp = TimestampObject.fromObject(sequence.getObjectAt(1));
    }
}
