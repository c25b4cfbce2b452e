/*
 * TypeAdapter whose kind selects the number type: 0 reads and writes doubles, and 1 reads and
 * writes floats. Any other kind reads by calling u0() and returning null, and writes by calling
 * v() whatever the value. Kind 2 also reports a fixed name from toString.
 */
package unnamed;

import java.io.IOException;

public final class NumberTypeAdapter extends TypeAdapter {
    public final int kind;

    public NumberTypeAdapter(int i) {
        super();
        kind = i;
    }

    @Override
    public final Object read(JsonReader jsonReader) {
        int i = this.kind;
        if (i != 0) {
            if (i == 1) {
                // When o0() reports 9, a0() is called and null is returned instead of a number.
                if (jsonReader.o0() == 9) {
                    jsonReader.a0();
                    return null;
                }
                // Read as a double and then narrowed, so magnitudes beyond float range become
                // infinity.
                return Float.valueOf((float)jsonReader.nextDouble());
            }
            jsonReader.u0();
            return null;
        } else if (jsonReader.o0() == 9) {
            jsonReader.a0();
            return null;
        } else {
            return Double.valueOf(jsonReader.nextDouble());
        }
    }

    @Override
    public final void write(JsonWriter jsonWriter, Object obj) throws IOException {
        int i = this.kind;
        if (i != 0) {
            if (i != 1) {
                jsonWriter.v();
                return;
            } else {
                Number number = (Number) obj;
                if (number == null) {
                    jsonWriter.v();
                    return;
                }
                float f = number.floatValue();
                JsonParser2.checkFinite(f);
                // A Double 2.5 is rewrapped as Float 2.5f, so value(Number) receives a Float
                // rather than the original type.
                if (!(number instanceof Float)) {
                    number = Float.valueOf(f);
                }
                jsonWriter.value((Number) number);
                return;
            }
        }
        Number number2 = (Number) obj;
        if (number2 == null) {
            jsonWriter.v();
            return;
        }
        double d = number2.doubleValue();
        JsonParser2.checkFinite(d);
        jsonWriter.value(d);
    }

    @Override
    public final String toString() {
        if (this.kind != 2) {
            return super.toString();
        }
        return "AnonymousOrNonStaticLocalClassAdapter";
    }
}
