/*
 * A one-argument function that applies its stored String to whatever invoke receives, with opcode
 * choosing how. Opcodes 0 and 1 add the string to a Set or remove it, and return whether the set
 * changed. Opcode 27 compares a String with it. Most other opcodes store the string under a fixed
 * key in a BundleFactory's bundle and return Unit. Any opcode not listed, including gaps such as 2
 * to 4, falls to the default, which writes an "End of Support" title and the string as its
 * message.
 */
package unnamed;

import android.os.BaseBundle;


import com.rb.rocketbook.R;
import com.rb.rocketbook.ui.StartupActivity;

import java.util.Set;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class ActionFunction implements Function1 {
    public final String $argument;
    public final int $opcode;

    /**
     * The opcode must match the runtime type passed to invoke later; a mismatch throws
     * ClassCastException.
     */
    public ActionFunction(String argument, int opcode) {
        this.$opcode = opcode;
        this.$argument = argument;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.$opcode) {
            case 0:
                Set set = (Set) obj;
                // add returns false when the value is already present, so a repeated add yields
                // FALSE and leaves the set unchanged.
                return Boolean.valueOf(set.add(this.$argument));
            case 1:
                set = (Set) obj;
                return Boolean.valueOf(set.remove(this.$argument));
            case 5:
                BundleFactory bundleFactory = (BundleFactory) obj;
                bundleFactory.bundle.putString("smartListId", this.$argument);
                return Unit.INSTANCE;
            case 6:
                bundleFactory = (BundleFactory) obj;
                bundleFactory.bundle.putString("selectedSmartListId", this.$argument);
                return Unit.INSTANCE;
            // Opcodes 14, 20 and 24 all write the same "shareIdentifier" key, just as 19 and 23
            // share "packageName" and 21 and 22 share "sharedWith".
            case 14:
                bundleFactory = (BundleFactory) obj;
                bundleFactory.bundle.putString("shareIdentifier", this.$argument);
                return Unit.INSTANCE;
            case 15:
                bundleFactory = (BundleFactory) obj;
                bundleFactory.bundle.putString("type", this.$argument);
                return Unit.INSTANCE;
            case 17:
                bundleFactory = (BundleFactory) obj;
                BaseBundle baseBundle = bundleFactory.bundle;
                // Besides the message, this opcode fixes the title to the error_title string
                // resource.
                baseBundle.putInt("titleRes", R.string.error_title);
                baseBundle.putString("message", this.$argument);
                return Unit.INSTANCE;
            case 19:
                bundleFactory = (BundleFactory) obj;
                bundleFactory.bundle.putString("packageName", this.$argument);
                return Unit.INSTANCE;
            case 20:
                bundleFactory = (BundleFactory) obj;
                bundleFactory.bundle.putString("shareIdentifier", this.$argument);
                return Unit.INSTANCE;
            case 21:
                bundleFactory = (BundleFactory) obj;
                bundleFactory.bundle.putString("sharedWith", this.$argument);
                return Unit.INSTANCE;
            case 22:
                bundleFactory = (BundleFactory) obj;
                bundleFactory.bundle.putString("sharedWith", this.$argument);
                return Unit.INSTANCE;
            case 23:
                bundleFactory = (BundleFactory) obj;
                bundleFactory.bundle.putString("packageName", this.$argument);
                return Unit.INSTANCE;
            case 24:
                bundleFactory = (BundleFactory) obj;
                bundleFactory.bundle.putString("shareIdentifier", this.$argument);
                return Unit.INSTANCE;
            case 26:
                bundleFactory = (BundleFactory) obj;
                bundleFactory.bundle.putString("email", this.$argument);
                return Unit.INSTANCE;
            case 27:
                String text = (String) obj;
                // Throws NullPointerException if obj is null; a null stored argument just gives
                // FALSE.
                return Boolean.valueOf(text.equals(this.$argument));
            default:
                bundleFactory = (BundleFactory) obj;
                int startupClassId = StartupActivity.NO_ID;
                baseBundle = bundleFactory.bundle;
                baseBundle.putString("title", "End of Support");
                baseBundle.putString("message", this.$argument);
                return Unit.INSTANCE;
        }
    }
}
