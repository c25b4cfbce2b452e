/*
 * Builds a preview-ordering list item from the binding produced by PreviewOrderItemInflater, and
 * attaches a PageMenuController whose three actions call the fragment's updateInfo, processImage
 * and getImage methods through PageActionHandler references.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.rb.rocketbook.ui.preview.PreviewOrderFragment;

public final class PreviewOrderView extends BindingViewHolder {
   public final PreviewOrderFragment fragment;
   public final PageMenuController menuController;

   public PreviewOrderView(LayoutInflater inflater, ViewGroup group, PreviewOrderFragment fragment) {
      super(inflater, group, PreviewOrderItemInflater.INSTANCE);
      // getClass() throws NullPointerException for a null fragment before it is stored.
      fragment.getClass();
      this.fragment = fragment;
      Binding binding = this.binding;
      // Each handler takes the fragment, its class, a method name and its JVM descriptor, where a
      // Page parameter and void or File return match the fragment methods; the three differ only
      // in name, descriptor and the last number, 16 to 18.
      this.menuController = new PageMenuController(((PreviewOrderItemBinding)binding).content, true,
              new PageStyle(((PreviewOrderItemBinding)binding).primaryView, ((PreviewOrderItemBinding)binding).secondaryView, true),
              new PageActionHandler(1, fragment, PreviewOrderFragment.class, "updateInfo",
              "updateInfo(Lcom/rb/rocketbook/store/model/Page;)V", 0, 16),
              new PageActionHandler(1, fragment, PreviewOrderFragment.class, "processImage",
              "processImage(Lcom/rb/rocketbook/store/model/Page;)V", 0, 17),
              new PageActionHandler(1, fragment, PreviewOrderFragment.class, "getImage",
              "getImage(Lcom/rb/rocketbook/store/model/Page;)Ljava/io/File;", 0, 18));
   }
}
