/*
 * Dispatches ProfileFragment clicks by the id given at construction, so one listener class serves
 * every button on the profile screen. Most ids open a dialog, navigate or move focus. Id 2
 * navigates to delete-account and logs failures instead of throwing. Id 5 picks a profile picture:
 * it uses the system photo picker when one is available, and otherwise builds a chooser that
 * combines camera capture into a cached file with every gallery app.
 */
package unnamed;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;

import com.rb.rocketbook.R;
import com.rb.rocketbook.ui.home.profile.ProfileFragment;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import kotlin.Unit;
import androidx.activity.result.PickVisualMediaRequest;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.activity.result.ActivityResultLauncher;
import androidx.navigation.fragment.NavHostFragment;
import androidx.viewbinding.ViewBinding;
import kotlin.Result;

public final class ProfileClickListener implements android.view.View.OnClickListener {
    public final int actionId;
    public final ProfileFragment fragment;

    public ProfileClickListener(ProfileFragment profileFragment, int actionId) {
        this.actionId = actionId;
        this.fragment = profileFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        android.content.Intent intentResolveActivity;
        Object objFailure;
        ProfileFragment profileFragment = this.fragment;
        switch (this.actionId) {
            case 0:
                profileFragment.showDarkModeDialog();
                return;
            case 1:
                profileFragment.showResetPasswordDialog();
                return;
            case 2:
                Bundle bundleC = new Bundle();
                // A navigation error is caught and logged, so a failed navigation does not crash
                // the click handler.
                try {
                    NavHostFragment.findNavController(profileFragment).navigate(R.id.action_nav_profile_to_nav_delete_account, bundleC, null, null);
                    objFailure = Unit.INSTANCE;
                } catch (Throwable error) {
                    objFailure = new Result.Failure(error);
                }
                Throwable thA = objFailure instanceof Result.Failure ? ((Result.Failure) objFailure).exception : null;
                if (thA != null) {
                    AppLog.INSTANCE.error(thA, "failed to navigate");
                }
                return;
            case 3:
                profileFragment.showLogoutDialog();
                return;
            case 4:
                profileFragment.navigateUp();
                return;
            case 5:
                Context contextRequireContext = profileFragment.requireContext();
                contextRequireContext.getClass();
                // The modern picker is used when the platform offers it or when some activity
                // handles the picker action; only then is the gallery launcher used.
                if (ActivityResultContracts.PickVisualMedia.isPhotoPickerAvailable(contextRequireContext) || contextRequireContext.getPackageManager().resolveActivity(new android.content.Intent("androidx.activity.result.contract.action.PICK_IMAGES"), 1114112) != null) {
                    ActivityResultLauncher launcher = profileFragment.getGalleryLauncher();
                    // The picker request is limited to images.
                    PickVisualMediaRequest request = new PickVisualMediaRequest.Builder().setMediaType(ActivityResultContracts.PickVisualMedia.ImageOnly.INSTANCE).build();
                    launcher.launch(request, null);
                    return;
                }
                Context context = profileFragment.getContext();
                // Without an attached context the click does nothing.
                if (context != null) {
                    android.content.Intent pickIntent = new android.content.Intent("android.intent.action.GET_CONTENT").setType("image/*");
                    pickIntent.getClass();
                    Iterable<android.content.pm.ResolveInfo> galleryActivities = context.getPackageManager().queryIntentActivities(pickIntent, 0);
                    galleryActivities.getClass();
                    ArrayList galleryIntents = new ArrayList();
                    for (android.content.pm.ResolveInfo resolveInfo : galleryActivities) {
                        // Gives each gallery app its own explicit intent so the chooser can list
                        // it as a separate entry.
                        galleryIntents.add(new android.content.Intent(pickIntent).setComponent(new android.content.ComponentName(resolveInfo.activityInfo.packageName, resolveInfo.activityInfo.name)).setPackage(resolveInfo.activityInfo.packageName));
                    }
                    File profileCacheFile = ProfileFragment.getProfileCacheFile(context, "cp_picture", true);
                    profileCacheFile.getClass();
                    Object uriResult;
                    try {
                        // Shares the cache file through the app's file provider so the camera app
                        // can write to it.
                        uriResult = androidx.core.content.FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", profileCacheFile);
                    } catch (Throwable error) {
                        uriResult = new Result.Failure(error);
                    }
                    // If the provider fails, a plain file Uri for the same file is used instead.
                    Uri uriFromFile = (Uri) (uriResult instanceof Result.Failure ? Uri.fromFile(profileCacheFile) : uriResult);
                    android.content.Intent captureIntent = new android.content.Intent("android.media.action.IMAGE_CAPTURE").putExtra("output", uriFromFile);
                    captureIntent.getClass();
                    Iterable<android.content.pm.ResolveInfo> cameraActivities = context.getPackageManager().queryIntentActivities(captureIntent, 0);
                    cameraActivities.getClass();
                    ArrayList cameraIntents = new ArrayList();
                    for (final android.content.pm.ResolveInfo resolveInfo : cameraActivities) {
                        cameraIntents.add(new android.content.Intent(captureIntent).setComponent(new android.content.ComponentName(resolveInfo.activityInfo.packageName, resolveInfo.activityInfo.name)).setPackage(resolveInfo.activityInfo.packageName));
                    }
                    // Camera targets come first and gallery targets last.
                    ArrayList allIntents = new ArrayList();
                    allIntents.addAll(cameraIntents);
                    allIntents.addAll(galleryIntents);
                    // With no camera or gallery apps, the chooser gets an empty intent. Otherwise
                    // the last gallery or camera intent becomes the main target and the rest
                    // become alternates.
                    if (allIntents.isEmpty()) {
                        intentResolveActivity = new android.content.Intent();
                    } else {
                        intentResolveActivity = (android.content.Intent) allIntents.remove(allIntents.size() - 1);
                    }
                    android.content.Intent intentCreateChooser = android.content.Intent.createChooser(intentResolveActivity, profileFragment.getString(R.string.edit_profile_choose_profile_picture));
                    // Extra ALTERNATE_INTENTS lets the chooser show the remaining camera and
                    // gallery intents next to the main one.
                    intentCreateChooser.putExtra("android.intent.extra.ALTERNATE_INTENTS", (Parcelable[]) allIntents.toArray(new Parcelable[0]));
                    profileFragment.getCameraLauncher().launch(intentCreateChooser, null);
                    return;
                }
                return;
            case 6:
                // Id 6 moves focus to the full-name field of the profile binding.
                ViewBinding binding = profileFragment.getBinding();
                binding.getClass();
                ((ProfileBinding) binding).getFullName().requestFocus();
                return;
            case 7:
                profileFragment.showEmailTooltip();
                return;
            // Any id not matched above opens the edit dialog.
            default:
                profileFragment.showEditDialog();
                return;
        }
    }
}
