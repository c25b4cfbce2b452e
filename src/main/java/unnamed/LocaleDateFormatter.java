/*
 * Supplies a date formatter for a fixed locale, chosen by kind. Kind 0 goes through the shared
 * pattern cache, and any other kind wraps a java.text.DateFormat.
 */
package unnamed;

import j$.util.concurrent.ConcurrentMap$_EL;

import java.text.DateFormat;
import java.util.Locale;

import kotlin.jvm.functions.Function0;

public final class LocaleDateFormatter implements Function0 {
    public final int kind;
    public final Locale locale;

    public LocaleDateFormatter(Locale locale, int i) {
        kind = i;
        this.locale = locale;
    }

    @Override
    public final Object invoke() {
        int i = this.kind;
        Locale locale = this.locale;
        switch (i) {
            case 0:
                DateFormatCache dateFormatCache = PatternDateFormat.CACHE;
                dateFormatCache.getClass();
                Integer num = 2;
                int keyState = KeySupport.state;
                // Pattern strings are memoized in sharedFormats under the key (2, null, locale),
                // so StylePatternLookup runs only when that key is absent. The pattern then feeds
                // getFormat.
                return (PatternDateFormat) dateFormatCache.getFormat((String) ConcurrentMap$_EL.computeIfAbsent(
                    DateFormatCache.sharedFormats,
                    new CompositeKey(new Object[]{num, null, locale}),
                    new StylePatternLookup(num, locale)),
                    null, locale);
            default:
                // Style 2 is DateFormat.MEDIUM in java.text.
                DateFormat dateFormat = DateFormat.getDateInstance(2, locale);
                int holderState = DateFormatHolder.state;
                dateFormat.getClass();
                return new WrappedDateFormat(new DateFormatHolder(dateFormat));
        }
    }
}
