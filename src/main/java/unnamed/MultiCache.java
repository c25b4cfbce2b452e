/*
 * Bounded cache that works in one of two modes, fixed by its constructor. Kind 0 holds 25 entries
 * for a CacheOwner. It loads each value from the owner's store by string key and closes a
 * statement when its entry is removed. Kind 1 holds 20 entries for a Service2. On a miss it reads
 * the stored bytes for an app id, decodes them into a config, stores that config and returns the
 * service cache's entry for the id.
 */
package unnamed;

import com.google.android.gms.internal.measurement.zzc;

public final class MultiCache extends BoundedCache {
    public final Object owner;
    public final int kind;

    public MultiCache(Service2 service2) {
        super(20);
        this.kind = 1;
        this.owner = service2;
    }

    @Override
    public final Object create(Object obj) {
        String str;
        int i = this.kind;
        Object obj2 = this.owner;
        switch (i) {
            case 0:
                str = (String) obj;
                str.getClass();
                // The value for the key is whatever the owner's store loads.
                return ((CacheOwner) obj2).store.load(str);
            default:
                String str2 = (String) obj;
                ArgumentChecks.checkNotNull(str2);
                Service2 service2 = (Service2) obj2;
                // The service must finish initializing before its storage is read.
                service2.ensureInitialized();
                ArgumentChecks.checkNotNull(str2);
                StoreHolder holder = service2.storage.storeHolder;
                StateChecks.checkNotNull(holder);
                Factory18 findEntry = holder.findEntry(str2);
                if (findEntry == null) {
                    // No stored entry for this id means nothing is created for the key.
                    return null;
                }
                ServiceImpl serviceImpl = (ServiceImpl) service2.runtime;
                ServiceLogger serviceLogger = serviceImpl.logger;
                ServiceImpl.checkLogger(serviceLogger);
                serviceLogger.debug.log(str2, "Populate EES config from database on cache miss. appId");
                // The decoded config is stored on the service first, so the snapshot read on the
                // next line can find it.
                service2.putConfig(str2, service2.decodeConfig(str2, (byte[]) findEntry.data));
                return (zzc) service2.cache.snapshot().get(str2);
        }
    }

    @Override
    public void entryRemoved(boolean z, Object obj, Object obj2, Object obj3) {
        try {
            switch (this.kind) {
                case 0: {
                    String str = (String) obj;
                    AutoCloseable closeable = (SqliteStatement) obj2;
                    SqliteStatement sqliteStatement = (SqliteStatement) obj3;
                    str.getClass();
                    closeable.getClass();
                    // The removed statement is closed before the base class is told of the
                    // removal.
                    closeable.close();
                    super.entryRemoved(z, str, closeable, sqliteStatement);
                    return;
                }
                default:
                    super.entryRemoved(z, obj, obj2, obj3);
                    return;
            }
        } catch (Throwable thrown) {
            // Any failure, checked or not, reaches the caller unchanged.
            throw rethrow(thrown);
        }
    }

    public MultiCache(CacheOwner cacheOwner) {
        super(25);
        this.kind = 0;
        this.owner = cacheOwner;
    }

    // Rethrows any throwable, checked or not, without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
