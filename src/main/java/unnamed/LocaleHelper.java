package unnamed;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.LocaleList;

import java.util.List;
import java.util.Locale;
import kotlin.Result;
import kotlin.collections.CollectionsKt;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.os.LocaleListCompat;

/**
 * A class containing utils to deal with Locales.
 */
public abstract class LocaleHelper {
  // We support 4 languages
  //  - English (en)
  //  - French (fr)
  //  - Spanish (es)
  //  - German (de)
  public static final List<Locale> SUPPORTED_LOCALES =
      CollectionsKt.listOf(new Locale[] {Locale.ENGLISH, Locale.FRENCH, Locale.forLanguageTag("es"), Locale.GERMAN});

  /**
   * The first supported locale, English, is the fallback for anything unmatched.
   */
  public static final Locale DEFAULT_LOCALE = CollectionsKt.first(SUPPORTED_LOCALES);
  /**
   * Computed during class initialization via getBestLocale, which reads SUPPORTED_LOCALES and
   * DEFAULT_LOCALE. Those must stay declared above this field, or they would still be null here.
   */
  public static final String DEFAULT_LANGUAGE = getBestLocale().getLanguage();

  /**
   * @param locale A Locale to match to one of the locales supported by the app.
   * @return A Locale matching the supported locales. If the provided Locale doesn't match a supported
   *     one, return the default one.
   */
  public static Locale matchSupportedLocale(Locale locale) {
    Locale lang;
    if (locale == null) {
      lang = null;
    } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      // Rebuild the Locale from its language only, so a locale such as fr-CA matches FRENCH.
      lang = Locale.forLanguageTag(locale.stripExtensions().getLanguage());
    } else {
      // Rebuild the Locale from its language only
      String language = locale.getLanguage();
      Object parsed;
      if (language != null) {
        try {
          parsed = Locale.forLanguageTag(language);
        } catch (Throwable e) {
          parsed = new Result.Failure(e);
        }
      } else {
        parsed = null;
      }
      lang = (Locale) (parsed instanceof Result.Failure ? null : parsed);
    }
    if (lang != null && SUPPORTED_LOCALES.contains(lang)) {
      return lang;
    }
    return DEFAULT_LOCALE;
  }

  public static Locale getBestLocale() {
    // The first app-specific locale's language, when set, overrides the system language.
    String app = getSystemLocale().getLanguage();
    LocaleListCompat appLocales = AppCompatDelegate.getApplicationLocales();
    Locale appLocale = appLocales.get(0);
    if (appLocale != null) {
      String appLanguage = appLocale.getLanguage();
      if (appLanguage != null) {
        app = appLanguage;
      }
    }

    Object parsed;
    if (app != null) {
      try {
        parsed = Locale.forLanguageTag(app);
      } catch (Throwable e) {
        parsed = new Result.Failure(e);
      }
    } else {
      parsed = null;
    }
    return matchSupportedLocale((Locale) (!(parsed instanceof Result.Failure) ? parsed : null));
  }

  @SuppressWarnings("deprecation")
  public static Locale getSystemLocale() {
    Configuration configuration = Resources.getSystem().getConfiguration();
    LocaleListCompat localeList;
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
      LocaleList list = configuration.getLocales();
      localeList = LocaleListCompat.wrap(list);
    } else {
      localeList = LocaleListCompat.create(configuration.locale);
    }
    LocaleListCompat locales = localeList;

    // On API 33+, prefer the first locale that has a country
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
      for (int i = 0, size = locales.size(); i < size; i++) {
        Locale local = locales.get(i);
        if (local != null) {
          String country = local.getCountry();
          if (!(country == null || country.length() == 0)) {
            return local;
          }
        }
      }
    }

    // With no suitable locale in the list, fall back to the JVM default locale.
    Locale first = locales.get(0);
    if (first == null) {
      first = Locale.getDefault();
    }
    return first;
  }
}
