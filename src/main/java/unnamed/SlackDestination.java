/*
 * Shares a scanned page with the Slack app through an Android share intent, and accepts only
 * destinations marked as Slack destinations. uploadPage builds a caption from the description,
 * tags and file extension and picks a content Uri, falling back to a file Uri. It then looks for a
 * Slack activity among those that accept the intent. If one is found it launches the intent
 * through the inherited launcher; otherwise it records a PREPARE error on the inherited error
 * object.
 */
package unnamed;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import androidx.core.content.FileProvider;

import com.rb.rocketbook.R;
import com.rb.rocketbook.common.Native;
import com.rb.rocketbook.store.model.destination.Destination;

import java.io.File;
import java.util.Iterator;
import java.util.List;
import kotlin.Result;

public final class SlackDestination extends ContextStore {
    @Override
    public final boolean uploadPage(File file, String name, String desc, List tags, Native.Color color) {
        // The getClass calls are null checks: a null file, desc or tags throws
        // NullPointerException before any work is done.
        file.getClass();
        desc.getClass();
        tags.getClass();

        // Tags are appended in brackets only when there are any. For example, desc "Notes" and
        // tags [a, b] give "Notes [a | b]" followed by whatever getExtension returns for the file.
        String header = desc.concat(
                tags.isEmpty()?"":StringHelpers.concat(

                        " [",

                        CollectionHelpers.joinToString(tags, " | ", null,
                                null, null, 62),

                "]")
        ).concat(CommonUtils2.getExtension(file));

        boolean success;
        Context context = this.context;

        context.getClass();

        // Fall back to a plain file Uri when no content Uri can be created.
        Object uriResult;
        try {
            uriResult = FileProvider.d(context, file);
        } catch (Throwable e) {
            uriResult = new Result.Failure(e);
        }
        // The MIME type below is derived from the header, which ends with the file extension.
        Uri contentUri = (Uri) (ResultSupport.exceptionOrNull(uriResult) != null ? Uri.fromFile(file) : uriResult);

        String mimeType = MimeTypeHelper.getMimeType(header);

        Intent intent = new Intent("android.intent.action.SEND");
        intent.putExtra(Intent.EXTRA_TEXT, header);
        intent.setType(mimeType);
        Intent intentShare = intent.putExtra(Intent.EXTRA_STREAM, contentUri);

        PackageManager packageManager = context.getPackageManager();
        // Only activities that can handle this SEND intent are returned, so the loop checks Slack
        // only among real share targets.
        List<ResolveInfo> resolvedInfoList = packageManager.queryIntentActivities(intentShare, 0);
        resolvedInfoList.getClass();



        success = false;
        Iterator iterator = resolvedInfoList.iterator();

        // The first match pins the intent to that explicit activity and stops the loop. If there
        // is no match, success stays false and the intent is never launched.
        while(iterator.hasNext()) {
            ResolveInfo info = (ResolveInfo)iterator.next();
            if (EqualityUtils.areEqual(info.activityInfo.packageName, "com.Slack")) {
                ActivityInfo activity = info.activityInfo;
                intentShare.setComponent(new ComponentName(activity.applicationInfo.packageName, activity.name));
                success = true;
                break;
            }
        }



        if (success) {
            AppLog.logger.log("Opening Slack Application");
            this.launcher.launch(intentShare);
        } else {
            DestinationError error = this.error;

            error.getClass();
            error.kind = ErrorKind.PREPARE;
            error.showMessage(R.string.destinations_slack_app_required);
        }

        return success;
    }

    @Override
    public final boolean canHandle(Destination destination) {
        destination.getClass();
        String folderId = destination.getDetails().getFolderId();
        // The folder id must be non-empty and equal the Slack marker value. Only then do the base
        // class checks apply, so every other destination is rejected here.
        if (folderId != null && folderId.length() != 0 && EqualityUtils.areEqual(destination.getDetails().getFolderId(), "Slack_!PICK_ON_SCAN_IN!PICK_ON_SCAN_IN")) {
            return super.canHandle(destination);
        } else {
            return false;
        }
    }

    public SlackDestination(final Context context, final DestinationSettings settings, final String destId) {
        super(context, settings, destId);
    }
}
