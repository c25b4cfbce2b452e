/*
 * Maps each background style to a factory that builds a fresh solid-fill Paint on every call,
 * transparent for EMPTY and white for WHITE, so callers never share one Paint instance.
 */
package unnamed;

import android.graphics.Color;
import android.graphics.Paint;

import kotlin.jvm.functions.Function0;

public enum BackgroundStyle {

    EMPTY(() -> {
        Paint bgPaint = new Paint();
        bgPaint.setColor(Color.TRANSPARENT);
        bgPaint.setStyle(Paint.Style.FILL);

        return bgPaint;
    }),

    WHITE(() -> {
        Paint bgPaint = new Paint();
        bgPaint.setColor(Color.WHITE);
        bgPaint.setStyle(Paint.Style.FILL);

        return bgPaint;
    });

    /**
     * Invoking the factory returns a new Paint each time, so changing one returned Paint does not
     * affect later ones.
     */
    public final Function0<? extends Paint> factory;

    BackgroundStyle(Function0<? extends Paint> factory) {
        this.factory = factory;
    }

}
