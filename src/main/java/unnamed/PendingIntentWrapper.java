/*
 * Parcelable holder for a single PendingIntent, based on the Play services AbstractSafeParcelable
 * class. Equality and hash code depend only on the wrapped intent. writeToParcel writes the intent
 * as field 1 and passes the value returned by vb5.y0 on to vb5.z0.
 */
package unnamed;

import android.app.PendingIntent;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.Arrays;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;

public final class PendingIntentWrapper extends AbstractSafeParcelable {

    public final PendingIntent pendingIntent;

    public static final Parcelable.Creator<PendingIntentWrapper> CREATOR = new ParcelCreator(19);

    public PendingIntentWrapper(PendingIntent pendingIntent) {
        this.pendingIntent = pendingIntent;
    }

    @Override
    public final boolean equals(Object other) {
        if (!(other instanceof PendingIntentWrapper)) {
            return false;
        }
        return ObjectsUtil.equal(pendingIntent, ((PendingIntentWrapper) other).pendingIntent);
    }

    @Override
    public final int hashCode() {
        // Arrays.hashCode over a one-element array gives 31 plus the intent's hash, or 31 when the
        // intent is null.
        return Arrays.hashCode(new Object[]{pendingIntent});
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i2) {
        int i3 = vb5.y0(20293, parcel);
        vb5.r0(parcel, 1, pendingIntent, i2, false);
        vb5.z0(i3, parcel);
    }
}
