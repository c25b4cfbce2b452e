/*
 * Uploads a local file to a Trello list as a card with the file attached, through the Trello REST
 * API. beforeProcessOutput must run first: it checks the saved token and builds the client field
 * that transfer and its helpers then use. transfer turns the requested label names into label ids
 * for the list's board, posting any missing labels, and then posts a multipart card request. Any
 * failure is folded into the shared execution result by handleError, which maps network errors and
 * HTTP status codes to result codes and messages. The nested classes are data shapes that JSON
 * replies are read into, plus a credential method that puts the key and token into a request URL's
 * query.
 */
package com.rb.rocketbook.Storage;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.google.api.client.auth.oauth2.Credential;
import com.google.api.client.http.FileContent;
import com.google.api.client.http.HttpRequest;
import com.google.api.client.http.HttpResponseException;
import com.rb.rocketbook.Core.AppLog;
import com.rb.rocketbook.Core.App;
import com.rb.rocketbook.R;
import com.rb.rocketbook.Utilities.StringUtils;

import java.io.EOFException;
import java.io.File;
import java.io.IOException;
import java.net.ProtocolException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.SSLException;

public class TrelloStorage extends CloudStorageDestination {
    private final String logTag = TrelloStorage.class.getSimpleName();
    private static final String apiLogTag = TrelloStorage.class.getSimpleName() + ".API";
    /**
     * Built by beforeProcessOutput from the saved token and null until then, so transfer and the
     * label lookup depend on that call having succeeded first.
     */
    private OneDriveApi client;

    /**
     * Every endpoint below is appended to this prefix, with query values concatenated in; only
     * card and label names go through Uri.encode.
     */
    private static String baseUrl = "https://api.trello.com/1/";

    public TrelloStorage() {
        mOutputType = "Trello";
    }

    /**
     * POSTs to the boards endpoint with the name as a query parameter and no body, and reads the
     * JSON reply into a Board.
     */
    public static Board findBoard(OneDriveApi client, String name) throws IOException {
        return client.post(baseUrl +
                "boards/?name=" + name, null, Board.class);
    }

    /**
     * POSTs a label with the URL-encoded name and a fixed green color onto the given board id;
     * resolveLabelIds calls this to get an id for a name the board does not have yet.
     */
    public static Label findLabel(OneDriveApi client, String board, String name) throws IOException {
        return client.post(baseUrl +
                "labels?name=" + Uri.encode(name) + "&color=green&idBoard=" + board, null, Label.class);
    }

    /**
     * POSTs a list with this name onto the given board id and reads the reply into a List.
     */
    public static List findList(OneDriveApi client, String name, String board) throws IOException {
        return client.post(baseUrl +
                "lists?name=" + name + "&idBoard=" + board, null, List.class);
    }

    /**
     * The query carries the encoded card name and the list id, and idLabels is added only for a
     * non-empty collection; for example, ids a1 and b2 give &idLabels=a1,b2. The file goes in one
     * multipart part named fileSource, with its MIME type taken from the file path and the card
     * name as its filename.
     */
    private Card uploadCard(OneDriveApi client, File file, String name, String list, Collection<String> labels) throws IOException {
        String query = "cards?name=" + Uri.encode(name) + "&idList=" + list;
        if (null != labels && !labels.isEmpty()) {
            query += "&idLabels=" + TextUtils.join(",", labels);
        }
        String url = baseUrl + query;

        MultipartContent multipart = new MultipartContent();
        String mimeType = StringUtils.getMimeType(file.getPath());

        MultipartContent.MultipartPart filePart = new MultipartContent.MultipartPart();
        filePart.setName("fileSource");
        filePart.setFileName(name);
        filePart.setContent(new FileContent(mimeType, file));
        multipart.addPart(filePart);

        return client.post(url, multipart, Card.class);
    }

    /**
     * resolveLabelIds reads the list here only for its idBoard, because labels are fetched and
     * created per board rather than per list.
     */
    public static List getList(OneDriveApi client, String id) throws IOException {
        return client.get(baseUrl + "lists/" + id, List.class);
    }

    public static User getCurrentUser(OneDriveApi client) throws IOException {
        return client.get(baseUrl + "members/me/", User.class);
    }

    /**
     * The filter parameter limits the reply to open boards.
     */
    public static Board[] getBoards(OneDriveApi client) throws IOException {
        return client.get(baseUrl +
                "members/me/boards/?filter=open", Board[].class);
    }

    public static Label[] getBoardLabels(OneDriveApi client, String boardId) throws IOException {
        return client.get(baseUrl + "boards/" + boardId + "/labels", Label[].class);
    }

    public static List[] getBoardLists(OneDriveApi client, String boardId) throws IOException {
        return client.get(baseUrl + "boards/" + boardId + "/lists", List[].class);
    }

    /**
     * Starts from a DESTINATION_CONFIGURED result named Trello and lets handleError fill in the
     * code, message and details. Callers outside an upload can therefore report an exception the
     * same way transfer does.
     */
    public static ExecutionResult createErrorResult(Exception ex, Context context) {
        ExecutionResult executionResult = new ExecutionResult(context, ExecutionResult.ExecutionResultType.DESTINATION_CONFIGURED);
        executionResult.setDestinationName("Trello");
        return handleError(ex, executionResult);
    }

    /**
     * Fills executionResult in place and returns it, and a null exception leaves it untouched.
     * Network failures (end of stream, timeout, SSL, unknown host, protocol) become GENERIC with
     * the connection message. HTTP errors keep their status and are mapped by code: for example, a
     * 400 whose body mentions a missing board becomes UNAUTHORIZED with the no-board message,
     * while any other 400 becomes NOT_FOUND and is logged with its exception. Every other
     * exception becomes GENERIC, with the class name and message as details.
     */
    private static ExecutionResult handleError(Exception ex, ExecutionResult executionResult) {
        if (null == ex) return executionResult;

        Exception exceptionToLog = null;
        String details = ex.getClass().getSimpleName() + " " + ex.getMessage();

        if (StringUtils.isInstanceOfAny(ex, EOFException.class, SocketTimeoutException.class, SSLException.class,
                UnknownHostException.class, ProtocolException.class)) {
            executionResult.setResultCode(ExecutionResult.GENERIC)
                    .setMessageRes(R.string.error_internet_connection)
                    .setDetails(details);
        } else if (ex instanceof HttpResponseException) {
            HttpResponseException httpResponseException = (HttpResponseException) ex;

            details = "HttpResponseException message: " + httpResponseException.getMessage() + " \nStatusMessage: " + httpResponseException.getStatusMessage();
            ExecutionResult.ResultCode resultCode = ExecutionResult.GENERIC;
            int messageId = 0;
            // Appending an empty string turns a null body into the text "null", so the contains
            // checks below cannot throw.
            String content = httpResponseException.getContent() + "";
            int httpStatusCode = httpResponseException.getStatusCode();

            switch (httpStatusCode) {
                case 400:
                    if (content.contains("could not find the board")) {
                        resultCode = ExecutionResult.UNAUTHORIZED;
                        messageId = R.string.error_no_board_found;

                        ErrorLogger.log("Trello", 45);
                    } else {
                        resultCode = ExecutionResult.NOT_FOUND;
                        exceptionToLog = ex;
                    }
                    break;
                case 401:
                    resultCode = ExecutionResult.UNAUTHORIZED;

                    // A 401 without the invalid-token text stays UNAUTHORIZED but gets no message
                    // id, so it takes the generic logging branch below.
                    if (content.contains("invalid token")) {
                        messageId = R.string.error_authorization;

                        ErrorLogger.log("Trello", 46);
                    }
                    break;
                case 403:
                    resultCode = ExecutionResult.FORBIDDEN;
                    break;
                case 404:
                    resultCode = ExecutionResult.NOT_FOUND;
                    break;
                case 413:
                    resultCode = ExecutionResult.NOT_FOUND;
                    messageId = R.string.error_file_size_limit;

                    ErrorLogger.log("Trello", 47);
                    break;
                default:
                    exceptionToLog = ex;
                    break;
            }

            executionResult
                    .setResultCode(resultCode)
                    .setHttpStatus(httpStatusCode)
                    .setDetails(details);

            // Only the cases that picked a specific string set a message resource; the others
            // leave the result's message as it was.
            if (0 != messageId) {
                executionResult.setMessageRes(messageId);
            } else {
                ErrorLogger.log("All", 62);
            }
        } else {
            exceptionToLog = ex;
            executionResult
                    .setResultCode(ExecutionResult.GENERIC)
                    .setDetails(details);

            ErrorLogger.log("All", 62);
        }

        // Cases flagged through exceptionToLog are wrapped in TrelloException, with the original
        // as cause, for the debug log; all other cases log with a null throwable.
        if (null != exceptionToLog) {
            exceptionToLog = new TrelloException(ex.getMessage(), ex);
        }

        AppLog.d(apiLogTag, "The following error occurred: " + ex, exceptionToLog);

        return executionResult;
    }

    /**
     * Returns null for a null or empty request, which uploadCard treats as no labels. Otherwise it
     * fetches the list to learn its board, then all of that board's labels, and maps name to id;
     * if a name repeats on the board, the first label keeps the entry. Each requested name missing
     * from the map is posted through findLabel and added to the map, so a name requested twice is
     * posted once. The ids come back in request order.
     */
    private static Collection<String> resolveLabelIds(OneDriveApi client, String listId, Collection<String> labels)
            throws IOException {
        if (null == labels || labels.isEmpty()) return null;

        // we need board id for labels, we could get it from item informaiton

        String boardId = getList(client, listId).idBoard;
        // fetch all labels in the board
        Label[] knownLabels = getBoardLabels(client, boardId);

        Map<String, String> labelIdMap = new HashMap<>();
        // build name to id mapping
        for (Label label : knownLabels) {
            if (!labelIdMap.containsKey(label.name))
                labelIdMap.put(label.name, label.id);
        }

        Collection<String> labelIds = new ArrayList<>();
        // create new labels if needed and build the label ids
        for (String label : labels) {
            String labelId = labelIdMap.get(label);
            if (null == labelId) {
                labelId = findLabel(client, boardId, label).id;
                labelIdMap.put(label, labelId);
            }
            labelIds.add(labelId);
        }

        return labelIds;
    }

    @Override
    protected boolean beforeProcessOutput() {
        // Without a token no client is built and false is returned, with the result already set to
        // UNAUTHORIZED and the authorization message.
        if (StringUtils.isBlank(mCurrentDestinationOutput.token)) {
            mExecutionResult
                    .setResultCode(ExecutionResult.UNAUTHORIZED)
                    .setMessageRes(R.string.error_authorization);
            return false;
        }

        client = new TrelloApiClient(OneDriveApi.AccessToken.forToken(mCurrentDestinationOutput.token));

        return true;
    }

    @Override
    protected boolean transfer(String filePath, String filename, java.util.List<String> labels) {
        // folder_id holds the target list id; when it is blank, nothing is uploaded and the method
        // still returns true.
        String listId = mCurrentDestinationOutput.folder_id;

        if (StringUtils.isBlank(listId)) {
            return true;
        }

        File file = new File(filePath);
        Card card = null;
        Collection<String> labelIds = null;

        try {
            labelIds = resolveLabelIds(client, listId, labels);
        } catch (IOException e) {
            // ignore the failure, upload the card without label
            AppLog.d(logTag, "failed to list or create labels", e);
        }

        try {
            AppLog.info(logTag, "Uploading " + filename + " ...");

            card = uploadCard(client, file, filename, listId, labelIds);

            // A null parsed card counts as a failure but leaves mExecutionResult unchanged.
            if (null == card) {
                AppLog.d(logTag, "Uploaded Failed!", new RuntimeException("Card response was null"));

                return false;
            }

            // Label usage is tracked only when at least one label id was sent with the card.
            if (!StringUtils.isEmpty(labelIds))
                mAnalytics.trackTrelloLabels(mCurrentDestinationOutput);

            AppLog.info(logTag, "Uploaded: " + filename);

        } catch (Exception e) {
            // Any exception, not only IOException, is mapped into the shared mExecutionResult
            // before false is returned.
            handleError(e, mExecutionResult);
            return false;
        }

        return true;
    }

    public static class TrelloException extends IOException {
        public TrelloException(String message, Throwable cause) {
            super(message, cause);
        }
    }

    /**
     * Puts the credentials in the URL rather than a header. intercept sets the app's API key (from
     * a string resource) and the token as query parameters, and getAccessTokenFromRequest reads
     * the token back from that same parameter. One shared instance is exposed through instance().
     */
    public static class ParameterAccessMethod implements Credential.AccessMethod {
        private static final String
                KEY_PARAM_NAME = "key",
                TOKEN_PARAM_NAME = "token";

        private static final ParameterAccessMethod instance = new ParameterAccessMethod();

        private ParameterAccessMethod() {
        }

        public static ParameterAccessMethod instance() {
            return instance;
        }

        @Override
        public String getAccessTokenFromRequest(HttpRequest request) {
            Object val = request.getUrl().get(TOKEN_PARAM_NAME);
            return ((null == val) ? null : val.toString());
        }

        @Override
        public void intercept(HttpRequest request, String accessToken) {
            request.getUrl()
                    .set(KEY_PARAM_NAME, App.getInstance().getStringResource(R.string.trello_api_key))
                    .set(TOKEN_PARAM_NAME, accessToken);
        }
    }

    public enum Type {
        None,
        Board,
        List,
        Card,
        Label;
    }

    /**
     * Base shape for JSON replies: subclasses share id and name, and getType lets callers tell
     * them apart, with the base reporting None.
     */
    public static class Item {
        public String id;
        public String name;

        public Type getType() {
            return Type.None;
        }
    }

    /**
     * BoardItem adds the owning board id and ListItem adds the list id on top of it, so a Card
     * carries both ids.
     */
    public static class BoardItem extends Item {
        public String idBoard;
    }

    public static class ListItem extends BoardItem {
        public String idList;
    }

    public static class Board extends Item {
        @Override
        public Type getType() {
            return Type.Board;
        }
    }

    public static class List extends BoardItem {
        @Override
        public Type getType() {
            return Type.List;
        }
    }

    public static class Card extends ListItem {
        public String[] idLabels;

        @Override
        public Type getType() {
            return Type.Card;
        }
    }

    public static class Label extends BoardItem {
        public String color;

        @Override
        public Type getType() {
            return Type.Label;
        }
    }

    /**
     * Fields read from the members/me reply by getCurrentUser.
     */
    public static class User {
        public String id;
        public String username;
        public String fullName;
        public String email;
    }
}
