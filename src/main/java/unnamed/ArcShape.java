/*
 * Appends an elliptical arc to a path whose points live in a transformed space. applyToPath maps
 * the path back through the inverse of the given matrix, adds the arc in the segment's own
 * coordinates, then maps the path forward again.
 */
package unnamed;

import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.RectF;

/**
 * An arc segment
 */
public final class ArcShape extends PathSegment {
    public float sweepAngle;
    public float startAngle;
    public final float left;
    public final float top;
    public final float right;
    public final float bottom;

    public static final RectF tempRect = new RectF();

    public ArcShape(float left, float top, float right, float bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    @Override
    public final void applyToPath(Matrix matrix, Path path) {
        Matrix inverse = this.matrix;
        // Stores the inverse in the inherited matrix field, which is reused as scratch space.
        matrix.invert(inverse);
        path.transform(inverse);
        float right = this.right;
        float bottom = this.bottom;
        RectF rect = tempRect;
        rect.set(this.left, this.top, right, bottom);
        path.arcTo(rect, this.startAngle, this.sweepAngle, false);
        path.transform(matrix);
    }
}
