/*
 * Uploads a scanned page to a Trello board as a card. open must succeed first: it checks that the
 * destination has a token and a folder id, then builds an ApiClient with token authentication and
 * stores the folder id. uploadPage maps the page color to a label color, gets or creates label ids
 * for the tags, creates the card with those labels, and on failure fills this.error with a kind, a
 * status and a message. It returns true only when the card was created.
 */
package unnamed;

import android.content.Context;

import com.rb.rocketbook.R;
import com.rb.rocketbook.common.Native;
import com.rb.rocketbook.destination.ApiClient;
import com.rb.rocketbook.store.model.destination.Destination;
import com.rb.rocketbook.store.model.destination.Details;
import com.rb.rocketbook.destination.TrelloAPI;
import com.rb.rocketbook.destination.TrelloAPI.LabelColor;
import com.rb.rocketbook.util.WebUtil;

import java.io.EOFException;
import java.io.File;
import java.net.ProtocolException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.List;
import java.util.Set;

import javax.net.ssl.SSLException;

import kotlin.NoWhenBranchMatchedException;
import kotlin.collections.CollectionsKt;
import kotlin.collections.SetsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;
import kotlin.Result;

public final class TrelloDestination extends BaseDestinationHandler {
    public ApiClient remoteApi;
    public String folderId;
    public final Context context;
    public final AnalyticsReporter reporter;

    public TrelloDestination(Context context, AnalyticsReporter analyticsReporter) {
        super("Trello");
        context.getClass();
        analyticsReporter.getClass();
        this.context = context;
        this.reporter = analyticsReporter;
    }

    @Override
    public final boolean open(Destination destination) {
        destination.getClass();
        super.open(destination);
        Details details = destination.getDetails();
        String token = details.getToken();
        // token is reused to hold the folder id, so both must be non-empty. Example: token "abc"
        // with folder id "" sets an authorization error and returns false.
        if (token == null || token.length() == 0 || (token = details.getFolderId()) == null || token.length() == 0) {
            DestinationError destinationError = this.error;
            destinationError.getClass();
            destinationError.kind = ErrorKind.AUTHORIZATION;
            destinationError.setMessageId(R.string.error_authorization);
            return false;
        }
        Context appContext = this.context;
        // The OAuth authorizer takes its API key from the app's string resources.
        ApiClient.ApiAuthentication credentials = new ApiClient.ApiAuthentication.TokenAuth(appContext, details.getToken(), new TrelloAPI.OAuthAuthorizer(appContext.getString(R.string.trello_api_key)));
        this.remoteApi = new ApiClient(appContext, credentials);
        this.folderId = details.getFolderId();
        return true;
    }

    @Override
    public final boolean uploadPage(File file, String title, String uploadFilename, List list, Native.Color color) {
        file.getClass();
        uploadFilename.getClass();
        list.getClass();
        Throwable reportedError = null;
        LabelColor labelColor;
        // No color means the labels are looked up without a color.
        if (color == null) {
            labelColor = null;
        } else {
            switch (color) {
                case BLACK:
                    labelColor = LabelColor.Black;
                    break;
                case BLUE:
                    labelColor = LabelColor.Blue;
                    break;
                case GREEN:
                    labelColor = LabelColor.Green;
                    break;
                case ORANGE:
                    labelColor = LabelColor.Orange;
                    break;
                case PINK:
                    labelColor = LabelColor.Pink;
                    break;
                case PURPLE:
                    labelColor = LabelColor.Purple;
                    break;
                case RED:
                    labelColor = LabelColor.Red;
                    break;
                default:
                    // Any color constant not listed above throws NoWhenBranchMatchedException.
                    throw new NoWhenBranchMatchedException();
            }
        }
        Object labelsResult;
        try {
            ApiClient api = this.remoteApi;
            if (api == null) {
                // If open has not succeeded, this throws inside the try and becomes a Failure. The
                // label step then goes on with no labels, and the upload step ends up in the
                // UNKNOWN branch and returns false.
                Intrinsics.throwUninitializedPropertyAccessException("remoteApi");
                throw null;
            }
            String folder = this.folderId;
            if (folder == null) {
                Intrinsics.throwUninitializedPropertyAccessException("folderId");
                throw null;
            }
            // Duplicate tags collapse into one because the list is turned into a set first.
            labelsResult = TrelloAPI.INSTANCE.getOrCreateLabelIds(api, folder, CollectionsKt.toSet(list), labelColor);
        } catch (Throwable th) {
            labelsResult = new Result.Failure(th);
        }
        Throwable labelsError = labelsResult instanceof Result.Failure ? ((Result.Failure) labelsResult).exception : null;
        if (labelsError != null) {
            AppLog.logger.error(labelsError, "failed to list or create labels");
        }
        // A failed label lookup is only logged; the card is still uploaded, with no labels.
        Set labels = (Set) (labelsResult instanceof Result.Failure ? null : labelsResult);
        if (labels == null) {
            labels = SetsKt.emptySet();
        }
        AppLog.logger.debug("Uploading " + uploadFilename + " ...");
        Object uploadResult;
        try {
            ApiClient api = this.remoteApi;
            if (api == null) {
                Intrinsics.throwUninitializedPropertyAccessException("remoteApi");
                throw null;
            }
            String folder = this.folderId;
            if (folder == null) {
                Intrinsics.throwUninitializedPropertyAccessException("folderId");
                throw null;
            }
            TrelloAPI.INSTANCE.createCard(api, file, uploadFilename, folder, labels);
            uploadResult = Boolean.TRUE;
        } catch (Throwable th) {
            uploadResult = new Result.Failure(th);
        }
        boolean failed = uploadResult instanceof Result.Failure;
        if (!failed) {
            Boolean uploaded = (Boolean) uploadResult;
            // The tag event is reported only for a successful upload that carried at least one
            // label.
            if (!labels.isEmpty()) {
                reporter.trackTagSent(this.name);
            }
        }
        Throwable uploadError = uploadResult instanceof Result.Failure ? ((Result.Failure) uploadResult).exception : null;
        if (uploadError != null) {
            String summary = uploadError.getClass().getSimpleName() + " " + uploadError.getMessage();
            boolean isHttpError = uploadError instanceof WebUtil.HttpException;
            // TIMEOUT is the default kind. It is kept by the network exception branches and by
            // HTTP codes that are not matched below.
            ErrorKind kind = ErrorKind.TIMEOUT;
            DestinationError error = this.error;
            if (isHttpError) {
                WebUtil.HttpException httpException = (WebUtil.HttpException) uploadError;
                String description = httpException.toString();
                String body = httpException.getContent();
                int statusCode = httpException.getCode();
                ErrorKind authorization = ErrorKind.AUTHORIZATION;
                ErrorKind invalid = ErrorKind.INVALID;
                int messageRes;
                // Status mapping: 400 whose body contains "could not find the board" gives
                // AUTHORIZATION with the no-board message, and any other 400 gives INVALID and is
                // reported. 401 gives AUTHORIZATION, with the authorization message only if the
                // body contains "invalid token". 403 gives FORBIDDEN, 404 INVALID, and 413 INVALID
                // with the file size message. Any other code keeps TIMEOUT and is reported. The
                // body checks are case sensitive.
                if (statusCode != 400) {
                    if (statusCode != 401) {
                        if (statusCode != 403) {
                            if (statusCode != 404) {
                                if (statusCode == 413) {
                                    reportedError = null;
                                    messageRes = R.string.error_file_size_limit;
                                    kind = invalid;
                                } else {
                                    reportedError = uploadError;
                                    messageRes = 0;
                                }
                            } else {
                                reportedError = null;
                                kind = invalid;
                                messageRes = 0;
                            }
                        } else {
                            kind = ErrorKind.FORBIDDEN;
                            reportedError = null;
                            messageRes = 0;
                        }
                    } else if (StringsKt.contains(body, "invalid token", false)) {
                        messageRes = R.string.error_authorization;
                        reportedError = null;
                        kind = authorization;
                    } else {
                        reportedError = null;
                        kind = authorization;
                        messageRes = 0;
                    }
                } else if (!StringsKt.contains(body, "could not find the board", false)) {
                    reportedError = uploadError;
                    messageRes = 0;
                    kind = invalid;
                } else {
                    messageRes = R.string.error_no_board_found;
                    reportedError = null;
                    kind = authorization;
                }
                error.getClass();
                error.kind = kind;
                error.statusCode = statusCode;
                error.description = description;
                // A zero message id leaves the message as it was; only the kind, status and
                // description change.
                if (messageRes != 0) {
                    error.setMessageId(messageRes);
                }
            } else if (uploadError instanceof EOFException) {
                error.getClass();
                error.kind = kind;
                error.messageRes = R.string.error_internet_connection;
                error.detail = null;
                error.description = summary;
            } else if (uploadError instanceof SocketTimeoutException) {
                error.getClass();
                error.kind = kind;
                error.messageRes = R.string.error_internet_connection;
                error.detail = null;
                error.description = summary;
            } else if (uploadError instanceof SSLException) {
                error.getClass();
                error.kind = kind;
                error.messageRes = R.string.error_internet_connection;
                error.detail = null;
                error.description = summary;
            } else if (uploadError instanceof UnknownHostException) {
                error.getClass();
                error.kind = kind;
                error.messageRes = R.string.error_internet_connection;
                error.detail = null;
                error.description = summary;
            } else if (uploadError instanceof ProtocolException) {
                error.getClass();
                error.kind = kind;
                error.messageRes = R.string.error_internet_connection;
                error.detail = null;
                error.description = summary;
            } else {
                error.getClass();
                error.kind = ErrorKind.UNKNOWN;
                error.messageRes = R.string.error_unknown;
                error.detail = null;
                error.description = summary;
                // Any other failure is UNKNOWN and is reported.
                reportedError = uploadError;
            }
            // Reported failures are logged wrapped in a TrelloException. Expected ones log a null
            // throwable, with the failure text only in the message. Example: a 404 logs null.
            Throwable logged = reportedError != null ? new TrelloAPI.TrelloException(uploadError.getMessage(), uploadError) : reportedError;
            AppLog.logger.error(logged, "The following error occurred: " + uploadError);
        }
        Boolean fallback = Boolean.FALSE;
        // Returns false after any upload failure, otherwise the stored TRUE.
        return (Boolean) (failed ? fallback : uploadResult);
    }
}
