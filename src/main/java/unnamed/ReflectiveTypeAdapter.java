/*
 * Reads and writes an object field by field through its Bindings. read creates an empty instance
 * and walks the JSON object's names. Each known name goes to the subclass's readField, and unknown
 * names are skipped. build then turns the filled instance into the result. write emits every
 * binding in the ordered list.
 */
package unnamed;

import com.google.gson.JsonSyntaxException;

import java.io.IOException;
import java.util.List;
import java.util.Map;

public abstract class ReflectiveTypeAdapter extends JsonValueAdapter {
    public final Bindings bindings;

    public ReflectiveTypeAdapter(Bindings bindings) {
        this.bindings = bindings;
    }

    public abstract Object build(Object obj);

    public abstract Object createInstance();

    @Override
    public final Object read(JsonStreamReader jsonReader) {
        // Code 9 from peek is handled as a JSON null: the token is consumed and null is returned.
        if (jsonReader.peek() == 9) {
            jsonReader.nextNull();
            return null;
        }
        // The instance exists before any field is read, because readField fills it in place.
        Object createInstance = createInstance();
        Map map = this.bindings.byName;
        try {
            jsonReader.beginObject();
            while (jsonReader.hasNext()) {
                String nextName = jsonReader.nextName();
                FieldBinding fieldBinding = (FieldBinding) map.get(nextName);
                if (fieldBinding != null) {
                    readField(createInstance, jsonReader, fieldBinding);
                } else {
                    // Keys with no binding are skipped, so extra JSON properties do not fail the
                    // read.
                    jsonReader.skipValue();
                }
            }
        } catch (IllegalAccessException e) {
            RecordHelper recordHelper = ReflectionSupport.recordHelper;
            Failures.unexpectedAccess("Unexpected IllegalAccessException occurred (Gson 2.13.2). Certain ReflectionAccessFilter features require Java >= 9 to work correctly. If you are not using ReflectionAccessFilter, report this to the Gson maintainers.",
                    e);
            // If reporting the access failure returns, the read yields null.
            return null;
        } catch (IllegalStateException e2) {
            // Reader state errors are reported as malformed JSON.
            throw new JsonSyntaxException(e2);
        }
        // endObject sits outside the try, so a state error while closing the object is not
        // wrapped.
        jsonReader.endObject();
        return build(createInstance);
    }

    public abstract void readField(Object obj, JsonStreamReader jsonReader, FieldBinding fieldBinding) throws IllegalAccessException;

    @Override
    public final void write(JsonStreamWriter jsonWriter, Object obj) throws IOException {
        if (obj == null) {
            jsonWriter.nullValue();
            return;
        }
        jsonWriter.beginObject();
        try {
            // Output key order follows bindings.ordered, not the order of byName.
            for (FieldBinding fieldBinding : (List<FieldBinding>) this.bindings.ordered) {
                fieldBinding.write(jsonWriter, obj);
            }
            jsonWriter.endObject();
        } catch (IllegalAccessException e) {
            RecordHelper recordHelper = ReflectionSupport.recordHelper;
            Failures.unexpectedAccess("Unexpected IllegalAccessException occurred (Gson 2.13.2). Certain ReflectionAccessFilter features require Java >= 9 to work correctly. If you are not using ReflectionAccessFilter, report this to the Gson maintainers.",
                    e);
        }
    }
}
