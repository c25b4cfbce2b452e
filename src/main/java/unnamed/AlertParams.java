/*
 * Collects the settings for an alert dialog as public fields that callers fill in: title, message,
 * icon, list items and their check state, button texts and listeners, an adapter and custom views.
 * Only the themed context and the layout inflater taken from it are fixed at construction.
 */
package unnamed;

import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListAdapter;

public final class AlertParams {

    public final ContextThemeWrapper context;
    public final LayoutInflater inflater;
    public CharSequence title;
    public CharSequence message;
    public CharSequence[] items;
    public CharSequence positiveButtonText;
    public CharSequence negativeButtonText;
    public MultiChoiceListener onKeyListener;
    public boolean cancelable;
    public Drawable icon;
    public DialogInterface.OnClickListener itemClickListener;
    public DialogInterface.OnClickListener positiveButtonListener;
    public DialogInterface.OnClickListener negativeButtonListener;
    public boolean[] checkedItems;
    public boolean checked;
    /**
     * Starts at -1, below every valid list position, so no single item counts as checked until a
     * caller sets one.
     */
    public int checkedItem = -1;
    public ListAdapter adapter;
    public View customView;
    public View listView;
    public AdapterHolder adapterHolder;

    public AlertParams(ContextThemeWrapper contextThemeWrapper) {
        this.context = contextThemeWrapper;
        // Fetched from the themed context rather than a plain one, so views it inflates use that
        // context's theme.
        this.inflater = (LayoutInflater) contextThemeWrapper.getSystemService("layout_inflater");
    }
}
