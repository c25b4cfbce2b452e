/*
 * A list of items whose timestamps are kept as raw text. Equality compares id, title, status,
 * items and both timestamps, while hashCode uses only id, which stays consistent because equal
 * lists share an id. Ordering goes by the parsed updated time, and parseDate is shared with
 * SmartListItem.
 */
package com.rb.rocketbook.Model;

import androidx.annotation.NonNull;

import com.rb.rocketbook.Core.AppLog;
import com.rb.rocketbook.Utilities.StringUtils;
import com.rb.rocketbook.Utilities.ListUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

@SuppressWarnings("unused")
public class SmartList implements Comparable<SmartList> {
    /**
     * 'Z' is matched as a literal, so the formatter's time zone is set to UTC before reading the text.
     */
    private static final String DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'";

    public String id;
    public String userId;
    public String title;
    public String status;
    public List<SmartListItem> items;
    private String created;
    private String updated;

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof SmartList)) {
            return false;
        }
        SmartList list = (SmartList) o;
        if (StringUtils.areEqual(id, list.id)
                && StringUtils.areEqual(title, list.title)
                && StringUtils.areEqual(status, list.status)
                && ListUtils.areEqual(items, list.items)
                && StringUtils.areEqual(created, list.created)
                && StringUtils.areEqual(updated, list.updated)
                ) {
            return true;
        }
        return false;
    }

    @Override
    public int hashCode() {
        return id != null ? id.hashCode() : 0;
    }

    public Date getCreated() {
        return parseDate(created);
    }

    public Date getUpdated() {
        return parseDate(updated);
    }

    /**
     * A new formatter per call avoids sharing a SimpleDateFormat, which is not thread-safe; null
     * text gives null, and unparseable text is logged at debug level and also gives null.
     */
    public static Date parseDate(String dateText) {
        if (dateText == null) {
            return null;
        }
        SimpleDateFormat dateFromat = new SimpleDateFormat(DATE_FORMAT, Locale.US);
        dateFromat.setTimeZone(TimeZone.getTimeZone("UTC"));
        try {
            Date date = dateFromat.parse(dateText);
            return date;
        } catch (ParseException e) {
            AppLog.d(SmartList.class.getSimpleName(), "error parsing date: " + dateText, e);
        }
        return null;
    }

    @Override
    public int compareTo(@NonNull SmartList smartList) {
        Date updated = getUpdated();
        Date item2Updated = smartList.getUpdated();
        if (updated != null && item2Updated != null) {
            return updated.compareTo(item2Updated);
        } else if (this.updated == null || smartList.updated == null) {
            // Both null gives 0; only this one null gives 1, placing it last; otherwise -1.
            return this.updated == smartList.updated ? 0 : this.updated == null ? 1 : -1;
        } else {
            return this.updated.compareTo(smartList.updated);
        }
    }
}
