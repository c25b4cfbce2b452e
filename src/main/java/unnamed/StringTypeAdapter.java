/*
 * Reads any JSON scalar as a string: null becomes null, a boolean becomes "true" or "false", and
 * anything else goes through nextString. Writes the value as a JSON string.
 */
package unnamed;

import java.io.IOException;

public class StringTypeAdapter extends JsonValueAdapter {
    public StringTypeAdapter() {
    }

    @Override
    public final Object read(JsonStreamReader jsonReader) {
        int peek = jsonReader.peek();
        if (peek == 9) {
            jsonReader.nextNull();
            return null;
        }
        // Code 8 from peek is read as a boolean, so true yields the string "true".
        if (peek == 8) {
            return Boolean.toString(jsonReader.nextBoolean());
        }
        return jsonReader.nextString();
    }

    @Override
    public final void write(JsonStreamWriter jsonWriter, Object str) throws IOException {
        // A non-String value fails this cast with ClassCastException.
        jsonWriter.value((String) str);
    }
}
