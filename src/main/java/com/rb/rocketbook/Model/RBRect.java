/*
 * Holds an immutable rectangle as origin plus size, built from an Android RectF or from a string
 * map, and turned back into a RectF or written into a map under the same prefixed keys that from
 * reads.
 */
package com.rb.rocketbook.Model;

import android.graphics.RectF;

import com.rb.rocketbook.Utilities.StringUtils;

import java.util.Map;

public class RBRect {
	public final float x;
	public final float y;
	public final float width;
	public final float height;

	public RBRect(float x, float y, float width, float height) {
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
	}
	
	public RBRect(RectF rect) {
		this(rect.left, rect.top, rect.width(), rect.height());
	}

	/**
	 * Returns null unless all four keys parse; -1 is the default passed to parseFloat and also
	 * serves as the missing marker, so a stored -1 also yields null.
	 */
	public static RBRect from(Map<String, String> intent, String prefix) {
		RBRect dragRect = null;
		float x = StringUtils.parseFloat(intent.get(prefix + "_X"), -1);
		float y = StringUtils.parseFloat(intent.get(prefix + "_Y"), -1);
		float width = StringUtils.parseFloat(intent.get(prefix + "_Width"), -1);
		float height = StringUtils.parseFloat(intent.get(prefix + "_Height"), -1);
		if (x != -1 && y != -1 && width != -1 && height != -1) {
			dragRect = new RBRect(x, y, width, height);
		}
		return dragRect;
	}
	
	/**
	 * Example: (10, 20, 100, 50) scaled by 0.5 and 2 gives (5, 40, 50, 100).
	 */
	public RBRect scaled(float widthPercent, float heightPercent) {
		return new RBRect(x * widthPercent, y * heightPercent, width * widthPercent, height * heightPercent);
	}
	
	/**
	 * RectF takes edges, so right and bottom are origin plus size.
	 */
	public RectF toRectF() {
		return new RectF(x, y, x + width, y + height);
	}

	public void write(Map<String, String> intent, String prefix) {
		intent.put(prefix + "_X", Float.toString(x));
		intent.put(prefix + "_Y", Float.toString(y));
		intent.put(prefix + "_Width", Float.toString(width));
		intent.put(prefix + "_Height", Float.toString(height));
	}
}
