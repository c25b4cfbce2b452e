/*
 * Talks to the Microsoft Graph OneNote endpoints through a CacheStore: each request is built by
 * HttpClientHelper, fetched as a string and parsed with a dedicated deserializer, and a parse
 * failure is logged and turned into a null result. getPagesUrl resolves a destination URL to a
 * pages endpoint, creating a section with a fixed display name through createSection when none
 * matches, and uploadPage posts an XHTML page plus one multipart part per file to such an
 * endpoint. getAllItems follows next-page links recursively, and handleError maps a thrown failure
 * onto a DestinationError type, message, resource and code.
 */
package unnamed;

import com.rb.rocketbook.R;
import com.rb.rocketbook.destination.OneNoteAPI$Item;
import com.rb.rocketbook.destination.OneNoteAPI$Items;
import com.rb.rocketbook.destination.OneNoteAPI$OneNoteException;
import com.rb.rocketbook.destination.OneNoteAPI$Organization;
import com.rb.rocketbook.destination.OneNoteAPI$TransferItem;
import com.rb.rocketbook.destination.OneNoteAPI$UploadResponse;
import com.rb.rocketbook.destination.OneNoteAPI$User;
import com.rb.rocketbook.util.WebUtil$HttpException;

import java.io.EOFException;
import java.io.File;
import java.io.IOException;
import java.net.ProtocolException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;

import javax.net.ssl.SSLException;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import kotlin.Result;

public abstract class OneNoteApi {

    /**
     * uploadPage reads this through getValue and casts it to DateFormatter to fill the page's
     * created meta tag.
     */
    public static final LazyValue dateFormat = new LazyValue(new Builder2(9));

    /**
     * Posts a JSON body holding a fixed displayName to the given URL, which getPagesUrl passes as
     * its sections endpoint, and returns the parsed item, or null after a diagnostics line when
     * parsing fails or yields null.
     */
    public static OneNoteAPI$Item createSection(CacheStore store, String str) {
        Map map = Collections.singletonMap("displayName", "Rocketbook");
        // The fetch runs outside the try below, so network and HTTP errors propagate to the caller
        // instead of becoming null; getPagesUrl catches them.
        String fetchString = store.fetchString(HttpClientHelper.post(str, HttpClientHelper.toJsonBody(map)));
        JsonParser parser = JsonParsers.create(false);
        Object a;
        try {
            // Any throwable from parsing is wrapped in Result.Failure so the single check below
            // handles it.
            a = parser.parse(fetchString, new OneNoteTitleDeserializer());
        } catch (Throwable e) {
            a = new Result.Failure(e);
        }
        // The error is logged together with the raw response; the Failure is then cleared to null
        // so the shared unable-to-parse line runs both for a failure and for a parser that
        // returned null.
        Throwable b = ResultHelper.exceptionOrNull(a);
        if (b != null) {
            AppLog.INSTANCE.error(b, StringConcat.concatPair("failed to get object: ", fetchString));
        }
        if (a instanceof Result.Failure) {
            a = null;
        }
        if (a != null) {
            return (OneNoteAPI$Item) a;
        }
        Diagnostics.log(StringConcat.concatPair("unable to parse data: ", fetchString));
        return null;
    }

    /**
     * Same fetch, parse and log sequence as createSection, issued as a GET to the organization
     * endpoint.
     */
    public static OneNoteAPI$Organization getOrganization(CacheStore store) {
        String fetchString = store.fetchString(HttpClientHelper.get("https://graph.microsoft.com/v1.0/organization"));
        JsonParser parser = JsonParsers.create(false);
        Object a;
        try {
            a = parser.parse(fetchString, new OneNoteItemsDeserializer());
        } catch (Throwable e) {
            a = new Result.Failure(e);
        }
        Throwable exceptionOrNull = ResultHelper.exceptionOrNull(a);
        if (exceptionOrNull != null) {
            AppLog.INSTANCE.error(exceptionOrNull, StringConcat.concatPair("failed to get object: ", fetchString));
        }
        if (a instanceof Result.Failure) {
            a = null;
        }
        if (a != null) {
            return (OneNoteAPI$Organization) a;
        }
        Diagnostics.log(StringConcat.concatPair("unable to parse data: ", fetchString));
        return null;
    }

    /**
     * HTTP errors are classified by status code and by text found in the response body or message;
     * five network exception types become a connection error, and any other throwable becomes
     * UNKNOWN with a generic resource.
     */
    public static void handleError(DestinationError destinationError, Throwable th) {
        boolean isHttpError = th instanceof WebUtil$HttpException;
        // Default type, kept for HTTP codes that match no branch, for a 403 body with none of the
        // listed codes, and for the network exceptions handled at the end.
        DestinationErrorType type = DestinationErrorType.TIMEOUT;
        if (isHttpError) {
            WebUtil$HttpException httpException = (WebUtil$HttpException) th;
            String body = httpException.body;
            String message = httpException.toString();
            int code = httpException.code;
            DestinationErrorType authorization = DestinationErrorType.AUTHORIZATION;
            // Branches that set this to 0 leave destinationError's resource untouched; 400 with
            // invalid_grant and 401 keep this default.
            int messageRes = R.string.error_authorization;
            // Stays 0 unless a 403 body carries 10013 or 10008, and 0 means the HTTP status itself
            // is reported as the code.
            int errorCode;
            // A 400 counts as an authorization failure only when its body contains invalid_grant;
            // other 400s fall through to the final else.
            if (code == 400 && APIKt.containsText(body, "invalid_grant", true)) {
                errorCode = 0;
                type = authorization;
            } else if (code == 401) {
                message = message.concat(" Authorization required (Unauthorized)");
                errorCode = 0;
                type = authorization;
            } else if (code == 403) {
                // restricted stays true only for 10013 and 10008, which then get the restrictions
                // type and resource below; 40002 instead gets the read-only access resource with
                // the authorization type.
                boolean restricted = true;
                if (APIKt.containsText(body, "\"10013\"", true)) {
                    errorCode = 10013;
                    messageRes = 0;
                } else if (APIKt.containsText(body, "\"10008\"", true)) {
                    errorCode = 10008;
                    messageRes = 0;
                } else if (APIKt.containsText(body, "\"40002\"", true)) {
                    messageRes = R.string.error_onenote_shared_note_access_readonly;
                    errorCode = 0;
                    restricted = false;
                    type = authorization;
                } else {
                    errorCode = 0;
                    messageRes = 0;
                    restricted = false;
                }
                if (restricted) {
                    type = DestinationErrorType.AUTHORIZATION_RESTRICTIONS;
                    messageRes = R.string.error_sending_specific_restrictions;
                }
            } else if (code == 404) {
                message = message.concat(" Notebook id does not exists");
                type = DestinationErrorType.INVALID_DESTINATION;
                messageRes = R.string.error_notebook_not_found;
                errorCode = 0;
            } else if (code == 413 || (code == 500 && APIKt.containsText(body, "customErrors", false))) {
                message = message.concat(" Max upload size exceeded");
                type = DestinationErrorType.MAX_SIZE_REACHED;
                messageRes = R.string.error_onenote_limit;
                errorCode = 0;
            } else if (code == 507 || APIKt.containsText(th.getMessage(), "\"30101\"", false) || APIKt.containsText(body, "\"30101\"", false)) {
                messageRes = R.string.error_quota;
                type = DestinationErrorType.INVALID;
                errorCode = 0;
            } else if (APIKt.containsText(th.getMessage(), "\"30105\"", false) || APIKt.containsText(body, "\"30105\"", false)) {
                messageRes = R.string.error_not_provisioning_onenote;
                errorCode = 0;
                type = authorization;
            } else {
                errorCode = 0;
                messageRes = 0;
            }
            AppLog.INSTANCE.error(th, message);
            destinationError.type = type;
            destinationError.message = message;
            // Example: a 403 whose body contains "10013" reports code 10013, while a 404 reports
            // 404.
            destinationError.code(errorCode != 0 ? errorCode : code);
            if (messageRes != 0) {
                destinationError.resId(messageRes);
            }
            return;
        }
        // Only EOF, socket timeout, SSL, unknown host and protocol exceptions count as
        // connectivity problems here.
        if (!(th instanceof EOFException) && !(th instanceof SocketTimeoutException) && !(th instanceof SSLException)
                && !(th instanceof UnknownHostException) && !(th instanceof ProtocolException)) {
            AppLog.INSTANCE.error(th, "unknown error occurred");
            destinationError.type = DestinationErrorType.UNKNOWN;
            destinationError.resId(R.string.error_unknown);
            return;
        }
        // Text is the exception's simple class name, a space and its message, used as both log
        // text and error message.
        String throwable = StringConcat.concatTriple(th.getClass().getSimpleName(), " ", th.getMessage());
        AppLog.INSTANCE.error(th, throwable);
        destinationError.type = type;
        // Unlike the HTTP path, the resource is assigned to the field directly and detail is
        // cleared.
        destinationError.messageResId = R.string.error_internet_connection;
        destinationError.detail = null;
        destinationError.message = throwable;
    }

    /**
     * Same fetch, parse and log sequence as createSection, issued as a GET to the current user
     * endpoint.
     */
    public static OneNoteAPI$User getUser(CacheStore store) {
        String fetchString = store.fetchString(HttpClientHelper.get("https://graph.microsoft.com/v1.0/me/"));
        JsonParser parser = JsonParsers.create(false);
        Object obj7;
        try {
            obj7 = parser.parse(fetchString, new OneNoteUserDeserializer());
        } catch (Throwable e) {
            obj7 = new Result.Failure(e);
        }
        Throwable exceptionOrNull = ResultHelper.exceptionOrNull(obj7);
        if (exceptionOrNull != null) {
            AppLog.INSTANCE.error(exceptionOrNull, StringConcat.concatPair("failed to get object: ", fetchString));
        }
        if (obj7 instanceof Result.Failure) {
            obj7 = null;
        }
        if (obj7 != null) {
            return (OneNoteAPI$User) obj7;
        }
        Diagnostics.log(StringConcat.concatPair("unable to parse data: ", fetchString));
        return null;
    }

    /**
     * Each call fetches the page named by the next-page link, combines its values with those
     * gathered so far through CollectionUtils.merge, and recurses on a copy carrying the new
     * page's link; a null or empty link ends the chain, and any page that fails to parse makes the
     * whole result null, so one request and one stack frame are used per extra page.
     */
    public static OneNoteAPI$Items getAllItems(OneNoteAPI$Items oneNoteAPI$Items, CacheStore store) {
        String nextPageUrl = oneNoteAPI$Items.getNextPageUrl();
        if (nextPageUrl != null && nextPageUrl.length() != 0) {
            String fetchString = store.fetchString(HttpClientHelper.get(oneNoteAPI$Items.getNextPageUrl()));
            JsonParser parser = JsonParsers.create(false);
            Object a;
            try {
                a = parser.parse(fetchString, new OneNoteItemsDeserializer2());
            } catch (Throwable e) {
                a = new Result.Failure(e);
            }
            Throwable exceptionOrNull = ResultHelper.exceptionOrNull(a);
            if (exceptionOrNull != null) {
                AppLog.INSTANCE.error(exceptionOrNull, StringConcat.concatPair("failed to get object: ", fetchString));
            }
            if (a instanceof Result.Failure) {
                a = null;
            }
            if (a != null) {
                OneNoteAPI$Items oneNoteAPI$Items2 = (OneNoteAPI$Items) a;
                List<OneNoteAPI$Item> value = oneNoteAPI$Items.getValue();
                // The new page's values go first and the accumulated ones second, and the copy
                // takes the new page's link, which stops recursion once it is null or empty.
                return getAllItems(oneNoteAPI$Items.copy(CollectionUtils.merge(oneNoteAPI$Items2.getValue(), value), oneNoteAPI$Items2.getNextPageUrl()), store);
            }
            Diagnostics.log(StringConcat.concatPair("unable to parse data: ", fetchString));
            return null;
        }
        return oneNoteAPI$Items;
    }

    /**
     * A null or empty URL gives the default pages endpoint, one ending in /pages is returned
     * unchanged, one ending in /sections is searched for a matching section (created if none has a
     * usable pages URL), and any other URL is logged as invalid and replaced by the default.
     */
    public static String getPagesUrl(CacheStore store, String str) {
        // Returned unchanged when section creation fails with a non-HTTP error; only a successful
        // creation overwrites it.
        String pagesUrl = "https://graph.microsoft.com/v1.0/me/onenote/pages";
        if (str != null && str.length() != 0) {
            if (TextUtil.endsWith(str, "/pages", false)) {
                return str;
            }
            if (TextUtil.endsWith(str, "/sections", false)) {
                String fetchString = store.fetchString(HttpClientHelper.get(str));
                JsonParser parser = JsonParsers.create(false);
                Object sections;
                try {
                    sections = parser.parse(fetchString, new OneNoteSectionsDeserializer());
                } catch (Throwable e) {
                    sections = new Result.Failure(e);
                }
                Throwable exceptionOrNull = ResultHelper.exceptionOrNull(sections);
                if (exceptionOrNull != null) {
                    AppLog.INSTANCE.error(exceptionOrNull, StringConcat.concatPair("failed to get object: ", fetchString));
                }
                if (sections instanceof Result.Failure) {
                    sections = null;
                }
                if (sections != null) {
                    List<OneNoteAPI$Item> value = ((OneNoteAPI$Items) sections).getValue();
                    ArrayList<OneNoteAPI$Item> arrayList = new ArrayList<>();
                    for (OneNoteAPI$Item item : value) {
                        // Display names are compared ignoring case.
                        if ("Rocketbook".equalsIgnoreCase(item.getDisplayName())) {
                            arrayList.add(item);
                        }
                    }
                    ArrayList<String> arrayList2 = new ArrayList<>();
                    for (OneNoteAPI$Item item : arrayList) {
                        String itemPagesUrl = item.getPagesUrl();
                        if (itemPagesUrl != null) {
                            arrayList2.add(itemPagesUrl);
                        }
                    }
                    // first non-empty pages URL of a matching section
                    String str3 = null;
                    // Sections with a null or empty pages URL are skipped; if none is left, a new
                    // section is created below.
                    for (String url : arrayList2) {
                        if (url.length() > 0) {
                            str3 = url;
                            break;
                        }
                    }
                    if (str3 != null) {
                        return str3;
                    }
                    Object b2;
                    try {
                        // Captures the fetch errors createSection lets escape; a parse failure
                        // there comes back as a plain null instead, which leads to the null-item
                        // branch.
                        b2 = createSection(store, str);
                    } catch (Throwable e) {
                        b2 = new Result.Failure(e);
                    }
                    if (!(b2 instanceof Result.Failure)) {
                        pagesUrl = b2 != null ? ((OneNoteAPI$Item) b2).getPagesUrl() : null;
                        if (pagesUrl == null) {
                            Diagnostics.log("createSection returned a null Item");
                            return null;
                        }
                    }
                    Throwable b5 = ResultHelper.exceptionOrNull(b2);
                    if (b5 != null) {
                        // HTTP errors are rethrown as they are, unchecked; other errors are only
                        // logged and the default pages endpoint is returned.
                        if (b5 instanceof WebUtil$HttpException) {
                            throw sneakyThrow(b5);
                        }
                        AppLog.INSTANCE.error(new OneNoteAPI$OneNoteException(b5.getMessage(), b5),
                                "Unable to create Pagecraft section in notebook");
                    }
                    return pagesUrl;
                }
                Diagnostics.log(StringConcat.concatPair("unable to parse data: ", fetchString));
                return null;
            }
            // Reached for a non-empty URL ending in neither /pages nor /sections.
            AppLog.INSTANCE.error(new IOException("folderId endpoint not valid"), "folderId endpoint not valid: ".concat(str));
        }
        return "https://graph.microsoft.com/v1.0/me/onenote/pages";
    }

    /**
     * Each file in items becomes a multipart part whose name is derived from its index by
     * IndexedText.withPrefix and is referenced from the XHTML body, and the body is added last as
     * the Presentation part; the parsed upload response, or null after a diagnostics line, is
     * returned.
     */
    public static OneNoteAPI$UploadResponse uploadPage(CacheStore store, String url, String title, ArrayList items) {
        // url must not be null, since length() is called on it first; an empty url falls back to
        // the default pages endpoint.
        if (url.length() == 0) {
            url = null;
        }
        if (url == null) {
            url = "https://graph.microsoft.com/v1.0/me/onenote/pages";
        }
        // The title is escaped before it goes into the title element.
        StringBuilder html = StringBuilderStart.of("<html><head><title>", escapeXml(title), "</title><meta name=\"created\" content=\"",
                ((DateFormatter) OneNoteApi.dateFormat.getValue()).format(new Date()), "\" /></head><body>");
        // Fixed boundary string that separates the parts of the request.
        MultipartBody.Builder multipart = new MultipartBody.Builder("__END_OF_PART__");
        multipart.setType(MultipartBody.FORM);
        int size = items.size();
        for (int i = 0; i < size; i++) {
            OneNoteAPI$TransferItem item = (OneNoteAPI$TransferItem) items.get(i);
            String mimeType = FileTypes.mimeTypeOf(item.getSource());
            String partName = IndexedText.withPrefix(i, "part_");
            // Mime types ending in png, jpg or jpeg are embedded as img; pdf gets an object plus
            // an img rendering the same part; anything else becomes an attachment object only.
            if (!TextUtil.endsWith(mimeType, "png", false) && !TextUtil.endsWith(mimeType, "jpg", false) && !TextUtil.endsWith(mimeType, "jpeg", false)) {
                if (!TextUtil.endsWith(mimeType, "pdf", false)) {
                    html.append("<object data-attachment=\"");
                    html.append(escapeXml(item.getName()));
                    html.append("\" data=\"name:");
                    html.append(partName);
                    html.append("\"/>");
                } else {
                    html.append("<object data-attachment=\"");
                    html.append(escapeXml(item.getName()));
                    html.append("\" data=\"name:");
                    html.append(partName);
                    StringBuilderAppend.appendAll(html, "\" type=\"application/pdf\" /><br/><img data-render-src=\"name:", partName,
                            "\" alt=\"Pagecraft Page\" width=\"100%\" />");
                }
            } else {
                StringBuilderAppend.appendAll(html, "<img src=\"name:", partName, "\" alt=\"Pagecraft Page\" width=\"100%\" />");
            }
            html.append("<br/>");
            String name = item.getName();
            File source = item.getSource();
            // MediaType.get throws IllegalArgumentException when mimeType is not a valid media
            // type, which aborts the whole upload.
            MediaType type = MediaType.get(mimeType);
            RequestBody body = RequestBody.create(source, type);
            // The form name here must equal the name: reference written into the HTML above, since
            // that reference is how the page body points at each file.
            MultipartBody.Part part = MultipartBody.Part.createFormData(partName, name, body);
            multipart.addPart(part);
        }
        StringBuilder finished = html.append("</body></html>");
        byte[] bytes = TextUtil.toByteArray(finished.toString());
        // Added after all file parts, under the form name Presentation and with an empty file
        // name.
        multipart.addFormDataPart("Presentation", null,
                RequestBody.create(bytes, MediaType.get("application/xhtml+xml")));
        String fetchString = store.fetchString(HttpClientHelper.post(url, multipart.build()));
        JsonParser parser = JsonParsers.create(false);
        Object a;
        try {
            a = parser.parse(fetchString, new OneNoteUploadResponseDeserializer());
        } catch (Throwable e) {
            a = new Result.Failure(e);
        }
        Throwable exceptionOrNull = ResultHelper.exceptionOrNull(a);
        if (exceptionOrNull != null) {
            AppLog.INSTANCE.error(exceptionOrNull, StringConcat.concatPair("failed to get object: ", fetchString));
        }
        if (a instanceof Result.Failure) {
            a = null;
        }
        if (a != null) {
            return (OneNoteAPI$UploadResponse) a;
        }
        Diagnostics.log(StringConcat.concatPair("unable to parse data: ", fetchString));
        return null;
    }

    // Escapes text placed into the XHTML page body or attributes.
    private static String escapeXml(String text) {
        if (text == null) {
            return null;
        }
        // "&" is replaced first so the entities added by later replacements are not escaped again.
        // For example, "a<b" becomes "a&lt;b".
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    // Rethrows a checked throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so the original throwable is thrown whether
        // checked or not; the RuntimeException return type only lets callers write throw
        // sneakyThrow(...).
        throw (T) thrown;
    }
}
