/*
 * JSON data object whose string forms go through an attached `JsonFactory`: compact output for
 * `toString`, pretty output for `toPrettyString`. Without a factory, both fall back to the
 * superclass's `toString`.
 */
package unnamed;

import java.io.IOException;

public class JsonPrintableData extends BaseJsonData {

   private JsonFactory jsonFactory;

   public final JsonFactory getFactory() {
      return this.jsonFactory;
   }

   public final void setFactory(final JsonFactory jsonFactory) {
      this.jsonFactory = jsonFactory;
   }

   @Override
   public JsonPrintableData set(final String fieldName, final Object value) {
      super.set(fieldName, value);
      return this;
   }

   public String toPrettyString() throws IOException {
      final JsonFactory jsonFactory = this.jsonFactory;
      if (jsonFactory != null) {
         return jsonFactory.serialize(this, true).toString("UTF-8");
      }
      return super.toString();
   }

   @Override
   public String toString() {
      final JsonFactory jsonFactory = this.jsonFactory;
      if (jsonFactory != null) {
         // `toString` cannot throw a checked exception. An `IOException` is therefore handed to
         // the error reporter, and null is returned.
         try {
            return jsonFactory.serialize(this, false).toString("UTF-8");
         } catch (IOException e) {
            UncheckedRethrow.throwIfUnchecked(e);
            ErrorReporter.log(e);
            return null;
         }
      }
      return super.toString();
   }

   @Override
   public JsonPrintableData clone() {
      return (JsonPrintableData) super.clone();
   }
}
