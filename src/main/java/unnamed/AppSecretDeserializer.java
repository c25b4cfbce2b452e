/*
 * Reads the current JSON token's text as an app secret. AppSecretValidator.getFormatError returns
 * null for acceptable text; otherwise its message becomes a JsonReadException at the token's
 * location. On success the parser is moved past the token and the text is returned. Jackson parse
 * errors are rewrapped as JsonReadException.
 */
package unnamed;

import com.dropbox.core.json.JsonReadException;
import com.dropbox.core.json.JsonReader;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;

import java.io.IOException;

public final class AppSecretDeserializer extends JsonReader {
    @Override
    public final Object read(JsonParser jsonParser) throws JsonReadException, IOException {
        try {
            String string = jsonParser.getText();
            String strA = AppSecretValidator.getFormatError(string);
            if (strA != null) {
                throw new JsonReadException("bad format for app secret: ".concat(strA), jsonParser.getTokenLocation());
            }
            jsonParser.nextToken();
            return string;
        } catch (JsonParseException e) {
            throw JsonReadException.fromJackson(e);
        }
    }
}
