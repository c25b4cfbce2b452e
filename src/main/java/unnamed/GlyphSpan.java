/*
 * A text span that draws one glyph from a GlyphRasterizer's repository in place of the characters
 * it covers, scaled to the line height of the paint in use. getSize must run before draw, because
 * it sets scale and spanWidth, and draw uses spanWidth to size the background box; until then
 * spanWidth is -1. draw chooses its paint by merging any other character styles on the same range
 * into a TextPaint that is reused across calls.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.CharacterStyle;
import android.text.style.ReplacementSpan;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.nio.ByteBuffer;

public final class GlyphSpan extends ReplacementSpan {

	@NonNull
	public final GlyphRasterizer rasterizer;
	public final Paint.FontMetricsInt fontMetrics = new Paint.FontMetricsInt();

	public short spanWidth = -1;
	public float scale = 1.0f;

	@Nullable public TextPaint textPaint;

	public GlyphSpan(@NonNull GlyphRasterizer rasterizer) {
		Preconditions.checkNotNull(rasterizer, "rasterizer cannot be null");
		this.rasterizer = rasterizer;
	}

	@Override
	public void draw(@NonNull Canvas canvas, @Nullable CharSequence text, int start, int end, float x, int top, int y, int bottom, @NonNull Paint paint) {
		//If we are rendering as part of a Spanned then we might find the paint we need to use in the spans.
		TextPaint spanPaint = null;
		if (text instanceof Spanned) {
			Spanned spanned = (Spanned) text;
			CharacterStyle[] styles = spanned.getSpans(start, end, CharacterStyle.class);
			// When no other style covers the range, the caller's paint is used as is. Otherwise a
			// copy goes in the reused textPaint, so that the other spans' updateDrawState calls
			// never change the caller's paint.
			if (styles.length == 0 || styles.length == 1 && styles[0] == this) {
				if (paint instanceof TextPaint)
					spanPaint = (TextPaint) paint;
			} else {
				if (textPaint == null) textPaint = new TextPaint();
				spanPaint = textPaint;
				spanPaint.set(paint);
				for (CharacterStyle style : styles)
					style.updateDrawState(spanPaint);
			}
		} else if (paint instanceof TextPaint) {
			spanPaint = (TextPaint) paint;
		}

		//background box
		if (spanPaint != null && spanPaint.bgColor != 0) {
			// The box spans exactly the width that getSize reported for this span.
			float endX = x + spanWidth;
			int color = spanPaint.getColor();
			Paint.Style style = spanPaint.getStyle();

			spanPaint.setColor(spanPaint.bgColor);
			spanPaint.setStyle(Paint.Style.FILL);

			canvas.drawRect(x, top, endX, bottom, spanPaint);

			// Restoring style and color here keeps the fill settings from leaking into the glyph
			// drawn next and into text that later shares this paint.
			spanPaint.setStyle(style);
			spanPaint.setColor(color);
		}

		GlyphCompat.get();

		Paint glyphPaint = spanPaint;
		if (glyphPaint == null)
			glyphPaint = paint;

		//Actually draw the glyph on the canvas, temporarily switching to the glyph's typeface
		GlyphRepository repository = rasterizer.repository;
		Typeface glyphTypeface = (Typeface) repository.typeface;
		Typeface previousTypeface = glyphPaint.getTypeface();
		glyphPaint.setTypeface(glyphTypeface);
		// Each glyph occupies two chars in the repository's array, so index 3 starts at offset 6
		// and exactly two chars are drawn.
		int charOffset = rasterizer.index * 2;
		canvas.drawText((char[]) repository.chars, charOffset, 2, x, y, glyphPaint);
		// The typeface is restored so that text drawn with this paint after the glyph keeps its
		// own font.
		glyphPaint.setTypeface(previousTypeface);
	}

	@Override
	public int getSize(@NonNull Paint paint, @Nullable CharSequence text, int start, int end, @Nullable Paint.FontMetricsInt fm) {
		Paint.FontMetricsInt fm1 = fontMetrics;
		paint.getFontMetricsInt(fm1);

		// Line height comes from the paint's metrics; for example ascent -40 and descent 10 give
		// 50.
		float height = Math.abs(fm1.descent - fm1.ascent);
		height *= 1.0f;

		// Scale the glyph's stored metrics to the paint's line height.
		GlyphMetadata heightMetadata = rasterizer.getMetadata();
		int heightOffset = heightMetadata.offset(14);
		// Scale is the line height divided by the stored glyph height from metadata field 14; a
		// height of 100 with a line height of 50 gives 0.5.
		scale = height / (heightOffset != 0 ? ((ByteBuffer) heightMetadata.buffer).getShort(heightOffset + heightMetadata.position) : (short) 0);

		GlyphMetadata repeatedMetadata = rasterizer.getMetadata();
		int repeatedOffset = repeatedMetadata.offset(14);
		if (repeatedOffset != 0) {
			((ByteBuffer) repeatedMetadata.buffer).getShort(repeatedOffset + repeatedMetadata.position);
		}

		GlyphMetadata widthMetadata = rasterizer.getMetadata();
		int widthOffset = widthMetadata.offset(12);
		// Stored width from field 12 times scale, truncated to an integer: 80 × 0.5 gives 40,
		// which is both the returned size and the width of the background box.
		spanWidth = (short) (int) ((widthOffset != 0 ? ((ByteBuffer) widthMetadata.buffer).getShort(widthOffset + widthMetadata.position) : (short) 0) * scale);

		// Copying the paint's own metrics keeps the line height unchanged by the glyph.
		if (fm != null) {
			fm.ascent = fm1.ascent;
			fm.descent = fm1.descent;

			fm.top = fm1.top;
			fm.bottom = fm1.bottom;
		}

		return spanWidth;
	}
}
