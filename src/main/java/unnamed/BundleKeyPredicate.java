/*
 * One function object whose behaviour is chosen by variant: variant 0 copies the stored bundle
 * into a BundleFactory's bundle and returns Unit, and every other variant treats its argument as a
 * key and answers true only when the stored bundle lacks that key.
 */
package unnamed;

import android.os.Bundle;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class BundleKeyPredicate implements Function1 {
    public final int variant;
    public final Bundle bundle;

    public BundleKeyPredicate(int variant, Bundle bundle) {
        this.variant = variant;
        this.bundle = bundle;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        Bundle source = this.bundle;
        switch (this.variant) {
            case 0:
                BundleFactory bundleFactory = (BundleFactory) obj;
                ListenerSet idKey = BaseDialogFragment.listeners;
                // A null source leaves the factory's bundle unchanged, though Unit is still
                // returned.
                if (source != null) {
                    bundleFactory.bundle.putAll(source);
                }
                return Unit.INSTANCE;
            case 1:
                String key = (String) obj;
                return Boolean.valueOf(!source.containsKey(key));
            default:
                String otherKey = (String) obj;
                return Boolean.valueOf(!source.containsKey(otherKey));
        }
    }
}
