/*
 * One entry of a SmartList with description, status, priority and raw timestamps; STATUS_COMPLETED
 * and STATUS_OPEN name status values. Ordering puts higher priority first and breaks ties the way
 * SmartList orders by updated time, reusing SmartList.parseDate.
 */
package com.rb.rocketbook.Model;

import androidx.annotation.NonNull;

import com.rb.rocketbook.Utilities.StringUtils;

import java.util.Date;

@SuppressWarnings("unused")
public class SmartListItem implements Comparable<SmartListItem> {
    public static final String STATUS_COMPLETED = "completed";
    public static final String STATUS_OPEN = "open";

    public String id;
    public String userId;
    public String description;
    public String status;
    public int priority;
    private String created;
    private String updated;

    /**
     * userId is not compared, so items differing only there are equal.
     */
    @Override
    public boolean equals(Object o) {
        if (!(o instanceof SmartListItem)) {
            return false;
        }
        SmartListItem item = (SmartListItem) o;
        if (StringUtils.areEqual(id, item.id)
                && StringUtils.areEqual(description, item.description)
                && StringUtils.areEqual(status, item.status)
                && priority == item.priority
                && StringUtils.areEqual(created, item.created)
                && StringUtils.areEqual(updated, item.updated)
                ) {
            return true;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Every pair that equals accepts has the same priority, so equal items always share this
        // hash.
        return priority;
    }

    public Date getCreated() {
        return SmartList.parseDate(created);
    }

    public String getDescription() {
        return description;
    }

    public Date getUpdated() {
        return SmartList.parseDate(updated);
    }

    @Override
    public int compareTo(@NonNull SmartListItem smartListItem) {
        int priority = this.priority;
        int item2Priority = smartListItem.priority;
        if (priority == item2Priority) {
            Date updated = getUpdated();
            Date item2Updated = smartListItem.getUpdated();
            if (updated != null && item2Updated != null) {
                return updated.compareTo(item2Updated);
            } else if (this.updated == null || smartListItem.updated == null) {
                return this.updated == smartListItem.updated ? 0 : this.updated == null ? 1 : -1;
            } else {
                return this.updated.compareTo(smartListItem.updated);
            }
        } else {
            return -Integer.compare(priority, item2Priority);
        }
    }

    /**
     * The equals guard requires matching id, description, status, priority and timestamps, so only
     * userId can differ when the copy runs.
     */
    public void update(@NonNull SmartListItem smartListItem) {
        if (equals(smartListItem)) {
            // avoid if not the same item
            this.userId = smartListItem.userId;
            this.description = smartListItem.description;
            this.status = smartListItem.status;
            this.priority = smartListItem.priority;
            this.created = smartListItem.created;
            this.updated = smartListItem.updated;
        }
    }
}
