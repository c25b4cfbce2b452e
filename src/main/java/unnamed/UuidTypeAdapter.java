/*
 * Converts UUID values to and from JSON strings. read returns null for a JSON null and wraps parse
 * failures in JsonSyntaxException, while write emits the UUID's string form or null.
 */
package unnamed;

import com.google.gson.JsonSyntaxException;

import java.io.IOException;
import java.util.UUID;

public class UuidTypeAdapter extends TypeAdapter {
   public UuidTypeAdapter() {
   }

   @Override
   public final UUID read(JsonReader in) {
      // a JSON null token is consumed and read as a null UUID
      if (in.peek() == 9) {
         in.nextNull();
         return null;
      } else {
         String input = in.nextString();

         try {
            return UUID.fromString(input);
         } catch (IllegalArgumentException e) {
            // The message quotes the bad input and the reader's path, and keeps the
            // IllegalArgumentException as the cause.
            throw new JsonSyntaxException(Comparisons.concat("Failed parsing '", input, "' as UUID; at path ").append(in.getPath(true)).toString(), e);
         }
      }
   }

   @Override
   public final void write(JsonWriter out, Object value) throws IOException {
      UUID uuid = (UUID) value;
      out.value(uuid == null ? null : uuid.toString());
   }
}
