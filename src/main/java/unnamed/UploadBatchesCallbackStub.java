/*
 * Binder callback stub that receives upload batches from the measurement service and hands them to
 * a waiting thread through a shared AtomicReference. Transactions with code 2 are unparceled into
 * an UploadBatchList and routed to onUploadBatches, which logs the count, stores the list and
 * wakes all waiters on the reference's monitor.
 */
package unnamed;

import android.os.Parcel;

import com.google.android.gms.internal.measurement.zzbm;
import com.google.android.gms.internal.measurement.zzbn;

import java.util.concurrent.atomic.AtomicReference;

public final class UploadBatchesCallbackStub extends zzbm implements UploadBatchesCallback {
    public final AtomicReference batchesRef;
    public final MeasurementService service;

    public UploadBatchesCallbackStub(final MeasurementService service, final AtomicReference batchesRef) {
        super("com.google.android.gms.measurement.internal.IUploadBatchesCallback");
        this.batchesRef = batchesRef;
        this.service = service;
    }

    @Override
    public final void onUploadBatches(final UploadBatchList batchList) {
        final AtomicReference batchesRef = this.batchesRef;
        // Storing and notifying under the reference's own lock means a thread waiting on it sees
        // the new value when it wakes.
        synchronized (batchesRef) {
            final MeasurementLogger logger = ((MeasurementContext) this.service.context).logger;
            MeasurementContext.checkInitialized(logger);
            final int size = batchList.batches.size();
            logger.debugChannel.log(size, "[sgtm] Got upload batches from service. count");
            batchesRef.set(batchList);
            batchesRef.notifyAll();
        }
    }

    @Override
    public final boolean zza(final int n, final Parcel parcel, final Parcel parcel2, final int n2) {
        // Any other transaction code returns false and is left unhandled here.
        if (n != 2) {
            return false;
        }
        final UploadBatchList batchList = (UploadBatchList) zzbn.zzb(parcel, UploadBatchList.CREATOR);
        zzbn.zzf(parcel);
        this.onUploadBatches(batchList);
        return true;
    }
}
