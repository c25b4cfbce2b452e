/*
 * Collects String-to-Integer entries into a map keyed by the locale's lower-case form, using a
 * sorted set to track keys already seen.
 */
package unnamed;


import java.util.HashMap;
import java.util.Locale;
import java.util.TreeSet;
import java.util.function.BiConsumer;

public final class LowerCaseMapFiller implements BiConsumer {
    public final Locale locale;
    public final TreeSet keys;
    public final HashMap values;

    public LowerCaseMapFiller(Locale locale, TreeSet keys, HashMap values) {
        this.locale = locale;
        this.keys = keys;
        this.values = values;
    }

    public BiConsumer andThen(BiConsumer biConsumer) {
        return BiConsumer.super.andThen(biConsumer);
    }

    @Override
    public final void accept(Object keyArg, Object valueArg) {
        // A key that is not a String or a value that is not an Integer throws ClassCastException.
        String key = (String) keyArg;
        Integer value = (Integer) valueArg;
        // "Foo" then "FOO" both map to "foo", so with values 1 then 2 the map keeps foo → 1.
        String lowerCase = key.toLowerCase(this.locale);
        // Only the first value for each lower-cased key is kept.
        if (this.keys.add(lowerCase)) {
            this.values.put(lowerCase, value);
        }
    }
}
