/*
 * Converts values to and from JSON, either through a tree serializer or through the delegate
 * adapter Gson finds after the given factory. Reading always uses the delegate. Writing uses the
 * serializer when one is present, turning the value into a tree and streaming it out. The delegate
 * is looked up on first need and cached.
 */
package unnamed;

import java.io.IOException;
import com.google.gson.Gson;

public final class JsonTreeAdapter extends DelegatingAdapter {
   public final TreeSerializer serializer;
   public final Gson gson;
   public final TypeInfo typeToken;
   public final ViewModelFactory adapterFactory;
   public final boolean nullSafe;
   public final ProviderSupplier deferredAdapter;
   /**
    * Null until first needed. It is volatile so a delegate found by one thread is seen by others.
    * Concurrent first calls may each perform the lookup.
    */
   public volatile ValueAdapter cachedAdapter;

   public JsonTreeAdapter(TreeSerializer serializer, Gson gson, TypeInfo typeToken, ViewModelFactory adapterFactory, boolean nullSafe) {
      super();
      // Passed to the serializer as its third argument at each write. It holds a reference back to
      // this adapter.
      this.deferredAdapter = new ProviderSupplier(this, 13);
      this.serializer = serializer;
      this.gson = gson;
      this.typeToken = typeToken;
      this.adapterFactory = adapterFactory;
      this.nullSafe = nullSafe;
   }

   @Override
   public Object read(JsonInput reader) {
      ValueAdapter delegate = this.cachedAdapter;
      if (delegate == null) {
         delegate = this.gson.findDelegateAdapter(this.adapterFactory, this.typeToken);
         this.cachedAdapter = delegate;
      }

      return delegate.read(reader);
   }

   @Override
   public void write(JsonOutput writer, Object value) throws IOException {
      TreeSerializer serializer = this.serializer;
      if (serializer == null) {
         ValueAdapter delegate = this.cachedAdapter;
         if (delegate == null) {
            delegate = this.gson.findDelegateAdapter(this.adapterFactory, this.typeToken);
            this.cachedAdapter = delegate;
         }

         delegate.write(writer, value);
      } else {
         // With nullSafe set, a null value becomes a JSON null without reaching the serializer.
         // Without it, null is handed to the serializer.
         if (this.nullSafe && value == null) {
            writer.writeNull();
         } else {
            JsonTree tree = serializer.serialize(value, this.typeToken.getType(), this.deferredAdapter);
            JsonTreeWriter.write(writer, tree);
         }

      }
   }

   @Override
   public ValueAdapter resolveAdapter() {
      // With a serializer, this adapter is itself the one to use. Otherwise the delegate replaces
      // it, which forces the lookup.
      if (this.serializer != null) {
         return this;
      } else {
         ValueAdapter delegate = this.cachedAdapter;
         if (delegate == null) {
            delegate = this.gson.findDelegateAdapter(this.adapterFactory, this.typeToken);
            this.cachedAdapter = delegate;
         }

         return delegate;
      }
   }
}
