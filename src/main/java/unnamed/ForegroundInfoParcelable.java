/*
 * Carries a tag and a ForegroundInfo across a Parcel. The constructor reads the fields back in
 * exactly the order writeToParcel writes them, so both must be changed together or fields will be
 * read into the wrong slots.
 */
package unnamed;

import android.app.Notification;
import android.os.Parcel;
import android.os.Parcelable;

/** Parcelable version of {@link ForegroundInfo}. */
public final class ForegroundInfoParcelable implements Parcelable {

  public static final Parcelable.Creator<ForegroundInfoParcelable> CREATOR =
      new AuthDataCreator(1);

  public final String tag;
  public final ForegroundInfo foregroundInfo;

  /**
   * Parcel order is tag, id, service type, notification, while the ForegroundInfo constructor
   * takes id, notification, type. The class loader lets the Notification be rebuilt.
   */
  public ForegroundInfoParcelable(Parcel in) {
    tag = in.readString();
    int notificationId = in.readInt();
    int foregroundServiceType = in.readInt();
    Notification notification = in.readParcelable(ForegroundInfoParcelable.class.getClassLoader());
    foregroundInfo = new ForegroundInfo(notificationId, notification, foregroundServiceType);
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    // The order of these writes is the wire format that the Parcel constructor depends on.
    dest.writeString(tag);
    dest.writeInt(foregroundInfo.notificationId);
    dest.writeInt(foregroundInfo.foregroundServiceType);
    dest.writeParcelable(foregroundInfo.notification, flags);
  }
}
