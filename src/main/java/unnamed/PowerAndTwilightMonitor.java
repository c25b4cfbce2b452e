/*
 * Reports a two-valued state for one of two conditions, power save mode or night time, chosen by
 * which constructor ran. The power-save constructor stores the PowerManager in context, and the
 * twilight constructor stores a helper that getState casts according to kind. The intent filter
 * lists the broadcasts after which the state may change, and refresh asks the listener to
 * re-evaluate. Night is worked out from the last known location and cached until just after the
 * next sunrise or sunset.
 */
package unnamed;

import android.content.Context;
import android.content.IntentFilter;
import android.location.Location;
import android.location.LocationManager;
import android.os.PowerManager;
import android.util.Log;

import java.util.Calendar;

public final class PowerAndTwilightMonitor extends ActionBase {

   // 0 watches power save mode, 1 watches twilight
   public final int kind;
   public final Listener helper;
   public final Object context;


   public PowerAndTwilightMonitor(Listener helper, Context context) {
      super(helper);
      this.kind = 0;
      this.helper = helper;
      // "power" is the PowerManager system service name. It is fetched from the application
      // context rather than the given one.
      PowerManager powerManager = (PowerManager)context.getApplicationContext().getSystemService("power");
      this.context = powerManager;
   }

   @Override
   public final IntentFilter getIntentFilter() {
      switch (this.kind) {
         case 0: {
            IntentFilter filter = new IntentFilter();
            filter.addAction("android.os.action.POWER_SAVE_MODE_CHANGED");
            return filter;
         }
         default: {
            IntentFilter filter = new IntentFilter();
            filter.addAction("android.intent.action.TIME_SET");
            filter.addAction("android.intent.action.TIMEZONE_CHANGED");
            filter.addAction("android.intent.action.TIME_TICK");
            return filter;
         }
      }
   }

   @Override
   public final void refresh() {
      // Both kinds make the same notifyChanged(true, true) call.
      switch (this.kind) {
         case 0:
            this.helper.notifyChanged(true, true);
            return;
         default:
            this.helper.notifyChanged(true, true);
            return;
      }
   }

   @Override
   public final int getState() {
      switch (this.kind) {
         case 0:
            // Returns 1 when power save is off and 2 when it is on.
            return !PowerSaveUtil.isPowerSaveMode((PowerManager)this.context) ? 1 : 2;
         default: {
            boolean isNight;
            Polynomial twilightManager = (Polynomial)this.context;
            LongBooleanPair cache = (LongBooleanPair)twilightManager.cache;
            LocationManager locationManager = (LocationManager)twilightManager.locationManager;
            StringBuilder message;
            int permission;
            // A cached answer is reused while its timestamp, the time set for the next
            // recalculation, is still in the future.
            if (cache.timestamp > System.currentTimeMillis()) {
               isNight = cache.enabled;
            } else {
               Context appContext = (Context)twilightManager.context;
               Location location = null;
               permission = PropertyDelegateUtil.checkPermission(appContext, "android.permission.ACCESS_COARSE_LOCATION");
               // Zero is PackageManager.PERMISSION_GRANTED. Without coarse-location permission the
               // network provider is never queried.
               if (permission == 0) {
                  try {
                     if (locationManager.isProviderEnabled("network")) {
                        location = locationManager.getLastKnownLocation("network");
                     }
                  } catch (Exception e) {
                     message = new StringBuilder();
                     message.append("Failed to get last known location");
                     Log.d("TwilightManager", message.toString(), e);
                     location = null;
                  }
               }

               Location gpsLocation = null;
               // GPS needs fine-location permission and is queried separately. A failure here only
               // leaves gpsLocation null.
               permission = PropertyDelegateUtil.checkPermission(appContext, "android.permission.ACCESS_FINE_LOCATION");
               if (permission == 0) {
                  try {
                     if (locationManager.isProviderEnabled("gps")) {
                        gpsLocation = locationManager.getLastKnownLocation("gps");
                     }
                  } catch (Exception e) {
                     message = new StringBuilder();
                     message.append("Failed to get last known location");
                     Log.d("TwilightManager", message.toString(), e);
                  }
               }

               // Prefer the newer of the two fixes
               if (gpsLocation != null && location != null) {
                  if (gpsLocation.getTime() > location.getTime()) {
                     location = gpsLocation;
                  }
               } else if (gpsLocation != null) {
                  location = gpsLocation;
               }

               isNight = false;
               if (location != null) {
                  long now = System.currentTimeMillis();
                  if (SunCalculator.instance == null) {
                     SunCalculator.instance = new SunCalculator();
                  }

                  SunCalculator calculator = SunCalculator.instance;
                  // The calculator's fields reflect only its latest update. The state check and
                  // the sunset and sunrise reads below therefore use the update made for the
                  // current time.
                  calculator.update(location.getLatitude(), location.getLongitude(), now - 86400000L);
                  calculator.update(location.getLatitude(), location.getLongitude(), now);
                  // State 1 from the update for now is taken as night.
                  if (calculator.state == 1) {
                     isNight = true;
                  }

                  long todaySunset = calculator.sunset;
                  long todaySunrise = calculator.sunrise;
                  // A third update, 24 hours ahead, supplies tomorrow's sunrise. Today's values
                  // were copied first because this call overwrites them.
                  calculator.update(location.getLatitude(), location.getLongitude(), now + 86400000L);
                  long tomorrowSunrise = calculator.sunrise;
                  long nextUpdate;
                  // A value of -1 means no sunrise or sunset was produced. In that case the cache
                  // is kept for 12 hours (43,200,000 ms).
                  if (todaySunset != -1L && todaySunrise != -1L) {
                     // Example: with sunrise 06:00 and sunset 20:00, a time of 10:00 matches
                     // neither branch, so the cache lasts until 20:01. At 04:00 it picks today's
                     // sunrise and lasts until 06:01.
                     if (now > todaySunset) {
                        todaySunset = tomorrowSunrise;
                     } else if (now <= todaySunrise) {
                        todaySunset = todaySunrise;
                     }

                     // Refresh one minute (60,000 ms) after the chosen transition. If now is past
                     // today's sunset, that is tomorrow's sunrise.
                     nextUpdate = todaySunset + 60000L;
                  } else {
                     nextUpdate = now + 43200000L;
                  }

                  // The cache is written only when a location was found, so the fallback path
                  // below runs again on every call.
                  cache.enabled = isNight;
                  cache.timestamp = nextUpdate;
               } else {
                  StringBuilder warning = new StringBuilder();
                  warning.append("Could not get last known location. This is probably because the app does not have any location permissions. Falling back to hardcoded sunrise/sunset values.");
                  Log.i("TwilightManager", warning.toString());
                  // Field 11 is Calendar.HOUR_OF_DAY. Night is assumed from 22:00 through 05:59
                  // local time.
                  int hour = Calendar.getInstance().get(11);
                  if (hour < 6 || hour >= 22) {
                     isNight = true;
                  }
               }
            }

            // 1 means day and 2 means night.
            return !isNight ? 1 : 2;
         }
      }
   }


   /**
    * Twilight variant. The helper becomes context and supplies the cache, the location manager and
    * the app context to getState.
    */
   public PowerAndTwilightMonitor(Listener listener, Polynomial polynomial) {
      super(listener);
      this.kind = 1;
      this.helper = listener;
      this.context = polynomial;
   }
}
