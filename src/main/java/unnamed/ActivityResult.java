/*
 * Pairs an activity result code with an optional Intent so both can travel through a Parcel.
 * writeToParcel writes the code, then a 1 or 0 presence flag, then the Intent only when one is
 * present.
 */
package unnamed;

import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

public final class ActivityResult implements Parcelable {

    public final int resultCode;

    public final Intent data;

    public ActivityResult(Intent data, int resultCode) {
        this.resultCode = resultCode;
        this.data = data;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        // -1 prints as RESULT_OK and 0 as RESULT_CANCELED; any other code prints as its number, so
        // 5 gives "resultCode=5".
        return "ActivityResult{resultCode=" + (resultCode != -1 ? resultCode != 0 ? String.valueOf(resultCode) : "RESULT_CANCELED" : "RESULT_OK") + ", data=" + data + '}';
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.getClass();

        out.writeInt(resultCode);

        out.writeInt(data != null ? 1 : 0);

        Intent intent = data;

        if (!(intent != null)) {
            return;
        }

        intent.writeToParcel(out, flags);
    }

    public static final Parcelable.Creator<ActivityResult> CREATOR = new ActivityResultCreator(2);
}
