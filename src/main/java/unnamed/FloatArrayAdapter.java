/*
 * Serializes float arrays for the nx6 framework, using the element serializer given at
 * construction (lb3.a for INSTANCE). On decode, g turns an existing array into a growable hb3
 * builder and f appends one decoded float per call. On encode, k writes the first i elements, each
 * preceded by its index.
 */
package unnamed;

public final class FloatArrayAdapter extends nx6 {
    public static final FloatArrayAdapter INSTANCE = new FloatArrayAdapter(lb3.a);

    @Override
    public final int d(Object obj) {
        float[] fArr = (float[]) obj;
        return fArr.length;
    }

    @Override
    public final void f(se1 decoder, int i, Object obj) {
        hb3 floatList = (hb3) obj;
        // Reads the float for index i using descriptor this.b, then stores it at the builder's
        // count b and increments the count.
        float fK = decoder.k(this.b, i);
        lx6.c(floatList);
        float[] fArr = floatList.a;
        int i2 = floatList.b;
        floatList.b = i2 + 1;
        fArr[i2] = fK;
    }

    @Override
    public final Object g(Object obj) {
        float[] fArr = (float[]) obj;
        hb3 floatList = new hb3();
        floatList.a = fArr;
        // The count starts at the array length, so later appends land after the existing values;
        // b(10) is then called on the builder.
        floatList.b = fArr.length;
        floatList.b(10);
        return floatList;
    }

    @Override
    public final Object j() {
        return new float[0];
    }

    @Override
    public final void k(ue1 encoder, Object obj, int i) {
        float[] fArr2 = (float[]) obj;
        // Only indices 0 to i-1 are written, each announced through r before its value goes out
        // through l.
        for (int i2 = 0; i2 < i; i2++) {
            float f = fArr2[i2];
            jq8 streamEncoder = (jq8) encoder;
            mx6 descriptor = this.b;
            streamEncoder.r(descriptor, i2);
            streamEncoder.l(f);
        }
    }

    public FloatArrayAdapter(nr4 elementSerializer) {
        super(elementSerializer);
    }
}
