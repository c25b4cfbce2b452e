/*
 * Pairs a required name with a required Bundle and writes them as a safe-parcel, the name under id
 * 1 and the extras under id 2, between an opening header and its close. The constructor checks
 * both arguments with getClass, so neither field can hold null.
 */
package unnamed;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;

public final class NamedBundle extends AbstractSafeParcelable {
    public static final Parcelable.Creator<NamedBundle> CREATOR = new ParcelCreatorSet(20);
    public final String name;
    public final Bundle extras;

    public NamedBundle(String name, Bundle extras) {
        name.getClass();
        extras.getClass();
        this.name = name;
        this.extras = extras;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        dest.getClass();
        int size = ParcelWriter.y0(20293, dest);
        ParcelWriter.s0(dest, 1, name, false);
        ParcelWriter.k0(dest, 2, extras, false);
        ParcelWriter.z0(size, dest);
    }
}
