/*
 * Counts error codes over a sliding window of the last 15 recordError calls and remembers which
 * code most recently reached the highest count. recordError appends to recentErrors and evicts
 * from the front while the window exceeds 15, decrementing each evicted code's count. It then
 * increments the new code's count and checks it against getMaxCount. getMaxCount rescans
 * errorCounts only when maxDirty is set and otherwise returns cachedMax, so every mutation must
 * set maxDirty.
 */
package unnamed;

import com.rb.rocketbook.common.NotebookPage;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;

/**
 * A tracker for NotebookPage error rates.
 */
public final class ErrorRateTracker {
    /** The recently encountered errors. */
    public final LinkedList recentErrors = new LinkedList();

    /** The count of each error code among the recent errors. */
    public final HashMap errorCounts = new HashMap();
    /**
     * Starts true so the first getMaxCount scans; set by each recordError and cleared after a
     * rescan.
     */
    public boolean maxDirty = true;
    /**
     * Valid only while maxDirty is false.
     */
    public int cachedMax;

    /** The error code whose count most recently reached the highest count. */
    public Object lastError;

    /**
     * Tracks the error type.
     *
     * @param errorCode The error type.
     */
    public final void recordError(NotebookPage.ErrorCode errorCode) {
        this.recentErrors.addLast(errorCode);
        this.maxDirty = true;

        // Only the last 15 errors are counted.
        while(this.recentErrors.size() > 15) {
            // Evicted codes keep their map entry; a code whose count reaches 0 still takes part in
            // the max scan.
            Object codeToRemove = this.recentErrors.removeFirst();
            this.maxDirty = true;
            Integer count = (Integer)this.errorCounts.get(codeToRemove);
            if (count == null) {
                count = 0;
                this.errorCounts.put(codeToRemove, count);
            }

            // Counts are floored at 0, so an evicted code with no entry ends with an entry of 0
            // instead of -1.
            int newCount = count - 1;
            if (newCount < 0) {
                newCount = 0;
            }

            this.errorCounts.put(codeToRemove, newCount);
        }

        Integer errorCount = (Integer)this.errorCounts.get(errorCode);
        if (errorCount == null) {
            errorCount = 0;
            this.errorCounts.put(errorCode, errorCount);
        }

        int updatedErrorCount = errorCount;
        this.errorCounts.put(errorCode, updatedErrorCount + 1);

        int maxErrorCount = this.getMaxCount();
        // Example: window A,A,B has counts A=2, B=1; recording B makes B=2, max is 2, so lastError
        // becomes B, and ties go to the newest code.
        if (updatedErrorCount + 1 == maxErrorCount) {
            this.lastError = errorCode;
        }
    }

    public final int getMaxCount() {
        if (this.maxDirty) {
            // recordError stores a count before calling this, so from that path the map is never
            // empty.
            Iterable curValues = (Iterable) this.errorCounts.values();
            Iterator iterator = curValues.iterator();

            if (!iterator.hasNext()) {
                kotlin.collections.CollectionsKt.first(curValues);
                return 0;
            } else {
                // Linear scan keeping the largest value by compareTo; with counts {3,1,3} the
                // result is 3.
                Comparable max = (Comparable) iterator.next();

                while(iterator.hasNext()) {
                    Comparable next = (Comparable) iterator.next();
                    if (max.compareTo(next) < 0) {
                        max = next;
                    }
                }

                this.cachedMax = ((Number) max).intValue();
                this.maxDirty = false;
            }
        }
        return this.cachedMax;
    }
}
