package com.rb.rocketbook;

import android.content.Context;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtilLight;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.appupdate.testing.FakeAppUpdateManager;
import java.util.UUID;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Device parts (Robolectric shadows, registered for the start and every test in robolectric.properties):
 * Google Play services, installed and up to date as on a phone with Google's apps, with the device's
 * advertising id (made once, ad tracking not limited), and the Play Store's
 * in-app updates, through play's own stand-in (FakeAppUpdateManager) of a store that lists a build newer
 * than the installed one.
 */
public final class PlayServices {
    private PlayServices() {}

    @Implements(value = GooglePlayServicesUtilLight.class, isInAndroidSdk = false)
    public static class Installed {
        @Implementation
        protected static int isGooglePlayServicesAvailable(Context context, int minApkVersion) {
            return ConnectionResult.SUCCESS;
        }
    }

    @Implements(value = AdvertisingIdClient.class, isInAndroidSdk = false)
    public static class AdvertisingId {
        private static final String ID = UUID.randomUUID().toString();

        @Implementation
        protected static AdvertisingIdClient.Info getAdvertisingIdInfo(Context context) {
            return new AdvertisingIdClient.Info(ID, false);
        }
    }

    @Implements(value = AppUpdateManagerFactory.class, isInAndroidSdk = false)
    public static class Store {
        /** The store's last in-app update manager, for the tests. */
        public static FakeAppUpdateManager last;

        @Implementation
        protected static AppUpdateManager create(Context context) throws Exception {
            last = new FakeAppUpdateManager(context);
            last.setUpdateAvailable(context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode + 1);
            return last;
        }
    }
}
