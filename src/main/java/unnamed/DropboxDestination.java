/*
 * Uploads page files to a Dropbox account for the destination handler. open must succeed first: it
 * checks the stored token and account, builds the client, optionally roots it at a namespace, and
 * records the target folder. uploadPage then builds a file name and uploads into that folder. It
 * turns any failure into the shared error object's kind, message and detail, and waits out short
 * rate limits before retrying. Both methods return a boolean and leave the details in the error
 * field.
 */
package unnamed;

import com.dropbox.core.DbxException;
import com.dropbox.core.DbxRequestConfig;
import com.dropbox.core.InvalidAccessTokenException;
import com.dropbox.core.NetworkIOException;
import com.dropbox.core.RateLimitException;
import com.dropbox.core.http.StandardHttpRequestor;
import com.dropbox.core.v2.DbxClientV2;
import com.dropbox.core.v2.common.PathRoot;
import com.dropbox.core.v2.files.DbxUserFilesRequests;
import com.dropbox.core.v2.files.UploadBuilder;
import com.dropbox.core.v2.files.UploadError;
import com.dropbox.core.v2.files.UploadErrorException;
import com.dropbox.core.v2.files.WriteError;
import com.rb.rocketbook.util.FileUtil;
import com.rb.rocketbook.R;
import com.rb.rocketbook.common.Native;
import com.rb.rocketbook.store.model.destination.Destination;
import com.rb.rocketbook.store.model.destination.Details;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.LockSupport;
import java.util.regex.Pattern;

import kotlin.Result;
import kotlin.collections.CollectionsKt;
import kotlin.io.CloseableKt;
import kotlin.Result;

public final class DropboxDestination extends BaseDestinationHandler {
    /**
     * Null until open succeeds; an upload before that fails with a NullPointerException inside the
     * try, which ends up reported as UNKNOWN.
     */
    public DbxClientV2 api;
    /**
     * open replaces a null folder id with the empty string, so uploads then resolve from the root.
     */
    public String folderId;

    public DropboxDestination() {
        super("Dropbox");
    }

    @Override
    public final boolean open(Destination destination) {
        // The base handler's state is set up before the destination details are read.
        super.open(destination);
        Details details = destination.getDetails();
        String token = details.getToken();
        // Token and account must both be non-null and non-empty; otherwise the error is marked as
        // an authorization failure and open returns false.
        if (token != null && token.length() != 0) {
            String account = details.getAccount();
            if (account != null && account.length() != 0) {
                DbxRequestConfig config = new DbxRequestConfig("com.example.notes", null, StandardHttpRequestor.INSTANCE);
                DbxClientV2 client = new DbxClientV2(config, details.getToken());
                // A non-null host is used as a namespace id, so all upload paths resolve against
                // that namespace root.
                this.api = details.getHost() != null ? client.withPathRoot(PathRoot.namespaceId(details.getHost())) : client;
                String folder = details.getFolderId();
                this.folderId = folder == null ? "" : folder;
                return true;
            }
        }
        DestinationError error = this.error;
        error.kind = ErrorKind.AUTHORIZATION;
        error.setMessageId(R.string.error_authorization);
        return false;
    }

    @Override
    public final boolean uploadPage(File file, String title, String description, List tags, Native.Color color) {
        // The name is the description, then the tags joined by " | " inside brackets when any
        // exist, then the extension; for example "Notes" with tags a and b gives "Notes [a | b]"
        // plus the extension, and the -1 limit keeps every tag.
        String filename = description
                .concat(tags.isEmpty() ? "" : " [" + CollectionsKt.joinToString(tags, " | ", "", "", -1, "...", null) + "]")
                .concat(FileUtil.INSTANCE.getExtension(file));
        Pattern slashes = Pattern.compile("/+");
        Object result;
        try {
            FileInputStream stream = new FileInputStream(file);
            try {
                // Runs of slashes collapse to one, so folder "/Work/" and name "x" give "/Work//x"
                // and then "/Work/x", while an empty folder gives "/x".
                String path = slashes.matcher(this.folderId + "/" + filename).replaceAll("/");
                DbxUserFilesRequests files = this.api.files();
                UploadBuilder request = files.uploadBuilder(path);
                // With autorename, Dropbox saves a conflicting name under a new name instead of
                // failing the upload.
                request.withAutorename(true);
                result = request.uploadAndFinish(stream);
            } catch (Throwable inner) {
                // On failure the stream is closed with the original throwable kept as primary,
                // then it is rethrown to the outer catch.
                CloseableKt.closeFinally(stream, inner);
                throw inner;
            }
            stream.close();
        } catch (Throwable t) {
            // Every throwable lands here, including a missing file from the FileInputStream
            // constructor or an error from close, and the code below classifies it.
            result = new Result.Failure(t);
        }

        // success is false exactly when a failure was captured, so every error branch below
        // returns false.
        boolean success = !(result instanceof Result.Failure);
        Throwable failure = result instanceof Result.Failure ? ((Result.Failure) result).exception : null;
        if (failure != null) {
            boolean rateLimited = failure instanceof RateLimitException;
            if (rateLimited) {
                long backoff = ((RateLimitException) failure).getBackoffMillis();
                // Short backoffs are waited out and the upload is retried
                if (backoff <= 5000L) {
                    AppLog.logger.debug("Rate limit exceeded. Backing off for " + backoff + " millis");
                    TimeUnit unit = TimeUnit.MILLISECONDS;
                    LockSupport.parkNanos(unit.toNanos(backoff));
                    // Backoffs of up to and including 5000 ms lead to a recursive call, and its
                    // result is returned; each further short rate limit waits and recurses again.
                    return uploadPage(file, title, description, tags, color);
                }
            }
            ErrorKind timeout = ErrorKind.TIMEOUT;
            DestinationError error = this.error;
            // A backoff above 5000 ms is not waited out; it is reported as a timeout with the
            // rate-limit message and the exception's message as detail.
            if (rateLimited) {
                AppLog.logger.error(failure, "Rate limit exceeded: not waiting (ms) " + ((RateLimitException) failure).getBackoffMillis());
                error.kind = timeout;
                error.messageRes = R.string.error_rate_limit;
                error.detail = null;
                error.detail = failure.getMessage();
            } else if (failure instanceof InvalidAccessTokenException) {
                AppLog.logger.error(failure, "Failed to authorize with dropbox");
                error.kind = ErrorKind.AUTHORIZATION;
                error.messageRes = R.string.error_authorization;
                error.detail = null;
                error.detail = failure.getMessage();
            } else if (failure instanceof UploadErrorException) {
                AppLog.logger.error(failure, "Dropbox Upload Error");
                UploadError uploadFailure = ((UploadErrorException) failure).errorValue;
                // The tag number is the enum ordinal plus one; only tag 1 reads a path value, and
                // an insufficient-space reason there is reported as INVALID with the quota
                // message.
                int tag = uploadFailure.tag().ordinal() + 1;
                if (tag == 1) {
                    if (tag != 1) {
                        String tagName;
                        if (tag != 1) {
                            if (tag != 2) {
                                if (tag != 3) {
                                    if (tag != 4) {
                                        if (tag != 5) {
                                            throw null;
                                        }
                                        tagName = "OTHER";
                                    } else {
                                        tagName = "CONTENT_HASH_MISMATCH";
                                    }
                                } else {
                                    tagName = "PAYLOAD_TOO_LARGE";
                                }
                            } else {
                                tagName = "PROPERTIES_ERROR";
                            }
                        } else {
                            tagName = "PATH";
                        }
                        throw new IllegalStateException("Invalid tag: required Tag.PATH, but was Tag.".concat(tagName));
                    }
                    if (uploadFailure.getPathValue().getReason() == WriteError.INSUFFICIENT_SPACE) {
                        error.kind = ErrorKind.INVALID;
                        error.messageRes = R.string.error_quota;
                        error.detail = null;
                        error.setMessage("Dropbox Upload Error").setException(failure);
                        return success;
                    }
                }
                // Every other upload error, including tag 1 with any other write reason, is
                // reported as a timeout with the connection message.
                error.kind = timeout;
                error.messageRes = R.string.error_internet_connection;
                error.detail = null;
                error.setMessage("Dropbox Upload Error").setException(failure);
            } else if (failure instanceof NetworkIOException) {
                AppLog.logger.error(failure, "Failed to send file to dropbox");
                error.kind = timeout;
                error.messageRes = R.string.error_internet_connection;
                error.detail = null;
                error.setMessage("Failed to send file to dropbox").setException(failure);
            } else if (failure instanceof FileNotFoundException) {
                AppLog.logger.error(failure, "Failed to send file to dropbox");
                error.kind = timeout;
                error.setMessage("Failed to send file to dropbox").setException(failure);
            } else if (failure instanceof DbxException) {
                AppLog.logger.error(failure, "Failed to send file to dropbox");
                error.kind = timeout;
                error.setMessage("Failed to send file to dropbox").setException(failure);
            } else if (failure instanceof IllegalArgumentException) {
                AppLog.logger.error(failure, "Failed to send file to dropbox");
                error.kind = timeout;
                error.setMessage("Failed to send file to dropbox").setException(failure);
            } else {
                // Anything unmatched, such as the NullPointerException from uploading before open,
                // is reported as UNKNOWN with the generic message.
                AppLog.logger.error(failure, "Failed to send file to dropbox");
                error.kind = ErrorKind.UNKNOWN;
                error.setMessageId(R.string.error_unknown);
            }
        }
        return success;
    }
}
