/*
 * Callback base whose start, progress and end hooks do nothing unless overridden.
 */
package unnamed;

public abstract class StateListener {
    public void onStart(int state){}

    public void onProgress(int state, float progress, int remainSeconds){}

    public void onEnd(int state){}
}
