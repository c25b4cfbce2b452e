/*
 * Orders candidate aspect ratios by how well they fill a reference rectangle. toRect turns each
 * ratio into a rectangle anchored at the origin that fits inside the target ratio's
 * numerator-by-denominator box. targetRect is that rectangle for the constructor's ratio. compare
 * puts first the ratios whose rectangle covers targetRect, smallest area first, and after them the
 * rest, most overlap first.
 */
package unnamed;

import android.graphics.RectF;
import android.util.Rational;

import java.util.Comparator;

public final class AspectRatioComparator implements Comparator {
   public final Rational targetRatio;
   public final RectF targetRect;

   public AspectRatioComparator(Rational ratio, Rational target) {
      if (target == null) {
         target = new Rational(4, 3);
      }

      // targetRatio must be assigned before toRect runs on the next line, because toRect reads it;
      // a null target has already fallen back to 4:3.
      this.targetRatio = target;
      this.targetRect = this.toRect(ratio);
   }

   // Area of the intersection of two rectangles anchored at the origin.
   public static float overlapArea(RectF first, RectF second) {
      float width = first.width();
      float otherWidth = second.width();
      if (width < otherWidth) {
         width = first.width();
      } else {
         width = second.width();
      }

      float height = first.height();
      float otherHeight = second.height();
      if (height < otherHeight) {
         height = first.height();
      } else {
         height = second.height();
      }

      return width * height;
   }

    // Largest rectangle of the given ratio that fits the target ratio's dimensions.
    public final RectF toRect(Rational ratio) {
        Rational target = this.targetRatio;
        if (ratio.floatValue() == target.floatValue()) {
           return new RectF(0.0F, 0.0F, (float)target.getNumerator(), (float)target.getDenominator());
        } else {
           // A wider ratio keeps the full box width and shrinks the height, while a narrower one
           // keeps the full height; with target 4:3, ratio 16:9 gives 4 by 9*4/16 = 2.25 and ratio
           // 1:1 gives 1*3/1 = 3 by 3.
           return ratio.floatValue() > target.floatValue() ? new RectF(0.0F, 0.0F, (float)target.getNumerator(), (float)ratio.getDenominator() * (float)target.getNumerator() / (float)ratio.getNumerator()) : new RectF(0.0F, 0.0F, (float)ratio.getNumerator() * (float)target.getDenominator() / (float)ratio.getDenominator(), (float)target.getDenominator());
        }
     }

    @Override
    public final int compare(Object o1, Object o2) {
        Rational first = (Rational)o1;
        Rational second = (Rational)o2;
        int result = 0;
        if (first.equals(second)) {
           return 0;
        } else {
           RectF firstRect = this.toRect(first);
           RectF secondRect = this.toRect(second);
           float width = firstRect.width();
           RectF target = this.targetRect;
           boolean firstCovers;
           if (width >= target.width() && firstRect.height() >= target.height()) {
              firstCovers = true;
           } else {
              firstCovers = false;
           }

           boolean secondCovers;
           if (secondRect.width() >= target.width() && secondRect.height() >= target.height()) {
              secondCovers = true;
           } else {
              secondCovers = false;
           }

           // Example with target 4:3 and constructor ratio 16:9, so targetRect is 4 by 2.25:
           // candidates 4:3 (area 12) and 16:9 (area 9) both cover it, the difference 3 gives 1,
           // so 16:9 sorts first.
           if (firstCovers && secondCovers) {
              float areaDifference = firstRect.width() * firstRect.height() - secondRect.width() * secondRect.height();
              return (int)Math.signum(areaDifference);
           } else if (firstCovers) {
              return -1;
           } else {
              result = 1;
              if (secondCovers) {
                 return 1;
              } else {
                 // The sign is negated so that, when neither rectangle covers, the one sharing
                 // more area with targetRect sorts earlier.
                 width = -Math.signum(overlapArea(firstRect, target) - overlapArea(secondRect, target));
                 result = (int)width;
                 return result;
              }
           }
        }
     }
}
