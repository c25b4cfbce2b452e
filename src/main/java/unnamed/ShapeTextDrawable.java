/*
 * A drawable shape with one line of text. It can be scaled about a pivot, shifted sideways to stay
 * within textBounds and faded. draw applies scale and translation, lets the superclass draw the
 * shape and then centers the text. When adjustsToBounds is set, onBoundsChange rebuilds the
 * shape's edge treatment from the same horizontal offset that draw uses.
 */
package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextPaint;

public final class ShapeTextDrawable extends zf5 implements TextDrawableCallback {
   public final Paint.FontMetrics fontMetrics = new Paint.FontMetrics();
   public final TextHelper textHelper;
   public final UpdateRunnable updateRunnable;
   public final Rect textBounds;
   public final Context context;
   public int paddingX;
   public int minWidth;
   public int minHeight;
   public int tipSize;
   public int edgeMargin;
   public int edgeInset;
   public CharSequence text;
   public boolean adjustsToBounds;
   public float scaleX;
   public float scaleY;
   public float pivotX;
   public float pivotY;
   public float alpha;

   public ShapeTextDrawable(Context context, int defStyleRes) {
      super(context, null, 0, defStyleRes);
      this.textHelper = new TextHelper(this);
      this.updateRunnable = new UpdateRunnable(this, 2);
      this.textBounds = new Rect();
      this.scaleX = 1.0F;
      this.scaleY = 1.0F;
      this.pivotX = 0.5F;
      this.pivotY = 0.5F;
      // Scale 1, pivot 0.5 and alpha 1 mean no scaling, centered around the middle, and fully
      // opaque.
      this.alpha = 1.0F;
      this.context = context;
      float deviceDensity = context.getResources().getDisplayMetrics().density;
      TextPaint textPaint = this.textHelper.textPaint;
      textPaint.density = deviceDensity;
      // Centered alignment is why draw passes bounds.centerX() as the text x position.
      textPaint.setTextAlign(Paint.Align.CENTER);
   }

   /**
    * Example: textBounds.right 100, bounds.right 120, edgeInset 4, edgeMargin 2 give 100−120−4−2 =
    * −26, which is returned. A result of 0 or more instead uses the left edges: textBounds.left 10
    * and bounds.left 0 give 10−0−4+2 = 8. Only positive left results are kept.
    */
   public final float computeHorizontalOffset() {
      int horizontalOffset = this.textBounds.right - this.getBounds().right - this.edgeInset - this.edgeMargin;
      if (horizontalOffset >= 0) {
         horizontalOffset = this.textBounds.left - this.getBounds().left - this.edgeInset + this.edgeMargin;
         return horizontalOffset > 0 ? (float)horizontalOffset : 0.0F;
      } else {
         return (float)horizontalOffset;
      }
   }

   public final q66 createEdgeTreatment() {
      // The shape's edge moves opposite to the drawable's shift.
      float horizontalOffset = -this.computeHorizontalOffset();
      double maxOffset = (double)this.getBounds().width() - (double)this.tipSize * Math.sqrt(2.0);
      maxOffset /= 2.0;
      // The shift is limited to ±(width − tipSize·√2)/2. With width 100 and tipSize 10 this is
      // about ±42.9, so an offset of 60 becomes about 42.9.
      float clampedOffset = Math.min(Math.max(horizontalOffset, (float)(-maxOffset)), (float)maxOffset);
      return new q66(new ArcShape2(this.tipSize), clampedOffset);
   }

   @Override
   public final void draw(Canvas canvas) {
      canvas.save();
      float horizontalOffset = this.computeHorizontalOffset();
      // With tipSize 10 this moves the drawing up by 10·√2 − 10, about 4.14 pixels.
      float verticalOffset = (float)(-((double)this.tipSize * Math.sqrt(2.0) - (double)this.tipSize));
      canvas.scale(this.scaleX, this.scaleY, this.getBounds().left + this.getBounds().width() * this.pivotX, this.getBounds().top + this.getBounds().height() * this.pivotY);
      canvas.translate(horizontalOffset, verticalOffset);
      super.draw(canvas);
      if (this.text != null) {
         Rect bounds = this.getBounds();
         float baseline = bounds.centerY();
         TextPaint textPaint = this.textHelper.textPaint;
         textPaint.getFontMetrics(this.fontMetrics);
         // Ascent is negative, so with ascent −20 and descent 5 the baseline sits 7.5 pixels below
         // centerY, which centers the glyphs vertically.
         int baselineY = (int)(baseline - (this.fontMetrics.descent + this.fontMetrics.ascent) / 2.0F);
         if (this.textHelper.textAppearance != null) {
            textPaint.drawableState = this.getState();
            this.textHelper.textAppearance.updateDrawState(this.context, this.textHelper.textPaint, this.textHelper.textAppearanceContext);
            // Alpha is set after updateDrawState, so the alpha field decides the final paint
            // alpha. It is applied only when a text appearance exists.
            textPaint.setAlpha((int)(this.alpha * 255.0F));
         }

         canvas.drawText(this.text, 0, this.text.length(), (float)bounds.centerX(), (float)baselineY, textPaint);
      }

      // Restoring undoes the scale and translation set up at the start of draw.
      canvas.restore();
   }

   @Override
   public final int getIntrinsicWidth() {
      float paddingWidth = this.paddingX * 2;
      float textWidth = this.text == null ? 0.0F : this.textHelper.measureText(this.text.toString());
      // Example: paddingX 8 and text 40 wide give 56, but a minWidth of 64 makes the result 64.
      return (int)Math.max(paddingWidth + textWidth, this.minWidth);
   }

   @Override
   public final int getIntrinsicHeight() {
      int textHeight = (int)this.textHelper.textPaint.getTextSize();
      return Math.max(textHeight, this.minHeight);
   }

   @Override
   public final void onBoundsChange(Rect bounds) {
      super.onBoundsChange(bounds);
      // The shape is rebuilt from ShapeModelHolder.factory with only its edge treatment replaced.
      if (this.adjustsToBounds) {
         ShapeModelBuilder shapeModelBuilder = ShapeModelHolder.factory.toBuilder();
         shapeModelBuilder.edgeTreatment = this.createEdgeTreatment();
         this.setShapeAppearanceModel(shapeModelBuilder.build());
      }

   }
}
