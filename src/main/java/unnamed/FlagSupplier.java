/*
 * Shared instances tagged with an integer id, each acting both as a supplier of one measurement
 * setting and as a flag source. get() switches on id, calls one static getter on a measurement
 * class and returns its value boxed, narrowing some results with an int cast. The two flag methods
 * ignore id and hand their arguments to FlagReader unchanged, so every instance reads flags the
 * same way.
 */
package unnamed;

import android.content.Context;

import com.google.android.gms.internal.measurement.zzpc;
import com.google.android.gms.internal.measurement.zzpl;
import com.google.android.gms.internal.measurement.zzpu;
import com.google.android.gms.internal.measurement.zzqm;
import com.google.android.gms.internal.measurement.zzqp;
import com.google.android.gms.internal.measurement.zzrh;
import com.google.android.gms.internal.measurement.zzrq;

import java.util.List;

public final class FlagSupplier implements ProtoSupplier, FlagSource {
    /**
     * Ids run from 0 to 29 with no instance for 25; the fields are listed in text order of their
     * names, not by number.
     */
    public static final FlagSupplier FLAG_0 = new FlagSupplier(0);
    public static final FlagSupplier FLAG_1 = new FlagSupplier(1);
    public static final FlagSupplier FLAG_10 = new FlagSupplier(10);
    public static final FlagSupplier FLAG_11 = new FlagSupplier(11);
    public static final FlagSupplier FLAG_12 = new FlagSupplier(12);
    public static final FlagSupplier FLAG_13 = new FlagSupplier(13);
    public static final FlagSupplier FLAG_14 = new FlagSupplier(14);
    public static final FlagSupplier FLAG_15 = new FlagSupplier(15);
    public static final FlagSupplier FLAG_16 = new FlagSupplier(16);
    public static final FlagSupplier FLAG_17 = new FlagSupplier(17);
    public static final FlagSupplier FLAG_18 = new FlagSupplier(18);
    public static final FlagSupplier FLAG_19 = new FlagSupplier(19);
    public static final FlagSupplier FLAG_2 = new FlagSupplier(2);
    public static final FlagSupplier FLAG_20 = new FlagSupplier(20);
    public static final FlagSupplier FLAG_21 = new FlagSupplier(21);
    public static final FlagSupplier FLAG_22 = new FlagSupplier(22);
    public static final FlagSupplier FLAG_23 = new FlagSupplier(23);
    public static final FlagSupplier FLAG_24 = new FlagSupplier(24);
    public static final FlagSupplier FLAG_26 = new FlagSupplier(26);
    public static final FlagSupplier FLAG_27 = new FlagSupplier(27);
    public static final FlagSupplier FLAG_28 = new FlagSupplier(28);
    public static final FlagSupplier FLAG_29 = new FlagSupplier(29);
    public static final FlagSupplier FLAG_3 = new FlagSupplier(3);
    public static final FlagSupplier FLAG_4 = new FlagSupplier(4);
    public static final FlagSupplier FLAG_5 = new FlagSupplier(5);
    public static final FlagSupplier FLAG_6 = new FlagSupplier(6);
    public static final FlagSupplier FLAG_7 = new FlagSupplier(7);
    public static final FlagSupplier FLAG_8 = new FlagSupplier(8);
    public static final FlagSupplier FLAG_9 = new FlagSupplier(9);
    /**
     * Read only by get(), and fixed at construction.
     */
    public final int id;

    /**
     * Any int is accepted; an id without its own case in get() falls to the default branch.
     */
    public FlagSupplier(int i) {
        this.id = i;
    }

    /**
     * Passes the context, string and default straight to FlagReader and returns whatever it
     * returns.
     */
    @Override
    public int getBooleanFlag(Context context, String str, boolean z) {
        return FlagReader.readBooleanFlag(context, str, z);
    }

    /**
     * The same pass-through as getBooleanFlag, without a default argument.
     */
    @Override
    public int getIntFlag(Context context, String str) {
        return FlagReader.readIntFlag(context, str);
    }

    /**
     * Nothing is cached here, so each call invokes the getter anew.
     */
    @Override
    public Object get() {
        switch (this.id) {
            case 0: {
                // Every branch first reads EmptyProtoLists.VALUES, which makes the JVM initialize
                // that class, if it has not been already, before the getter runs.
                List values = EmptyProtoLists.VALUES;
                return zzpc.zzN();
            }
            case 1: {
                List values = EmptyProtoLists.VALUES;
                return zzpc.zzU();
            }
            case 2: {
                List values = EmptyProtoLists.VALUES;
                // The int cast narrows the getter's result before boxing, so this case returns an
                // Integer; cases 10, 14, 16, 19 and 20 do the same.
                return (int) zzpc.zzK();
            }
            case 3: {
                List values = EmptyProtoLists.VALUES;
                return zzpc.zzS();
            }
            case 4: {
                List values = EmptyProtoLists.VALUES;
                return zzpc.zzI();
            }
            case 5: {
                List values = EmptyProtoLists.VALUES;
                return zzpc.zzav();
            }
            case 6: {
                List values = EmptyProtoLists.VALUES;
                return zzpc.zzi();
            }
            case 7: {
                List values = EmptyProtoLists.VALUES;
                return zzpc.zzV();
            }
            case 8: {
                List values = EmptyProtoLists.VALUES;
                return zzpc.zzh();
            }
            case 9: {
                List values = EmptyProtoLists.VALUES;
                return zzpc.zzap();
            }
            case 10: {
                List values = EmptyProtoLists.VALUES;
                return (int) zzpc.zzt();
            }
            case 11: {
                List values = EmptyProtoLists.VALUES;
                // Cases 11 to 13 call zzqm, 22 and 23 call zzpu, 24 calls zzrq, 26 calls zzrh, 27
                // and 28 call zzqp, and the default calls zzpl; every other case calls zzpc.
                return zzqm.zza();
            }
            case 12: {
                List values = EmptyProtoLists.VALUES;
                return zzqm.zze();
            }
            case 13: {
                List values = EmptyProtoLists.VALUES;
                return zzqm.zzc();
            }
            case 14: {
                List values = EmptyProtoLists.VALUES;
                return (int) zzpc.zzq();
            }
            case 15: {
                List values = EmptyProtoLists.VALUES;
                return zzpc.zzae();
            }
            case 16: {
                List values = EmptyProtoLists.VALUES;
                return (int) zzpc.zzp();
            }
            case 17: {
                List values = EmptyProtoLists.VALUES;
                return zzpc.zzaa();
            }
            case 18: {
                List values = EmptyProtoLists.VALUES;
                return zzpc.zzaw();
            }
            case 19: {
                List values = EmptyProtoLists.VALUES;
                return (int) zzpc.zzar();
            }
            case 20: {
                List values = EmptyProtoLists.VALUES;
                return (int) zzpc.zzX();
            }
            case 21: {
                List values = EmptyProtoLists.VALUES;
                return zzpc.zzc();
            }
            case 22: {
                List values = EmptyProtoLists.VALUES;
                return zzpu.zzc();
            }
            case 23: {
                List values = EmptyProtoLists.VALUES;
                return zzpu.zzd();
            }
            case 24: {
                List values = EmptyProtoLists.VALUES;
                return zzrq.zza();
            }
            // The default serves id 29, the only instance without a case, and any other unmatched
            // id such as 25 or a negative number. Its place before cases 26 to 28 changes nothing,
            // because every branch returns.
            default: {
                List values = EmptyProtoLists.VALUES;
                return zzpl.zza();
            }
            case 26: {
                List values = EmptyProtoLists.VALUES;
                return zzrh.zza();
            }
            case 27: {
                List values = EmptyProtoLists.VALUES;
                return zzqp.zzb();
            }
            case 28: {
                List values = EmptyProtoLists.VALUES;
                return zzqp.zzc();
            }
        }
    }
}
