/*
 * Factory that holds a ContentResolver and a notifyDescendants flag, and passes itself to a new
 * ObservingDataSource on each create call.
 */
package unnamed;

import android.content.ContentResolver;

public final class ContentResolverSource implements ContentSourceFactory {
   public final int kind;
   public final ContentResolver resolver;
   public final boolean notifyDescendants;

   public ContentResolverSource(ContentResolver resolver, boolean notifyDescendants, int kind) {
      this.kind = kind;
      this.resolver = resolver;
      this.notifyDescendants = notifyDescendants;
   }

   @Override
   public final ViewHolderContext create(ServiceHub serviceHub) {
      // Every kind, including any unlisted value, gives the same kind of result, and serviceHub is
      // not used.
      switch(kind) {
         case 0:
            return new ObservingDataSource(this);
         case 1:
            return new ObservingDataSource(this);
         default:
            return new ObservingDataSource(this);
      }
   }
}
