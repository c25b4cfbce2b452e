/*
 * Draws horizontal dividers under RecyclerView rows. getItemOffsets reserves dividerHeight pixels
 * below a row, and onDraw paints the divider into that gap. Both use shouldDrawDivider, so layout
 * and drawing agree. While divider is null, the space is still reserved but nothing is painted.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class SeparatorDecoration extends ListItemDecoration {
  public Drawable divider;
  public int dividerHeight;
  public final SeparatorConfig settings;
  public boolean drawLast;

  public SeparatorDecoration(SeparatorConfig settings) {
    this.settings = settings;
    this.drawLast = true;
  }

  @Override
  public final void getItemOffsets(Rect rect, View view, RecyclerView recyclerView,
      ListLayoutState state) {
    // The space reserved here must match what onDraw paints, or the divider would overlap the next
    // row.
    if (shouldDrawDivider(view, recyclerView)) {
      rect.bottom = dividerHeight;
    }
  }

  @Override
  public final void onDraw(Canvas canvas, RecyclerView recyclerView) {
    if (divider != null) {
      int childCount = recyclerView.getChildCount();
      int width = recyclerView.getWidth();
      for (int i = 0; i < childCount; i++) {
        View childAt = recyclerView.getChildAt(i);
        if (shouldDrawDivider(childAt, recyclerView)) {
          // The divider starts at the child's bottom edge. For example, with getY() 100, height 50
          // and dividerHeight 2, the bounds run from y 150 to 152.
          int y = (int) childAt.getY() + childAt.getHeight();
          divider.setBounds(0, y, width, dividerHeight + y);
          divider.draw(canvas);
        }
      }
    }
  }

  // A divider goes below a row that wants one, if the next row is a header or the row is the last one shown.
  public final boolean shouldDrawDivider(View view, RecyclerView recyclerView) {
    ListItemHolder holder = recyclerView.N(view);
    if (!(holder instanceof SeparatedRowHolder) || !((SeparatedRowHolder) holder).hasDivider) {
      return false;
    }
    boolean last = drawLast;
    int index = recyclerView.indexOfChild(view);
    // Indices refer to attached child views, so "last" means the last child currently laid out,
    // not the adapter's last item.
    if (index >= recyclerView.getChildCount() - 1) {
      return last;
    }
    ListItemHolder nextHolder = recyclerView.N(recyclerView.getChildAt(index + 1));
    // The next row must be a SeparatedRowHolder and a header, otherwise no divider is drawn.
    return (nextHolder instanceof SeparatedRowHolder) && ((SeparatedRowHolder) nextHolder).isHeader;
  }
}
