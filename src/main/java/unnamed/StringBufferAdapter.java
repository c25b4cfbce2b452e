/*
 * Converts StringBuffer values for a JSON reader and writer: reading consumes the token and
 * returns null when o0() reports 9, otherwise wraps j0(); writing passes the text, or null, to a0.
 */
package unnamed;

import java.io.IOException;

public class StringBufferAdapter extends qe9 {

    @Override
    public final Object b(pl4 jsonReader) {
        if (jsonReader.o0() == 9) {
            jsonReader.a0();
            return null;
        }
        return new StringBuffer(jsonReader.j0());
    }

    @Override
    public final void c(km4 jsonWriter, Object obj) throws IOException {
        StringBuffer stringBuffer = (StringBuffer) obj;
        jsonWriter.a0(stringBuffer == null ? null : stringBuffer.toString());
    }
}
