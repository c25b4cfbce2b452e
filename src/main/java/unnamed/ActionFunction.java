package unnamed;

import android.os.BaseBundle;


import com.rb.rocketbook.R;
import com.rb.rocketbook.ui.StartupActivity;

import java.util.Set;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * One Function1 whose behaviour is chosen by opcode. The opcode also fixes the runtime type of the
 * argument, and a mismatched argument fails with ClassCastException.
 */
public final class ActionFunction implements Function1 {
    public final String $argument;
    public final int $opcode;

    public ActionFunction(String argument, int opcode) {
        this.$opcode = opcode;
        this.$argument = argument;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.$opcode) {
            case 0:
                Set set = (Set) obj;
                // The result reports whether the set changed. A duplicate add, or removing an
                // absent element, gives false.
                return Boolean.valueOf(set.add(this.$argument));
            case 1:
                Set set2 = (Set) obj;
                return Boolean.valueOf(set2.remove(this.$argument));
            case 5:
                BundleFactory bundleFactory = (BundleFactory) obj;
                bundleFactory.bundle.putString("smartListId", this.$argument);
                return Unit.INSTANCE;
            case 6:
                BundleFactory bundleFactory2 = (BundleFactory) obj;
                bundleFactory2.bundle.putString("selectedSmartListId", this.$argument);
                return Unit.INSTANCE;
            case 14:
                BundleFactory bundleFactory7 = (BundleFactory) obj;
                bundleFactory7.bundle.putString("shareIdentifier", this.$argument);
                return Unit.INSTANCE;
            case 15:
                BundleFactory bundleFactory8 = (BundleFactory) obj;
                bundleFactory8.bundle.putString("type", this.$argument);
                return Unit.INSTANCE;
            case 17:
                BundleFactory bundleFactory9 = (BundleFactory) obj;
                BaseBundle baseBundle3 = bundleFactory9.bundle;
                baseBundle3.putInt("titleRes", R.string.error_title);
                baseBundle3.putString("message", this.$argument);
                return Unit.INSTANCE;
            case 19:
                BundleFactory bundleFactory10 = (BundleFactory) obj;
                bundleFactory10.bundle.putString("packageName", this.$argument);
                return Unit.INSTANCE;
            case 20:
                BundleFactory bundleFactory11 = (BundleFactory) obj;
                bundleFactory11.bundle.putString("shareIdentifier", this.$argument);
                return Unit.INSTANCE;
            case 21:
                BundleFactory bundleFactory12 = (BundleFactory) obj;
                bundleFactory12.bundle.putString("sharedWith", this.$argument);
                return Unit.INSTANCE;
            case 22:
                BundleFactory bundleFactory13 = (BundleFactory) obj;
                bundleFactory13.bundle.putString("sharedWith", this.$argument);
                return Unit.INSTANCE;
            case 23:
                BundleFactory bundleFactory14 = (BundleFactory) obj;
                bundleFactory14.bundle.putString("packageName", this.$argument);
                return Unit.INSTANCE;
            case 24:
                BundleFactory bundleFactory15 = (BundleFactory) obj;
                bundleFactory15.bundle.putString("shareIdentifier", this.$argument);
                return Unit.INSTANCE;
            case 26:
                BundleFactory bundleFactory17 = (BundleFactory) obj;
                bundleFactory17.bundle.putString("email", this.$argument);
                return Unit.INSTANCE;
            case 27:
                String text = (String) obj;
                // The argument must be a non-null String, or this throws NullPointerException.
                return Boolean.valueOf(text.equals(this.$argument));
            default:
                BundleFactory bundleFactory18 = (BundleFactory) obj;
                int startupClassId = StartupActivity.NO_ID;
                BaseBundle baseBundle5 = bundleFactory18.bundle;
                baseBundle5.putString("title", "End of Support");
                baseBundle5.putString("message", this.$argument);
                return Unit.INSTANCE;
        }
    }
}
