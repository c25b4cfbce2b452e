/*
 * Sends an activity result back to a ProfileFragment according to requestType. Type 0 expects a
 * Uri, type 1 expects an ActivityResult whose Intent carries the image, and any other type expects
 * an ActivityResult for an image in the profile cache. The first two pass the image to
 * handlePickedImage. The last one clears cached files and, on RESULT_OK, starts
 * ProfilePictureUpload on the fragment.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.rb.rocketbook.ui.home.profile.ProfileFragment;

import java.io.File;
import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

public final class ProfilePictureResultCallback implements ActivityResultCallback {
    public final ProfileFragment fragment;
    public final int requestType;

    public ProfilePictureResultCallback(ProfileFragment profileFragment, int requestType) {
        this.requestType = requestType;
        this.fragment = profileFragment;
    }

    @Override // androidx.activity.result.ActivityResultCallback
    public final void onActivityResult(Object obj) {
        ProfileFragment profileFragment = this.fragment;
        switch (this.requestType) {
            case 0:
                Uri uri = (Uri) obj;
                profileFragment.handlePickedImage(uri);
                return;
            case 1:
                ActivityResult result = (ActivityResult) obj;
                result.getClass();
                Intent intent = result.getData();
                // If the result has no Intent, handlePickedImage receives null.
                profileFragment.handlePickedImage(intent != null ? intent.getData() : null);
                return;
            default:
                // Drop the old cached picture; the temporary image is kept and processed only on RESULT_OK (-1).
                result = (ActivityResult) obj;
                result.getClass();
                Context requireContext = profileFragment.requireContext();
                requireContext.getClass();
                // cp_picture is deleted before the result code is checked, so it is removed on
                // cancel as well.
                FileUtils2.deleteRecursively(ProfileFragment.getProfileCacheFile(requireContext, "cp_picture", false));
                requireContext = profileFragment.requireContext();
                requireContext.getClass();
                File profileCacheFile = ProfileFragment.getProfileCacheFile(requireContext, "tmp_profile.jpeg", false);
                if (result.getResultCode() != Activity.RESULT_OK) {
                    FileUtils2.deleteRecursively(profileCacheFile);
                    return;
                } else {
                    // The temporary file is not deleted on this path; ProfilePictureUpload
                    // receives it along with the fragment.
                    profileFragment.launchWhenCreated(false, (kotlin.jvm.functions.Function2) new ProfilePictureUpload(profileFragment, profileCacheFile));
                    return;
                }
        }
    }
}
