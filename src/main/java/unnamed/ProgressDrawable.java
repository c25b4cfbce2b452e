/*
 * Draws a progress indicator, taking geometry from a ProgressRenderer and segment positions from
 * the state object, which is pointed back at this drawable on construction. When the system
 * animator duration scale is zero and a static drawable exists, draw and setVisible hand off to
 * it. Otherwise draw paints the background, any track spans and each segment's head inside one
 * canvas save/restore pair.
 */
package unnamed;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.provider.Settings;

import java.util.ArrayList;

public final class ProgressDrawable extends BaseProgressDrawable {

    public final ProgressRenderer renderer;
    public ActionBase state;

    public StaticProgressDrawable staticDrawable;

    public ProgressDrawable(Context context, ProgressConfig config, ProgressRenderer renderer, ActionBase state) {
        super(context, config);
        this.renderer = renderer;
        this.state = state;
        // Links the state back to this drawable, so a state object passed to a second drawable is
        // re-pointed at the newer one.
        state.owner = this;
    }

    @Override
    public final void draw(Canvas canvas) {
        // getClipBounds returns false when the clip is empty, so a fully clipped canvas gets
        // nothing; this runs before canvas.save, so early returns need no restore.
        if (getBounds().isEmpty() || !isVisible() || !canvas.getClipBounds(CLIP_BOUNDS))
            return;

        ProgressSpec spec = this.spec;

        ProgressConfig config = this.config;
        if (spec != null) {
            // with system animations turned off, the static drawable is drawn instead
            float animScale = Settings.Global.getFloat(context.getContentResolver(), "animator_duration_scale", 1.0F);

            // Only an exact zero counts, and if no static drawable is set, drawing falls through
            // to the animated path below.
            if (animScale == 0.0F) {
                StaticProgressDrawable staticDrawable = this.staticDrawable;
                if (staticDrawable != null) {
                    staticDrawable.setBounds(getBounds());
                    staticDrawable.setTint(config.colors[0]);
                    staticDrawable.draw(canvas);
                    return;
                }
            }
        }

        canvas.save();

        Rect bounds = getBounds();
        float progress = getProgress();

        boolean showing = false;
        ValueAnimator showAnimator = this.showAnimator;
        if (showAnimator != null && showAnimator.isRunning()) {
            showing = true;
        }
        boolean hiding = false;
        ValueAnimator hideAnimator = this.hideAnimator;
        if (hideAnimator != null && hideAnimator.isRunning()) {
            hiding = true;
        }

        ProgressRenderer renderer = this.renderer;
        // The renderer's tracker is reset on every frame before anything is drawn through the
        // renderer.
        renderer.tracker.reset();

        renderer.drawBackground(canvas, bounds, progress, showing, hiding);
        Paint paint = PAINT;

        int startIndex = config.startIndex;
        int trackColor = DEFAULT_COLOR;
        // Indeterminate configs always take the mirrored path; determinate ones take it only when
        // their mirrored flag is set.
        boolean mirrored = (config instanceof IndeterminateConfig)
                || (config instanceof DeterminateConfig && ((DeterminateConfig) config).mirrored);

        boolean isBrokenLoop;
        {
            // A mirrored config with start index 0 for which isIndeterminate(false) is false draws
            // one full track and skips the per-gap spans in the loop below.
            if (mirrored
                    && startIndex == 0
                    && !config.isIndeterminate(false))
                isBrokenLoop = true;
            else isBrokenLoop = false;
        }

        if (isBrokenLoop) {
            // full track (0, 1)
            float start = 0;
            float end = 1;
            int thickness = config.thickness;

            // The last argument is a literal 0, which equals startIndex here because this branch
            // requires it.
            renderer.drawSegment(canvas, paint, start, end, thickness, trackColor, 0);

        } else if (mirrored) {

            // Needs at least one segment, since get(0) throws IndexOutOfBoundsException on an
            // empty list.
            Segment primary = (Segment) ((ArrayList) state.segments).get(0);
            Segment secondary = (Segment) MathUtils.get(1, (ArrayList) state.segments);

            if (!(renderer instanceof CircularRenderer)) {
                // (secondary.b, primary.a + 1) on a rotated canvas
                canvas.save();
                // The rotation is undone by the matching restore, so heads drawn later are
                // unrotated.
                canvas.rotate(secondary.g);

                float start = secondary.b;
                float end = primary.a + 1;
                int thickness = config.thickness;

                renderer.drawSegment(canvas, paint, start, end, thickness, trackColor, startIndex);

                canvas.restore();
            } else {
                // (0, primary.a)
                {
                    float start = 0;
                    float end = primary.a;
                    int thickness = config.thickness;

                    renderer.drawSegment(canvas, paint, start, end, thickness, trackColor, startIndex);
                }
                // (secondary.b, 1)
                {
                    float start = secondary.b;
                    float end = 1;
                    int thickness = config.thickness;

                    renderer.drawSegment(canvas, paint, start, end, thickness, trackColor, startIndex);
                }
            }
        }

        // In a mirrored, unbroken config, each head from the second on is followed by a span from
        // the previous segment's b to this one's a; three segments give two spans.
        for (int i=0; i < ((ArrayList) state.segments).size(); i++) {
            Segment segment = (Segment) ((ArrayList) state.segments).get(i);

            segment.elapsed = getElapsed();
            renderer.drawHead(canvas, paint, segment, DEFAULT_COLOR);

            if (i > 0 && !isBrokenLoop && mirrored) {
                Segment prev = (Segment) ((ArrayList) state.segments).get(i - 1);
                float start = prev.b;
                float end = segment.a;
                int thickness = config.thickness;
                renderer.drawSegment(canvas, paint, start, end, thickness, trackColor, startIndex);
            }
        }

        canvas.restore();
    }

    @Override
    public final int getIntrinsicHeight() {
        // Intrinsic size comes entirely from the renderer.
        return renderer.getHeight();
    }

    @Override
    public final int getIntrinsicWidth() {
        return renderer.getWidth();
    }

    @Override
    public final boolean setVisible(boolean visible, boolean restart, boolean animate) {
        boolean changed = super.setVisible(visible, restart, animate);
        ProgressSpec spec = this.spec;
        if (spec != null) {
            // When animations are off and a static drawable exists, its result is returned, and
            // both the base result and the state updates below are skipped.
            if (Settings.Global.getFloat(context.getContentResolver(), "animator_duration_scale", 1.0F) == 0.0F) {
                if (this.staticDrawable != null) {
                    return this.staticDrawable.setVisible(visible, restart);
                }
            }
        }

        // When the drawable is not running and is made visible with animate, stop runs before
        // finish.
        if (!isRunning()) {
            state.stop();
        }

        if (visible && animate) {
            state.finish();
        }
        return changed;
    }
}
