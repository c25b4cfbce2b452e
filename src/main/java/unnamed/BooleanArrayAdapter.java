/*
 * Adapts boolean[] for element-wise serialization. toBuilder wraps an array in a growable
 * BooleanList, readElement appends each decoded boolean to that list, and writeContent emits the
 * first count elements through a StreamEncoder.
 */
package unnamed;

public final class BooleanArrayAdapter extends PrimitiveArrayAdapter {
    public static final BooleanArrayAdapter INSTANCE = new BooleanArrayAdapter(BooleanSerializer.INSTANCE);

    public BooleanArrayAdapter(ElementSerializer primitiveSerializer) {
        super(primitiveSerializer);
    }

    @Override
    public final int collectionSize(Object obj) {
        boolean[] array = (boolean[]) obj;
        return array.length;
    }

    @Override
    public final void readElement(ElementDecoder decoder, int index, Object obj) {
        BooleanList list = (BooleanList) obj;
        boolean value = decoder.readBooleanElement(this.descriptor, index);
        PrimitiveArrayBuilder.ensureCapacityDefault(list);
        // The backing array is read only after the capacity call, so any array that call installs
        // is the one written to.
        boolean[] values = list.data;
        int size = list.size;
        // Appends at the old size: with size 3 the value lands in values[3] and size becomes 4.
        list.size = size + 1;
        values[size] = value;
    }

    @Override
    public final Object toBuilder(Object obj) {
        boolean[] array = (boolean[]) obj;
        BooleanList list = new BooleanList();
        // The builder starts over the given array with size equal to its length, so existing
        // elements count as already read.
        list.data = array;
        list.size = array.length;
        list.ensureCapacity(10);
        return list;
    }

    @Override
    public final Object empty() {
        return new boolean[0];
    }

    @Override
    public final void writeContent(ElementEncoder encoder, Object obj, int count) {
        boolean[] array = (boolean[]) obj;
        // Only indices below count are written, so count must not exceed the array length or
        // indexing throws.
        for (int index = 0; index < count; index++) {
            boolean value = array[index];
            // A non-StreamEncoder encoder fails here on the first element; with count 0 no cast
            // happens.
            StreamEncoder streamEncoder = (StreamEncoder) encoder;
            ArrayDescriptor descriptor = this.descriptor;
            streamEncoder.beginElement(descriptor, index);
            streamEncoder.writeBoolean(value);
        }
    }
}
