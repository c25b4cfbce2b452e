/*
 * Kotlin Function1 that formats the fragment's uniqueFragmentId and the string argument into a
 * tag. Type 0 and every other type code run the same formatting.
 */
package unnamed;

import java.util.Arrays;

import kotlin.jvm.functions.Function1;

// Builds the fragment tag "fragment_<prefix>_<name>" for the given name.
public final class FragmentTagFunction implements Function1 {
    public final int type;
    public final BaseBusyFragment fragment;

    public FragmentTagFunction(BaseBusyFragment fragment, int type) {
        this.type = type;
        this.fragment = fragment;
    }

    @Override
    public final Object invoke(Object it) {
        switch (this.type) {
            case 0: {
                BaseBusyFragment baseBusyFragment = this.fragment;
                // For example, uniqueFragmentId "abc" with argument "list" gives
                // "fragment_abc_list". A null argument is formatted as "null", and an argument
                // that is not a String fails the cast.
                String format = String.format("fragment_%s_%s", Arrays.copyOf(new Object[]{baseBusyFragment.uniqueFragmentId, (String) it}, 2));
                return format;
            }
            default: {
                BaseBusyFragment baseBusyFragment = this.fragment;
                String format = String.format("fragment_%s_%s", Arrays.copyOf(new Object[]{baseBusyFragment.uniqueFragmentId, (String) it}, 2));
                return format;
            }
        }
    }
}
