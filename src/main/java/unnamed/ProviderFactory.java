/*
 * Supplies one lazily built dependency per type code. Codes 0–3, 7, 9 and 10 create named stores,
 * 4 and 5 come from the Firebase sessions module, and 6 and 11 create named preferences. Code 8
 * returns a Mixpanel core instance, and any other code a CredentialStore. The Mixpanel branch
 * caches instances by token and application context in a map guarded by that map's own lock. The
 * three-argument constructor stores only the context and the type.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

import com.google.firebase.sessions.FirebaseSessionsComponent;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.FutureTask;

import kotlin.jvm.functions.Function0;

import org.json.JSONObject;

public final class ProviderFactory implements Function0 {
    public final int type;
    public final Context context;

    public ProviderFactory(Context context, int i) {
        this.type = i;
        this.context = context;
    }

    public ProviderFactory(Context context, DataStoreSession dataStoreSession, int i) {
        this.type = i;
        this.context = context;
    }

    @Override
    public final Object invoke() {
        int i = this.type;
        Context context = this.context;
        switch (i) {
            case 0:
                return AtomicHelper.createStore(2, context, "FileManager_images");
            case 1:
                return AtomicHelper.createStore(2, context, "FileManager_processed");
            case 2:
                return AtomicHelper.createStore(2, context, "StorageSense");
            case 3:
                return AtomicHelper.createStore(2, context, "FirebaseFileSync");
            case 4:
                return FirebaseSessionsComponent.MainModule.Companion.a(context);
            case 5:
                return FirebaseSessionsComponent.MainModule.Companion.b(context);
            case 6:
                return AtomicHelper.createPreferences(context, "ParseUserHelper", true);
            case 7:
                return AtomicHelper.createStore(2, context, "MigrationManager");
            case 8:
                // Returns the shared Mixpanel instance for this application context, creating it on first use.
                Context context2 = context;
                JSONObject jSONObject = new JSONObject();
                MixpanelOptions mixpanelOptions = new MixpanelOptions();
                TypedDelegate typedDelegate = new TypedDelegate(1, false);
                typedDelegate.delegate = jSONObject;
                mixpanelOptions.client = new MixpanelClient(typedDelegate);
                mixpanelOptions.referral = null;
                // A second options object copies the referral and the client from the first; only
                // this copy reaches the MixpanelCore constructor.
                MixpanelOptions mixpanelOptions2 = new MixpanelOptions();
                mixpanelOptions2.referral = mixpanelOptions.referral;
                mixpanelOptions2.client = mixpanelOptions.client;
                HashMap instances = MixpanelCore.instances;
                MixpanelCore mixpanelCore;
                // The lookup and creation all run under the instances lock, so two threads cannot
                // build separate instances for the same context.
                synchronized (instances) {
                    Context appContext = context2.getApplicationContext();
                    if (MixpanelCore.referralInfo == null) {
                        // Referral info is loaded once and then reused by every instance created
                        // later.
                        MixpanelCore.referralInfo = MixpanelCore.reflection.loadReferralInfo(context2, "com.mixpanel.android.mpmetrics.ReferralInfo", null);
                    }
                    // The cache is keyed first by token and then by application context; the token
                    // here is a fixed string.
                    Map map = (Map) instances.get("YOUR_MIXPANEL_TOKEN");
                    if (map == null) {
                        map = new HashMap<>();
                        instances.put("YOUR_MIXPANEL_TOKEN", map);
                    }
                    // Keying by the application context makes every context of the same app share
                    // one instance.
                    mixpanelCore = (MixpanelCore) map.get(appContext);
                    if (mixpanelCore == null) {
                        PackageManager packageManager = appContext.getPackageManager();
                        String packageName = appContext.getPackageName();
                        // When a check fails here or below, mixpanelCore stays null, so null is
                        // returned after ensureInit.
                        if (packageManager == null || packageName == null) {
                            ViewBindings.logWarning("MixpanelAPI.ConfigurationChecker", "Can't check configuration when using a Context with null packageManager or packageName");
                        } else if (packageManager.checkPermission("android.permission.INTERNET", packageName) != 0) {
                            ViewBindings.logWarning("MixpanelAPI.ConfigurationChecker", "Package does not have permission android.permission.INTERNET - Mixpanel will not work at all!");
                            if (ViewBindings.isLoggable(4)) {
                                Log.i("MixpanelAPI.ConfigurationChecker", "You can fix this by adding the following to your AndroidManifest.xml file:\n<uses-permission android:name=\"android.permission.INTERNET\" />");
                            }
                        } else {
                            FutureTask futureTask = MixpanelCore.referralInfo;
                            Context applicationContext = context2.getApplicationContext();
                            String packageName2 = applicationContext.getPackageName();
                            MetaDataConfig metaDataConfig = null;
                            try {
                                // Flag 128 is PackageManager.GET_META_DATA, which fills metaData;
                                // a missing bundle is replaced by an empty one.
                                Bundle bundle = applicationContext.getPackageManager().getApplicationInfo(packageName2, 128).metaData;
                                if (bundle == null) {
                                    bundle = new Bundle();
                                }
                                metaDataConfig = new MetaDataConfig(bundle);
                            } catch (PackageManager.NameNotFoundException e) {
                                // If the package name is not found, metaDataConfig stays null and
                                // construction goes on with it.
                                ErrorReporter.reportException(CodecHelpers.concatPair("Can't configure Mixpanel with package name ", packageName2), e);
                            }
                            mixpanelCore = new MixpanelCore(appContext, futureTask, metaDataConfig, mixpanelOptions2);
                            MixpanelCore.registerInstance(context2, mixpanelCore);
                            // Caching the new instance makes later calls with the same application
                            // context return it.
                            map.put(appContext, mixpanelCore);
                        }
                    }
                    // ensureInit runs on every call, whether an instance was found, newly created
                    // or not created at all.
                    MixpanelCore.ensureInit(context2);
                }
                return mixpanelCore;
            case 9:
                return AtomicHelper.createStore(2, context, "RealmStorageManager_migration");
            case 10:
                return AtomicHelper.createStore(2, context, "RealmStorageManager_tags");
            case 11:
                return AtomicHelper.createPreferences(context, "AuthTokens", true);
            default:
                return new CredentialStore(context);
        }
    }
}
