/*
 * Handles scan-settings screen events, with kind choosing the action. Kind 0 opens the settings
 * picker for a list preference, and kind 1 reports the snapcast setting to analytics. Kind 2
 * re-registers the home activity's sensors, kind 3 reports the stitching preference, and any other
 * kind reports the cloud-backup setting. Each branch either returns Unit or throws.
 */
package unnamed;

import android.os.Bundle;

import com.rb.rocketbook.ui.home.HomeActivity;
import com.rb.rocketbook.ui.home.settings.ScanSettingsFragment;

import java.util.Arrays;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.Pair;
import kotlin.Result;
import kotlin.jvm.internal.Intrinsics;
import androidx.core.os.BundleKt;
import androidx.navigation.fragment.NavHostFragment;

public final class ScanSettingsCallback implements Function1 {
    public final int kind;
    public final ScanSettingsFragment fragment;

    public ScanSettingsCallback(ScanSettingsFragment scanSettingsFragment, int kind) {
        this.kind = kind;
        this.fragment = scanSettingsFragment;
    }

    @Override
    public final Object invoke(Object obj) {
        int kind = this.kind;
        HomeActivity homeActivity = null;
        ScanSettingsFragment scanSettingsFragment = this.fragment;
        switch (kind) {
            case 0:
                ListEntryPreference listEntryPreference = (ListEntryPreference) obj;
                // Kind 0 expects a ListEntryPreference; a null one throws through getClass.
                listEntryPreference.getClass();
                BundleFactory pickerArgs = new BundleFactory();
                String key = listEntryPreference.key;
                Bundle bundle = pickerArgs.bundle;
                bundle.putString("key", key);
                int titleRes = listEntryPreference.titleRes;
                // Each removal clears one variant of a setting before the other is stored, so the
                // picker gets one source each for title, default, values and labels. The default
                // is kept as a string, and the other three are kept as resource ids.
                bundle.remove("titleString");
                bundle.putInt("titleRes", titleRes);
                String defaultValue = (String) listEntryPreference.defaultValue;
                bundle.remove("defaultValueRes");
                bundle.putString("defaultValue", defaultValue);
                int valuesRes = listEntryPreference.valuesArrayId;
                bundle.remove("valuesString");
                bundle.putInt("valuesRes", valuesRes);
                int valuesDisplayRes = listEntryPreference.labelsArrayId;
                bundle.remove("valuesDisplayString");
                bundle.putInt("valuesDisplayRes", valuesDisplayRes);
                // The picker is told to leave once a value is picked.
                bundle.putBoolean("leaveOnPick", true);
                // Preference kind 0 selects the app preference store, and any other kind selects
                // the user one.
                bundle.putString("preferences", listEntryPreference.kind == 0 ? "appPreferences" : "userPreferences");
                Bundle builtArgs = pickerArgs.build();
                // The built arguments are copied into a new, empty bundle before navigation.
                Bundle navArgs = BundleKt.bundleOf(Arrays.copyOf(new Pair[0], 0));
                navArgs.putAll(builtArgs);
                Object navResult;
                // A navigation failure is caught and wrapped as a Result failure, then only
                // logged, so the callback still returns normally.
                try {
                    NavHostFragment.findNavController(scanSettingsFragment).navigate(com.rb.rocketbook.R.id.action_nav_picker_settings, navArgs, null, null);
                    navResult = Unit.INSTANCE;
                } catch (Throwable error) {
                    navResult = new Result.Failure(error);
                }
                Throwable failure = navResult instanceof Result.Failure ? ((Result.Failure) navResult).exception : null;
                if (failure != null) {
                    AppLog.logger.e(failure, "failed to navigate");
                }
                return Unit.INSTANCE;
            case 1:
                // Kind 1 adds the snapcast property and the user profile to a new event, and
                // tracks the enable event only when the new value is true.
                boolean booleanValue = ((Boolean) obj).booleanValue();
                AnalyticsReporter analyticsReporter = scanSettingsFragment.analytics;
                if (analyticsReporter != null) {
                    AnalyticsEvent analyticsEvent = new AnalyticsEvent();
                    analyticsReporter.addSnapcastProperty(analyticsEvent);
                    analyticsReporter.setUserProfile(analyticsEvent);
                    if (booleanValue) {
                        AnalyticsReporter analyticsReporter2 = scanSettingsFragment.analytics;
                        if (analyticsReporter2 != null) {
                            analyticsReporter2.track("Snapcast_Enabled", null, AnalyticsProvider.Mixpanel);
                        } else {
                            Intrinsics.throwUninitializedPropertyAccessException("analytics");
                            throw null;
                        }
                    }
                    return Unit.INSTANCE;
                }
                // An unset analytics field throws UninitializedPropertyAccessException; the report
                // is not skipped.
                Intrinsics.throwUninitializedPropertyAccessException("analytics");
                throw null;
            case 2:
                ((Boolean) obj).getClass();
                int requestCode = HomeActivity.defaultRequestCode;
                androidx.fragment.app.FragmentActivity activity = scanSettingsFragment.getActivity();
                // Nothing happens when the fragment has no activity or its activity is not a
                // HomeActivity.
                if (activity instanceof HomeActivity) {
                    homeActivity = (HomeActivity) activity;
                }
                if (homeActivity != null) {
                    homeActivity.registerSensors();
                }
                return Unit.INSTANCE;
            case 3:
                ((Boolean) obj).getClass();
                analyticsReporter = scanSettingsFragment.analytics;
                if (analyticsReporter != null) {
                    AnalyticsEvent analyticsEvent = new AnalyticsEvent();
                    analyticsReporter.addStitchingPreference(analyticsEvent);
                    analyticsReporter.setUserProfile(analyticsEvent);
                    return Unit.INSTANCE;
                }
                Intrinsics.throwUninitializedPropertyAccessException("analytics");
                throw null;
            default:
                ((Boolean) obj).getClass();
                analyticsReporter = scanSettingsFragment.analytics;
                if (analyticsReporter != null) {
                    AnalyticsEvent analyticsEvent = new AnalyticsEvent();
                    analyticsReporter.addCloudBackupProperty(analyticsEvent);
                    analyticsReporter.setUserProfile(analyticsEvent);
                    return Unit.INSTANCE;
                }
                Intrinsics.throwUninitializedPropertyAccessException("analytics");
                throw null;
        }
    }
}
