/*
 * Parcelable tree node that holds a sorted set of child nodes. Children are ordered and
 * deduplicated by compareTo, which delegates to a shared comparator. updateFrom merges another
 * item's children into that set and recomputes each child's typeAbove from its previous sibling.
 * The mutable fields fetched, typeAbove and scrollState take part in equals, hashCode and the
 * parcel, as does the whole child subtree.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.rb.rocketbook.R;
import com.rb.rocketbook.ui.home.destinations.configuration.TreeDestinationConfigurationFragment.Type;
import com.rb.rocketbook.ui.home.destinations.configuration.TreeItemComparator;

import java.util.Collection;
import java.util.Set;
import java.util.SortedSet;
import java.util.TreeSet;

import kotlin.jvm.internal.Intrinsics;

public final class TreeItem implements Parcelable, Comparable {
    public static final Parcelable.Creator<TreeItem> CREATOR = (Parcelable.Creator) new ParcelCreator2(9);
    public final String itemId;
    public final Type type;
    public final String extra;
    public final String value;
    public final CharSequence displayValue;
    public final CharSequence description;
    public final int folderIcon;
    public final int order;
    public final int group;
    /**
     * Kept sorted by compareTo, and items comparing equal count as a single child.
     */
    public final SortedSet<TreeItem> children;
    public boolean fetched;
    public final boolean browsable;
    public final boolean selectable;
    /**
     * Type of the previous sibling in sorted order, or NONE for the first child. updateFrom sets
     * it.
     */
    public Type typeAbove;
    /**
     * Equal to itemId for a root item, which is what isRoot tests.
     */
    public final String parentId;
    public Parcelable scrollState;

    /**
     * Each call returns a new empty TreeSet, so items never share a child set.
     */
    private static SortedSet<TreeItem> newChildren() {
        TreeItem[] initial = new TreeItem[0];
        TreeSet<TreeItem> set = new TreeSet<>();
        return set;
    }

    // each set bit of bitmask replaces the matching argument with its default
    public TreeItem(String itemId, Type type, String extra, String value, CharSequence displayValue,
                    int folderIcon, int order, int group, boolean fetched, boolean browsable,
                    boolean selectable, String parent, int bitmask) {
        // Apart from the bits, description and scrollState start null, typeAbove starts NONE and
        // the child set is new. For example, bitmask 16384 sets parentId to itemId so the item is
        // a root, and 64 swaps in the folder drawable. Bits 1, 2, 8, 16, 32, 512 and 8192 have no
        // effect here.
        this(itemId, type, (bitmask & 4) != 0 ? null : extra, value, displayValue, null,
                (bitmask & 64) != 0 ? R.drawable.folder_icon : folderIcon,
                (bitmask & 128) != 0 ? -1 : order,
                (bitmask & 256) != 0 ? -1 : group,
                newChildren(),
                (bitmask & 1024) != 0 ? false : fetched,
                (bitmask & 2048) != 0 ? true : browsable,
                (bitmask & 4096) != 0 ? true : selectable,
                Type.NONE,
                (bitmask & 16384) != 0 ? itemId : parent,
                null);
    }

    public static TreeItem copy(TreeItem item) {
        // The child set is copied, so adding to or removing from it leaves the original alone. The
        // child items themselves are shared with the original.
        TreeItem treeItem = new TreeItem(item.itemId, item.type, item.extra, item.value, item.displayValue, item.description, item.folderIcon, item.order, item.group, new TreeSet<>(item.children), item.fetched, item.browsable, item.selectable, item.typeAbove, item.parentId, item.scrollState);
        return treeItem;
    }

    @Override
    public final int compareTo(Object o) {
        // A result of 0 makes TreeSet treat two children as the same, so the later one is dropped
        // on insert.
        TreeItem other = (TreeItem) o;
        return TreeItemComparator.ITEM_COMPARATOR.compare(this, other);
    }

    public final void updateFrom(TreeItem item) {
        // This is the live child set, not a copy. Incoming children are added in place, and any
        // that compare equal to an existing child are ignored, so the existing child stays.
        Collection<TreeItem> freshChildren = children;
        freshChildren.addAll(item.children);
        TreeItem prevChild = null;
        // Walks the merged set in sorted order. With child A of type X followed by B of type Y, A
        // gets NONE and B gets X. A null sibling type also gives NONE.
        for (TreeItem child : freshChildren) {
            Type above;
            if (prevChild == null || (above = prevChild.type) == null) {
                above = Type.NONE;
            }
            child.typeAbove = above;
            prevChild = child;
        }
        // Only fetched and scrollState are taken from the incoming item, and its other fields are
        // ignored.
        this.fetched = item.fetched;
        this.scrollState = item.scrollState;
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    /**
     * Checks this item, then its direct children, then each child's subtree depth first, and
     * returns the first match or null.
     */
    public final TreeItem findDescendant(String id) {
        if (Intrinsics.areEqual(this.itemId, id)) {
            return this;
        }
        TreeItem match = null;
        // All direct children are checked before any recursion, so a direct child wins over a
        // deeper item with the same id.
        for (TreeItem child : (Iterable<TreeItem>) this.children) {
            if (Intrinsics.areEqual(child.itemId, id)) {
                match = child;
                break;
            }
        }
        if (match == null) {
            for (TreeItem child : (Iterable<TreeItem>) this.children) {
                TreeItem found = child.findDescendant(id);
                if (found != null) {
                    return found;
                }
            }
            return null;
        }
        return match;
    }

    /**
     * Compares all sixteen fields, including children and the mutable fetched, typeAbove and
     * scrollState, so equality changes as an item is updated.
     */
    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof TreeItem)) {
            return false;
        }
        TreeItem other = (TreeItem) o;
        if (!Intrinsics.areEqual(this.itemId, other.itemId)) {
            return false;
        }
        if (this.type != other.type) {
            return false;
        }
        if (!Intrinsics.areEqual(this.extra, other.extra)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.value, other.value)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.displayValue, other.displayValue)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.description, other.description)) {
            return false;
        }
        if (this.folderIcon != other.folderIcon) {
            return false;
        }
        if (this.order != other.order) {
            return false;
        }
        if (this.group != other.group) {
            return false;
        }
        if (!Intrinsics.areEqual(this.children, other.children)) {
            return false;
        }
        if (this.fetched != other.fetched) {
            return false;
        }
        if (this.browsable != other.browsable) {
            return false;
        }
        if (this.selectable != other.selectable) {
            return false;
        }
        if (this.typeAbove != other.typeAbove) {
            return false;
        }
        if (!Intrinsics.areEqual(this.parentId, other.parentId)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.scrollState, other.scrollState)) {
            return false;
        }
        return true;
    }

    public final boolean isRoot() {
        // True when parentId equals itemId, which bit 16384 of the defaulting constructor
        // produces.
        return Intrinsics.areEqual(this.parentId, this.itemId);
    }

    @Override
    public final int hashCode() {
        // Folds the same fields as equals with multiplier 31, and booleans add 1231 or 1237 as
        // Boolean.hashCode does. Only extra, description and scrollState are null-checked, so the
        // other object fields must be non-null here.
        int result = itemId.hashCode() * 31;
        result = (type.hashCode() + result) * 31;
        result = ((result + (extra == null ? 0 : extra.hashCode())) * 31 + value.hashCode()) * 31;
        result = (displayValue.hashCode() + result) * 31;
        result = ((((result + (description == null ? 0 : description.hashCode())) * 31 + folderIcon) * 31 + order) * 31 + group) * 31;
        result = ((((children.hashCode() + result) * 31 + (fetched ? 1231 : 1237)) * 31 + (browsable ? 1231 : 1237)) * 31
                + (selectable ? 1231 : 1237)) * 31;
        result = ((typeAbove.hashCode() + result) * 31 + parentId.hashCode()) * 31;
        return result + (scrollState != null ? scrollState.hashCode() : 0);
    }

    @Override
    public final String toString() {
        boolean fetched = this.fetched;
        Type typeAbove = this.typeAbove;
        Parcelable scrollState = this.scrollState;
        // Some labels differ from the field names: itemId prints as id, parentId as parent and
        // scrollState as _scrollState.
        StringBuilder stringBuilder = new StringBuilder("TreeItem(id=");
        stringBuilder.append(this.itemId);
        stringBuilder.append(", type=");
        stringBuilder.append(this.type);
        stringBuilder.append(", extra=");
        stringBuilder.append(this.extra).append(", value=").append(this.value).append(", displayValue=");
        stringBuilder.append((Object) this.displayValue);
        stringBuilder.append(", description=");
        stringBuilder.append((Object) this.description);
        stringBuilder.append(", folderIcon=");
        stringBuilder.append(this.folderIcon).append(", order=").append(this.order).append(", group=");
        return stringBuilder.append(this.group).append(", children=").append(this.children).append(", fetched=")
                .append(fetched).append(", browsable=").append(this.browsable).append(", selectable=")
                .append(this.selectable).append(", typeAbove=").append(typeAbove).append(", parent=")
                .append(this.parentId).append(", _scrollState=").append(scrollState).append(")").toString();
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        // The write order is the parcel format, so the reading side must consume the fields in
        // exactly this sequence.
        dest.writeString(this.itemId);
        this.type.writeToParcel(dest, flags);
        dest.writeString(this.extra);
        dest.writeString(this.value);
        TextUtils.writeToParcel(this.displayValue, dest, flags);
        TextUtils.writeToParcel(this.description, dest, flags);
        dest.writeInt(this.folderIcon);
        dest.writeInt(this.order);
        dest.writeInt(this.group);
        Set set = this.children;
        // Children are written as a count followed by each child in sorted order, recursing
        // through the whole subtree.
        dest.writeInt(set.size());
        for (TreeItem child : (Set<TreeItem>) set) {
            child.writeToParcel(dest, flags);
        }
        // Booleans are written as int 1 or 0.
        dest.writeInt(this.fetched ? 1 : 0);
        dest.writeInt(this.browsable ? 1 : 0);
        dest.writeInt(this.selectable ? 1 : 0);
        this.typeAbove.writeToParcel(dest, flags);
        dest.writeString(this.parentId);
        dest.writeParcelable(this.scrollState, flags);
    }

    /**
     * Stores every argument as given. The passed child set becomes this item's own and is mutated
     * by updateFrom.
     */
    public TreeItem(String itemId, Type type, String extra, String value, CharSequence displayValue, CharSequence description, int folderIcon,
                    int order, int group, SortedSet<TreeItem> children, boolean fetched, boolean browsable, boolean selectable, Type typeAbove,
                    String parent, Parcelable scrollState) {
        this.itemId = itemId;
        this.type = type;
        this.extra = extra;
        this.value = value;
        this.displayValue = displayValue;
        this.description = description;
        this.folderIcon = folderIcon;
        this.order = order;
        this.group = group;
        this.children = children;
        this.fetched = fetched;
        this.browsable = browsable;
        this.selectable = selectable;
        this.typeAbove = typeAbove;
        this.parentId = parent;
        this.scrollState = scrollState;
    }
}
