/*
 * Shows a ViewPager's page titles as a horizontally scrolling strip and keeps the two in step.
 * Attaching a pager builds one TextView per page with Space views between them and forwards the
 * pager's touches into this view's onTouchEvent. While touches move, the title under the strip's
 * horizontal middle is selected; on release or on a title click, the current title is scrolled to
 * the middle. Every page change goes through trySelectItem, which applies the lock and a minimum
 * interval between changes and then restyles the titles. Layout padding of half the free width
 * lets the first and last titles reach the middle.
 */
package com.rb.rocketbook.Custom.Layout;

import androidx.core.content.res.ResourcesCompat;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.rb.rocketbook.R;
import com.rb.rocketbook.Utilities.StringUtils;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;

public class CustomViewPagerTitle extends HorizontalScrollView
{
    private ViewPager viewPager = null;
    private LinearLayout titleContainer = null;
    /**
     * Kept in a field so detachViewPager removes the same listener instance it added.
     */
    private final ViewPager.OnAdapterChangeListener adapterChangeListener = this::onPagerChanged;

    /**
     * Width in pixels of each Space between two titles.
     */
    private int spacing = StringUtils.dpToPx(30);

    /**
     * Time in ms of the last successful page change; with changeInterval it throttles changes.
     */
    private AtomicLong lastSwitchTime = new AtomicLong(0);
    private AtomicBoolean locked = new AtomicBoolean(false);
    private long changeInterval = 0;

    private Typeface typeface = null;

    /**
     * Set once a second pointer appears; while set, events are not passed to the scroll view until
     * ACTION_UP.
     */
    private boolean multiTouch = false;



    public CustomViewPagerTitle(Context context, AttributeSet attrs)
    {
        super(context, attrs);

        init();
    }



    private boolean canChangeItem()
    {
        // Example: with changeInterval 300 and a change at 1000 ms, a request at 1250 is refused
        // and one at 1301 allowed; with 0, only a request in the same millisecond is refused.
        return !locked.get()
                &&
                System.currentTimeMillis() - lastSwitchTime.get() > changeInterval;
    }
    private void markChanged()
    {
        lastSwitchTime.set(System.currentTimeMillis());
    }



    // Titles sit at even child indices, spacers at odd ones
    private int indexToItem(int index)
    {
        // Example: child 4 is item 2, child 3 is a spacer and gives -1, and -1 from
        // getMiddleViewPosition stays -1 because Java's remainder keeps the sign.
        return index % 2 == 0 ? index / 2 : -1;
    }

    private int getMiddleViewPosition()
    {
        int[] screenLoc = new int[2];
        getLocationInWindow(screenLoc);
        // Window coordinates are used for both the strip and each child, so the current scroll
        // offset is already included.
        int middleX = screenLoc[0] + getMeasuredWidth() / 2;

        for(int i = 0;i < titleContainer.getChildCount();i++)
        {
            View child = titleContainer.getChildAt(i);

            int[] loc = new int[2];
            child.getLocationInWindow(loc);

            int startX = loc[0];
            int endX = startX + child.getMeasuredWidth();
            // Spacers are checked too, so when the middle falls on a gap the odd index leads to no
            // selection.
            if(startX <= middleX && endX >= middleX)
                return i;
        }

        return -1;
    }



    private boolean dispatchTouch(View v, MotionEvent event)
    {
        // The pager's touch listener returns this result, so when it is true the pager does not
        // handle the event itself.
        return onTouchEvent(event);
    }
    private void onPagerChanged(ViewPager viewPager, PagerAdapter oldAdapter, PagerAdapter newAdapter)
    {
        // Re-attaching rebuilds the titles for the new adapter.
        setViewPager(viewPager);
    }
    private void onTitleClick(int index, View view)
    {
        setItem(index);
    }



    private void detachViewPager()
    {
        if(viewPager == null)
            return;

        viewPager.setOnTouchListener(null);
        viewPager.removeOnAdapterChangeListener(adapterChangeListener);
        titleContainer.removeAllViews();
        viewPager = null;
    }
    private void selectMiddleItem()
    {
        int pos = getMiddleViewPosition();
        trySelectItem(indexToItem(pos));
    }
    private boolean trySelectItem(int item)
    {
        PagerAdapter adapter = viewPager.getAdapter();

        // & binds tighter than &&, so this reads (item >= 0 & adapter != null) && (item < count &
        // canChangeItem() & item != current); getCount is reached only with a non-null adapter. An
        // attached pager is required.
        if(
                item >= 0 &
                adapter != null &&
                        item < adapter.getCount() &
                canChangeItem() &
                        item != viewPager.getCurrentItem()
        )
        {
            viewPager.setCurrentItem(item);
            updateTitleStyles();
            // Only a successful change restarts the interval.
            markChanged();
            return true;
        }
        return false;
    }


    private void init()
    {
        // Returns early if the container was already built, so it is never added twice.
        if(titleContainer != null)
            return;

        setClipToPadding(false);

        titleContainer = new LinearLayout(getContext());
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        params.gravity = Gravity.CENTER_VERTICAL;
        addView(titleContainer, params);

        setOverScrollMode(View.OVER_SCROLL_NEVER);
        setSmoothScrollingEnabled(true);

        // The font loaded once here is the base for both the normal and the bold title styles.
        typeface = ResourcesCompat.getFont(
                getContext(), R.font.raleway_medium);
    }
    private void attachViewPager()
    {
        if(viewPager == null)
            return;

        viewPager.setOnTouchListener(
                (v, event) ->
                        this.dispatchTouch(v, event)
        );
        viewPager.addOnAdapterChangeListener(adapterChangeListener);

        PagerAdapter adapter = viewPager.getAdapter();
        if(adapter != null)
        {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            params.gravity = Gravity.CENTER_VERTICAL;

            LinearLayout.LayoutParams spaceParams = new LinearLayout.LayoutParams(
                    spacing,
                    ViewGroup.LayoutParams.MATCH_PARENT
            );
            spaceParams.gravity = Gravity.CENTER_VERTICAL;

            // For three pages the children are title, space, title, space, title, so page i sits
            // at child 2i as getTitleView expects.
            for(int i = 0;i < adapter.getCount();i++)
            {
                if(i != 0)
                {
                    Space space = new Space(getContext());
                    titleContainer.addView(space, spaceParams);
                }

                TextView title = new TextView(getContext());
                title.setText(adapter.getPageTitle(i));
                title.setTextColor(Color.WHITE);
                title.setGravity(Gravity.CENTER);
                int verticalPadding = StringUtils.dpToPx(5);
                title.setPadding(
                        0, verticalPadding, 0, verticalPadding
                );
                // Copied into an effectively final local so each click lambda captures its own
                // page index.
                int index = i;
                title.setOnClickListener(
                        v -> {
                            onTitleClick(index, v);
                        }
                );
                titleContainer.addView(
                        title, params
                );
            }
        }

        // Also runs without an adapter; getTitleView then returns null and only the empty loop
        // runs.
        updateTitleStyles();
    }



    private void scrollToCurrent(boolean smooth)
    {
        int[] screenLoc = new int[2];
        getLocationInWindow(screenLoc);
        int middleX = screenLoc[0] + getMeasuredWidth() / 2;

        View title = getTitleView(
                viewPager.getCurrentItem()
        );
        if(title == null)
            return;

        int[] loc = new int[2];
        title.getLocationInWindow(loc);
        int titleMiddleX = loc[0] + title.getMeasuredWidth() / 2;

        // Example: strip middle at 540 and title middle at 700 give a shift of 160, scrolling
        // right so the title is centred.
        int shift = titleMiddleX - middleX;
        if(smooth)
            smoothScrollBy(shift, 0);
        else
            scrollBy(shift, 0);
    }
    private void updateTitleStyles()
    {
        for(int i = 0; i < titleContainer.getChildCount();i++)
        {
            View title = titleContainer.getChildAt(i);
            if(title instanceof TextView)
            {
                TextView textTitle = (TextView) title;

                // Every title is first reset to half alpha and normal weight, then the current one
                // is made opaque and bold.
                textTitle.setAlpha(0.5f);

                Typeface typeface = this.typeface;
                typeface = Typeface.create(
                        typeface, Typeface.NORMAL);
                textTitle.setTypeface(typeface);
            }
        }

        View currentTitle = getTitleView(
                viewPager.getCurrentItem()
        );
        if(currentTitle == null)
            return;
        TextView textCurrentTitle = (TextView) currentTitle;
        textCurrentTitle.setAlpha(1f);

        Typeface typeface = this.typeface;
        typeface = Typeface.create(
                typeface, Typeface.BOLD);
        ((TextView) currentTitle).setTypeface(typeface);
    }



    public View getTitleView(int index)
    {
        // getChildAt returns null for an index past the end, which callers check.
        return titleContainer.getChildAt(index * 2);
    }



    public void setLocked(boolean locked)
    {
        // While locked, trySelectItem refuses every change, title clicks included.
        this.locked.set(locked);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b)
    {
        if(changed)
        {
            View firstView = titleContainer.getChildAt(0);
            // Half of the free width: a 400 px strip with a 100 px first title gets 150 px start
            // padding, so that title can sit at the middle.
            int startPadding = firstView == null ? getPaddingLeft() : (getMeasuredWidth() - firstView.getMeasuredWidth()) / 2;

            View lastView = titleContainer.getChildAt(titleContainer.getChildCount() - 1);
            int endPadding = lastView == null ? getPaddingLeft() : (getMeasuredWidth() - lastView.getMeasuredWidth()) / 2;

            setClipToPadding(false);
            setPadding(
                    startPadding,
                    getPaddingTop(),
                    endPadding,
                    getPaddingBottom()
            );
        }

        super.onLayout(changed, l, t, r, b);

        if(changed && viewPager != null)
        {
            // After a size change the current title is recentred without animation.
            scrollToCurrent(false);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        boolean result = false;

        if(!multiTouch)
        {
            // A second pointer stops normal scrolling and snaps back to the current title.
            if(event.getPointerCount() > 1)
            {
                multiTouch = true;
                scrollToCurrent(true);
            }
            else
            {
                result = super.onTouchEvent(event);
            }
        }

        switch(event.getAction())
        {
            case MotionEvent.ACTION_MOVE:
                // Selection follows every move event, also during multi-touch.
                selectMiddleItem();
                break;
            case MotionEvent.ACTION_UP:
                // Release recentres the current title and ends multi-touch mode.
                scrollToCurrent(true);
                multiTouch = false;
                break;

        }

        return result;
    }



    public void setChangeInterval(long interval)
    {
        // Milliseconds, compared against differences of System.currentTimeMillis.
        this.changeInterval = interval;
    }
    public void setItem(int item)
    {
        if(trySelectItem(item))
        {
            // The strip scrolls only when the page actually changed.
            scrollToCurrent(true);
        }
    }
    public void setViewPager(ViewPager viewPager)
    {
        // The previous pager's listeners and titles are cleared before the new one is attached;
        // passing null leaves the strip empty.
        detachViewPager();

        this.viewPager = viewPager;

        attachViewPager();
    }
}
