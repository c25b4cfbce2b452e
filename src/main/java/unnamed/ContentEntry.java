/*
 * Immutable entry record whose constructor validates every field before storing it. It fails
 * through CoroutineErrors.fail on a null path or mode, a malformed path, a null property group, or
 * a content hash that is not exactly 64 characters long. equals compares all eight fields and
 * requires the exact class, and hashCode folds contentHash onto the other seven. toString
 * delegates to ContentEntrySerializer.
 */
package unnamed;

import java.util.Arrays;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Pattern;

public final class ContentEntry {
    public final String path;
    public final EntryMode mode;
    public final boolean isHidden;
    public final Date createdDate;
    public final boolean isPinned;
    public final List propertyGroups;
    public final boolean isShared;
    public final String contentHash;

    /**
     * Each failing check calls CoroutineErrors.fail and then throws null. If fail ever returns,
     * the constructor still ends with a NullPointerException, so no half-built entry is returned.
     */
    public ContentEntry(String str, EntryMode entryMode, boolean bool, Date date, boolean bool2, List list, boolean bool3, String str2) {
        if (str != null) {
            // The path must match as a whole: a slash followed by anything, line breaks included;
            // "ns:" plus digits with an optional slash suffix; or "id:" plus anything. "/notes/a",
            // "ns:42/x" and "id:abc" pass, while "notes/a" and "ns:x" fail.
            if (!Pattern.matches("(/(.|[\\r\\n])*)|(ns:[0-9]+(/.*)?)|(id:.*)", str)) {
                CoroutineErrors.fail("String 'path' does not match pattern");
                throw null;
            } else {
                this.path = str;
                if (entryMode != null) {
                    this.mode = entryMode;
                    this.isHidden = bool;
                    // The date is stored after normalization, so equals compares the normalized
                    // date rather than the argument.
                    this.createdDate = DateSupport.normalizeDate(date);
                    this.isPinned = bool2;
                    // A null list is accepted and stored as null. A non-null list is scanned, and
                    // a single null element rejects the whole entry.
                    if (list != null) {
                        Iterator it = list.iterator();
                        while (it.hasNext()) {
                            if (((PropertyGroup) it.next()) == null) {
                                CoroutineErrors.fail("An item in list 'propertyGroups' is null");
                                throw null;
                            }
                        }
                    }
                    this.propertyGroups = list;
                    this.isShared = bool3;
                    // A null hash is allowed; otherwise its length must be exactly 64, so a 63- or
                    // 65-character string is rejected.
                    if (str2 != null) {
                        if (str2.length() < 64) {
                            CoroutineErrors.fail("String 'contentHash' is shorter than 64");
                            throw null;
                        } else if (str2.length() > 64) {
                            CoroutineErrors.fail("String 'contentHash' is longer than 64");
                            throw null;
                        }
                    }
                    this.contentHash = str2;
                    return;
                }
                CoroutineErrors.fail("Required value for 'mode' is null");
                throw null;
            }
        } else {
            CoroutineErrors.fail("Required value for 'path' is null");
            throw null;
        }
    }

    /**
     * Covers every field except contentHash, which hashCode adds separately.
     */
    public final int hashFields() {
        return Arrays.hashCode(new Object[]{this.path, this.mode, this.isHidden, this.createdDate, this.isPinned, this.propertyGroups, this.isShared});
    }

    public final boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (o == null) {
            return false;
        }
        // Requires the exact class, not instanceof. path and mode need no null check because the
        // constructor refuses null for both; createdDate, propertyGroups and contentHash are
        // compared in a null-tolerant way.
        if (o.getClass().equals(ContentEntry.class)) {
            ContentEntry contentEntry = (ContentEntry) o;
            String str = this.path;
            String str2 = contentEntry.path;
            if (str == str2 || str.equals(str2)) {
                EntryMode entryMode = this.mode;
                EntryMode entryMode2 = contentEntry.mode;
                if (entryMode == entryMode2 || entryMode.equals(entryMode2)) {
                    boolean bool = this.isHidden;
                    boolean bool2 = contentEntry.isHidden;
                    if (bool == bool2) {
                        Date date = this.createdDate;
                        Date date2 = contentEntry.createdDate;
                        if (date == date2 || (date != null && date.equals(date2))) {
                            boolean bool3 = this.isPinned;
                            boolean bool4 = contentEntry.isPinned;
                            if (bool3 == bool4) {
                                List list = this.propertyGroups;
                                List list2 = contentEntry.propertyGroups;
                                if (list == list2 || (list != null && list.equals(list2))) {
                                    boolean bool5 = this.isShared;
                                    boolean bool6 = contentEntry.isShared;
                                    if (bool5 == bool6) {
                                        String str3 = this.contentHash;
                                        String str4 = contentEntry.contentHash;
                                        if (str3 == str4 || (str3 != null && str3.equals(str4))) {
                                            return true;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        return false;
    }

    public final int hashCode() {
        // Arrays.hashCode of one element gives 31 plus that element's hash. The result is
        // therefore 31 * hashFields() + 31 + contentHash.hashCode(), or 31 * hashFields() + 31
        // when the hash is null.
        return Arrays.hashCode(new Object[]{this.contentHash}) + (hashFields() * 31);
    }

    public final String toString() {
        return ContentEntrySerializer.INSTANCE.serialize(this, false);
    }
}
