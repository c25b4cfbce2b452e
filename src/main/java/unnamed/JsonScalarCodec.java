/*
 * Reads and writes single JSON values with Jackson, picking the value type by kind: 0 boolean, 1
 * timestamp string, 2 double, 3 long, 4 string, 5 null, and any other kind an object with text and
 * locale fields. Each read branch takes the current value and then advances the parser, leaving it
 * on the token after the value for the caller. Only kinds 0 to 5 have shared instances, and
 * writing the text-and-locale kind is refused.
 */
package unnamed;

import com.fasterxml.jackson.core.JsonFactory;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

public final class JsonScalarCodec extends JsonValueSerializer {
    public static final JsonScalarCodec BOOLEAN = new JsonScalarCodec(0);
    public static final JsonScalarCodec DATE = new JsonScalarCodec(1);
    public static final JsonScalarCodec DOUBLE = new JsonScalarCodec(2);
    public static final JsonScalarCodec LONG = new JsonScalarCodec(3);
    public static final JsonScalarCodec STRING = new JsonScalarCodec(4);
    public static final JsonScalarCodec VOID = new JsonScalarCodec(5);
    public final int kind;

    public JsonScalarCodec(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object deserialize(JsonParser jsonParser) throws IOException {
        int kind = this.kind;
        if (kind == 0) {
            return CommonUtils.parseBoolean(jsonParser);
        }
        if (kind == 1) {
            // The string is captured before nextToken moves the parser, so the error message below
            // can quote the original text.
            String timestamp = JsonValueSerializer.readString(jsonParser);
            jsonParser.nextToken();
            try {
                return TimestampUtil.parseTimestamp(timestamp);
            } catch (ParseException e) {
                // Rethrows the ParseException as a JsonParseException tied to the parser, keeping
                // the original as its cause and quoting the bad text between single quotes.
                throw new JsonParseException(jsonParser, StringConcat.concat3("Malformed timestamp: '", timestamp, "'"), e);
            }
        } else if (kind == 2) {
            Double doubleValue = Double.valueOf(jsonParser.getDoubleValue());
            jsonParser.nextToken();
            return doubleValue;
        } else if (kind == 3) {
            Long longValue = Long.valueOf(jsonParser.getLongValue());
            jsonParser.nextToken();
            return longValue;
        } else if (kind == 4) {
            String value = JsonValueSerializer.readString(jsonParser);
            jsonParser.nextToken();
            return value;
        } else if (kind == 5) {
            // The value is discarded and null is returned whatever it held.
            JsonValueSerializer.skipValue(jsonParser);
            return null;
        } else {
            // Reads an object with required "text" and "locale" fields.
            JsonValueSerializer.expectStartObject(jsonParser);
            String locale = null;
            String text = null;
            // Loops while the current token is a field name. text and locale are read and the
            // parser advanced, and any other field is passed to skipValue. A repeated field keeps
            // its last value.
            while (jsonParser.getCurrentToken() == JsonToken.FIELD_NAME) {
                String currentName = jsonParser.getCurrentName();
                jsonParser.nextToken();
                if ("text".equals(currentName)) {
                    text = JsonValueSerializer.readString(jsonParser);
                    jsonParser.nextToken();
                } else if ("locale".equals(currentName)) {
                    locale = JsonValueSerializer.readString(jsonParser);
                    jsonParser.nextToken();
                } else {
                    JsonValueSerializer.skipValue(jsonParser);
                }
            }
            // text is checked first, so an object missing both fields reports text. A missing
            // field calls fail and yields null only if that call returns.
            if (text == null) {
                Assertions3.fail(jsonParser, "Required field \"text\" missing.");
                return null;
            } else if (locale != null) {
                LocalizedMessage message = new LocalizedMessage(text, locale);
                // The end of the object is checked only after both fields are present.
                JsonValueSerializer.expectEndObject(jsonParser);
                return message;
            } else {
                Assertions3.fail(jsonParser, "Required field \"locale\" missing.");
                return null;
            }
        }
    }

    @Override
    public final void serialize(Object obj, JsonGenerator jsonGenerator) throws IOException {
        switch (this.kind) {
            case 0:
                jsonGenerator.writeBoolean(((Boolean) obj).booleanValue());
                return;
            case 1:
                Date date = (Date) obj;
                JsonFactory jsonFactory = TimestampUtil.JSON_FACTORY;
                // A new formatter is built on every call, so no SimpleDateFormat instance is
                // shared between calls. The pattern writes a literal Z after the seconds, and the
                // calendar is set to TimestampUtil.TIME_ZONE.
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.ENGLISH);
                simpleDateFormat.setCalendar(new GregorianCalendar(TimestampUtil.TIME_ZONE));
                jsonGenerator.writeString(simpleDateFormat.format(date));
                return;
            case 2:
                jsonGenerator.writeNumber(((Double) obj).doubleValue());
                return;
            case 3:
                jsonGenerator.writeNumber(((Long) obj).longValue());
                return;
            case 4:
                jsonGenerator.writeString((String) obj);
                return;
            case 5:
                jsonGenerator.writeNull();
                return;
            default:
                LocalizedMessage message = (LocalizedMessage) obj;
                // Any kind other than 0 to 5 lands here and always throws, so text-and-locale
                // objects can be read but not written.
                throw new UnsupportedOperationException("Error wrapper serialization not supported.");
        }
    }
}
