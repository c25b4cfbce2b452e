/*
 * Builds a drawing path out of elliptical arcs and straight lines while tracking a current point
 * and a heading angle in degrees. Each addArc or lineTo appends a drawable piece to arcs and the
 * same piece to operations. Before that piece, sweepTo may add a zero-size turn so the heading
 * meets the piece's start direction. addToPath later replays only arcs, in insertion order, onto
 * an Android Path through a Matrix. reset clears both lists and sets the start point, heading and
 * end angle.
 */
package unnamed;

import android.graphics.Matrix;
import android.graphics.Path;

import java.util.ArrayList;

public final class ArcPathBuilder {
   public float currentX;
   public float currentY;
   public float currentAngle;
   public float startX;
   public float startY;
   public float endAngle;
   /**
    * Holds drawable pieces only, and each must be a PathSegment for addToPath's cast; operations
    * also holds the heading turns added by sweepTo.
    */
   public final ArrayList arcs = new ArrayList();
   public final ArrayList operations = new ArrayList();

   public ArcPathBuilder() {
      // Starts at the origin with heading 270 degrees; endAngle becomes (270 + 0) % 360 = 270.
      this.reset(0.0F, 0.0F, 270.0F, 0.0F);
   }

   public final void addArc(float left, float top, float right, float bottom, float startAngle, float sweepAngle) {
      ArcShape arc = new ArcShape(left, top, right, bottom);
      arc.startAngle = startAngle;
      arc.sweepAngle = sweepAngle;
      this.arcs.add(arc);
      ArcOperation arcOp = new ArcOperation(arc);
      float arcEnd = startAngle + sweepAngle;
      boolean reverse = false;
      if (sweepAngle < 0.0F) {
         reverse = true;
      }

      float newCurrentAngle;
      // A negative sweep runs backwards, so the heading is flipped by 180 degrees; for example,
      // start 90 and sweep -90 give arcEnd 0, a new heading of 180, and a turn toward 270.
      if (reverse) {
         newCurrentAngle = (arcEnd + 180.0F) % 360.0F;
      } else {
         newCurrentAngle = arcEnd;
      }

      this.sweepTo(reverse ? (startAngle + 180.0F) % 360.0F : startAngle);
      this.operations.add(arcOp);
      this.currentAngle = newCurrentAngle;
      // The new point lies on the ellipse at arcEnd, measured from its centre; for the oval
      // 0,0,100,100 with arcEnd 0 this gives x = 50 + 50 * 1 = 100 and y = 50.
      this.currentX = (left + right) * 0.5F + (right - left) / 2.0F * (float)Math.cos(Math.toRadians((double)arcEnd));
      this.currentY = (top + bottom) * 0.5F + (bottom - top) / 2.0F * (float)Math.sin(Math.toRadians((double)arcEnd));
   }

   public final void sweepTo(float angle) {
      if (this.currentAngle != angle) {
         // Adding 360 before the modulo keeps the difference non-negative when angle is below the
         // heading; heading 270 to angle 0 gives (0 - 270 + 360) % 360 = 90.
         float angleDiff = (angle - this.currentAngle + 360.0F) % 360.0F;
         // Turns larger than 180 degrees add nothing and also leave currentAngle unchanged.
         if (!(angleDiff > 180.0F)) {
            // A zero-size shape at the current point records only the change of heading, not any
            // visible movement.
            ArcShape arcShape = new ArcShape(this.currentX, this.currentY, this.currentX, this.currentY);
            arcShape.startAngle = this.currentAngle;
            arcShape.sweepAngle = angleDiff;
            ArcOperation arcOp = new ArcOperation(arcShape);
            this.operations.add(arcOp);
            this.currentAngle = angle;
         }
      }
   }

   public final void addToPath(Matrix matrix, Path path) {
      ArrayList segments = this.arcs;
      int size = segments.size();

      for(int index = 0; index < size; ++index) {
         PathSegment segment = (PathSegment)segments.get(index);
         segment.applyToPath(matrix, path);
      }

   }

   public final void lineTo(float x, float y) {
      LineSegment lineSegment = new LineSegment();
      lineSegment.x = x;
      lineSegment.y = y;
      this.arcs.add(lineSegment);
      LineOperation lineOp = new LineOperation(lineSegment, this.currentX, this.currentY);
      float angle = lineOp.getAngle();
      float endAngle = lineOp.getAngle();
      // A line's heading is its LineOperation angle offset by 270 degrees, which matches the 270
      // used as the default heading.
      this.sweepTo(270.0F + angle);
      this.operations.add(lineOp);
      this.currentAngle = 270.0F + endAngle;
      this.currentX = x;
      this.currentY = y;
   }

   public final void reset(float x, float y, float initialAngle, float endAngle) {
      this.startX = x;
      this.startY = y;
      this.currentX = x;
      this.currentY = y;
      this.currentAngle = initialAngle;
      // Only endAngle is wrapped by % 360; the initial heading is stored exactly as given.
      this.endAngle = (initialAngle + endAngle) % 360.0F;
      this.arcs.clear();
      this.operations.clear();
   }
}
