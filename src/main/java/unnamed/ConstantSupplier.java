/*
 * Function0 whose invoke returns one of five fixed values chosen by kind: 0 gives Unit.INSTANCE, 1
 * to 3 give the a field of vg0, ah0 and ch0, and any other kind falls through to oi0.a. The static
 * initializer creates one shared instance for each kind from 0 to 4, all with arity 0.
 */
package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ConstantSupplier extends rw4 implements Function0 {
    public static final ConstantSupplier AH_SUPPLIER;
    public static final ConstantSupplier CH_SUPPLIER;
    public static final ConstantSupplier OI_SUPPLIER;
    public static final ConstantSupplier UNIT_SUPPLIER;
    public static final ConstantSupplier VG_SUPPLIER;
    public final int kind;

    static {
        UNIT_SUPPLIER = new ConstantSupplier(0, 0);
        VG_SUPPLIER = new ConstantSupplier(0, 1);
        AH_SUPPLIER = new ConstantSupplier(0, 2);
        CH_SUPPLIER = new ConstantSupplier(0, 3);
        OI_SUPPLIER = new ConstantSupplier(0, 4);
    }

    public ConstantSupplier(int arity, int kind) {
        super(arity);
        this.kind = kind;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0: {
                return Unit.INSTANCE;
            }
            case 1: {
                return vg0.a;
            }
            case 2: {
                return ah0.a;
            }
            case 3: {
                return ch0.a;
            }
        }
        // Reached for kind 4 and for any kind outside 0 to 3, including negative values.
        return oi0.a;
    }
}
