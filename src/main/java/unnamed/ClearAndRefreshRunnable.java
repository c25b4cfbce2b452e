/*
 * Runnable that acts on a RefreshController in one of two ways, chosen by action.
 */
package unnamed;

public final class ClearAndRefreshRunnable implements Runnable {
    public final int action;
    public final RefreshController controller;

    public ClearAndRefreshRunnable(RefreshController refreshController, int i) {
        this.action = i;
        this.controller = refreshController;
    }

    public final void run() {
        int i = this.action;
        RefreshController refreshController = this.controller;
        // Action 0 drops pendingRequest, resets state.count to 0 and always refreshes. Any other
        // action drops pendingCheck and refreshes only while state.isActive() holds.
        switch (i) {
            case 0:
                refreshController.pendingRequest = null;
                refreshController.state.count = 0;
                refreshController.refresh();
                return;
            default:
                refreshController.pendingCheck = null;
                if (refreshController.state.isActive()) {
                    refreshController.refresh();
                    return;
                }
                return;
        }
    }
}
