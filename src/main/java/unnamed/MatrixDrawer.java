/*
 * Base for drawers that paint onto a Canvas, given a Matrix, a DrawContext and an int.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Matrix;

public abstract class MatrixDrawer {
    public static final Matrix scratchMatrix = new Matrix();
    public final Matrix matrix = new Matrix();

    public abstract void draw(Matrix matrix, DrawContext drawContext, int i, Canvas canvas);
}
