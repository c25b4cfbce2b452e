/*
 * Supplies lazily built values for the home activity, with kind choosing which value one invoke
 * returns. The results include a shake-detector preferences handle, gates for accelerometer and
 * gyroscope use, the first floating action button, a shake-to-scan switch preference and a signup
 * flow store. Kind 4 instead navigates to the scan screen and returns Unit.
 */
package unnamed;

import android.content.SharedPreferences;
import android.content.res.Resources;
import android.view.View;

import com.rb.rocketbook.ui.home.HomeActivity;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Objects;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class HomeLazyProvider implements Function0 {
   public final int kind;
   public final HomeActivity activity;

   public HomeLazyProvider(HomeActivity activity, int kind) {
      this.kind = kind;
      this.activity = activity;
   }

   @Override
   public final Object invoke() {
      HomeActivity activity = this.activity;
      switch (this.kind) {
         case 0:
            return PrefsFactory.open(2, activity, "ShakeDetector");
         case 1: {
            SharedPreferences preferences = activity.getPreferences();
            return new Gate(preferences, "USE_ACCELEROMETER");
         }
         case 2: {
            SharedPreferences preferences = activity.getPreferences();
            return new Gate(preferences, "USE_GYROSCOPE");
         }
         case 3: {
            // The map is locked while its values are read so the first entry cannot change
            // mid-read; an empty map returns null.
            LinkedHashMap fabs = activity.getFabByOwner();
            View view;
            synchronized (fabs) {
               view = (View)kotlin.collections.CollectionsKt.firstOrNull(fabs.values());
            }
            return view;
         }
         case 4: {
            androidx.navigation.NavController navController = activity.navController;
            navController.navigate(com.rb.rocketbook.R.id.nav_scan_x_anim, new android.os.Bundle(), null, null);
            return Unit.INSTANCE;
         }
         case 5: {
            Resources resources = activity.getResources();
            PreferenceReader userPreferences = activity.userPreferences;
            // A null preference key string fails here at once instead of later inside
            // SwitchPreference.
            return new SwitchPreference(userPreferences,
                  Objects.requireNonNull(resources.getString(com.rb.rocketbook.R.string.pref_key_shake_to_scan)),
                  resources.getBoolean(com.rb.rocketbook.R.bool.pref_default_shake_to_scan),
                  com.rb.rocketbook.R.string.pref_title_shake_to_scan, 0, null);
         }
         default:
            return new SignupFlowStore(activity);
      }
   }
}
