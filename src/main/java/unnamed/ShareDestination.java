/*
 * Shares a scan's pages with another app through the system chooser. connect() empties the list of
 * pending content URIs. Each uploadPage call copies the page file to its target name beside it and
 * adds a file-provider URI for the copy. finish builds one send intent for the collected URIs and
 * starts the chooser. The instance keeps the URIs and the last page's MIME type between these
 * calls, so one share needs them in that order.
 */
package unnamed;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.core.content.FileProvider;

import com.rb.rocketbook.common.Native;
import com.rb.rocketbook.core.ShareAppReceiver;
import com.rb.rocketbook.service.work.UploadWorker;
import com.rb.rocketbook.ui.UploaderActivity;
import com.rb.rocketbook.util.FileUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The "Share" destination: the scan's files are handed to the app the user picks in the system
 * chooser, through the app's file provider.
 */
public final class ShareDestination extends BaseDestinationHandler {
    public final Context context;
    public final ArrayList<Uri> pendingUris = new ArrayList<>();
    public String mimeType;

    public ShareDestination(Context context) {
        super("Share");
        this.context = context;
    }

    @Override
    public boolean connect() {
        pendingUris.clear();
        return true;
    }

    @Override
    public boolean uploadPage(File file, String transcription, String name, List<String> tags, Native.Color color) {
        // The new name keeps the source file's extension. When the result equals the source path
        // no copy is made; otherwise the copy is written in the same directory.
        File named = new File(file.getParentFile(), name + CommonUtils2.getExtension(file));
        if (!named.equals(file)) {
            FileUtils.copyFile(file, named);
        }
        // Overwritten on each page, so a multi-page share is typed by its last page's MIME type.
        mimeType = FileUtil.INSTANCE.getMimeType(named);
        pendingUris.add(FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", named));
        return true;
    }

    @Override
    public boolean finish(String name, List<String> tags, Native.Color color) {
        // Nothing was added: no intent is sent, and finish still reports success.
        if (pendingUris.isEmpty()) {
            return true;
        }
        // One URI is sent as a single EXTRA_STREAM with ACTION_SEND, and two or more as a list
        // with ACTION_SEND_MULTIPLE. FLAG_GRANT_READ_URI_PERMISSION lets the chosen app read them.
        Intent send = new Intent(pendingUris.size() == 1 ? Intent.ACTION_SEND : Intent.ACTION_SEND_MULTIPLE);
        send.setType(mimeType);
        if (pendingUris.size() == 1) {
            send.putExtra(Intent.EXTRA_STREAM, pendingUris.get(0));
        } else {
            send.putParcelableArrayListExtra(Intent.EXTRA_STREAM, pendingUris);
        }
        send.putExtra(Intent.EXTRA_SUBJECT, name);
        send.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // The chooser reports the app picked to ShareAppReceiver, with the share's screen and
        // identifier when UploaderActivity sends it.
        Intent receiver = new Intent(context, ShareAppReceiver.class).setAction("com.rb.rocketbook.action.SHARE_TARGET");
        UploadWorker.UploadInfo info = context instanceof UploaderActivity ? ((UploaderActivity) context).sending : null;
        if (info != null) {
            receiver.putExtra("com.rb.rocketbook.share.APP_SCREEN", info.getAppScreen())
                    .putExtra("com.rb.rocketbook.share.IDENTIFIER", info.getShareIdentifier());
        }
        // FLAG_MUTABLE lets the chooser add the picked component to the broadcast. With request
        // code 0, FLAG_UPDATE_CURRENT replaces the extras of an earlier pending intent for the
        // same receiver.
        PendingIntent callback = PendingIntent.getBroadcast(context, 0, receiver, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);
        Intent chooser = Intent.createChooser(send, null, callback.getIntentSender());
        // NEW_TASK lets startActivity work when context is not an activity.
        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(chooser);
        return true;
    }
}
