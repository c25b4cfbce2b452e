/*
 * Uploads page files and a transcript document to one Google Drive folder, and records each upload
 * failure as fields on the inherited store. open must succeed first: it reads the account and
 * folder id from the destination and builds the Drive client. uploadPage sends each page under a
 * name with a tag suffix. finish writes any transcript entries to a local .docx and sends that.
 * Both go through uploadFile, which returns true only when the Drive create call did not throw.
 */
package unnamed;

import android.accounts.Account;
import android.content.Context;
import android.content.Intent;

import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAuthIOException;
import com.google.api.client.googleapis.extensions.android.gms.auth.GooglePlayServicesAvailabilityIOException;
import com.google.api.client.googleapis.extensions.android.gms.auth.UserRecoverableAuthIOException;
import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential;
import com.google.api.client.http.FileContent;
import com.google.api.client.http.HttpResponseException;
import com.google.api.client.http.javanet.NetHttpTransport;
import com.google.api.client.json.JsonFactory;
import com.google.api.client.json.gson.GsonFactory;
import com.google.api.client.util.ExponentialBackOff;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.api.services.drive.Drive;
import com.rb.rocketbook.R;
import com.rb.rocketbook.common.Native;
import com.rb.rocketbook.util.FileUtil;
import com.rb.rocketbook.store.model.destination.Destination;
import com.rb.rocketbook.store.model.destination.Details;

import java.io.EOFException;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.ProtocolException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.net.ssl.SSLException;
import kotlin.Result;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

/**
 * A TranscriptSink that uploads files to a folder on the user's Google Drive,
 * authorised through the Google account of the destination.
 */
public final class GoogleDriveDestination extends TranscriptSink {
    /**
     * Asks only for the drive.file scope, so the credential covers files this client creates or is
     * given, not the whole Drive.
     */
    public static final List<String> SCOPES = Collections.singletonList("https://www.googleapis.com/auth/drive.file");

    public final Context context;
    public final File folder;
    public final NetHttpTransport transport;
    public final JsonFactory jsonFactory;

    /**
     * Set by a successful open and read by uploadFile. Before any open both fields are null.
     */
    public String folderId;
    /**
     * If this is still null, drive.files() throws inside uploadFile's try block, and the failure
     * is reported through the final generic branch as UNKNOWN.
     */
    public Drive drive;

    public GoogleDriveDestination(Context context, File folder) {
        super("Google Drive");
        if (context == null) throw new NullPointerException();
        this.context = context;
        this.folder = folder;

        // The transport and JSON factory are made once per instance and shared by every client
        // that open builds.
        transport = new NetHttpTransport();
        jsonFactory = GsonFactory.getDefaultInstance();
    }

    @Override public boolean open(Destination destination) {
        if (destination == null) throw new NullPointerException();
        super.open(destination);

        Details details = destination.getDetails();
        // Empty strings count as missing, just like null. This check runs before any field
        // changes, so a rejected destination leaves folderId and drive as they were.
        if (details.getAccount() == null || details.getAccount().length() == 0 ||
                details.getFolderId() == null || details.getFolderId().length() == 0) {
            store.kind = ErrorKind.AUTHORIZATION;
            store.setMessageId(R.string.error_authorization);
            return false;
        }

        this.folderId = details.getFolderId();

        // The exponential back-off makes token fetches retry with growing delays. The account uses
        // the standard com.google account type.
        GoogleAccountCredential credentials = GoogleAccountCredential.usingOAuth2(context, SCOPES);
        credentials.setBackOff(new ExponentialBackOff());
        Account account = new Account(details.getAccount(), "com.google");
        credentials.setSelectedAccount(account);

        Drive client = new Drive.Builder(transport, jsonFactory, credentials)
                .setApplicationName(context.getString(R.string.app_name))
                .build();
        if (client == null) throw new NullPointerException();
        this.drive = client;
        return true;
    }

    @Override public boolean finish(String filename, List<String> tags, Native.Color color) {
        if (filename == null) throw new NullPointerException();
        if (tags == null) throw new NullPointerException();

        // A transcript is written only when sendTranscriptions is on and at least one entry has
        // non-empty text. Otherwise nothing is uploaded and true is returned, so a missing
        // transcript is not a failure.
        boolean hasText = false;
        if (sendTranscriptions && !entries.isEmpty()) {
            for (TranscriptEntry entry : (ArrayList<TranscriptEntry>) entries) {
                String text = entry.text;
                if (text != null && text.length() != 0) {
                    hasText = true;
                    break;
                }
            }
        }
        if (hasText) {
            // Tags are joined into a suffix; for example, work and urgent give " [work | urgent]",
            // and no tags give an empty suffix.
            String tagValue = tags.isEmpty() ? "" : " [" + String.join(" | ", tags) + "]";
            filename += ".docx";
            // The Drive name is taken from the file buildCandidateFile returns, so the uploaded
            // name matches the local file.
            File local = CommonUtils2.buildCandidateFile(new File(folder, filename), tagValue);
            String uploadName = local.getName();
            CommonUtils2.prepareFile(local);
            Object result;
            // Any throwable from writing is kept as a Result.Failure, so it is logged and counted as failure
            // below.
            try {
                // The existence check runs before the writer closes. A throwable from close is
                // caught the same way as one from write.
                try (DocxWriter docx = new DocxWriter(local)) {
                    docx.write(entries);
                    result = local.exists();
                }
            } catch (Throwable throwable) {
                result = new Result.Failure(throwable);
            }
            Throwable failure = result instanceof Result.Failure ? ((Result.Failure) result).exception : null;
            if (failure != null) {
                AppLog.logger.error(failure, "unable to create docx");
            }
            // Success needs three things: the write left a file, the file still exists, and the
            // upload succeeded. The upload is skipped if either check fails. The Google Docs MIME
            // type asks Drive to convert the .docx into a Docs document.
            if ((Boolean) (result instanceof Result.Failure ? false : result) && local.exists() &&
                    uploadFile(local, uploadName, "application/vnd.google-apps.document")) {
                return true;
            }
            return false;
        }
        return true;
    }

    @Override public boolean uploadPage(
            File file,
            String title,
            String filename,
            List<String> tags,
            Native.Color color
    ) {
        if (file == null) throw new NullPointerException();
        if (filename == null) throw new NullPointerException();
        if (tags == null) throw new NullPointerException();
        // Nothing is uploaded while transcripts are embedded and an entry has text.
        if (embedTranscripts && !entries.isEmpty()) {
            for (TranscriptEntry entry : (ArrayList<TranscriptEntry>) entries) {
                String text = entry.text;
                if (text != null && text.length() != 0) {
                    return true;
                }
            }
        }
        String tagValue = tags.isEmpty() ? "" : " [" + String.join(" | ", tags) + "]";
        // The Drive name is filename, then the tag suffix, then whatever getExtension returns for
        // the file. The MIME type comes from FileUtil.
        return uploadFile(file, filename + tagValue + CommonUtils2.getExtension(file), FileUtil.INSTANCE.getMimeType(file));
    }

    /**
     * Creates one file under folderId with the given name and MIME type, using local as the
     * content.
     */
    public final boolean uploadFile(File local, String uploadName, String mimeType) {
        com.google.api.services.drive.model.File request =
                new com.google.api.services.drive.model.File();
        request.setName(uploadName);
        request.setMimeType(mimeType);
        request.setParents(Collections.singletonList(folderId));

        FileContent content = new FileContent(mimeType, local);

        Object result;
        // Any throwable from the create call becomes a Result.Failure. It is then sorted into
        // exactly one branch that logs it and fills the store. The returned Drive metadata is not
        // used; true only means the call returned normally.
        try {
            result = drive.files().create(request, content).execute();
        } catch (Throwable throwable) {
            result = new Result.Failure(throwable);
        }
        Throwable error = result instanceof Result.Failure ? ((Result.Failure) result).exception : null;

        if (error != null) {
            // HTTP errors are tested in a fixed order, and the first match wins. The order is: a
            // 404 mentioning File not found, 503, the parent-permission text, the storage-quota
            // text, a 403 with status message Forbidden, and finally a 403 whose status message
            // contains quota. So a 403 body mentioning Drive storage exceeded reports error_quota,
            // not the write-access error.
            if (error instanceof HttpResponseException) {
                String msg = error.getMessage();
                HttpResponseException httpError = (HttpResponseException) error;
                int errorCode = httpError.getStatusCode();
                if (errorCode == 404 && containsText(msg, "File not found", true)) {
                    AppLog.logger
                            .error(error, "HttpResponseException: Folder not found.");
                    store.kind = ErrorKind.INVALID_DESTINATION;
                    store.messageRes = R.string.error_no_folder_found;
                    store.detail = null;
                    store.description = "Folder not found.";
                    store.detail = msg;
                    store.statusCode = errorCode;
                }
                else if (errorCode == 503) {
                    AppLog.logger
                            .error(error, "HttpResponseException: Service Unavailable");
                    store.kind = ErrorKind.TIMEOUT;
                    store.messageRes = R.string.error_contacting_server_try_again;
                    store.detail = null;
                    store.description = "Service Unavailable";
                    store.statusCode = errorCode;
                }
                else if (containsText(msg, "Insufficient permissions for the specified parent", true)) {
                    AppLog.logger
                            .error(error, "HttpResponseException: Folder permission");
                    store.kind = ErrorKind.INVALID;
                    store.messageRes = R.string.error_folder_not_writable;
                    store.detail = null;
                    store.description = msg;
                    store.statusCode = errorCode;
                }
                else if (containsText(msg, "Drive storage", true) &&
                        containsText(msg, "exceeded", true)) {
                    AppLog.logger
                            .error(error, "HttpResponseException: The user has exceeded their Drive storage quota");
                    store.kind = ErrorKind.INVALID;
                    store.messageRes = R.string.error_quota;
                    store.detail = null;
                    store.description = msg;
                    store.statusCode = errorCode;
                }
                else if (errorCode == 403 && Intrinsics.areEqual(httpError.getStatusMessage(), "Forbidden")) {
                    AppLog.logger
                            .error(error, "HttpResponseException: The user does not have write access.");
                    store.kind = ErrorKind.FORBIDDEN;
                    store.messageRes = R.string.error_user_does_not_have_write_access;
                    store.detail = null;
                    store.description = "The user does not have write access.";
                    store.detail = msg;
                    store.statusCode = errorCode;
                }
                else {
                    if (errorCode == 403) {
                        String errorMessage = httpError.getStatusMessage();
                        // This test uses the status message, not the body, and keeps case, so
                        // Quota with a capital letter falls to the generic branch.
                        if (containsText(errorMessage, "quota", false)) {
                            AppLog.logger
                                    .error(error, "HttpResponseException: The user's Drive storage quota has been exceeded.");
                            store.kind = ErrorKind.INVALID;
                            store.messageRes = R.string.error_quota;
                            store.detail = null;
                            store.statusCode = errorCode;
                            store.description = "The user's Drive storage quota has been exceeded.";
                            // Returns before the generic branch. result is a Result.Failure here, so this is
                            // false.
                            return !(result instanceof Result.Failure);
                        }
                    }
                    // Any other HTTP error, including a 403 that matched nothing above, is
                    // reported as UNKNOWN and keeps its status code.
                    AppLog.logger
                            .error(error, "HttpResponseException: " + error.getMessage());
                    store.kind = ErrorKind.UNKNOWN;
                    store.messageRes = R.string.error_unknown;
                    store.detail = null;
                    store.description = msg;
                    store.statusCode = errorCode;
                }
            }
            else if (error instanceof GooglePlayServicesAvailabilityIOException) {
                AppLog.logger.error(error,
                        "GooglePlayServicesAvailabilityIOException: " + error.getMessage());
                int connectionStatus = ((GooglePlayServicesAvailabilityIOException) error)
                        .getConnectionStatusCode();
                // The shown text is Play services' availability message for the status code.
                // messageRes is set to 0, and description is left untouched.
                String message = GoogleApiAvailability.getInstance().getErrorString(connectionStatus);
                store.kind = ErrorKind.INVALID;
                store.detail = message;
                store.messageRes = 0;
            }
            else if (error instanceof UserRecoverableAuthIOException) {
                String message = "UserRecoverableAuthIOException: " + error.getMessage();
                AppLog.logger.error(error, message);
                store.kind = ErrorKind.USER_ACTION_REQUIRED;
                store.messageRes = R.string.error_user_action_required;
                store.detail = null;
                store.description = message;
                // This is the only branch that hands the store an intent, taken from the
                // exception.
                Intent intent = ((UserRecoverableAuthIOException) error).getIntent();
                store.setIntent(intent);
            }
            else if (error instanceof GoogleAuthIOException) {
                Throwable cause = ((GoogleAuthIOException) error).getCause();
                // The cause's message is tested for ServiceDisabled with case kept. A null cause
                // or message falls through to the general authorization error.
                if (containsText(cause != null ? cause.getMessage() : null,
                        "ServiceDisabled", false)) {
                    AppLog.logger.error(error, "Advanced Protection Program enabled");
                    store.kind = ErrorKind.FORBIDDEN;
                    store.messageRes = R.string.error_advanced_protection_program_enabled;
                    store.detail = null;
                    store.description = "Advanced Protection Program enabled";
                }
                else {
                    String message = "GoogleAuthException: " + error.getMessage();
                    AppLog.logger.error(error, message);
                    store.kind = ErrorKind.AUTHORIZATION;
                    store.messageRes = R.string.error_authorization;
                    store.detail = null;
                    store.description = message;
                }
            }
            else if (error instanceof EOFException) {
                String message = error.getClass().getSimpleName() + ' ' + error.getMessage();
                AppLog.logger.error(error, message);
                store.kind = ErrorKind.TIMEOUT;
                store.messageRes = R.string.error_internet_connection;
                store.detail = null;
                store.description = message;
            }
            else if (error instanceof SocketTimeoutException) {
                String message = error.getClass().getSimpleName() + ' ' + error.getMessage();
                AppLog.logger.error(error, message);
                store.kind = ErrorKind.TIMEOUT;
                store.messageRes = R.string.error_internet_connection;
                store.detail = null;
                store.description = message;
            }
            else if (error instanceof SSLException) {
                String message = error.getClass().getSimpleName() + ' ' + error.getMessage();
                AppLog.logger.error(error, message);
                store.kind = ErrorKind.TIMEOUT;
                store.messageRes = R.string.error_internet_connection;
                store.detail = null;
                store.description = message;
            }
            else if (error instanceof UnknownHostException) {
                String message = error.getClass().getSimpleName() + ' ' + error.getMessage();
                AppLog.logger.error(error, message);
                store.kind = ErrorKind.TIMEOUT;
                store.messageRes = R.string.error_internet_connection;
                store.detail = null;
                store.description = message;
            }
            else if (error instanceof ProtocolException) {
                String message = error.getClass().getSimpleName() + ' ' + error.getMessage();
                AppLog.logger.error(error, message);
                store.kind = ErrorKind.TIMEOUT;
                store.messageRes = R.string.error_internet_connection;
                store.detail = null;
                store.description = message;
            }
            else if (error instanceof SocketException) {
                String message = error.getClass().getSimpleName() + ' ' + error.getMessage();
                AppLog.logger.error(error, message);
                store.kind = ErrorKind.TIMEOUT;
                store.messageRes = R.string.error_internet_connection;
                store.detail = null;
                store.description = message;
            }
            else if (error instanceof IllegalArgumentException) {
                String message = error.getMessage();
                store.kind = ErrorKind.TIMEOUT;
                store.description = message;
                if ("the name must not be empty: null".equals(message)) {
                    store.setMessageId(R.string.error_permissions_required);
                }
                else {
                    AppLog.logger.error(error, message);
                    store.kind = ErrorKind.UNKNOWN;
                    store.setMessageId(R.string.error_unknown);
                }
            }
            else if (error instanceof FileNotFoundException) {
                String message = error.getClass().getSimpleName() + ' ' + error.getMessage();
                AppLog.logger.error(error, message);
                store.kind = ErrorKind.TIMEOUT;
                store.description = message;
            }
            else if (error instanceof IOException) {
                String msg = "IOException: " + error.getMessage();
                if (containsText(error.getMessage(), "NetworkError", true)) {
                    store.kind = ErrorKind.TIMEOUT;
                    store.messageRes = R.string.error_contacting_server_try_again;
                    store.detail = null;
                    store.description = "NetworkError";
                }
                else {
                    store.kind = ErrorKind.UNKNOWN;
                    store.setMessageId(R.string.error_unknown);
                }
                AppLog.logger.error(error, msg);
            }
            else {
                AppLog.logger.error(error, "The following error occurred: " + error.getMessage());
                store.kind = ErrorKind.UNKNOWN;
                store.setMessageId(R.string.error_unknown);
            }
        }
        return !(result instanceof Result.Failure);
    }

    /** Kotlin's CharSequence.contains for a message that may be null (null contains nothing). */
    private static boolean containsText(String text, String part, boolean ignoreCase) {
        return text != null && StringsKt.contains(text, part, ignoreCase);
    }
}
