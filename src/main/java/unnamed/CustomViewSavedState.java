/*
 * Saves and restores two offsets, a scale, an expanded flag and an item list through a parcel,
 * layered on top of the superclass view state.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

import java.util.ArrayList;

public final class CustomViewSavedState extends View.BaseSavedState {
    public static final Parcelable.Creator<CustomViewSavedState> CREATOR = new ParcelCreator(7);

    public ArrayList items;
    public float offsetX;
    public float offsetY;
    public float scale;
    public boolean expanded;

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        // Field order here must match the reading constructor exactly: offsetX, offsetY, items,
        // scale, then the flag; changing one side alone misreads every later value.
        super.writeToParcel(parcel, i);
        parcel.writeFloat(this.offsetX);
        parcel.writeFloat(this.offsetY);
        parcel.writeList(this.items);
        parcel.writeFloat(this.scale);
        // The boolean travels as a one-element array, so the reader must allocate an array of
        // length 1 before readBooleanArray.
        parcel.writeBooleanArray(new boolean[]{this.expanded});
    }

    public CustomViewSavedState(Parcel parcel) {
        super(parcel);
        this.offsetX = parcel.readFloat();
        this.offsetY = parcel.readFloat();
        // List elements are resolved with this class's class loader.
        this.items = parcel.readArrayList(CustomViewSavedState.class.getClassLoader());
        this.scale = parcel.readFloat();
        boolean[] expandedArray = new boolean[1];
        parcel.readBooleanArray(expandedArray);
        this.expanded = expandedArray[0];
    }

    /**
     * Fields keep their defaults (0, null, false) until the view fills them.
     */
    public CustomViewSavedState(Parcelable parcelable) {
        super(parcelable);
    }
}
