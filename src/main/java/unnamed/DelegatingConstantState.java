/*
 * Wraps another drawable `ConstantState`. Each `newDrawable` variant asks the delegate for a fresh
 * drawable, casts it to `VectorDrawable` and returns it inside a new `VectorDrawableWrapperImpl`.
 * Theme and configuration queries go straight to the delegate.
 */
package unnamed;

import android.content.res.Resources;
import android.content.res.Resources.Theme;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.Drawable.ConstantState;
import android.graphics.drawable.VectorDrawable;

public final class DelegatingConstantState extends ConstantState {
   public final ConstantState delegate;

   public DelegatingConstantState(final ConstantState delegate) {
      super();
      this.delegate = delegate;
   }

   @Override
   public final boolean canApplyTheme() {
      return this.delegate.canApplyTheme();
   }

   @Override
   public int getChangingConfigurations() {
      return this.delegate.getChangingConfigurations();
   }

   @Override
   public final Drawable newDrawable() {
      VectorDrawableWrapper result = new VectorDrawableWrapperImpl();
      // The delegate must produce a `VectorDrawable`; any other drawable type makes this cast
      // throw `ClassCastException`. The same holds for the two overloads below.
      result.vector = (VectorDrawable) this.delegate.newDrawable();
      return result;
   }

   @Override
   public final Drawable newDrawable(final Resources res) {
      VectorDrawableWrapper result = new VectorDrawableWrapperImpl();
      result.vector = (VectorDrawable) this.delegate.newDrawable(res);
      return result;
   }

   @Override
   public final Drawable newDrawable(final Resources res, final Theme theme) {
      VectorDrawableWrapper result = new VectorDrawableWrapperImpl();
      result.vector = (VectorDrawable) this.delegate.newDrawable(res, theme);
      return result;
   }
}
