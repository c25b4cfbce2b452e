package com.rb.rocketbook.Utilities;

import java.util.Iterator;
import java.util.List;
import java.util.function.Predicate;

/**
 * The older generation's list helpers; only the members that the callers use.
 */
public final class ListUtils {

    private ListUtils() {}

    /** The first item that matches; null when none does. */
    public static <T> T find(List<T> list, Predicate<? super T> predicate) {
        for (T item : list) {
            if (predicate.test(item)) return item;
        }
        return null;
    }

    /** Removes from list, in place, the items that don't match; returns the same list. */
    public static <T> List<T> filter(List<T> list, Predicate<? super T> predicate) {
        for (Iterator<T> it = list.iterator(); it.hasNext(); ) {
            if (!predicate.test(it.next())) it.remove();
        }
        return list;
    }
}
