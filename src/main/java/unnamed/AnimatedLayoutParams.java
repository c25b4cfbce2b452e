/*
 * Extends LinearLayout.LayoutParams with three public per-child fields (an interpolator, a
 * transform and a gravity value) that callers set directly. Each constructor only forwards to the
 * matching superclass constructor, leaving these fields null or zero.
 */
package unnamed;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.widget.LinearLayout;

public final class AnimatedLayoutParams extends LinearLayout.LayoutParams {
    public Interpolator interpolator;
    public ActionModeHost transform;
    public int gravity;

    public AnimatedLayoutParams(int w, int h) {
      super(w, h);
    }

    public AnimatedLayoutParams(Context c, AttributeSet attrs) {
      super(c, attrs);
    }

    public AnimatedLayoutParams(android.view.ViewGroup.LayoutParams p) {
      super(p);
    }

    public AnimatedLayoutParams(android.view.ViewGroup.MarginLayoutParams source) {
      super(source);
    }

    public AnimatedLayoutParams(LinearLayout.LayoutParams source) {
      super(source);
    }
  }
