/*
 * Declares the abstract contract for a contextual action mode: subclasses supply the title,
 * subtitle, custom view, menu and menu inflater, and implement finish and invalidate. The base
 * itself holds only a free tag object and a finished flag, neither of which it reads or writes.
 */
package unnamed;

import android.view.MenuInflater;
import android.view.View;

public abstract  class ActionModeBase {
    public Object tag;
    public boolean finished;

    public abstract void finish();

    public abstract View getCustomView();

    public abstract ActionMenu getMenu();

    public abstract MenuInflater getMenuInflater();

    public abstract CharSequence getSubtitle();

    public abstract CharSequence getTitle();

    public abstract void invalidate();

    public abstract boolean isTitleOptional();

    public abstract void setCustomView(View view);

    public abstract void setSubtitle(int i);

    public abstract void setSubtitle(CharSequence charSequence);

    public abstract void setTitle(int i);

    public abstract void setTitle(CharSequence charSequence);

    public abstract void setTitleOptionalHint(boolean z);

}
