/*
 * Supplies one of thirty default values through ValueSupplier's zza method, chosen by an integer
 * kind. Each shared constant PROTO_DEFAULT_n wraps kind n. Callers hold a supplier and get a fresh
 * value from it each time zza is called. Kinds 0 to 28 each map to one static call on a
 * measurement class, and any other kind takes the default branch. Some results are converted to
 * int and so come back boxed as Integer.
 */
package unnamed;

import com.google.android.gms.internal.measurement.zzpc;
import com.google.android.gms.internal.measurement.zzpf;
import com.google.android.gms.internal.measurement.zzpr;
import com.google.android.gms.internal.measurement.zzpu;
import com.google.android.gms.internal.measurement.zzqj;
import com.google.android.gms.internal.measurement.zzqm;
import com.google.android.gms.internal.measurement.zzqp;

import java.util.List;

public final class ProtoDefaultSupplier implements ValueSupplier {

	/**
	 * Instances carry no state besides kind, so one shared instance per kind is enough and the
	 * thirty constants cover kinds 0 to 29.
	 */
	public static final ProtoDefaultSupplier PROTO_DEFAULT_0 = new ProtoDefaultSupplier(0);
	public static final ProtoDefaultSupplier PROTO_DEFAULT_1 = new ProtoDefaultSupplier(1);
	public static final ProtoDefaultSupplier PROTO_DEFAULT_2 = new ProtoDefaultSupplier(2);
	public static final ProtoDefaultSupplier PROTO_DEFAULT_3 = new ProtoDefaultSupplier(3);
	public static final ProtoDefaultSupplier PROTO_DEFAULT_4 = new ProtoDefaultSupplier(4);
	public static final ProtoDefaultSupplier PROTO_DEFAULT_5 = new ProtoDefaultSupplier(5);
	public static final ProtoDefaultSupplier PROTO_DEFAULT_6 = new ProtoDefaultSupplier(6);
	public static final ProtoDefaultSupplier PROTO_DEFAULT_7 = new ProtoDefaultSupplier(7);
	public static final ProtoDefaultSupplier PROTO_DEFAULT_8 = new ProtoDefaultSupplier(8);
	public static final ProtoDefaultSupplier PROTO_DEFAULT_9 = new ProtoDefaultSupplier(9);
	public static final ProtoDefaultSupplier PROTO_DEFAULT_10 = new ProtoDefaultSupplier(10);
	public static final ProtoDefaultSupplier PROTO_DEFAULT_11 = new ProtoDefaultSupplier(11);
	public static final ProtoDefaultSupplier PROTO_DEFAULT_12 = new ProtoDefaultSupplier(12);
	public static final ProtoDefaultSupplier PROTO_DEFAULT_13 = new ProtoDefaultSupplier(13);
	public static final ProtoDefaultSupplier PROTO_DEFAULT_14 = new ProtoDefaultSupplier(14);
	public static final ProtoDefaultSupplier PROTO_DEFAULT_15 = new ProtoDefaultSupplier(15);
	public static final ProtoDefaultSupplier PROTO_DEFAULT_16 = new ProtoDefaultSupplier(16);
	public static final ProtoDefaultSupplier PROTO_DEFAULT_17 = new ProtoDefaultSupplier(17);
	public static final ProtoDefaultSupplier PROTO_DEFAULT_18 = new ProtoDefaultSupplier(18);
	public static final ProtoDefaultSupplier PROTO_DEFAULT_19 = new ProtoDefaultSupplier(19);
	public static final ProtoDefaultSupplier PROTO_DEFAULT_20 = new ProtoDefaultSupplier(20);
	public static final ProtoDefaultSupplier PROTO_DEFAULT_21 = new ProtoDefaultSupplier(21);
	public static final ProtoDefaultSupplier PROTO_DEFAULT_22 = new ProtoDefaultSupplier(22);
	public static final ProtoDefaultSupplier PROTO_DEFAULT_23 = new ProtoDefaultSupplier(23);
	public static final ProtoDefaultSupplier PROTO_DEFAULT_24 = new ProtoDefaultSupplier(24);
	public static final ProtoDefaultSupplier PROTO_DEFAULT_25 = new ProtoDefaultSupplier(25);
	public static final ProtoDefaultSupplier PROTO_DEFAULT_26 = new ProtoDefaultSupplier(26);
	public static final ProtoDefaultSupplier PROTO_DEFAULT_27 = new ProtoDefaultSupplier(27);
	public static final ProtoDefaultSupplier PROTO_DEFAULT_28 = new ProtoDefaultSupplier(28);
	public static final ProtoDefaultSupplier PROTO_DEFAULT_29 = new ProtoDefaultSupplier(29);

	/**
	 * Chooses the branch in zza; kind 29 and any value outside 0 to 28 use the default branch.
	 */
	public final int kind;

	public ProtoDefaultSupplier(int kind) {
		this.kind = kind;
	}

	@Override
	public Object zza() {
		// Reading the registry makes sure its class is initialized before any default is read.
		List flags = FlagRegistry.flags;
		switch (kind) {
			case 0:
				return zzpc.zzn();
			case 1:
				return zzpc.zzT();
			case 2:
				return zzpc.zzJ();
			case 3:
				// The int conversion makes the returned object an Integer whatever the called
				// method returns; kinds 14, 15, 16, 21 and 25 are converted the same way.
				return (int) zzpc.zzP();
			case 4:
				return zzpc.zzR();
			case 5:
				return zzpc.zzf();
			case 6:
				return zzpc.zzah();
			case 7:
				return zzpc.zzz();
			case 8:
				return zzpc.zzF();
			case 9:
				return zzpc.zzat();
			case 10:
				return zzpc.zzm();
			case 11:
				return zzpc.zzG();
			case 12:
				return zzqm.zzf();
			case 13:
				return zzqm.zzb();
			case 14:
				return (int) zzpc.zzs();
			case 15:
				return (int) zzpc.zzd();
			case 16:
				return (int) zzpc.zzaj();
			case 17:
				return zzpc.zzac();
			case 18:
				return zzpc.zzj();
			case 19:
				return zzpc.zzk();
			case 20:
				return zzpc.zzZ();
			case 21:
				return (int) zzpc.zzw();
			case 22:
				return zzpc.zzC();
			case 23:
				return zzpu.zzb();
			case 24:
				return zzqj.zza();
			case 25:
				return (int) zzpf.zza();
			case 26:
				return zzpr.zzc();
			case 27:
				return zzqp.zzg();
			case 28:
				return zzqp.zzi();
			// Reached by kind 29, and also by any kind not listed, such as a negative value.
			default:
				return zzqp.zzf();
		}
	}
}
