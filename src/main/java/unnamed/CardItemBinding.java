/*
 * Builds a typed holder for a card layout whose root is a CardView, holding an image view and a
 * name text view. bind looks up each required child by ID and reports the first one that is
 * missing.
 */
package unnamed;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.rb.rocketbook.R;

public final class CardItemBinding implements ViewBinding {

    public final CardView root;

    public final AppCompatImageView image;
    public final AppCompatTextView name;

    public CardItemBinding(CardView root, AppCompatImageView image, AppCompatTextView name) {
        this.root = root;

        this.image = image;
        this.name = name;
    }

    /**
     * The caller must pass the card's root view, because it is cast to CardView. id always holds
     * the ID of the most recent lookup. If a lookup fails, the error therefore names the view that
     * was not found, and null is returned after the report.
     */
    public static CardItemBinding bind(View view) {
        int id = R.id.image;
        AppCompatImageView image = (AppCompatImageView) ViewBindings.findChildViewById(view, id);
        if (image != null) {
            id = R.id.name;
            AppCompatTextView name = (AppCompatTextView) ViewBindings.findChildViewById(view, id);
            if (name != null) {

                return new CardItemBinding((CardView) view, image, name);
            }
        }

        String missingName = view.getResources().getResourceName(id);

        ErrorReporter.report("Missing required view with ID: ".concat(missingName));
        return null;
    }

    public final CardView getRoot() {
        return root;
    }
}
