/*
 * A list preference whose choices are the camera's supported picture sizes, built when the
 * preference is attached. createResolutionList loads the sizes into CameraUtils if needed, opening
 * and releasing the camera to do so. It then builds labels such as "1920 x 1080" and uses their
 * list positions as values. The saved index is clamped to the list, and if clamping changed it,
 * the new index and its label are written back to settings. loadDefaultResolution reads
 * p_default_resolution, which createResolutionList writes as such a label, back into a width and
 * height.
 */
package com.rb.rocketbook.Home;

import android.content.Context;
import android.hardware.Camera;
import android.util.AttributeSet;

import com.rb.rocketbook.Core.AppLog;
import com.rb.rocketbook.R;
import com.rb.rocketbook.Utilities.CameraUtils;
import com.rb.rocketbook.Utilities.Native;

import db.AdvancedSettingsStep;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * This is the list preference for picture resolution.
 *
 */
public class ResolutionPreference extends ValuesPreference {
    /**
     * Built once; because entries2 is non-null afterwards, later attaches skip rebuilding the
     * arrays.
     */
    private CharSequence[] entries2 = null;
    private CharSequence[] entryValues2 = null;
    private static String TAG = ResolutionPreference.class.getSimpleName();

    public ResolutionPreference(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     *  Loads the default resolution from advanced settings.
     *
     *  @param defResolution: the loaded values will be saved here
     *  @return true if it succeeded, false if not
     */
    public static boolean loadDefaultResolution(Native.Point defResolution){
        String resolution = AdvancedSettingsStep.getString("p_default_resolution", "");
        if (resolution == null || resolution.isEmpty())
            return false;
        // Takes the first two integers in the text, so "1920 x 1080" gives w = 1920 and h = 1080.
        // With fewer than two numbers, the missing values stay 0 and the method returns false.
        Pattern p = Pattern.compile("-?\\d+");
        Matcher m = p.matcher(resolution);
        int w = 0, h = 0;
        if (m.find())
            w = Integer.parseInt(m.group());
        if (m.find())
            h = Integer.parseInt(m.group());

        // The point is written even when the method fails, so callers must check the return value,
        // which is true only when both sides are positive.
        defResolution.x = w;
        defResolution.y = h;
        return (w > 0 && h > 0);
    }

    /**
     * Creates a list of valid picture resolutions.  Stores the list in the preference's entries and entry values.
     */
    private void createResolutionList() {
        // Sizes are loaded at most once across instances. The camera is released on both the
        // failure path and the success path.
        if (!CameraUtils.hasResolutionList()) {
            android.hardware.Camera camera = CameraUtils.openCamera();
            if (camera == null) {
                AppLog.a(TAG, "Cannot get camera");
                return;
            } else
            if (!CameraUtils.loadResolutions(camera.getParameters())) {
                AppLog.a(TAG, "createResolutionList failed");
                camera.release();
                return;
            }
            camera.release();
        }

        if (entries2 == null) {
            int size = CameraUtils.supportedSizes.size();
            entries2 = new CharSequence[size];
            entryValues2 = new CharSequence[size];
            for (int i = 0; i < size; i++) {
                Camera.Size cSize = CameraUtils.supportedSizes.get(i);
                entries2[i] = cSize.width + " x " + cSize.height;
                // Values are list positions rather than sizes, so the saved preference is an index
                // into CameraUtils.supportedSizes.
                entryValues2[i] = String.valueOf(i);
            }
            final boolean supportedResolutionsExist = entries2 != null && entries2.length > 0 && entryValues2 != null && entryValues2.length > 0;
            if (supportedResolutionsExist) {
                int defaultIndex = CameraUtils.getDefaultIndex();
                int selectedIndex;

                String selectedValue = AdvancedSettingsStep.getString(R.string.pref_key_resolution, Integer.toString(defaultIndex));
                selectedIndex = Integer.parseInt(selectedValue);

                setEntries(entries2);
                setEntryValues(entryValues2);

                // Make sure that the index is still in range of the possible values
                selectedIndex = CameraUtils.clampIndex(selectedIndex, defaultIndex, entryValues2.length);
                // Example: if the saved index lies outside the list, CameraUtils.clampIndex
                // returns another index. Both the index setting and the p_default_resolution label
                // are then rewritten, so the two settings agree again.
                if(selectedIndex != Integer.parseInt(selectedValue)){
                    AdvancedSettingsStep.setString(R.string.pref_key_resolution, String.valueOf(selectedIndex));
                    AdvancedSettingsStep.setString("p_default_resolution", entries2[selectedIndex].toString());
                }

                p0(String.valueOf(defaultIndex));
            } else {
                // The exception is created only so it can be logged with a stack trace; it is
                // never thrown.
                RuntimeException e =
                        new RuntimeException("Unable to create the resolution list. The minimum picture resolution is " + String.valueOf(1080));
                AppLog.d(TAG, "No resolution list available.", e);
            }
        }
    }

    @Override
    protected void onAttachedToHierarchy(androidx.preference.PreferenceManager preferenceManager) {
        // The list is built before the base attach runs, so the entries and values are already set
        // by then.
        createResolutionList();
        super.onAttachedToHierarchy(preferenceManager);
    }

    public ResolutionPreference(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
