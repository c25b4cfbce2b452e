/*
 * Keeps the current user's profile picture as a local file, profile.png in the storage profile
 * directory, in step with a JSON record of url and timestamp saved on the ParseUser under
 * "profilePicture". Uploading copies the chosen file to that local path, uploads it to cloud
 * storage, builds a record from the returned Uri and the current clock time, writes it to the user
 * and saves the user. Syncing fetches the user, parses the record and downloads only when the
 * local copy is older, then stores the record's timestamp in the "profilePictureTimestamp"
 * setting. Both paths post AppEvent 7000 so listeners can react to a changed picture.
 */
package com.rb.rocketbook.Core;

import android.net.Uri;

import androidx.annotation.Keep;

import bolts.Task;

import com.parse.ParseUser;
import com.rb.rocketbook.Storage.HttpClient;
import com.rb.rocketbook.Utilities.Clock;
import com.rb.rocketbook.Utilities.FileUtils;
import com.rb.rocketbook.Utilities.JsonUtils;
import com.rb.rocketbook.Utilities.NetworkUtils;
import com.rb.rocketbook.Utilities.SafeFileOutputStream;
import com.rb.rocketbook.Utilities.StreamUtils;
import com.rb.rocketbook.Utilities.StringUtils;
import com.rb.rocketbook.Utilities.TaskUtils;

import db.AdvancedSettingsStep;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;

import pc.HttpCall;
import pc.HttpResponse;
import pc.HttpResponseBody;

public class ProfilePictureManager
{
    /**
     * Gives access to the current user, the storage directory and event posting.
     */
    private final App host;

    ProfilePictureManager(App host)
    {
        this.host = host;
    }

    private void notifyPictureChanged()
    {
        host.postEvent(new AppEvent(7000));
    }

    /**
     * Builds the request from info.url and passes downloadToFile and onDownloaded to the task
     * calls as its two steps.
     */
    private Task<Void> downloadPicture(ProfilePictureInfo info)
    {
        HttpCall call = NetworkUtils.newCall(NetworkUtils.buildRequest(info.url));
        Task<Void> task = Task.e(
                () ->
                        downloadToFile(call)
        ).x(
                fileFuture -> onDownloaded(info)
        );
        return task;
    }

    private File getPictureFile()
    {
        return new File(host.getStorage().getProfileDirectory(),
                "profile.png");
    }
    private File getCachedPictureFile()
    {
        File file = getPictureFile();
        // The local file counts only if a sync has stored a timestamp and the user still has a
        // record; otherwise it is deleted, so getPictureUri can remove it as a side effect.
        // Example: once the user's field is empty, hasPicture is false and the next call deletes
        // profile.png and returns null.
        boolean isTimestampExists = AdvancedSettingsStep.contains("profilePictureTimestamp") && hasPicture();
        if(!isTimestampExists)
            FileUtils.delete(file);
        if(!file.exists())
            file = null;
        return file;
    }

    // Writes the response body to the local picture file; a partly written file is removed on failure
    private Object downloadToFile(HttpCall call) throws Exception
    {
        File file;
        HttpResponse response = call.execute();
        try(HttpResponse res = response)
        {
            try(HttpResponseBody body = response.body())
            {
                // An unsuccessful response or a missing body fails before the local file is
                // prepared, so an earlier picture stays in place.
                if(!response.isSuccessful() || body == null)
                    throw new RuntimeException("failed to download");

                file = getPictureFile();
                FileUtils.prepareFile(file);
                try(
                        OutputStream output = new SafeFileOutputStream(file);
                        InputStream input = body.byteStream()
                )
                {
                    StreamUtils.copy(input, output);
                }
                catch(Exception e)
                {
                    FileUtils.delete(file);
                    throw e;
                }
            }
        }

        return null;
    }

    private Void onDownloaded(ProfilePictureInfo info) throws Exception
    {
        // The record's timestamp is stored, not the download time, so syncFromUser later compares
        // values from the same clock.
        AdvancedSettingsStep.putLong(
                "profilePictureTimestamp", info.timestamp);

        notifyPictureChanged();

        return null;
    }

    private Task syncFromUser(ParseUser user, Task userTask) throws Exception
    {
        String json = user.getString("profilePicture");
        ProfilePictureInfo info = JsonUtils.fromJson(
                json, ProfilePictureInfo.class);

        // No record means the user has no picture, so the local copy is removed and the sync fails
        // instead of downloading.
        if(info == null)
        {
            FileUtils.delete(getPictureFile());
            throw new RuntimeException("no profile picture available");
        }

        File file = getPictureFile();
        // The stored timestamp only counts while the file exists. Example: after clearCache the
        // setting may still hold 1000, but with the file gone the value is -1 and a record stamped
        // 1000 is downloaded again.
        long fileTimestamp = file.exists() ?
                AdvancedSettingsStep.getLong("profilePictureTimestamp", -1L) : -1L;

        // Equal timestamps count as synced: stored 1000 and record 1000 stop here, while record
        // 1200 goes on to download.
        if(fileTimestamp >= info.timestamp)
            throw new RuntimeException("profile picture already synced");

        Task<Void> downloadFuture = downloadPicture(info);
        return downloadFuture;
    }

    private ProfilePictureInfo createPictureInfo(File file, Task<Uri> cloudStorageTask) throws Exception
    {
        // The local copy is replaced with the chosen file before the record is built, so it
        // matches what was uploaded.
        FileUtils.copy(file, getPictureFile());

        // The Uri from the finished upload becomes the record's url, which later syncs download
        // from.
        Uri remoteFileUri = cloudStorageTask.getResult();
        ProfilePictureInfo info = new ProfilePictureInfo();
        info.url = remoteFileUri.toString();
        // This timestamp is what syncFromUser compares against the stored setting on other syncs.
        info.timestamp = Clock.currentTime();
        return info;
    }

    private Task<Void> savePictureInfo(ParseUser user, Task<ProfilePictureInfo> infoFuture) throws Exception
    {
        String infoJson = JsonUtils.toJson(infoFuture.getResult());
        user.put("profilePicture", infoJson);
        // The event is posted as soon as the record is on the user object, before the save
        // completes.
        notifyPictureChanged();

        // saveEventually lets Parse hold the save until the network is available; the result is
        // converted to a bolts task.
        return TaskUtils.fromParseTask(user.saveEventually());
    }

    private Task<Void> uploadPicture(File file)
    {
        ParseUser user = host.getCurrentUser();
        // Without a user there is nothing to attach the record to, so the task fails before any
        // upload.
        if(user == null)
        {
            return Task.forError(
                    new RuntimeException("user is null"));
        }

        String baseUrl = "gs://avatar-bucket.example";
        CloudStorage storage = new CloudStorage(
                new HttpClient(), baseUrl
        );

        // The upload uses the fixed remote name profile.png, the same name deleteRemotePicture
        // removes.
        Task<Void> task = storage
                .upload(Uri.fromFile(file), "profile.png")
                .x(
                        cloudStorageTask -> createPictureInfo(
                                file, cloudStorageTask)
                )
                .A(
                        infoFuture -> savePictureInfo(user, infoFuture)
                );
        return task;
    }



    public void clearCache()
    {
        // Only the local file is removed; the timestamp setting stays, and because syncFromUser
        // ignores it when the file is missing, the next sync downloads again.
        FileUtils.delete(getPictureFile());
    }
    public Task<Void> deleteRemotePicture()
    {
        ParseUser user = host.getCurrentUser();
        if(user == null)
        {
            return Task.forError(
                    new RuntimeException("user is null"));
        }

        String baseUrl = "gs://avatar-bucket.example";
        CloudStorage storage = new CloudStorage(
                new HttpClient(), baseUrl
        );
        // Removes only the remote object named profile.png; the user's record and the local file
        // are left as they are.
        return storage.delete(
                storage
                        .getReference("profile.png")
        );
    }
    public Uri getPictureUri()
    {
        File file = getCachedPictureFile();
        // null when getCachedPictureFile deleted the file or found none.
        return file == null ?
                null : Uri.fromFile(file);
    }
    public boolean hasPicture()
    {
        ParseUser user = host.getCurrentUser();
        // A picture counts as present when the field is a non-empty string; its JSON is not parsed
        // here.
        return user != null &&
                !StringUtils.isEmpty(
                        user.getString("profilePicture")
                );
    }
    public Task<Void> uploadProfilePicture(File file)
    {
        if(file == null)
        {
            return Task.forError(
                    new RuntimeException("file is null")
            );
        }

        return uploadPicture(file);
    }
    public Task<Void> syncPicture()
    {
        ParseUser user = host.getCurrentUser();
        if(user == null)
        {
            return Task.forError(
                    new RuntimeException("user is null"));
        }

        // fetchIfNeededInBackground loads the user from the server only when its data is not yet
        // available, then syncFromUser decides whether to download.
        return TaskUtils.fromParseTask(
                user.fetchIfNeededInBackground()
        ).A(
                userTask -> syncFromUser(user, userTask)
        );
    }




    @Keep
    private static class ProfilePictureInfo
    {
        private long timestamp;
        private String url;
    }
}
