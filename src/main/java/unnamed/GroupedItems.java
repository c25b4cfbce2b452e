/*
 * Holds a selected index and an item list. The constructor stores the initial index and checks the
 * format string for null. It then walks GroupItemCompanion.all(), where each item's getClass call
 * throws if that item is null.
 */
package unnamed;

import java.util.ArrayList;

public final class GroupedItems {

    public int indexOfSelectedItem;

    public final ArrayList items;

    public GroupedItems(int initialSelectedDate, String personalRecurrenceDateFormat) {
        personalRecurrenceDateFormat.getClass();
        indexOfSelectedItem = initialSelectedDate;

        items = new ArrayList(0);

        GroupItem.Companion.getClass();
        Iterable options = GroupItemCompanion.all();
        new ArrayList();
        for (GroupItem item : (Iterable<GroupItem>) options) {
            item.getClass();
        }
    }
}
