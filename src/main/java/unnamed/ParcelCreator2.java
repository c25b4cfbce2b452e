/*
 * Rebuilds objects from a Parcel. Kind 9 reads a TreeItem field by field, including a
 * count-prefixed run of child items; every other kind reads one string and maps it to a Type
 * constant. newArray gives a typed array for the same kind.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.rb.rocketbook.ui.home.destinations.configuration.TreeDestinationConfigurationFragment;

import java.util.TreeSet;

/**
 * Parcelable creator shared by several types; kind selects which type it reads and allocates. The
 * kinds whose classes do not compile yet are in ParcelCreator2PendingRoles (excluded).
 */
public final class ParcelCreator2 implements Parcelable.Creator<Object> {
    // Selects which parcelable type this creator reads and allocates.
    public final int kind;

    /**
     * The value is stored unchecked, so anything other than 9 makes this creator produce Type
     * values.
     */
    public ParcelCreator2(int value) {
        kind = value;
    }

    @Override
    public Object createFromParcel(Parcel parcel) {
        switch (kind) {
            // Fields must be read in exactly the order they were written; one read out of place
            // shifts every field after it.
            case 9: {
                String id = parcel.readString();
                TreeDestinationConfigurationFragment.Type type =
                        TreeDestinationConfigurationFragment.Type.CREATOR.createFromParcel(parcel);
                String parentId = parcel.readString();
                String label = parcel.readString();
                CharSequence summary = TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(parcel);
                CharSequence extra = TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(parcel);
                int first = parcel.readInt();
                int second = parcel.readInt();
                int third = parcel.readInt();
                // The child count comes first and sets how many TreeItem reads follow, so three
                // means three reads before the boolean flags.
                int childCount = parcel.readInt();
                // A TreeSet keeps the children sorted and drops any child that compares equal to
                // one already added.
                TreeSet<TreeItem> children = new TreeSet<>();

                for (int i = 0; i != childCount; ++i) {
                    children.add(TreeItem.CREATOR.createFromParcel(parcel));
                }

                // Each flag travels as an int, and any non-zero value reads as true.
                boolean fourth = parcel.readInt() != 0;
                boolean fifth = parcel.readInt() != 0;
                boolean sixth = parcel.readInt() != 0;
                TreeDestinationConfigurationFragment.Type configType =
                        TreeDestinationConfigurationFragment.Type.CREATOR.createFromParcel(parcel);
                String icon = parcel.readString();
                Parcelable nested = parcel.readParcelable(TreeItem.class.getClassLoader());

                return new TreeItem(
                        id,
                        type,
                        parentId,
                        label,
                        summary,
                        extra,
                        first,
                        second,
                        third,
                        children,
                        fourth,
                        fifth,
                        sixth,
                        configType,
                        icon,
                        nested);
            }
            default:
                // valueOf throws IllegalArgumentException when the string names no constant, and
                // NullPointerException when it is null.
                return TreeDestinationConfigurationFragment.Type.valueOf(parcel.readString());
        }
    }

    @Override
    public Object[] newArray(int size) {
        // The array type follows the same kind rule as createFromParcel, so kind 9 gives TreeItem
        // arrays and every other kind gives Type arrays.
        switch (kind) {
            case 9:
                return new TreeItem[size];
            default:
                return new TreeDestinationConfigurationFragment.Type[size];
        }
    }
}
