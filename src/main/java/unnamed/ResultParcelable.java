/*
 * Carries a WorkerResult across a Parcel as an int type tag followed by its data serialized to
 * bytes. The tag is 1 for success, 2 for a data result and 3 for failure. The constructor reads
 * the same two fields in the same order that writeToParcel writes them.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;
import androidx.work.ListenableWorker;

public final class ResultParcelable implements Parcelable {
   public static final Parcelable.Creator<ResultParcelable> CREATOR = new AuthDataCreator(4);
   public final WorkerResult result;

   public ResultParcelable(Parcel parcel) {
      boolean isSuccess = false;
      int type = parcel.readInt();
      byte[] bytes = parcel.createByteArray();
      Object value;
      // A missing byte array, or bytes that fromBytes turns into null, fall back to DataMap.EMPTY.
      if (bytes != null) {
         DataMap data = BankAnalytics.fromBytes(bytes);
         value = data;
         if (data == null) {
            value = DataMap.EMPTY;
         }
      } else {
         value = DataMap.EMPTY;
      }

      if (type == 1) {
         isSuccess = true;
      }

      // A success result is built without the decoded data, so bytes written with tag 1 are read
      // and then dropped.
      if (isSuccess) {
         value = new SuccessResult();
      } else if (type == 2) {
         value = new DataResult((DataMap)value);
      } else {
         // Any tag other than 1, 2 or 3 goes to CoroutineErrors.fail with an Unknown result type
         // message.
         if (type != 3) {
            CoroutineErrors.fail(CommonUtils.concatIntAndString(type, "Unknown result type "));
            throw null;
         }

         value = new ListenableWorker.Result.Failure((DataMap)value);
      }

      this.result = (WorkerResult)value;
   }

   @Override
   public final int describeContents() {
      return 0;
   }

   @Override
   public final void writeToParcel(Parcel parcel, int flags) {
      int type;
      WorkerResult result = this.result;
      if (result instanceof SuccessResult) {
         type = 1;
      } else if (result instanceof DataResult) {
         type = 2;
      } else {
         // A result of any other type is logged and nothing is written, not even the tag.
         if (!(result instanceof ListenableWorker.Result.Failure)) {
            Logger4.log(result, "Unknown Result ");
            return;
         }

         type = 3;
      }

      parcel.writeInt(type);
      DataMap data = result.data();
      byte[] bytes = BankAnalytics.toBytes(data);
      parcel.writeByteArray(bytes);
   }
}
