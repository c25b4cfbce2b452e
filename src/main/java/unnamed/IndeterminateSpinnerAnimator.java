/*
 * Drives an indeterminate progress animation through two animators that are created on first use.
 * One loops animationFraction from 0 to 1 over a scaled 6000 ms cycle; the other runs
 * completeEndFraction over a scaled 500 ms. start and updateDurations both reset the segment
 * index, the first segment's colour and the progress fraction. Work at the end of each animation
 * is left to AnimationEndListener, and at most one ProgressCallback is held at a time.
 */
package unnamed;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.TimeInterpolator;
import android.content.Context;

import com.rb.rocketbook.R;

import java.util.ArrayList;

public final class IndeterminateSpinnerAnimator extends ActionBase {
   public static final EasingCurve DEFAULT_INTERPOLATOR = EasingCurves.STANDARD;
   public static final int[] SEGMENT_START_TIMES = new int[]{0, 1500, 3000, 4500};
   public static final float[] TRIM_FRACTIONS = new float[]{0.1F, 0.87F};
   public static final AnimatedProperty ANIMATION_FRACTION;
   public static final AnimatedProperty COMPLETE_END_FRACTION;
   public ObjectAnimator indeterminateAnimator;
   public ObjectAnimator completeAnimator;
   public final TimeInterpolator interpolator;
   public final IndeterminateProgressSpec spec;
   public int segmentIndex = 0;
   public float endFraction;
   public float progressFraction;
   public ProgressCallback callback = null;

   public IndeterminateSpinnerAnimator(Context context, IndeterminateProgressSpec spec) {
      super(1);
      this.spec = spec;
      this.interpolator = Await.resolveInterpolator(context, R.attr.motionEasingStandardInterpolator, DEFAULT_INTERPOLATOR);
   }

   /**
    * Creates each animator only when it is missing, so repeat calls reuse it. Durations scale with
    * spec.durationScale; for example, 0.5 gives 3000 ms and 250 ms.
    */
   public final void ensureAnimators() {
      if (this.indeterminateAnimator == null) {
         this.indeterminateAnimator = ObjectAnimator.ofFloat(this, ANIMATION_FRACTION, new float[]{0.0F, 1.0F});
         this.indeterminateAnimator.setDuration((long)(this.spec.durationScale * 6000.0F));
         // A null interpolator gives linear timing, and repeat count -1 loops forever, so this
         // animator stops only when cancelled.
         this.indeterminateAnimator.setInterpolator((TimeInterpolator)null);
         this.indeterminateAnimator.setRepeatCount(-1);
         this.indeterminateAnimator.addListener(new AnimationEndListener(this, 0));
      }

      if (this.completeAnimator == null) {
         this.completeAnimator = ObjectAnimator.ofFloat(this, COMPLETE_END_FRACTION, new float[]{0.0F, 1.0F});
         this.completeAnimator.setDuration((long)(this.spec.durationScale * 500.0F));
         this.completeAnimator.addListener(new AnimationEndListener(this, 1));
      }

   }

   @Override
   public final void cancelIndeterminate() {
      Animator animator = this.indeterminateAnimator;
      if (animator != null) {
         animator.cancel();
      }

   }

   /**
    * Does nothing when the complete animator is missing or already running. Otherwise it plays
    * that animator if the drawable is visible, and only cancels the loop if the drawable is
    * hidden.
    */
   @Override
   public final void maybeStartComplete() {
      Animator animator = this.completeAnimator;
      if (animator != null && !animator.isRunning()) {
         if (((ProgressDrawable)this.drawable).isVisible()) {
            this.completeAnimator.start();
         } else {
            this.cancelIndeterminate();
         }
      }

   }

   @Override
   public final void start() {
      // The animators must exist before the loop starts. Resetting the first segment to the first
      // spec colour makes every run begin from the same state.
      this.ensureAnimators();
      this.segmentIndex = 0;
      ((SegmentState)((ArrayList)this.segments).get(0)).color = this.spec.colors[0];
      this.progressFraction = 0.0F;
      this.indeterminateAnimator.start();
   }

   @Override
   public final void updateDurations() {
      this.ensureAnimators();
      // Applies the durations again so that a changed spec.durationScale takes effect.
      this.indeterminateAnimator.setDuration((long)(this.spec.durationScale * 6000.0F));
      this.completeAnimator.setDuration((long)(this.spec.durationScale * 500.0F));
      this.segmentIndex = 0;
      ((SegmentState)((ArrayList)this.segments).get(0)).color = this.spec.colors[0];
      this.progressFraction = 0.0F;
   }

   @Override
   public final void registerCallback(ProgressCallback callback) {
      this.callback = callback;
   }

   @Override
   public final void unregisterCallback() {
      this.callback = null;
   }

   static {
      ANIMATION_FRACTION = new AnimatedProperty(9, Float.class, "animationFraction");
      COMPLETE_END_FRACTION = new AnimatedProperty(10, Float.class, "completeEndFraction");
   }
}
