/*
 * Runs a contextual action mode whose title, subtitle, custom view and title-optional flag are
 * shown by an ActionBarContextView, with its actions held in a MenuBuilder. Lifecycle calls go to
 * the ActionModeHost in callback: finish triggers onDestroyActionMode, invalidate triggers
 * onPrepareActionMode, and menu item clicks reach the host's actionCallback. The fields are public
 * and the class has no constructor, so callback, context, contextView and menu must be assigned
 * before the methods that use them run.
 */
package unnamed;

import android.content.Context;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.ActionBarContextView;

import java.lang.ref.WeakReference;

public final class ActionModeImpl extends ActionModeBase implements MenuCallback {

    /**
     * The finished flag makes teardown happen at most once; a second call returns without calling
     * the host again.
     */
    @Override
    public final void finish() {
        if (!this.finished) {
            this.finished = true;
            this.callback.onDestroyActionMode(this);
        }
    }

    /**
     * Returns null if no view was set, if null was set, or if the weakly held view has been
     * garbage collected.
     */
    @Override
    public final View getCustomView() {
        return this.customViewRef != null ? (View)this.customViewRef.get() : null;
    }

    @Override
    public final MenuBuilder getMenu() {
        return this.menu;
    }

    @Override
    public final boolean onMenuItemSelected(MenuBuilder menuBuilder, MenuItem menuItem)
    {
        // Assumes the host's actionCallback is an ActionModeCallback; any other type fails the
        // cast.
        return ((ActionModeCallback) this.callback.actionCallback).onActionItemClicked(this, menuItem);
    }

    @Override
    public final void onMenuModeChange(MenuBuilder menuBuilder)
    {
        // The host prepares the menu again before the context view's presenter is touched, and the
        // presenter step is skipped when that field is null.
        this.invalidate();
        ActionMenuPresenter actionMenuPresenter = this.contextView.d;
        if (actionMenuPresenter != null) {
            actionMenuPresenter.n();
        }
    }

    @Override
    public final MenuInflater getMenuInflater() {
        // Builds a new inflater on each call from the context view's context, not from the stored
        // context field.
        return new MenuInflaterImpl(this.contextView.getContext());
    }

    @Override
    public final CharSequence getSubtitle() {
        return this.contextView.getSubtitle();
    }

    @Override
    public final CharSequence getTitle() {
        return this.contextView.getTitle();
    }

    @Override
    public final void invalidate() {
        this.callback.onPrepareActionMode(this, this.menu);
    }

    /**
     * Answers from the context view, not from titleOptionalHint.
     */
    @Override
    public final boolean isTitleOptional() {
        return this.contextView.i1;
    }

    @Override
    public final void setCustomView(View customView) {
        this.contextView.setCustomView(customView);
        // Held weakly so this mode does not keep the view alive; passing null also drops the
        // stored reference.
        this.customViewRef = customView != null ? new WeakReference(customView) : null;
    }

    @Override
    public final void setSubtitle(int resId) {
        // Resolves the resource with the stored context, then goes through the text overload.
        this.setSubtitle(this.context.getString(resId));
    }

    @Override
    public final void setSubtitle(CharSequence subtitle) {
        this.contextView.setSubtitle(subtitle);
    }

    @Override
    public final void setTitle(int resId) {
        this.setTitle(this.context.getString(resId));
    }

    @Override
    public final void setTitle(CharSequence title) {
        this.contextView.setTitle(title);
    }

    @Override
    public final void setTitleOptionalHint(boolean titleOptional) {
        this.titleOptionalHint = titleOptional;
        this.contextView.setTitleOptional(titleOptional);
    }
    public ActionModeHost callback;
    public boolean finished;
    public Context context;
    public ActionBarContextView contextView;
    public WeakReference customViewRef;
    public MenuBuilder menu;
    public boolean titleOptionalHint;
}
