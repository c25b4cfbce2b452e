/*
 * Transition that animates a TextView's horizontal scale: both capture steps store scaleX under
 * one key, and createAnimator builds a ValueAnimator between the two stored values.
 */
package unnamed;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.HashMap;

public final class TextScaleTransition extends BaseTransition {

    @Override
    public final void captureStartValues(TransitionValueSet valueSet) {
        View view = valueSet.view;
        if (view instanceof TextView) {
            // Views other than TextView store nothing under the key.
            valueSet.values.put("android:textscale:scale", Float.valueOf(((TextView) view).getScaleX()));
        }
    }

    @Override
    public final void captureEndValues(TransitionValueSet valueSet) {
        View view = valueSet.view;
        if (view instanceof TextView) {
            valueSet.values.put("android:textscale:scale", Float.valueOf(((TextView) view).getScaleX()));
        }
    }

    @Override
    public final Animator createAnimator(ViewGroup viewGroup, TransitionValueSet startValues, TransitionValueSet endValues) {
        if (startValues == null || endValues == null) {
            return null;
        }
        // The animator drives the end view, the one present once the transition finishes.
        View view = endValues.view;
        if ((startValues.view instanceof TextView) && (view instanceof TextView)) {
            TextView textView = (TextView) view;
            HashMap hashMap = startValues.values;
            HashMap hashMap2 = endValues.values;
            float fFloatValue = 1.0f;
            // A missing value counts as 1.0, the unscaled size.
            float fFloatValue2 = hashMap.get("android:textscale:scale") != null ? ((Float) hashMap.get("android:textscale:scale")).floatValue() : 1.0f;
            if (hashMap2.get("android:textscale:scale") != null) {
                fFloatValue = ((Float) hashMap2.get("android:textscale:scale")).floatValue();
            }
            // Equal scales give no animator: 0.5 to 1.0 animates, while 1.0 to 1.0, including two
            // missing values, returns null.
            if (fFloatValue2 != fFloatValue) {
                ValueAnimator valueAnimatorOfFloat = ValueAnimator.ofFloat(fFloatValue2, fFloatValue);
                valueAnimatorOfFloat.addUpdateListener(new ViewUpdateListener(textView, 6));
                return valueAnimatorOfFloat;
            }
        }
        return null;
    }
}
