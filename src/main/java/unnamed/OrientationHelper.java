/*
 * Abstract base for axis-specific layout measurement: subclasses supply sizes, padding and view
 * operations for one orientation. The shared state is a recorded total-space value that
 * getTotalSpaceChange compares with the current total. The three constructors serve different
 * owners, and each pairs its owner with its own bounds object. createOrientationHelper picks the
 * axis implementation for orientation 0 or 1.
 */
package unnamed;

import android.graphics.Rect;
import android.view.View;

public abstract class OrientationHelper {

	/**
	 * Recorded value, {@code Integer.MIN_VALUE} while none is recorded.
	 */
	public int currentPosition;

	public final Object layoutManager;

	public final Object bounds;

	public abstract int getTotalSpace();

	public abstract int getDecoratedOtherSize(View view);

	/**
	 * Create a helper that operates on the given layout manager.
	 *
	 * @param layoutManager
	 * 		The layout manager
	 */
	public OrientationHelper(final androidx.recyclerview.widget.a layoutManager) {
		// MIN_VALUE marks that no space is recorded, so getTotalSpaceChange returns 0 until a
		// value is stored.
		currentPosition = Integer.MIN_VALUE;
		bounds = new Rect();
		this.layoutManager = layoutManager;
	}

	public OrientationHelper(final int currentPosition, final String layoutManager, final String bounds) {
		this.currentPosition = currentPosition;
		this.layoutManager = layoutManager;
		this.bounds = bounds;
	}

	public OrientationHelper(final ElementOwner layoutManager) {
		// This constructor starts at 0 rather than MIN_VALUE, so a helper built this way counts 0
		// as recorded space.
		currentPosition = 0;
		bounds = new ElementCollection();
		this.layoutManager = layoutManager;
	}

	public abstract int getDecoratedSize(View view);

	public abstract int getStartAfterPadding();

	public abstract int getEndAfterPadding();

	/**
	 * Difference between the current total space and the recorded one, or 0 while none is recorded.
	 */
	public int getTotalSpaceChange() {
		// With 400 recorded and a current total of 460, the change is 60.
		return (Integer.MIN_VALUE == currentPosition) ? 0 : getTotalSpace() - currentPosition;
	}

	public abstract int getStartPadding();

	public abstract int getEndPadding();

	/**
	 * Create a helper for orientation 0 or 1.
	 */
	public static OrientationHelper createOrientationHelper(final androidx.recyclerview.widget.a layoutManager,
															 final int orientation) {

		switch (orientation) {
			case 0:
				return new AxisOrientationHelper(layoutManager, 0);
			case 1:
				return new AxisOrientationHelper(layoutManager, 1);
		}

		// Any other orientation is reported through CoroutineErrors.fail; null is returned only if
		// that call returns.
		CoroutineErrors.fail("invalid orientation");
		return null;
	}

	public abstract void removeView(LayoutElement element);

	public abstract int getViewStart(View view);

	public abstract int getViewEnd(View view);

	public abstract int getViewSize(View view);

	public abstract int getViewEndMargin(View view);

	public abstract int getMode();

	public abstract void setOffset(int i);

	public abstract void bindView(LayoutElement element);

	public abstract void attachView(LayoutElement element);

	public abstract void addView(LayoutElement element);

	public abstract int getSpaceOffset();

	public abstract ElementStore obtainStore(LayoutElement element);

	public abstract void detachView(LayoutElement element);

	public abstract void recycleView(LayoutElement element);
}
