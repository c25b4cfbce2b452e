/*
 * Makes blocking calls to the Microsoft Graph API through a CacheStore and parses the JSON
 * responses with Gson into the OneDriveAPI model types. Each fetching method fetches a string,
 * parses it, logs any parse failure together with the raw body, and on failure reports it and
 * returns null. fetchAllItemPages follows next-page links recursively to merge a listing.
 * uploadFile first opens an upload session, then PUTs the whole file to the session URL.
 * handleError2 turns a thrown request error into the fields of a DestinationError.
 */
package unnamed;

import com.rb.rocketbook.R;
import com.rb.rocketbook.destination.OneDriveAPI$FileUploadResponse;
import com.rb.rocketbook.destination.OneDriveAPI$Item;
import com.rb.rocketbook.destination.OneDriveAPI$Items;
import com.rb.rocketbook.destination.OneDriveAPI$OneDriveException;
import com.rb.rocketbook.destination.OneDriveAPI$OneDriveUploadException;
import com.rb.rocketbook.destination.OneDriveAPI$Organization;
import com.rb.rocketbook.destination.OneDriveAPI$UploadItemRequest;
import com.rb.rocketbook.destination.OneDriveAPI$UploadSessionResponse;
import com.rb.rocketbook.destination.OneDriveAPI$User;
import com.rb.rocketbook.util.WebUtil$HttpException;

import java.io.EOFException;
import java.io.File;
import java.net.ProtocolException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.List;

import javax.net.ssl.SSLException;

import kotlin.Unit;

import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.RequestBody$Companion$asRequestBody$1;
import com.google.gson.Gson;
import kotlin.Result;

/**
 * Helpers for calls to the Microsoft Graph OneDrive API.
 */
public abstract class OneDriveApiHelper {
    /**
     * Returns the organization, or null after reporting when the body fails to parse or parses to
     * null; an exception from fetchString itself is not caught here.
     */
    public static OneDriveAPI$Organization getOrganization(CacheStore okHttpExecutor) {
        HttpClientHelper httpClientHelper = HttpClientHelper.INSTANCE;
        String response = okHttpExecutor.fetchString(HttpClientHelper.newGetRequest("https://graph.microsoft.com/v1.0/organization"));
        JsonFactoryCompanion jsonCompanion = JsonFactory2.COMPANION;
        Gson parser = JsonFactory2.parser(false);
        Object parsed;
        try {
            // Any Throwable from parsing is stored as a Result.Failure, so the shared checks below
            // can log it and then drop it.
            parsed = parser.parse(response, new OrganizationTypeToken());
        } catch (Throwable t) {
            parsed = new Result.Failure(t);
        }
        // Only logs; the instanceof check below is what turns the failure into null.
        Throwable failure = ResultUtils.exceptionOrNull(parsed);
        if (failure != null) {
            AppLog.LOGGER.error(failure, CodecHelpers.concat("failed to get object: ", response));
        }
        if (parsed instanceof Result.Failure) {
            parsed = null;
        }
        // Null here covers both a parse failure and a body that Gson maps to null, and both are
        // reported.
        if (parsed != null) {
            return (OneDriveAPI$Organization) parsed;
        }
        ErrorReporter.report(CodecHelpers.concat("unable to parse data: ", response));
        return null;
    }

    /**
     * Same flow as getOrganization, against the signed-in user endpoint.
     */
    public static OneDriveAPI$User getUser(CacheStore okHttpExecutor) {
        HttpClientHelper httpClientHelper = HttpClientHelper.INSTANCE;
        String response = okHttpExecutor.fetchString(HttpClientHelper.newGetRequest("https://graph.microsoft.com/v1.0/me/"));
        JsonFactoryCompanion jsonCompanion = JsonFactory2.COMPANION;
        Gson parser = JsonFactory2.parser(false);
        Object parsed;
        try {
            parsed = parser.parse(response, new UserTypeToken());
        } catch (Throwable t) {
            parsed = new Result.Failure(t);
        }
        Throwable failure = ResultUtils.exceptionOrNull(parsed);
        if (failure != null) {
            AppLog.LOGGER.error(failure, CodecHelpers.concat("failed to get object: ", response));
        }
        if (parsed instanceof Result.Failure) {
            parsed = null;
        }
        if (parsed != null) {
            return (OneDriveAPI$User) parsed;
        }
        ErrorReporter.report(CodecHelpers.concat("unable to parse data: ", response));
        return null;
    }

    /**
     * Each call fetches the page at the current next link, merges it and recurses, stopping when
     * the link is null or empty. For example, pages of 2, 3 and 1 items end as one Items of 6 with
     * the last page's link. A parse failure on any page returns null, which drops the pages
     * already merged. Recursion depth grows with the page count.
     */
    public static OneDriveAPI$Items fetchAllItemPages(OneDriveAPI$Items firstPage, CacheStore okHttpExecutor) {
        String nextPageUrl = firstPage.getNextPageUrl();
        if (nextPageUrl == null || nextPageUrl.length() == 0) {
            return firstPage;
        }

        HttpClientHelper httpClientHelper = HttpClientHelper.INSTANCE;
        String response = okHttpExecutor.fetchString(HttpClientHelper.newGetRequest(firstPage.getNextPageUrl()));
        JsonFactoryCompanion jsonCompanion = JsonFactory2.COMPANION;
        Gson parser = JsonFactory2.parser(false);
        Object parsed;
        try {
            parsed = parser.parse(response, new ItemsTypeToken());
        } catch (Throwable t) {
            parsed = new Result.Failure(t);
        }
        Throwable failure = ResultUtils.exceptionOrNull(parsed);
        if (failure != null) {
            AppLog.LOGGER.error(failure, CodecHelpers.concat("failed to get object: ", response));
        }
        if (parsed instanceof Result.Failure) {
            parsed = null;
        }
        if (parsed != null) {
            OneDriveAPI$Items nextPage = (OneDriveAPI$Items) parsed;
            List<OneDriveAPI$Item> currentItems = firstPage.getValue();
            // The accumulated items are passed before the new page's ones, and its next link
            // replaces the old one.
            return fetchAllItemPages(firstPage.copy(
                    ListOps.plus(currentItems, nextPage.getValue()),
                    nextPage.getNextPageUrl()), okHttpExecutor);
        }
        ErrorReporter.report(CodecHelpers.concat("unable to parse data: ", response));
        return null;
    }

    /**
     * Returns the parsed upload response, or null when either response fails to parse. Throws
     * OneDriveUploadException when the session has an empty upload URL.
     */
    public static OneDriveAPI$FileUploadResponse uploadFile(
            CacheStore okHttpExecutor,
            File file,
            String filename,
            String parentUrl
    ) {
        // A null executor or file fails here with NullPointerException, before any request.
        okHttpExecutor.getClass();
        file.getClass();
        PathEncoder pathEncoder = PathEncoder.INSTANCE;
        // Trim leading and trailing whitespace from the file name
        int end = filename.length() - 1;
        // The loop first moves start past characters at or below code 32 (space), then moves end
        // back the same way. For "  a.pdf " start ends at 2 and end at 6, which keeps "a.pdf". An
        // all-blank name leaves start past end and gives an empty string.
        int start = 0;
        boolean startFound = false;
        while (start <= end) {
            boolean isWhitespace = ValueChecks.compare(filename.charAt(!startFound ? start : end), 32) <= 0;
            if (!startFound) {
                if (!isWhitespace) {
                    startFound = true;
                    continue;
                }
                start++;
                continue;
            }
            if (!isWhitespace) {
                break;
            }
            end--;
        }
        // The encoded name is used both in the URL path and in the session request body.
        filename = PathEncoder.encode(pathEncoder, filename.subSequence(start, end + 1).toString());
        // Get upload url
        if (parentUrl == null || parentUrl.length() == 0) {
            parentUrl = "https://graph.microsoft.com/v1.0/me/drive/items/root";
        }

        // Builds parentUrl + ":/" + name + ":/createUploadSession", which addresses the new file
        // by path under the parent item.
        String uploadEndpoint = CommonUtils.concat4(parentUrl, ":/", filename, ":/createUploadSession");
        HttpClientHelper httpClientHelper = HttpClientHelper.INSTANCE;
        String response = okHttpExecutor.fetchString(HttpClientHelper.newPostRequest(uploadEndpoint,
                HttpClientHelper.toJsonBody(new OneDriveAPI$UploadItemRequest(filename))));
        JsonFactoryCompanion jsonCompanion = JsonFactory2.COMPANION;
        Gson parser = JsonFactory2.parser(false);
        Object parsed;
        try {
            parsed = parser.parse(response, new UploadSessionTypeToken());
        } catch (Throwable t) {
            parsed = new Result.Failure(t);
        }
        Throwable failure = ResultUtils.exceptionOrNull(parsed);
        if (failure != null) {
            AppLog.LOGGER.error(failure, CodecHelpers.concat("failed to get object: ", response));
        }
        if (parsed instanceof Result.Failure) {
            parsed = null;
        }

        // Check for upload session response to be valid
        if (parsed == null) {
            ErrorReporter.report(CodecHelpers.concat("unable to parse data: ", response));
            return null;
        }
        OneDriveAPI$UploadSessionResponse uploadSession = (OneDriveAPI$UploadSessionResponse) parsed;

        // An empty URL is thrown rather than returned as null, unlike the parse failures above.
        if (uploadSession.getUploadUrl().length() == 0)
            throw new OneDriveAPI$OneDriveUploadException("UploadSessionResponse.uploadUrl is empty");

        // Upload file to given url
        long fileLength = file.length();
        // One range covers the whole file; for a 1000-byte file it reads "bytes 0-999/1000".
        String customContentRange = TextBuilders.of("bytes 0-", fileLength - 1L, "/").append(fileLength).toString();
        HttpClientHelper uploadHelper = HttpClientHelper.INSTANCE;
        Headers.Builder builder = HttpClientHelper.headersBuilder();
        // X-SkipAuthorization is set on the base headers, which are then rebuilt to add the range
        // and length.
        builder.a("X-SkipAuthorization", "true");
        Headers.Builder contentBuilder = builder.build().newBuilder();
        contentBuilder.a("Content-Range", customContentRange);
        contentBuilder.a("Content-Length", String.valueOf(fileLength));
        Headers headers = contentBuilder.build();

        String uploadUrl = uploadSession.getUploadUrl();
        MediaType.Companion mediaTypes = MediaType.Companion;
        // The media type comes from the file's MIME type, and the body streams the file itself.
        String mimeType = MimeTypeUtils.mimeTypeOf(file);
        mediaTypes.getClass();
        MediaType type = MediaType.Companion.a(mimeType);
        uploadUrl.getClass();
        RequestBody.Companion.getClass();
        RequestBody$Companion$asRequestBody$1 requestBody = new RequestBody$Companion$asRequestBody$1(type, file);
        Request.Builder uploadBuilder = HttpClientHelper.newRequestBuilder(uploadUrl, headers);
        // The PUT goes to the session's upload URL, not to the Graph endpoint used to open the
        // session.
        uploadBuilder.method("PUT", requestBody);

        String uploadResponse = okHttpExecutor.fetchString(new Request(uploadBuilder));
        JsonFactoryCompanion uploadJsonCompanion = JsonFactory2.COMPANION;
        Gson uploadParser = JsonFactory2.parser(false);
        Object uploaded;
        try {
            uploaded = uploadParser.parse(uploadResponse, new FileUploadTypeToken());
        } catch (Throwable t) {
            uploaded = new Result.Failure(t);
        }
        Throwable uploadFailure = ResultUtils.exceptionOrNull(uploaded);
        if (uploadFailure != null) {
            AppLog.LOGGER.error(uploadFailure, CodecHelpers.concat("failed to get object: ", uploadResponse));
        }
        if (uploaded instanceof Result.Failure) {
            uploaded = null;
        }
        if (uploaded != null) {
            return (OneDriveAPI$FileUploadResponse) uploaded;
        }
        ErrorReporter.report(CodecHelpers.concat("unable to parse data: ", uploadResponse));
        return null;
    }

    // Maps a failed request onto the destination error and logs it
    public static final void handleError2(DestinationError destinationError2, Throwable e) {
        // A null destinationError2 fails here with NullPointerException.
        destinationError2.getClass();

        // HTTP errors choose a kind and a message in two steps: first by status code, then by
        // markers in the response body, which can override the status choice.
        if (e instanceof WebUtil$HttpException) {
            WebUtil$HttpException httpException = (WebUtil$HttpException) e;
            String description = httpException.toString();
            String httpMessage = httpException.responseBody;
            int httpStatusCode = httpException.code;
            Throwable reported = null;
            ErrorKind kind = ErrorKind.TIMEOUT;
            ErrorKind resultKind = ErrorKind.AUTHORIZATION;
            ErrorKind invalid = ErrorKind.INVALID;
            int resultMessage = R.string.error_quota;
            int statusMessage = R.string.error_authorization;
            // By status: 400 gives AUTHORIZATION, or INVALID when the body contains invalid_grant.
            // 401 gives AUTHORIZATION and 403 FORBIDDEN. 404, 409, 413 and 507 give INVALID. Any
            // other code keeps TIMEOUT with message 0. A 413, or a 400 with invalid_grant, also
            // marks the error for reporting.
            if (httpStatusCode != 400) {
                if (httpStatusCode == 401) {
                    kind = resultKind;
                } else if (httpStatusCode == 403) {
                    kind = ErrorKind.FORBIDDEN;
                    statusMessage = R.string.error_onedrive_business_shared_folder_access;
                } else if (httpStatusCode == 404) {
                    statusMessage = R.string.error_folder_not_found;
                    kind = invalid;
                } else if (httpStatusCode == 409) {
                    statusMessage = R.string.error_folder_already_exists;
                    kind = invalid;
                } else if (httpStatusCode != 413) {
                    if (httpStatusCode != 507) {
                        statusMessage = 0;
                    } else {
                        kind = invalid;
                        statusMessage = R.string.error_quota;
                    }
                } else {
                    statusMessage = R.string.error_limit;
                    reported = e;
                    kind = invalid;
                }
            } else if (!TextSearch.contains(httpMessage, "invalid_grant", false)) {
                kind = resultKind;
            } else {
                reported = e;
                kind = invalid;
            }

            // With "30101" the kind becomes INVALID with the quota message. With "30105" the kind
            // stays AUTHORIZATION with the not-provisioning message. Otherwise the status choice
            // is used and the error is marked for reporting; for example a plain 404 ends INVALID
            // with the folder-not-found text.
            if (TextSearch.contains(httpMessage, "\"30101\"", false)) {
                resultKind = invalid;
            } else if (TextSearch.contains(httpMessage, "\"30105\"", false)) {
                resultMessage = R.string.error_not_provisioning;
            } else {
                reported = e;
                resultKind = kind;
                resultMessage = statusMessage;
            }

            // When marked, the logged cause is a OneDriveException wrapping the original;
            // otherwise null is logged as the cause.
            if (reported != null) {
                reported = new OneDriveAPI$OneDriveException(description, e);
            }

            destinationError2.kind = resultKind;
            destinationError2.statusCode = httpStatusCode;
            destinationError2.details = description;
            // Message 0, from an unlisted status with no body marker, leaves the existing message
            // resource unchanged.
            if (resultMessage != 0) {
                destinationError2.setMessageRes(resultMessage);
            }

            AppLog.LOGGER.error(reported, description);
            Unit unit = Unit.INSTANCE;
        } else {
            String details;
            // EOF, socket timeout, SSL, unknown host and protocol errors become TIMEOUT with the
            // internet-connection message and details in the form "SimpleName message". Any other
            // throwable becomes UNKNOWN and logs fixed text.
            if (e instanceof EOFException) {
                details = CodecHelpers.concat3(e.getClass().getSimpleName(), " ", e.getMessage());
                AppLog.LOGGER.error(e, details);
                destinationError2.kind = ErrorKind.TIMEOUT;
                // These fields are set directly and messageArgs is cleared, instead of going
                // through setMessageRes.
                destinationError2.messageRes = R.string.error_internet_connection;
                destinationError2.messageArgs = null;
                destinationError2.details = details;
            } else if (!(e instanceof SocketTimeoutException) && !(e instanceof SSLException) && !(e instanceof UnknownHostException) && !(e instanceof ProtocolException)) {
                AppLog.LOGGER.error(e, "unknown error occurred");
                destinationError2.kind = ErrorKind.UNKNOWN;
                destinationError2.setMessageRes(R.string.error_unknown);
            } else {
                details = CodecHelpers.concat3(e.getClass().getSimpleName(), " ", e.getMessage());
                AppLog.LOGGER.error(e, details);
                destinationError2.kind = ErrorKind.TIMEOUT;
                destinationError2.messageRes = R.string.error_internet_connection;
                destinationError2.messageArgs = null;
                destinationError2.details = details;
            }
        }
    }
}
