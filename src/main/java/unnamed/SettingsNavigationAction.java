/*
 * Runs one settings action on behalf of a SettingsFragment, chosen by the action code given at
 * construction: fourteen numbered cases plus a default. Most codes move the fragment's navigation
 * controller to a fixed destination. There, any navigation failure is caught, wrapped in a
 * Result.Failure and logged instead of thrown. Codes 1, 7, 8 and 9 first record an analytics event
 * and then open a help, contact, privacy or terms page in a custom tab. Codes 2 and 3 fill a
 * BundleFactory with the arguments of a single-choice picker, for the API endpoint and for the
 * language, before navigating.
 */
package unnamed;

import android.os.Bundle;

import com.rb.rocketbook.R;
import com.rb.rocketbook.ui.home.settings.SettingsFragment;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.Pair;
import kotlin.Result;
import kotlin.jvm.internal.Intrinsics;
import androidx.core.os.BundleKt;
import androidx.navigation.fragment.NavHostFragment;

public final class SettingsNavigationAction implements Runnable {
    /**
     * Fixed at construction; 0 to 13 each pick a numbered case, and any other value opens the
     * passcode screen.
     */
    public final int action;
    public final SettingsFragment fragment;

    public SettingsNavigationAction(SettingsFragment fragment, int action) {
        this.action = action;
        this.fragment = fragment;
    }

    /**
     * Each case returns on its own, so no case falls through to the next.
     */
    @Override
    public final void run() {
        // Every tracked event below goes to this same analytics provider constant, passed as the
        // third argument of track.
        AnalyticsProvider analyticsProvider = AnalyticsProvider.Mixpanel;
        SettingsFragment settingsFragment = this.fragment;
        switch (this.action) {
            case 0: {
                // Case 0 opens the profile destination with an empty argument bundle.
                Bundle args = BundleKt.bundleOf(new Pair[0]);
                Object result;
                // Any Throwable from findNavController or navigate becomes a Result.Failure, so a
                // missing navigation controller or an action id that is not valid from the current
                // destination only produces a log line.
                try {
                    NavHostFragment.findNavController(settingsFragment).navigate(R.id.action_nav_profile, args, null, null);
                    result = Unit.INSTANCE;
                } catch (Throwable th) {
                    result = new Result.Failure(th);
                }
                // On success, result is Unit, so error is null and nothing is logged; both paths
                // then return with no further work.
                Throwable error = result instanceof Result.Failure ? ((Result.Failure) result).exception : null;
                if (error != null) {
                    AppLog.logger.e(error, "failed to navigate");
                    return;
                }
                return;
            }
            case 1: {
                // eventLogger is a late-initialised property: reaching this case before it is set
                // throws UninitializedPropertyAccessException naming "analytics", and then no
                // event is tracked and no page is opened.
                AnalyticsReporter analyticsReporter = settingsFragment.eventLogger;
                if (analyticsReporter != null) {
                    // The event is recorded before the custom tab is requested.
                    analyticsReporter.track("Help_Center_view", null, analyticsProvider);
                    SettingsSupport.openCustomTab(settingsFragment, "https://vendor.example/apphelp");
                    return;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("analytics");
                    // Never reached, since the call above always throws.
                    throw null;
                }
            }
            case 2: {
                // Collects the integer value of each of the two listed environments into
                // arrayList, production first.
                EndpointEnvironment[] environments = {EndpointEnvironment.PRODUCTION, EndpointEnvironment.STAGING};
                // Sized for the two entries; the loop bound of 2 must match the length of
                // environments.
                ArrayList arrayList = new ArrayList(2);
                for (int index = 0; index < 2; index++) {
                    arrayList.add(Integer.valueOf(environments[index].value));
                }
                BundleFactory defaultEntryPoint = new BundleFactory();
                // bundle is the factory's own field, so every put and remove below changes the
                // factory's state before build() is called.
                Bundle bundle = defaultEntryPoint.bundle;
                bundle.putString("key", "endpoint_environment");
                // For each of title, default and values, the other form of the key (string or
                // resource) is removed, so only one form is present.
                bundle.remove("titleString");
                bundle.putInt("titleRes", R.string.settings_api_endpoint);
                EndpointEnvironment.Companion.getClass();
                // The default is stored as the string form of EndpointEnvironment.DEFAULT's value;
                // for example, a value of 0 becomes "0".
                String num = Integer.toString(EndpointEnvironment.DEFAULT.value);
                bundle.remove("defaultValueRes");
                bundle.putString("defaultValue", num);
                bundle.remove("valuesRes");
                List values = arrayList;
                // getClass() throws NullPointerException if bundle is null, before the list is
                // stored.
                bundle.getClass();
                // A new ArrayList copy is stored, so later changes to arrayList do not reach the
                // bundle.
                bundle.putIntegerArrayList("valuesString", new ArrayList<>(values));
                bundle.putBoolean("integerValues", true);
                bundle.remove("valuesDisplayString");
                bundle.putInt("valuesDisplayRes", R.array.pref_api_endpoint_entries);
                bundle.putBoolean("showDefaultValueTag", false);
                bundle.putBoolean("leaveOnPick", false);
                // Only the endpoint picker writes a "preferences" entry; the language picker
                // leaves it out.
                bundle.putString("preferences", "appPreferences");
                // The built factory arguments are merged into a new empty bundle, and that bundle
                // becomes the navigation arguments.
                Bundle entryArgs = defaultEntryPoint.build();
                Bundle args = BundleKt.bundleOf(new Pair[0]);
                args.putAll(entryArgs);
                Object result;
                try {
                    // Same catch-and-log handling as case 0, now with the picker arguments.
                    NavHostFragment.findNavController(settingsFragment).navigate(R.id.action_nav_settings_to_nav_api_endpoint, args, null, null);
                    result = Unit.INSTANCE;
                } catch (Throwable th) {
                    result = new Result.Failure(th);
                }
                Throwable error = result instanceof Result.Failure ? ((Result.Failure) result).exception : null;
                if (error != null) {
                    AppLog.logger.e(error, "failed to navigate");
                    return;
                }
                return;
            }
            case 3: {
                // Language picker: its default is "system", and its values, display names and
                // descriptions all come from array resources instead of strings.
                BundleFactory defaultEntryPoint = new BundleFactory();
                Bundle bundle = defaultEntryPoint.bundle;
                bundle.remove("titleString");
                // Unlike the endpoint picker, this case writes no "key" entry.
                bundle.putInt("titleRes", R.string.settings_language_settings);
                bundle.remove("defaultValueRes");
                bundle.putString("defaultValue", "system");
                bundle.remove("valuesString");
                bundle.putInt("valuesRes", R.array.select_language_values);
                bundle.remove("valuesDisplayString");
                bundle.putInt("valuesDisplayRes", R.array.select_language_entries);
                bundle.remove("valuesDescriptionString");
                bundle.putInt("valuesDescriptionRes", R.array.select_language_description);
                // Both pickers turn off the default-value tag and set leaveOnPick to false.
                bundle.putBoolean("showDefaultValueTag", false);
                bundle.putBoolean("leaveOnPick", false);
                Bundle entryArgs = defaultEntryPoint.build();
                Bundle args = BundleKt.bundleOf(new Pair[0]);
                args.putAll(entryArgs);
                Object result;
                try {
                    NavHostFragment.findNavController(settingsFragment).navigate(R.id.action_nav_settings_to_nav_language_settings, args, null, null);
                    result = Unit.INSTANCE;
                } catch (Throwable th) {
                    result = new Result.Failure(th);
                }
                Throwable error = result instanceof Result.Failure ? ((Result.Failure) result).exception : null;
                if (error != null) {
                    AppLog.logger.e(error, "failed to navigate");
                    return;
                }
                return;
            }
            case 4: {
                // Cases 4, 5, 6, 10, 11, 12 and 13 and the default differ only in their
                // destination id; each passes an empty argument bundle and handles failure the
                // same way as case 0.
                Bundle args = BundleKt.bundleOf(new Pair[0]);
                Object result;
                try {
                    NavHostFragment.findNavController(settingsFragment).navigate(R.id.action_nav_settings_to_nav_notebook_config_settings, args, null, null);
                    result = Unit.INSTANCE;
                } catch (Throwable th) {
                    result = new Result.Failure(th);
                }
                Throwable error = result instanceof Result.Failure ? ((Result.Failure) result).exception : null;
                if (error != null) {
                    AppLog.logger.e(error, "failed to navigate");
                    return;
                }
                return;
            }
            case 5: {
                Bundle args = BundleKt.bundleOf(new Pair[0]);
                Object result;
                try {
                    NavHostFragment.findNavController(settingsFragment).navigate(R.id.action_nav_settings_to_nav_object_detection_settings, args, null, null);
                    result = Unit.INSTANCE;
                } catch (Throwable th) {
                    result = new Result.Failure(th);
                }
                Throwable error = result instanceof Result.Failure ? ((Result.Failure) result).exception : null;
                if (error != null) {
                    AppLog.logger.e(error, "failed to navigate");
                    return;
                }
                return;
            }
            case 6: {
                Bundle args = BundleKt.bundleOf(new Pair[0]);
                Object result;
                try {
                    NavHostFragment.findNavController(settingsFragment).navigate(R.id.action_nav_settings_to_nav_shake_detector_settings, args, null, null);
                    result = Unit.INSTANCE;
                } catch (Throwable th) {
                    result = new Result.Failure(th);
                }
                Throwable error = result instanceof Result.Failure ? ((Result.Failure) result).exception : null;
                if (error != null) {
                    AppLog.logger.e(error, "failed to navigate");
                    return;
                }
                return;
            }
            case 7: {
                // Cases 7, 8 and 9 repeat case 1 with their own event name and page, and throw the
                // same exception when eventLogger is unset.
                AnalyticsReporter analyticsReporter = settingsFragment.eventLogger;
                if (analyticsReporter != null) {
                    analyticsReporter.track("Contact_Vendor_View", null, analyticsProvider);
                    SettingsSupport.openCustomTab(settingsFragment, "https://vendor.example/app-contact");
                    return;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("analytics");
                    throw null;
                }
            }
            case 8: {
                AnalyticsReporter analyticsReporter = settingsFragment.eventLogger;
                if (analyticsReporter != null) {
                    analyticsReporter.track("Privacy_Policy_View", null, analyticsProvider);
                    SettingsSupport.openCustomTab(settingsFragment, "https://vendor.example/app-pp");
                    return;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("analytics");
                    throw null;
                }
            }
            case 9: {
                AnalyticsReporter analyticsReporter = settingsFragment.eventLogger;
                if (analyticsReporter != null) {
                    analyticsReporter.track("Terms_Of_Service_View", null, analyticsProvider);
                    SettingsSupport.openCustomTab(settingsFragment, "https://vendor.example/app-TOS");
                    return;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("analytics");
                    throw null;
                }
            }
            case 10: {
                Bundle args = BundleKt.bundleOf(new Pair[0]);
                Object result;
                try {
                    NavHostFragment.findNavController(settingsFragment).navigate(R.id.action_nav_settings_to_nav_scan_settings, args, null, null);
                    result = Unit.INSTANCE;
                } catch (Throwable th) {
                    result = new Result.Failure(th);
                }
                Throwable error = result instanceof Result.Failure ? ((Result.Failure) result).exception : null;
                if (error != null) {
                    AppLog.logger.e(error, "failed to navigate");
                    return;
                }
                return;
            }
            case 11: {
                Bundle args = BundleKt.bundleOf(new Pair[0]);
                Object result;
                try {
                    NavHostFragment.findNavController(settingsFragment).navigate(R.id.action_nav_settings_to_nav_ocr_settings, args, null, null);
                    result = Unit.INSTANCE;
                } catch (Throwable th) {
                    result = new Result.Failure(th);
                }
                Throwable error = result instanceof Result.Failure ? ((Result.Failure) result).exception : null;
                if (error != null) {
                    AppLog.logger.e(error, "failed to navigate");
                    return;
                }
                return;
            }
            case 12: {
                Bundle args = BundleKt.bundleOf(new Pair[0]);
                Object result;
                try {
                    NavHostFragment.findNavController(settingsFragment).navigate(R.id.action_nav_settings_to_nav_file_naming_template, args, null, null);
                    result = Unit.INSTANCE;
                } catch (Throwable th) {
                    result = new Result.Failure(th);
                }
                Throwable error = result instanceof Result.Failure ? ((Result.Failure) result).exception : null;
                if (error != null) {
                    AppLog.logger.e(error, "failed to navigate");
                    return;
                }
                return;
            }
            case 13: {
                Bundle args = BundleKt.bundleOf(new Pair[0]);
                Object result;
                try {
                    NavHostFragment.findNavController(settingsFragment).navigate(R.id.action_nav_settings_to_nav_email_naming_template, args, null, null);
                    result = Unit.INSTANCE;
                } catch (Throwable th) {
                    result = new Result.Failure(th);
                }
                Throwable error = result instanceof Result.Failure ? ((Result.Failure) result).exception : null;
                if (error != null) {
                    AppLog.logger.e(error, "failed to navigate");
                    return;
                }
                return;
            }
            default: {
                // Any code outside 0 to 13, negatives included, lands here and opens the passcode
                // destination.
                Bundle args = BundleKt.bundleOf(new Pair[0]);
                Object result;
                try {
                    NavHostFragment.findNavController(settingsFragment).navigate(R.id.action_nav_settings_to_nav_passcode, args, null, null);
                    result = Unit.INSTANCE;
                } catch (Throwable th) {
                    result = new Result.Failure(th);
                }
                Throwable error = result instanceof Result.Failure ? ((Result.Failure) result).exception : null;
                if (error != null) {
                    AppLog.logger.e(error, "failed to navigate");
                    return;
                }
                return;
            }
        }
    }
}
