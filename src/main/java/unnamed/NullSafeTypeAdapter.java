/*
 * Wraps another TypeAdapter so that JSON nulls are handled here and never reach it. read consumes
 * a null token and returns null, write emits a JSON null for a null value, and everything else
 * goes to the delegate.
 */
package unnamed;

import java.io.IOException;

public final class NullSafeTypeAdapter extends TypeAdapter {
   public final TypeAdapter delegate;

   public NullSafeTypeAdapter(TypeAdapter delegate) {
      this.delegate = delegate;
   }

   @Override
   public final Object read(JsonReader reader) {
      // 9 is the reader's code for a JSON null token.
      if (reader.peek() == 9) {
         reader.nextNull();
         return null;
      } else {
         return this.delegate.read(reader);
      }
   }

   @Override
   public final String toString() {
      return "NullSafeTypeAdapter[" + this.delegate + "]";
   }

   @Override
   public final void write(JsonWriter writer, Object value) throws IOException {
      if (value == null) {
         writer.nullValue();
      } else {
         this.delegate.write(writer, value);
      }
   }
}
