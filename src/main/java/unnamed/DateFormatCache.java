/*
 * Caches Format objects per cache instance, keyed by pattern, time zone and locale, so repeated
 * getFormat calls with the same three values return the same object; FormatCreator builds a
 * missing entry once, through computeIfAbsent.
 */
package unnamed;

import j$.util.Objects;
import j$.util.concurrent.ConcurrentHashMap;
import j$.util.concurrent.ConcurrentMap$_EL;

import java.text.Format;
import java.util.Locale;
import java.util.TimeZone;

public final class DateFormatCache
{
    public static final ConcurrentHashMap sharedCache = new ConcurrentHashMap(7);
    public final ConcurrentHashMap cache;

    public DateFormatCache()
    {
        cache = new ConcurrentHashMap(7);
    }

    public final Format getFormat(String pattern, TimeZone timezone, Locale locale)
    {
        // A null pattern throws NullPointerException with the message "pattern". A null zone or
        // locale is swapped for the JVM default before the key is built, so null and the default
        // share one entry.
        Objects.requireNonNull(pattern, "pattern");
        boolean initialized = TimeZoneHelper.initialized;
        if(timezone == null)
            timezone = TimeZone.getDefault();
        int state = LocaleHelper.state;
        if(locale == null)
            locale = Locale.getDefault();
        FormatKey key = new FormatKey(pattern, timezone, locale);
        FormatCreator creator = new FormatCreator(this, pattern, timezone, locale);
        return (Format)ConcurrentMap$_EL.computeIfAbsent(cache, key, creator);
    }

}
