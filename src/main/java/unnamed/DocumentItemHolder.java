/*
 * Abstract view holder built from an inflater, a parent and a binding factory. bindDocument and
 * unbind are empty hooks that subclasses may override.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.rb.rocketbook.store.model.Document;

import kotlin.jvm.functions.Function3;

public abstract class DocumentItemHolder extends BindingViewHolder {

    public DocumentItemHolder(LayoutInflater inflater, ViewGroup parent, Function3 createBinding) {
        super(inflater, parent, createBinding);
    }

    public void bindDocument(Document document) { }
    public void unbind() {}
}
