/*
 * Draws an animated backdrop of concentric orbit rings, each carrying evenly spaced planet dots,
 * around a centre placed left of the view. An infinite linear ObjectAnimator drives the "phase"
 * property up to 45 over 90 seconds. Each setPhase call turns the phase increment into a per-orbit
 * angle step, with inner orbits turning faster, and requests a redraw. Attaching, detaching and
 * visibility changes start and stop the animator, and onDraw and setPhase lock on the animator so
 * drawing and angle updates do not interleave. A static Bundle lets saveState and restoreState
 * carry angles, directions, colours, speed and planet count between instances.
 */
package com.rb.rocketbook.Custom.Layout;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Bundle;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.LinearInterpolator;

import androidx.annotation.Keep;

import com.rb.rocketbook.R;

import java.util.Arrays;
import java.util.Random;

import androidx.core.content.ContextCompat;

public class OrbitsView extends View {

    /**
     * Orbit radii as fractions of the view width, innermost first; the array length sets the
     * number of orbits, and setPhase divides by each entry so smaller orbits turn faster.
     */
    private static final float[] orbitRadii = { 0.213f, 0.287f, 0.396f, 0.511f, 0.700f, 1.050f, 1.380f };
    private static final int orbitCount = orbitRadii.length;

    /**
     * Static, so one saved state is shared by every OrbitsView instance; saveState and
     * restoreState lock on it, and restoreState empties it after reading.
     */
    private static final Bundle savedState = new Bundle();

    private final Paint orbitPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint planetPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Angle in degrees of the first planet on each orbit; onDraw spaces that orbit's other planets
     * from it.
     */
    private final float[] planetAngles = new float[orbitCount];
    /**
     * Sign multiplied into each orbit's angle step: 1 for CLOCK, -1 for COUNTER_CLOCK, or a random
     * 1 or -1 per orbit for RANDOM.
     */
    private final float[] planetDirections = new float[orbitCount];
    private int planetsPerOrbit = 2;

    private final RectF clipBounds = new RectF();
    private final int[] screenLocation = new int[2];
    /**
     * Drives setPhase through the "phase" property name up to 45 over 90000 ms; repeat mode,
     * repeat count and interpolator are set in readAttributes.
     */
    private final ObjectAnimator phaseAnimator = ObjectAnimator.ofFloat(this, "phase", 45f).setDuration(90000);

    private float phase = 0f;
    private float speedMultiplier = 1f;

    private static void copyFloats(float[] source, float[] destination) {
        if (source != null && destination != null) {
            System.arraycopy(source, 0, destination, 0, Math.min(source.length, destination.length));
        }
    }

    /**
     * Clips to the whole display expressed in this view's coordinates by subtracting the view's
     * screen position: a view at screen (0, 200) on a 1080x1920 display gets the clip (0, -200,
     * 1080, 1720).
     */
    private void clipToScreen(Canvas canvas) {
        final DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        getLocationOnScreen(screenLocation);

        clipBounds.set(
                -screenLocation[0],
                -screenLocation[1],
                displayMetrics.widthPixels - screenLocation[0],
                displayMetrics.heightPixels - screenLocation[1]);
        canvas.clipRect(clipBounds);
    }

    /**
     * Converts polar to canvas coordinates; because canvas y grows downward, increasing angles
     * move clockwise on screen.
     */
    private void drawPlanet(Canvas canvas, float centerX, float centerY, float orbitRadius, float angleDegrees, float planetRadius) {
        final double radians = Math.toRadians(angleDegrees);
        final float x = (float) (centerX + orbitRadius * Math.cos(radians));
        final float y = (float) (centerY + orbitRadius * Math.sin(radians));
        canvas.drawCircle(x, y, planetRadius, planetPaint);
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        final int defaultColor = ContextCompat.getColor(context, R.color.white_gray);
        // Default orbit stroke of 1dp in pixels, e.g. 3 px at density 3.
        final float defaultStrokeWidth = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                1,
                context.getResources().getDisplayMetrics());

        // Styleable indices: 0 shared colour, 1 direction, 2 orbit colour, 3 orbit stroke width, 4
        // planet colour, 5 planets per orbit, 6 speed; orbit and planet colours fall back to the
        // shared colour, which falls back to white_gray.
        final TypedArray style = context.obtainStyledAttributes(attrs, R.styleable.OrbitsView);
        final int color = style.getColor(0, defaultColor);
        final int orbitColor = style.getColor(2, color);
        final int planetColor = style.getColor(4, color);
        final float orbitStrokeWidth = style.getDimension(3, defaultStrokeWidth);
        final int direction = style.getInt(1, Direction.CLOCK.directionValue);
        final float speedMultiplier = style.getFloat(6, 1f);
        final int planetsPerOrbit = style.getInt(5, 2);
        style.recycle();

        orbitPaint.setStyle(Paint.Style.STROKE);
        setOrbitStrokeWidth(orbitStrokeWidth);
        setOrbitColor(orbitColor);
        setPlanetColor(planetColor);

        // Linear timing with RESTART makes the phase climb steadily to 45 and then jump back each
        // cycle; setPhase detects that jump.
        phaseAnimator.setRepeatMode(ValueAnimator.RESTART);
        phaseAnimator.setRepeatCount(ValueAnimator.INFINITE);
        phaseAnimator.setInterpolator(new LinearInterpolator());

        Arrays.fill(planetDirections, direction);
        setDirection(direction);

        // Random starting angle in [0, 360) for each orbit so planets on different orbits do not
        // line up.
        final Random random = new Random();
        for (int i = 0; i < orbitCount; i++) {
            planetAngles[i] = (float) random.nextInt(360) + random.nextFloat();
        }

        setSpeedMultiplier(speedMultiplier);
        setPlanetsPerOrbit(planetsPerOrbit);
    }

    /**
     * Resets phase before starting so the first setPhase step is measured from 0 rather than from
     * a value left by a cancelled run; an animator already running is left alone, so attach and
     * visibility events can both call this.
     */
    private void beginPhaseAnimation() {
        if (!phaseAnimator.isStarted()) {
            phase = 0f;
            phaseAnimator.start();
        }
    }

    private void endPhaseAnimation() {
        if (phaseAnimator.isStarted()) {
            phaseAnimator.cancel();
        }
    }

    /**
     * RANDOM (0) gives each orbit its own random 1 or -1; any other value is copied to every orbit
     * as given.
     */
    private void setDirection(int direction) {
        if (direction == Direction.RANDOM.directionValue) {
            final Random random = new Random();
            for (int i = 0; i < orbitCount; i++) {
                planetDirections[i] = random.nextBoolean() ? 1f : -1f;
            }
        } else {
            Arrays.fill(planetDirections, direction);
        }
    }

    public OrbitsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
    }

    /**
     * Takes back whatever saveState left in the shared bundle and then clears it; missing keys
     * keep the current values, and copyFloats skips a missing array and copies only up to the
     * shorter length.
     */
    public void restoreState() {
        synchronized (savedState) {
            copyFloats(savedState.getFloatArray("planetAngles"), planetAngles);
            copyFloats(savedState.getFloatArray("planetDirections"), planetDirections);
            orbitPaint.setColor(savedState.getInt("orbitColor", orbitPaint.getColor()));
            planetPaint.setColor(savedState.getInt("planetColor", planetPaint.getColor()));
            speedMultiplier = savedState.getFloat("speedMultiplier", speedMultiplier);
            planetsPerOrbit = savedState.getInt("planetsPerOrbit", planetsPerOrbit);

            savedState.clear();
        }
    }

    /**
     * Replaces the shared bundle's contents with this view's angles, directions, colours, speed
     * and planet count, for a later restoreState on this or another instance.
     */
    public void saveState() {
        synchronized (savedState) {
            savedState.clear();
            savedState.putFloatArray("planetAngles", planetAngles);
            savedState.putFloatArray("planetDirections", planetDirections);
            savedState.putInt("orbitColor", orbitPaint.getColor());
            savedState.putInt("planetColor", planetPaint.getColor());
            savedState.putFloat("speedMultiplier", speedMultiplier);
            savedState.putInt("planetsPerOrbit", planetsPerOrbit);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        beginPhaseAnimation();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        endPhaseAnimation();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        clipToScreen(canvas);

        final int width = getWidth();
        final int height = getHeight();
        // The centre sits left of the view: with width 1000 and height 800 it is (-200, 320),
        // orbit radii run from 213 to 1380 px and planets have a 15 px radius.
        final float centerX = -0.2f * width;
        final float centerY = 0.4f * height;
        final float planetRadius = width * 0.015f;

        synchronized (phaseAnimator) {
            for (int i = 0; i < orbitCount; i++) {
                final float orbitRadius = width * orbitRadii[i];
                canvas.drawCircle(centerX, centerY, orbitRadius, orbitPaint);

                final float firstAngle = planetAngles[i];
                // Planets are spaced evenly: with 3 per orbit and a first angle of 350 they sit at
                // 350, 110 and 230 degrees.
                final float rotationDelta = 360f / planetsPerOrbit;
                for (int j = 0; j < planetsPerOrbit; j++) {
                    final float planetAngle = (firstAngle + j * rotationDelta) % 360f;
                    drawPlanet(canvas, centerX, centerY, orbitRadius, planetAngle, planetRadius);
                }
            }
        }
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);

        if (visibility == VISIBLE) {
            beginPhaseAnimation();
        } else {
            endPhaseAnimation();
        }
    }

    public void setColor(int color) {
        setOrbitColor(color);
        setPlanetColor(color);
    }

    public void setOrbitColor(int color) {
        orbitPaint.setColor(color);
    }

    public void setOrbitStrokeWidth(float width) {
        orbitPaint.setStrokeWidth(width);
    }

    @Keep
    public void setPhase(float newPhase) {
        synchronized (phaseAnimator) {
            // the animator restarted from 0, so shift the last phase back by one cycle
            if (phase > newPhase) {
                phase -= 45f;
            }

            for (int i = 0; i < orbitCount; i++) {
                float speed = (newPhase - phase) / orbitRadii[i];
                speed *= planetDirections[i] * speedMultiplier;
                planetAngles[i] += speed;
                // Java's % keeps the sign, so orbits turning backward hold angles down to -360;
                // cos and sin accept these unchanged.
                planetAngles[i] %= 360f;
            }

            phase = newPhase;
        }

        // postInvalidate only schedules the redraw and can be called from any thread.
        postInvalidate();
    }

    public void setPlanetColor(int color) {
        planetPaint.setColor(color);
    }

    public int getPlanetColor() {
        return planetPaint.getColor();
    }

    /**
     * Values below 1 become 2, so the 360 / planetsPerOrbit spacing in onDraw never divides by
     * zero.
     */
    public void setPlanetsPerOrbit(int value) {
        planetsPerOrbit = (value < 1) ? 2 : value;
    }

    public float getSpeedMultiplier() {
        return speedMultiplier;
    }

    /**
     * Negative values become 1; zero is kept and holds the planets still while the animator keeps
     * running.
     */
    public void setSpeedMultiplier(float value) {
        speedMultiplier = (value < 0f) ? 1f : value;
    }

    public void setDirection(Direction direction) {
        setDirection(direction.directionValue);
    }

    /**
     * Each value is the sign stored per orbit; RANDOM's 0 tells setDirection(int) to pick random
     * signs instead.
     */
    public enum Direction {
        CLOCK(1), COUNTER_CLOCK(-1), RANDOM(0);

        private final int directionValue;

        Direction(int value) {
            this.directionValue = value;
        }
    }

}
