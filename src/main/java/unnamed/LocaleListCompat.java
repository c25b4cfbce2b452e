/*
 * Builds a locale list that works across Android versions. On API 24 and later it wraps a platform
 * LocaleList, and below that an array-backed list. Equality, hashing and text all defer to the
 * chosen delegate. A shared EMPTY instance stands for a list with no locales.
 */
package unnamed;

import android.os.Build;
import android.os.LocaleList;

import java.util.Locale;

public final class LocaleListCompat {
    /**
     * Created once when the class loads. forLanguageTags returns this same instance for null or
     * empty input.
     */
    public static final LocaleListCompat EMPTY = ofLocales(new Locale[0]);
    public final LocaleListDelegate delegate;

    public LocaleListCompat(LocaleListDelegate localeListDelegate) {
        this.delegate = localeListDelegate;
    }

    public static LocaleListCompat ofLocales(Locale... localeArr) {
        if (Build.VERSION.SDK_INT >= 24) {
            LocaleList localeList = CompatApi.newLocaleList(localeArr);
            return new LocaleListCompat(new PlatformLocaleList(localeList));
        }
        return new LocaleListCompat(new LegacyLocaleList(localeArr));
    }

    public static LocaleListCompat forLanguageTags(String str) {
        if (str == null || str.isEmpty()) {
            return EMPTY;
        }
        // Tags separated by commas map one to one to locales. The -1 limit keeps trailing empty
        // entries, so "en,fr," gives three locales, the last from an empty tag.
        String[] split = str.split(",", -1);
        int length = split.length;
        Locale[] localeArr = new Locale[length];
        for (int i = 0; i < length; i++) {
            localeArr[i] = Locale.forLanguageTag(split[i]);
        }
        return ofLocales(localeArr);
    }

    @Override
    public final boolean equals(Object obj) {
        boolean z;
        if (obj instanceof LocaleListCompat) {
            z = this.delegate.equals(((LocaleListCompat) obj).delegate);
        } else {
            z = false;
        }
        return z;
    }

    @Override
    public final int hashCode() {
        return this.delegate.hashCode();
    }

    @Override
    public final String toString() {
        return this.delegate.toString();
    }
}
