/*
 * Adapts a Toolbar to the decor toolbar role by keeping the title, subtitle, icons, logo and
 * custom view in fields and pushing them to the toolbar according to a display options bit mask.
 * The constructor either reads styled attributes or derives the mask from the toolbar's navigation
 * icon, then sets a fallback up-description and attaches a navigation click listener.
 * setDisplayOptions acts only on changed bits: bit 4 shows the navigation icon, 8 the title and
 * subtitle, 16 the custom view, and bits 1 and 2 choose the logo through updateLogo.
 */
package unnamed;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;

import com.rb.rocketbook.R;

public final class ToolbarWrapper implements DecorToolbar {
    public final Toolbar toolbar;
    public CharSequence title;
    public CharSequence subtitle;
    public boolean titleSet;
    public Drawable navigationIcon;
    public Drawable defaultNavigationIcon;
    public int displayOptions;
    public View customView;
    public Drawable logo;
    public Drawable defaultLogo;
    public Window.Callback windowCallback;
    public boolean navIconSet;
    public ActionMenuPresenter menuPresenter;
    public CharSequence navigationContentDescription;
    public int navContentDescRes = 0;

    public ToolbarWrapper(Toolbar toolbar, boolean applyStyle) {
        Drawable drawable;
        this.toolbar = toolbar;
        this.title = toolbar.getTitle();
        this.subtitle = toolbar.getSubtitle();
        this.titleSet = this.title != null;
        this.navigationIcon = toolbar.getNavigationIcon();
        // Attributes come from the action bar style; the wrapped TypedArray is read throughout and
        // recycled once, at the end of the constructor.
        Polynomial tintTypedArray = Polynomial.obtainStyledAttributes(toolbar.getContext(), null, DrawerArrowStyleable.attrs, R.attr.actionBarStyle);
        TypedArray typedArray = (TypedArray) tintTypedArray.wrapped;
        // Fallback shown when no navigation icon is set; the unstyled branch replaces it with the
        // toolbar's own icon if there is one.
        this.defaultNavigationIcon = tintTypedArray.getDrawable(15);
        if (applyStyle) {
            CharSequence text = typedArray.getText(27);
            if (!TextUtils.isEmpty(text)) {
                this.titleSet = true;
                this.title = text;
                // displayOptions is still 0 here, so the text is only stored; the later
                // setDisplayOptions call pushes it to the toolbar if the styled mask has bit 8.
                if ((this.displayOptions & 8) != 0) {
                    toolbar.setTitle(text);
                    if (this.titleSet) {
                        ViewCompat.setPaneTitle(toolbar.getRootView(), text);
                    }
                }
            }
            CharSequence text2 = typedArray.getText(25);
            if (!TextUtils.isEmpty(text2)) {
                this.subtitle = text2;
                if ((this.displayOptions & 8) != 0) {
                    toolbar.setSubtitle(text2);
                }
            }
            Drawable logoDrawable = tintTypedArray.getDrawable(20);
            if (logoDrawable != null) {
                this.logo = logoDrawable;
                // With the mask still 0, bit 2 is clear, so this sets a null logo until
                // setDisplayOptions applies the real mask.
                updateLogo();
            }
            Drawable iconDrawable = tintTypedArray.getDrawable(17);
            if (iconDrawable != null) {
                this.defaultLogo = iconDrawable;
                updateLogo();
            }
            if (this.navigationIcon == null && (drawable = this.defaultNavigationIcon) != null) {
                this.navigationIcon = drawable;
                if ((this.displayOptions & 4) != 0) {
                    toolbar.setNavigationIcon(drawable);
                } else {
                    toolbar.setNavigationIcon(null);
                }
            }
            // Starting from a mask of 0, every set bit counts as changed, so the stored title,
            // icon and logo all reach the toolbar in one pass.
            setDisplayOptions(typedArray.getInt(10, 0));
            int resourceId = typedArray.getResourceId(9, 0);
            if (resourceId != 0) {
                View viewInflate = LayoutInflater.from(toolbar.getContext()).inflate(resourceId, toolbar, false);
                View view = this.customView;
                // The new view is added exactly once: directly here if bit 16 was already on, or
                // by the setDisplayOptions call below if it was off.
                if (view != null && (this.displayOptions & 16) != 0) {
                    toolbar.removeView(view);
                }
                this.customView = viewInflate;
                if (viewInflate != null && (this.displayOptions & 16) != 0) {
                    toolbar.addView(viewInflate);
                }
                setDisplayOptions(this.displayOptions | 16);
            }
            int layoutDimension = typedArray.getLayoutDimension(13, 0);
            // Only positive sizes are applied; 0 means absent, and negative values such as
            // MATCH_PARENT or WRAP_CONTENT are skipped.
            if (layoutDimension > 0) {
                ViewGroup.LayoutParams layoutParams = toolbar.getLayoutParams();
                layoutParams.height = layoutDimension;
                toolbar.setLayoutParams(layoutParams);
            }
            int dimensionPixelOffset = typedArray.getDimensionPixelOffset(7, -1);
            int dimensionPixelOffset2 = typedArray.getDimensionPixelOffset(3, -1);
            // Each offset is -1 when absent; if either one is present, both are passed with
            // negatives clamped to 0, so 12 and -1 become 12 and 0.
            if (dimensionPixelOffset >= 0 || dimensionPixelOffset2 >= 0) {
                toolbar.d();
                toolbar.j1.a(Math.max(dimensionPixelOffset, 0), Math.max(dimensionPixelOffset2, 0));
            }
            int resourceId2 = typedArray.getResourceId(28, 0);
            if (resourceId2 != 0) {
                Context context = toolbar.getContext();
                // The text appearance id is saved on the toolbar and applied to the held text view
                // only if that view is not null; the next block does the same with its own field
                // pair.
                toolbar.b1 = resourceId2;
                AppCompatTextView appCompatTextView = toolbar.b;
                if (appCompatTextView != null) {
                    appCompatTextView.setTextAppearance(context, resourceId2);
                }
            }
            int resourceId3 = typedArray.getResourceId(26, 0);
            if (resourceId3 != 0) {
                Context context2 = toolbar.getContext();
                toolbar.c1 = resourceId3;
                AppCompatTextView appCompatTextView2 = toolbar.c;
                if (appCompatTextView2 != null) {
                    appCompatTextView2.setTextAppearance(context2, resourceId3);
                }
            }
            int resourceId4 = typedArray.getResourceId(22, 0);
            if (resourceId4 != 0) {
                toolbar.setPopupTheme(resourceId4);
            }
        } else {
            // Without styling the mask is derived: 15 sets bits 1, 2, 4 and 8, while 11 leaves out
            // bit 4, so the navigation icon stays on only if the toolbar already has one.
            this.displayOptions = toolbar.getNavigationIcon() != null ? 15 : 11;
            Drawable navigationIcon = toolbar.getNavigationIcon();
            if (navigationIcon != null) {
                this.defaultNavigationIcon = navigationIcon;
            }
        }
        tintTypedArray.recycle();
        // The up-description resource becomes the fallback content description, and it is resolved
        // into text only when the toolbar has none of its own.
        if (R.string.abc_action_bar_up_description != this.navContentDescRes) {
            this.navContentDescRes = R.string.abc_action_bar_up_description;
            if (TextUtils.isEmpty(toolbar.getNavigationContentDescription())) {
                setNavigationContentDescriptionRes(this.navContentDescRes);
            }
        }
        this.navigationContentDescription = toolbar.getNavigationContentDescription();
        toolbar.setNavigationOnClickListener(new NavigationClickListener(this));
    }

    public final void setDisplayOptions(int i) {
        View view;
        // XOR isolates the changed bits; going from 11 to 15 gives 4, so only the navigation icon
        // and its description are updated.
        int i2 = this.displayOptions ^ i;
        this.displayOptions = i;
        if (i2 != 0) {
            if ((i2 & 4) != 0) {
                if ((i & 4) != 0) {
                    updateNavigationContentDescription();
                }
                // Falls back to the default icon when none was set; clearing bit 4 removes the
                // icon entirely.
                if ((this.displayOptions & 4) != 0) {
                    Drawable drawable = this.navigationIcon;
                    Toolbar toolbar2 = this.toolbar;
                    if (drawable == null) {
                        drawable = this.defaultNavigationIcon;
                    }
                    toolbar2.setNavigationIcon(drawable);
                } else {
                    this.toolbar.setNavigationIcon((Drawable) null);
                }
            }
            if ((i2 & 3) != 0) {
                updateLogo();
            }
            if ((i2 & 8) != 0) {
                if ((i & 8) != 0) {
                    this.toolbar.setTitle(this.title);
                    this.toolbar.setSubtitle(this.subtitle);
                } else {
                    this.toolbar.setTitle((CharSequence) null);
                    this.toolbar.setSubtitle((CharSequence) null);
                }
            }
            // Returns early unless bit 16 changed and a custom view exists; otherwise the view is
            // added or removed to match the new bit.
            if ((i2 & 16) == 0 || (view = this.customView) == null) {
                return;
            }
            if ((i & 16) != 0) {
                this.toolbar.addView(view);
            } else {
                this.toolbar.removeView(view);
            }
        }
    }

    public final void setNavigationContentDescriptionRes(int i) {
        // Resource id 0 clears the description instead of resolving a string.
        CharSequence string = i == 0 ? null : this.toolbar.getContext().getString(i);
        this.navigationContentDescription = string;
        updateNavigationContentDescription();
    }

    public final void updateNavigationContentDescription() {
        // Does nothing while bit 4 is clear; an empty description falls back to the stored
        // resource id.
        if ((this.displayOptions & 4) != 0) {
            if (TextUtils.isEmpty(this.navigationContentDescription)) {
                this.toolbar.setNavigationContentDescription(this.navContentDescRes);
            } else {
                this.toolbar.setNavigationContentDescription(this.navigationContentDescription);
            }
        }
    }

    public final void updateLogo() {
        Drawable drawable;
        int i = this.displayOptions;
        // With bit 2 clear no logo is shown. With bits 2 and 1 the logo is used, falling back to
        // the default. With bit 2 alone the default is used, so mask 3 with no logo shows the
        // default.
        if ((i & 2) == 0) {
            drawable = null;
        } else if ((i & 1) != 0) {
            drawable = this.logo;
            if (drawable == null) {
                drawable = this.defaultLogo;
            }
        } else {
            drawable = this.defaultLogo;
        }
        this.toolbar.setLogo(drawable);
    }
}
