/*
 * Single touch listener shared by several screens: type picks which branch runs, and target is
 * cast to that branch's owner. Types 0, 1 and 3 react to raw actions (0 down, 1 up, 3 cancel);
 * types 2 and 4 forward the event to a ScaleGestureDetector or a GestureDetector; any other type
 * forwards it to a ScrollablePager's detector. The returned boolean tells Android whether the
 * event was consumed, which decides whether the view's own onTouchEvent also runs.
 */
package unnamed;

import android.animation.ObjectAnimator;
import android.os.SystemClock;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.rb.rocketbook.R;
import com.rb.rocketbook.ui.login.UserAuthActivity;
import com.rb.rocketbook.ui.smartLists.CategoryFragment;
import androidx.viewbinding.ViewBinding;

public final class TouchDispatcher implements View.OnTouchListener {
    /**
     * Selects the switch branch in onTouch; target must match the type cast in that branch.
     */
    public final int type;
    public final Object target;

    public TouchDispatcher(Object obj, int i) {
        this.type = i;
        this.target = obj;
    }

    @Override // android.view.View.OnTouchListener
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        Object obj = this.target;
        switch (this.type) {
            case 0:
                SmartListPresenter smartListPresenter = (SmartListPresenter) obj;
                // Only ACTION_DOWN (0) hands the presenter to itemTouchHelper.s and consumes the
                // event; other actions are left unconsumed.
                if (motionEvent.getAction() == 0) {
                    CategoryFragment categoryFragment = (CategoryFragment) smartListPresenter.holder.value;
                    sg4 itemTouchHelper = categoryFragment.itemTouchHelper;
                    if (itemTouchHelper != null) {
                        itemTouchHelper.s(smartListPresenter);
                        return true;
                    } else {
                        do9.F0("itemTouchHelper");
                        throw null;
                    }
                }
                return false;
            case 1:
                TapTracker tapTracker = (TapTracker) obj;
                // On ACTION_UP (1), a gap of more than 300 ms since the previous tap, or a
                // negative gap, clears tapped before onTapRecorded runs, so onTapRecorded sees
                // tapped true only for a second up within 300 ms. For example, ups at 1000 ms and
                // 1250 ms give a gap of 250, and tapped stays true.
                if (motionEvent.getAction() == 1) {
                    long uptimeMillis = SystemClock.uptimeMillis() - tapTracker.previousTapTime;
                    if (uptimeMillis < 0 || uptimeMillis > 300) {
                        tapTracker.tapped = false;
                    }
                    tapTracker.onTapRecorded();
                    tapTracker.tapped = true;
                    tapTracker.previousTapTime = SystemClock.uptimeMillis();
                }
                // Returning false leaves taps to the view's own handling.
                return false;
            case 2:
                return ((ScaleGestureDetector) obj).onTouchEvent(motionEvent);
            case 3:
                UserAuthActivity userAuthActivity = (UserAuthActivity) obj;
                int instance = UserAuthActivity.instance;
                view.getClass();
                // The animations react only while the view is VISIBLE (0) and not fully
                // transparent; otherwise the touch is not consumed.
                if (view.getVisibility() == 0 && view.getAlpha() != 0.0f) {
                    switch (motionEvent.getAction()) {
                        // On press both animators are cancelled and restarted: the color animator
                        // cycles through four colors every 2 s after a 12 s delay and repeats
                        // without end (-1), while the speed animator ramps from the current
                        // multiplier to 200 over 10 s after a 2 s delay.
                        case 0:
                            ObjectAnimator objectAnimator = userAuthActivity.speedAnimator;
                            if (objectAnimator == null) {
                                do9.F0("speedAnimator");
                                throw null;
                            }
                            objectAnimator.cancel();
                            ObjectAnimator objectAnimator2 = userAuthActivity.colorAnimator;
                            if (objectAnimator2 == null) {
                                do9.F0("colorAnimator");
                                throw null;
                            }
                            objectAnimator2.cancel();
                            ObjectAnimator objectAnimator3 = userAuthActivity.colorAnimator;
                            if (objectAnimator3 == null) {
                                do9.F0("colorAnimator");
                                throw null;
                            }
                            objectAnimator3.setIntValues(userAuthActivity.getColor(R.color.fg_disabled_subtle),
                                    userAuthActivity.getColor(R.color.primary_brand_400),
                                    userAuthActivity.getColor(R.color.primary_brand_400),
                                    userAuthActivity.getColor(R.color.fg_disabled_subtle));
                            objectAnimator3.setDuration(2000L);
                            objectAnimator3.setStartDelay(12000L);
                            objectAnimator3.setRepeatCount(-1);
                            objectAnimator3.addListener(new DispatchingAnimatorListener(userAuthActivity, 2));
                            objectAnimator3.start();
                            ViewBinding binding = userAuthActivity.binding;
                            // A missing binding or a null multiplier makes the ramp start from
                            // 1.0.
                            Float valueOf = binding != null ? ((UserAuthBinding) binding).speedConfig.getSpeedMultiplier() : null;
                            float floatValue = valueOf != null ? valueOf.floatValue() : 1.0f;
                            ObjectAnimator objectAnimator4 = userAuthActivity.speedAnimator;
                            if (objectAnimator4 == null) {
                                do9.F0("speedAnimator");
                                throw null;
                            }
                            objectAnimator4.setFloatValues(floatValue, 200.0f);
                            objectAnimator4.setInterpolator(new AccelerateDecelerateInterpolator());
                            objectAnimator4.setDuration(10000L);
                            objectAnimator4.setStartDelay(2000L);
                            objectAnimator4.start();
                            break;
                        // Release or cancel (1 or 3) hands control back to startPlanetAnimations.
                        case 1:
                        case 3:
                            userAuthActivity.startPlanetAnimations();
                            break;
                    }
                    // True is returned for every action on a visible view, including moves, so the
                    // view consumes the whole gesture.
                    return true;
                }
                return false;
            case 4:
                return ((GestureDetector) obj).onTouchEvent(motionEvent);
            default:
                // A ScrollablePager without a detector consumes nothing.
                GestureDetector gestureDetector = ((ScrollablePager) obj).gestureDetector;
                return gestureDetector != null && gestureDetector.onTouchEvent(motionEvent);
        }
    }
}
