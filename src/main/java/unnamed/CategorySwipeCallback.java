/*
 * Handles drag-to-reorder and swipe gestures for a category list owned by a CategoryFragment, and
 * paints the area a swiped row uncovers. Swiping is allowed only for CategoryViewHolder rows that
 * report themselves swipeable, and dragging only while the fragment is in edit mode. A move
 * reorders the fragment's shared listItems under that list's lock and then asks the fragment to
 * refresh. Selection changes toggle the fragment's bottom controls, and clearView resets a row's
 * drag state. Both swipe directions use the same icon, the error foreground colour and a white
 * tint.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.rb.rocketbook.R;
import com.rb.rocketbook.ui.smartLists.CategoryFragment;

import java.util.ArrayList;

import kotlin.Result;

public final class CategorySwipeCallback extends SwipeDragCallback {
    public final CategoryFragment categoryFragment;
    public final int leftBackgroundColor;
    public final int leftIconRes;
    public final int leftIconTint;
    public final int rightBackgroundColor;
    public final int rightIconRes;
    public final int rightIconTint;
    public final Resources resources;

    public CategorySwipeCallback(CategoryFragment fragment, Context context, int iconRes) {
        this.categoryFragment = fragment;
        this.leftIconRes = iconRes;
        this.rightIconRes = iconRes;
        Resources contextResources = context.getResources();
        this.resources = contextResources;
        this.leftBackgroundColor = context.getColor(R.color.fg_error_primary);
        this.rightBackgroundColor = context.getColor(R.color.fg_error_primary);
        this.rightIconTint = context.getColor(R.color.white);
        this.leftIconTint = context.getColor(R.color.white);
    }

    @Override
    public boolean canDropOver(RecyclerView recyclerView, RecyclerView.ViewHolder current, RecyclerView.ViewHolder target) {
        // A dragged row may only be dropped onto a SmartListPresenter holder, whatever kind of row
        // is being dragged.
        return target instanceof SmartListPresenter;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        if (!(viewHolder instanceof CategoryViewHolder)) {
            return 0;
        }
        CategoryFragment fragment = this.categoryFragment;
        boolean swipeable = ((CategoryViewHolder) viewHolder).isSwipeable();
        int swipeFlags = 0;
        int dragFlags = fragment.inEditMode ? 3 : 0;
        if (swipeable) {
            swipeFlags = 4;
        }
        // Drag flags go into bits 16 and up and swipe flags into bits 8 and up, and both are also
        // ORed into the low byte. In edit mode with a swipeable row this is (3 << 16) | 3 | 4 | (4
        // << 8) = 197639; outside edit mode with a non-swipeable row it is 0.
        return (dragFlags << 16) | dragFlags | swipeFlags | (swipeFlags << 8);
    }

    @Override
    public float getSwipeEscapeVelocity(float v) {
        // The fling speed needed to complete a swipe is raised to seven times the base value
        // passed in, so 100 becomes 700.
        return v * 7.0f;
    }

    @Override
    public void onChildDraw(Canvas canvas, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
        Canvas drawCanvas = canvas;
        // Background and icon are painted only for action state 1 with a nonzero horizontal
        // offset; otherwise drawing goes straight to the base call.
        if (actionState == 1 && dX != 0.0f) {
            View itemView = viewHolder.itemView;
            int itemLeft = itemView.getLeft();
            int itemRight = itemView.getRight();
            boolean swipeLeft = ((double) dX) < 0.0d;
            // The painted width is clamped to the row's measured width. For a row spanning 0..1080
            // with dX = -300 the rectangle covers 780..1080; with dX = 300 it covers 0..300.
            float swipeWidthDistance = Math.min(Math.abs(dX), (float) itemView.getMeasuredWidth());
            float right = swipeLeft ? (float) itemRight : ((float) itemLeft) + swipeWidthDistance;
            float left = swipeLeft ? ((float) itemRight) - swipeWidthDistance : (float) itemLeft;
            Paint paint = new Paint();
            paint.setColor(swipeLeft ? this.leftBackgroundColor : this.rightBackgroundColor);
            RectF rect = new RectF(left, (float) itemView.getTop(), right, (float) itemView.getBottom());
            drawCanvas.drawRect(rect, paint);
            int iconRes = swipeLeft ? this.leftIconRes : this.rightIconRes;
            Object loaded;
            // A failed icon load becomes a null icon below, so only the coloured background is
            // drawn and the draw pass does not throw.
            try {
                loaded = this.resources.getDrawable(iconRes, null);
            } catch (Throwable loadError) {
                loaded = new Result.Failure(loadError);
            }
            Drawable icon = (Drawable) (!(loaded instanceof Result.Failure) ? loaded : null);
            if (icon != null) {
                icon.setTint(swipeLeft ? this.leftIconTint : this.rightIconTint);
                Resources listResources = recyclerView.getResources();
                // A 12 dp inset at the display density.
                float verticalIconMargin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12.0f, listResources.getDisplayMetrics());
                Resources marginResources = recyclerView.getResources();
                float horizontalIconMargin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12.0f, marginResources.getDisplayMetrics());
                // The icon is inset 12 dp from the top and bottom of the background, and its width
                // keeps the drawable's aspect ratio. At density 2, a 144 px row leaves a 96 px
                // tall icon, and a 24x24 drawable then becomes 96 px wide.
                rect.top += verticalIconMargin;
                rect.bottom -= verticalIconMargin;
                float iconWidth = (rect.height() * ((float) icon.getIntrinsicWidth())) / ((float) icon.getIntrinsicHeight());
                // For a left swipe, right is set first and left is then measured back from that
                // new right. With a right edge of 1080 and a 24 px margin, the icon spans
                // 960..1056.
                rect.right = swipeLeft ? rect.right - horizontalIconMargin : rect.left + iconWidth;
                rect.left = swipeLeft ? rect.right - iconWidth : rect.left + horizontalIconMargin;
                Rect bounds = new Rect();
                rect.roundOut(bounds);
                icon.setBounds(bounds);
                icon.draw(drawCanvas);
            }
        }
        super.onChildDraw(canvas, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        int fromPosition = viewHolder.getPosition();
        int toPosition = target.getPosition();
        // Holders without an adapter position report a negative value; refusing the move leaves
        // the list untouched.
        if (fromPosition < 0 || toPosition < 0) {
            return false;
        }
        ArrayList arrayList = this.categoryFragment.listItems;
        synchronized (arrayList) {
            // Removing and then inserting shifts the rows in between: moving index 1 to 3 in [A,
            // B, C, D, E] gives [A, C, D, B, E]. The lock keeps other code that synchronizes on
            // the list from seeing the row removed but not yet reinserted.
            arrayList.add(toPosition, arrayList.remove(fromPosition));
        }
        this.categoryFragment.updateListItems();
        return true;
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        // The bottom controls are enabled only when no row is selected (state 0), and disabled
        // during any drag or swipe.
        this.categoryFragment.getBinding().bottomControls.setEnabled(actionState == 0);
    }

    @Override
    public void clearView(RecyclerView.ViewHolder viewHolder) {
        if (viewHolder instanceof CategoryViewHolder) {
            ((CategoryViewHolder) viewHolder).resetDragState();
        }
    }
}
