/*
 * Records the device's current UTC offset in minutes and a lowercase language-country tag; both
 * getters call ensureLoaded before returning the stored field.
 */
package unnamed;

import java.util.Calendar;
import java.util.Locale;

public final class DeviceLocaleInfo extends BaseDeviceInfo {
   public long offsetMinutes;
   public String languageTag;

   @Override
   public final boolean updateLocaleAndZone() {
      Calendar calendar = Calendar.getInstance();
      // Zone offset plus daylight saving offset, in minutes.
      long zoneOffset = (long)calendar.get(15);
      // Example: a UTC+1 zone in daylight saving gives (3600000 + 3600000) / 60000 = 120.
      this.offsetMinutes = (zoneOffset + (long)calendar.get(16)) / 60000L;
      Locale locale = Locale.getDefault();
      // Lowercasing with Locale.ENGLISH keeps the result free of the default locale's case rules.
      // en_US gives en-us, and a locale with no country ends in a bare hyphen, as in fr-.
      String language = locale.getLanguage().toLowerCase(Locale.ENGLISH);
      String country = locale.getCountry().toLowerCase(Locale.ENGLISH);
      StringBuilder builder = new StringBuilder();
      builder.append(language);
      builder.append('-');
      builder.append(country);
      this.languageTag = builder.toString();
      return false;
   }

   public final long getOffsetMinutes() {
      this.ensureLoaded();
      return this.offsetMinutes;
   }

   public final String getLanguageTag() {
      this.ensureLoaded();
      return this.languageTag;
   }

   public DeviceLocaleInfo(InfoSource source) {
      super(source);
   }
}
