/*
 * Callback contract for changes in scroll state and ongoing scroll position updates.
 */
package unnamed;

public interface ScrollListener
{
    void onScrollChanged(boolean scrolling, int scrollX, int scrollY, int oldScrollY);

    void onScrollProgress(int scrollX, int scrollY, int oldScrollX, int oldScrollY);
}
