/*
 * Callback for one document, with three uses chosen by kind. Kind 0 fills a rename dialog's
 * bundle, kind 1 builds a file name from the document's safe filename and a file's extension, and
 * any other kind puts the document's pages into the bundle factory.
 */
package unnamed;

import android.os.BaseBundle;

import com.rb.rocketbook.store.model.Document;

import java.io.File;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class DocumentActionHandler implements Function1 {
   public final int kind;
   public final Document document;

   public DocumentActionHandler(Document document, int kind) {
      this.kind = kind;
      this.document = document;
   }

   @Override
   public final Object invoke(Object arg) {
      switch(this.kind) {
         case 0: {
            BundleFactory factory = (BundleFactory) arg;
            factory.getClass();
            BaseBundle bundle = factory.bundle;
            bundle.putInt("titleRes", com.rb.rocketbook.R.string.rename);
            bundle.putString("hint", this.document.getDefaultName());
            bundle.putString("text", this.document.getSafeFilename());
            return Unit.INSTANCE;
         }
         case 1: {
            File file = (File) arg;
            // The extension comes from the argument file, not from the document, and is appended
            // to the safe filename as returned.
            return this.document.getSafeFilename() + CommonUtils2.getExtension(file);
         }
         default: {
            BundleFactory factory = (BundleFactory) arg;
            factory.getClass();
            PreviewHelpersKt.putPages(factory, this.document.getPages());
            return Unit.INSTANCE;
         }
      }
   }
}
