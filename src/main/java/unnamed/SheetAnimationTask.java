/*
 * Runnable that performs one bottom bar step for a BottomBarController, chosen by mode. Mode 0
 * raises the bar clear of the gesture inset, mode 1 delegates to showView, and any other value
 * makes the bar visible and plays its entrance animation. It reads and writes the controller's
 * view, insets, interpolators and durations. Mode 0 and the default branch do nothing while the
 * controller has no view.
 */
package unnamed;

import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Build;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

public final class SheetAnimationTask implements Runnable {
    public final int mode;
    public final BottomBarController owner;

    public SheetAnimationTask(BottomBarController sheetBehavior, int mode) {
        this.mode = mode;
        this.owner = sheetBehavior;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0: {
                // Lift the bar above the gesture inset when it sits too close to the screen bottom.
                if (owner.view != null) {
                    WindowManager windowManager = (WindowManager) owner.context.getSystemService("window");
                    Rect windowBounds;
                    // From API 30 the current window bounds come from the window manager; older
                    // devices use the display's real size as a rectangle anchored at 0,0.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                        windowBounds = CompatFlagRegistry.getCurrentBounds(windowManager);
                    } else {
                        Display display = windowManager.getDefaultDisplay();
                        Point displaySize = new Point();
                        display.getRealSize(displaySize);
                        windowBounds = new Rect();
                        windowBounds.right = displaySize.x;
                        windowBounds.bottom = displaySize.y;
                    }

                    int height = windowBounds.height();

                    int[] loc = new int[2];
                    owner.view.getLocationInWindow(loc);
                    // Gap between the bar's bottom and the window's bottom, with translation added
                    // back so an in-progress slide does not count; e.g. window 2000, top 1800,
                    // height 150, translation 0 gives 50.
                    int diff =
                            height
                                    - (loc[1]
                                    + owner.view.getHeight())
                                    + (int) owner.view.getTranslationY();
                    if (diff >= owner.gestureInset) {
                        owner.appliedGestureInset = owner.gestureInset;
                    } else {
                        ViewGroup.LayoutParams params = owner.view.getLayoutParams();
                        if (params instanceof ViewGroup.MarginLayoutParams) {

                            // Grows the bottom margin by the shortfall: with diff 50 and inset 80
                            // the margin rises by 30, leaving an 80 px gap.
                            owner.appliedGestureInset = owner.gestureInset;
                            ((ViewGroup.MarginLayoutParams) params).bottomMargin = owner.appliedGestureInset - diff + ((ViewGroup.MarginLayoutParams) params).bottomMargin;
                            owner.view.requestLayout();
                        } else {
                            // appliedGestureInset stays unchanged when the margin cannot be
                            // adjusted.
                            Log.w(BottomBarController.TAG, "Unable to apply gesture inset because layout params are not MarginLayoutParams");
                        }
                    }
                }
                return;
            }
            case 1: {
                owner.showView();
                return;
            }
            default: {
                if (owner.view != null) {
                    // Visibility is only changed while the view has a parent; the animation below
                    // runs either way.
                    if (owner.view.getParent() != null) {
                        owner.view.setVisibility(View.VISIBLE);
                    }

                    // Animation mode 1 fades from 0 to 1 while scaling from 0.8 to 1, both over
                    // fadeInDuration; other modes slide the bar up from below.
                    if (owner.view.getAnimationMode() == 1) {
                        ValueAnimator viewAlphaAnimator = ValueAnimator.ofFloat(0f, 1f);
                        viewAlphaAnimator.setInterpolator(owner.fadeInterpolator);
                        viewAlphaAnimator.addUpdateListener(new BarUpdateListener(owner, 0));

                        ValueAnimator viewScaleAnimator = ValueAnimator.ofFloat(0.8f, 1f);
                        viewScaleAnimator.setInterpolator(owner.scaleInterpolator);
                        viewScaleAnimator.addUpdateListener(new BarUpdateListener(owner, 1));

                        AnimatorSet set = new AnimatorSet();
                        set.playTogether(viewAlphaAnimator, viewScaleAnimator);
                        set.setDuration(owner.fadeInDuration);
                        set.addListener(new BarAnimatorListener(owner, 3));
                        set.start();
                    } else {
                        // The slide starts one bar height plus bottom margin down, so the bar
                        // begins below its resting place; e.g. height 120 and margin 16 slide from
                        // 136 to 0.
                        int barHeight = owner.view.getHeight();
                        ViewGroup.LayoutParams layoutParams = owner.view.getLayoutParams();
                        if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
                            barHeight += ((ViewGroup.MarginLayoutParams) layoutParams).bottomMargin;
                        }

                        // Setting the start offset before starting keeps the bar from drawing once
                        // at its final position.
                        owner.view.setTranslationY(barHeight);
                        ValueAnimator slideAnimator = new ValueAnimator();
                        slideAnimator.setIntValues(barHeight, 0);
                        slideAnimator.setInterpolator(owner.slideInterpolator);
                        slideAnimator.setDuration(owner.slideInDuration);
                        slideAnimator.addListener(new BarAnimatorListener(owner, 1));
                        slideAnimator.addUpdateListener(new BarUpdateListener(owner, 2));
                        slideAnimator.start();
                    }
                }
            }
        }
    }
}
