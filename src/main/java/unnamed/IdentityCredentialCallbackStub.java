/*
 * Binder callback stub that completes a TaskCompletionSource when the matching result arrives.
 * dispatchTransaction switches on the transaction code. Each code from 1 to 15 pulls a Status and
 * a code-specific payload from the parcel, calls enforceNoDataAvail, and then acts on the code and
 * on the requestCode given at construction. Only code 1 with requestCode 1 and code 9 with
 * requestCode 0 hand their result to the task; the remaining codes from 1 to 15 reach
 * ErrorReporter.fail() or throw UnsupportedOperationException.
 */
package unnamed;

import android.os.IInterface;
import android.os.Parcel;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.internal.identity_credentials.zzb;
import com.google.android.gms.internal.identity_credentials.zzc;
import com.google.android.gms.tasks.TaskCompletionSource;

public final class IdentityCredentialCallbackStub extends zzb implements IInterface {
   /**
    * Selects which result this stub accepts: 1 for transaction code 1 and 0 for code 9; any other
    * pairing of these codes throws.
    */
   public final int requestCode;
   /**
    * Passed to AtomicHelper.resolve together with the Status and payload of an accepted result.
    */
   public final TaskCompletionSource taskSource;

   public IdentityCredentialCallbackStub(int requestCode, TaskCompletionSource taskSource) {
      // The descriptor string handed to the superclass names the callback interface this stub
      // answers for.
      super("com.google.android.gms.identitycredentials.internal.IIdentityCredentialCallbacks");
      this.requestCode = requestCode;
      this.taskSource = taskSource;
   }

   @Override
   public final boolean dispatchTransaction(int code, Parcel data, Parcel reply, int flags) {
      int requestCode = this.requestCode;
      TaskCompletionSource taskCompletionSource = this.taskSource;
      switch(code) {
         case 1:
            Status status = (Status) zzc.zza(data, Status.CREATOR);
            CallbackPayload1 p1 = (CallbackPayload1) zzc.zza(data, CallbackPayload1.CREATOR);
            // Comes after both values are taken and before the null check and the requestCode
            // check, so it runs for every known code whatever the outcome.
            enforceNoDataAvail(data);
            // getClass() throws NullPointerException when the parcel held a null Status, before
            // the task is touched.
            status.getClass();
            // A code 1 result is accepted only by a stub built with requestCode 1; a stub built
            // with requestCode 0 throws UnsupportedOperationException here.
            switch(requestCode) {
               case 1:
                  AtomicHelper.resolve(status, p1, taskCompletionSource);
                  return true;
               default:
                  throw new UnsupportedOperationException();
            }
         case 2:
            Status status2 = (Status) zzc.zza(data, Status.CREATOR);
            CallbackPayload2 p2 = (CallbackPayload2) zzc.zza(data, CallbackPayload2.CREATOR);
            enforceNoDataAvail(data);
            status2.getClass();
            // This case and the other ErrorReporter.fail() cases fall through to return false if
            // fail returns normally.
            ErrorReporter.fail();
            break;
         case 3:
            Status status3 = (Status) zzc.zza(data, Status.CREATOR);
            CallbackPayload3 p3 = (CallbackPayload3) zzc.zza(data, CallbackPayload3.CREATOR);
            enforceNoDataAvail(data);
            status3.getClass();
            ErrorReporter.fail();
            break;
         case 4:
            Status status4 = (Status) zzc.zza(data, Status.CREATOR);
            CallbackPayload4 p4 = (CallbackPayload4) zzc.zza(data, CallbackPayload4.CREATOR);
            enforceNoDataAvail(data);
            status4.getClass();
            ErrorReporter.fail();
            break;
         case 5:
            Status status5 = (Status) zzc.zza(data, Status.CREATOR);
            CallbackPayload5 p5 = (CallbackPayload5) zzc.zza(data, CallbackPayload5.CREATOR);
            enforceNoDataAvail(data);
            status5.getClass();
            ErrorReporter.fail();
            break;
         case 6:
            Status status6 = (Status) zzc.zza(data, Status.CREATOR);
            CallbackPayload6 p6 = (CallbackPayload6) zzc.zza(data, CallbackPayload6.CREATOR);
            enforceNoDataAvail(data);
            status6.getClass();
            ErrorReporter.fail();
            break;
         case 7:
            Status status7 = (Status) zzc.zza(data, Status.CREATOR);
            CallbackPayload7 p7 = (CallbackPayload7) zzc.zza(data, CallbackPayload7.CREATOR);
            enforceNoDataAvail(data);
            status7.getClass();
            // Codes 7 and 10 always throw, after the parcel has been checked.
            throw new UnsupportedOperationException();
         case 8:
            Status status8 = (Status) zzc.zza(data, Status.CREATOR);
            CallbackPayload8 p8 = (CallbackPayload8) zzc.zza(data, CallbackPayload8.CREATOR);
            enforceNoDataAvail(data);
            status8.getClass();
            ErrorReporter.fail();
            return false;
         case 9:
            Status status9 = (Status) zzc.zza(data, Status.CREATOR);
            CallbackPayload9 p9 = (CallbackPayload9) zzc.zza(data, CallbackPayload9.CREATOR);
            enforceNoDataAvail(data);
            status9.getClass();
            // Code 9 is the result accepted by a stub built with requestCode 0.
            switch(requestCode) {
               case 0:
                  AtomicHelper.resolve(status9, p9, taskCompletionSource);
                  return true;
               default:
                  throw new UnsupportedOperationException();
            }
         case 10:
            Status status10 = (Status) zzc.zza(data, Status.CREATOR);
            CallbackPayload10 p10 = (CallbackPayload10) zzc.zza(data, CallbackPayload10.CREATOR);
            enforceNoDataAvail(data);
            status10.getClass();
            throw new UnsupportedOperationException();
         case 11:
            Status status11 = (Status) zzc.zza(data, Status.CREATOR);
            BooleanParcelable booleanParcelable = (BooleanParcelable) zzc.zza(data, BooleanParcelable.CREATOR);
            enforceNoDataAvail(data);
            status11.getClass();
            ErrorReporter.fail();
            return false;
         case 12:
            Status status13 = (Status) zzc.zza(data, Status.CREATOR);
            CallbackPayload12 p12 = (CallbackPayload12) zzc.zza(data, CallbackPayload12.CREATOR);
            enforceNoDataAvail(data);
            status13.getClass();
            ErrorReporter.fail();
            break;
         case 13:
            Status status14 = (Status) zzc.zza(data, Status.CREATOR);
            CallbackPayload13 p13 = (CallbackPayload13) zzc.zza(data, CallbackPayload13.CREATOR);
            enforceNoDataAvail(data);
            status14.getClass();
            ErrorReporter.fail();
            break;
         case 14:
            Status status15 = (Status) zzc.zza(data, Status.CREATOR);
            CallbackPayload14 p14 = (CallbackPayload14) zzc.zza(data, CallbackPayload14.CREATOR);
            enforceNoDataAvail(data);
            status15.getClass();
            ErrorReporter.fail();
            break;
         case 15:
            Status status16 = (Status) zzc.zza(data, Status.CREATOR);
            CallbackPayload15 p15 = (CallbackPayload15) zzc.zza(data, CallbackPayload15.CREATOR);
            enforceNoDataAvail(data);
            status16.getClass();
            ErrorReporter.fail();
            break;
         default:
            return false;
      }
      return false;
   }
}
