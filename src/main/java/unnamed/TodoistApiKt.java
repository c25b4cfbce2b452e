package unnamed;

import com.rb.rocketbook.R;
import com.rb.rocketbook.destination.TodoistAPI$Attachment;
import com.rb.rocketbook.destination.TodoistAPI$Comment;
import com.rb.rocketbook.destination.TodoistAPI$CommentCreateRequest;
import com.rb.rocketbook.destination.TodoistAPI$Label;
import com.rb.rocketbook.destination.TodoistAPI$LabelCreateRequest;
import com.rb.rocketbook.destination.TodoistAPI$PagedResponse;
import com.rb.rocketbook.destination.TodoistAPI$Task;
import com.rb.rocketbook.destination.TodoistAPI$TaskCreateRequest;
import com.rb.rocketbook.destination.TodoistAPI$Upload;
import com.rb.rocketbook.destination.TodoistAPI$User;
import com.rb.rocketbook.util.WebUtil$HttpException;

import java.io.EOFException;
import java.io.File;
import java.net.ProtocolException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.Iterator;
import java.util.List;

import javax.net.ssl.SSLException;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import com.rb.rocketbook.destination.CommentTypeToken;
import com.rb.rocketbook.destination.LabelTypeToken;
import com.rb.rocketbook.destination.TaskTypeToken;
import com.rb.rocketbook.destination.UserTypeToken;

public final class TodoistApiKt {
   /**
    * Fetches the current user. Exceptions from fetchString are not caught and reach the caller;
    * only parsing problems become a null result.
    */
   public static TodoistAPI$User fetchUser(AsanaClient client) {
      UpdateRepository repository = UpdateRepository.INSTANCE;
      String response = client.fetchString(UpdateRepository.get("https://api.todoist.com/api/v1/user"));
      FileUtils factory = JsonFactory2.INSTANCE;
      ObjectParser parser = JsonFactory2.create(false);

      Object result;
      // A parse exception is kept as a Failure so it can be logged with the raw response instead
      // of propagating.
      try {
         result = parser.parse(response, new UserTypeToken());
      } catch (Throwable t) {
         result = new Failure(t);
      }

      Throwable error = ResultValue.exceptionOrNull(result);
      if (error != null) {
         Logger2.INSTANCE.e(error, CodecHelpers.concatPair("failed to get object: ", response));
      }

      // Turning a Failure into null lets one check below cover both a failed parse and a parse
      // that produced null; both are reported and yield null.
      if (result instanceof Failure) {
         result = null;
      }

      if (result != null) {
         return (TodoistAPI$User) result;
      } else {
         Diagnostics.reportError(CodecHelpers.concatPair("unable to parse data: ", response));
         return null;
      }
   }

   public static TodoistAPI$Label findOrCreateLabel(AsanaClient client, String name, NoteColor color) {
      PagedFetcher pagedFetcher = TodoistAPI$PagedResponse.Companion;
      TodoistPageLoader pageLoader = new TodoistPageLoader(client, 1);
      Iterator iterator = PagedFetcher.fetchAll("https://api.todoist.com/api/v1/labels", pageLoader).iterator();

      Object found;
      // The loop leaves found holding the matching label, or null once the iterator runs out.
      while (true) {
         if (!iterator.hasNext()) {
            found = null;
            break;
         }

         found = iterator.next();
         TodoistAPI$Label label = (TodoistAPI$Label) found;
         if (Equality.areEqual(label.getName(), name)) {
            break;
         }
      }

      TodoistAPI$Label existing = (TodoistAPI$Label) found;
      if (existing != null) {
         return existing;
      }

      // The creation reply goes through the same parse, log and report steps as fetchUser, so an
      // unparsable reply returns null rather than a label.
      UpdateRepository repository = UpdateRepository.INSTANCE;
      String response = client.fetchString(UpdateRepository.post("https://api.todoist.com/api/v1/labels",
            UpdateRepository.toJsonBody(new TodoistAPI$LabelCreateRequest(name, color))));
      FileUtils factory = JsonFactory2.INSTANCE;
      ObjectParser parser = JsonFactory2.create(false);

      Object result;
      try {
         result = parser.parse(response, new LabelTypeToken());
      } catch (Throwable t) {
         result = new Failure(t);
      }

      Throwable error = ResultValue.exceptionOrNull(result);
      if (error != null) {
         Logger2.INSTANCE.e(error, CodecHelpers.concatPair("failed to get object: ", response));
      }

      if (result instanceof Failure) {
         result = null;
      }

      if (result != null) {
         return (TodoistAPI$Label) result;
      }

      Diagnostics.reportError(CodecHelpers.concatPair("unable to parse data: ", response));
      return null;
   }

   /**
    * Creates a task under the given project and parent and returns the parsed task, or null if the
    * reply cannot be parsed. With defaultsMask 0x20 the labels argument is ignored and null is
    * sent even when a list was given; with 0 the list is sent as passed.
    */
   public static TodoistAPI$Task createTask(
      AsanaClient client, String projectId, String parentId, String content, List labels, int defaultsMask
   ) {
      // bit 0x20 of the mask means no labels were passed
      List taskLabels = (defaultsMask & 0x20) != 0 ? null : labels;
      UpdateRepository repository = UpdateRepository.INSTANCE;
      String response = client.fetchString(UpdateRepository.post("https://api.todoist.com/api/v1/tasks",
            UpdateRepository.toJsonBody(new TodoistAPI$TaskCreateRequest(content, null, projectId, null, parentId, taskLabels, 2, null))));
      FileUtils factory = JsonFactory2.INSTANCE;
      ObjectParser parser = JsonFactory2.create(false);

      Object result;
      try {
         result = parser.parse(response, new TaskTypeToken());
      } catch (Throwable t) {
         result = new Failure(t);
      }

      Throwable error = ResultValue.exceptionOrNull(result);
      if (error != null) {
         Logger2.INSTANCE.e(error, CodecHelpers.concatPair("failed to get object: ", response));
      }

      if (result instanceof Failure) {
         result = null;
      }

      if (result != null) {
         return (TodoistAPI$Task) result;
      }

      Diagnostics.reportError(CodecHelpers.concatPair("unable to parse data: ", response));
      return null;
   }

   /**
    * Uploads file as a multipart body with one part named file, using name as the filename and the
    * MIME type from FileMimeTypes. OkHttp's MediaType.get throws IllegalArgumentException for a
    * malformed type string, which ends the call before any request is sent.
    */
   public static TodoistAPI$Upload uploadFile(AsanaClient client, File file, String name) {
      String fileType = FileMimeTypes.mimeTypeOf(file);
      MultipartBody.Builder builder = new MultipartBody.Builder("__END_OF_PART__");
      // FORM makes the body multipart/form-data, the type the single file part is sent under.
      builder.setType(MultipartBody.FORM);
      MediaType mediaType = MediaType.get(fileType);
      builder.addFormDataPart("file", name, RequestBody.create(file, mediaType));
      MultipartBody body = builder.build();
      UpdateRepository repository = UpdateRepository.INSTANCE;
      String response = client.fetchString(UpdateRepository.post("https://api.todoist.com/api/v1/uploads", body));
      FileUtils factory = JsonFactory2.INSTANCE;
      ObjectParser parser = JsonFactory2.create(false);

      Object result;
      try {
         result = parser.parse(response, new TodoistUploadType());
      } catch (Throwable t) {
         result = new Failure(t);
      }

      Throwable error = ResultValue.exceptionOrNull(result);
      if (error != null) {
         Logger2.INSTANCE.e(error, CodecHelpers.concatPair("failed to get object: ", response));
      }

      if (result instanceof Failure) {
         result = null;
      }

      if (result != null) {
         return (TodoistAPI$Upload) result;
      } else {
         Diagnostics.reportError(CodecHelpers.concatPair("unable to parse data: ", response));
         return null;
      }
   }

   /**
    * Posts a comment on taskId whose attachment wraps upload. The parsed comment is discarded, so
    * the caller learns nothing of the outcome; an unparsable reply only leads to a log entry and a
    * diagnostic report.
    */
   public static void addComment(AsanaClient client, String content, String taskId, TodoistAPI$Upload upload) {
      UpdateRepository repository = UpdateRepository.INSTANCE;
      Object parsed = null;
      String response = client.fetchString(UpdateRepository.post("https://api.todoist.com/api/v1/comments",
            UpdateRepository.toJsonBody(new TodoistAPI$CommentCreateRequest(taskId, null, content, new TodoistAPI$Attachment(upload)))));
      FileUtils factory = JsonFactory2.INSTANCE;
      ObjectParser parser = JsonFactory2.create(false);

      Object result;
      try {
         result = parser.parse(response, new CommentTypeToken());
      } catch (Throwable t) {
         result = new Failure(t);
      }

      Throwable error = ResultValue.exceptionOrNull(result);
      if (error != null) {
         Logger2.INSTANCE.e(error, CodecHelpers.concatPair("failed to get object: ", response));
      }

      // parsed stays null after a Failure, which sends a failed parse to the report below.
      if (!(result instanceof Failure)) {
         parsed = result;
      }

      if (parsed != null) {
         TodoistAPI$Comment comment = (TodoistAPI$Comment) parsed;
         return;
      }

      Diagnostics.reportError(CodecHelpers.concatPair("unable to parse data: ", response));
   }

   /**
    * Fills errorResult from e: HTTP errors by status code, five network exception types as
    * connection errors, and anything else as unknown. Every branch logs the error, and every
    * branch but the last clears name.
    */
   public static void handleError(ErrorResult errorResult, Throwable e) {
      ErrorType errorType = ErrorType.UNKNOWN;
      if (e instanceof WebUtil$HttpException) {
         WebUtil$HttpException httpException = (WebUtil$HttpException) e;
         String message = httpException.toString();
         int code = httpException.code;
         int messageId;
         // 400 keeps UNKNOWN with message id 0, and 401 becomes AUTHORIZATION with
         // error_authorization and an appended note. 403 and 500 become INVALID with
         // error_contacting_server, and any other code becomes TIMEOUT with message id 0. A 404
         // leaves errorResult with TIMEOUT, statusCode 404 and messageId 0.
         if (code != 400) {
            if (code != 401) {
               if (code == 403 || code == 500) {
                  messageId = R.string.error_contacting_server;
                  errorType = ErrorType.INVALID;
               } else {
                  messageId = 0;
                  errorType = ErrorType.TIMEOUT;
               }
            } else {
               message = message.concat(" Authorization required");
               errorType = ErrorType.AUTHORIZATION;
               messageId = R.string.error_authorization;
            }
         } else {
            messageId = 0;
         }

         Logger2.INSTANCE.e(e, message);
         errorResult.errorType = errorType;
         // statusCode is written only in this HTTP branch; the others leave it as it was.
         errorResult.statusCode = code;
         errorResult.messageId = messageId;
         errorResult.name = null;
         errorResult.message = message;
      } else if (e instanceof EOFException) {
         // The message is the exception's simple class name, a space and its own message. Each
         // network branch sets TIMEOUT and error_internet_connection.
         String message = CodecHelpers.concatTriple(e.getClass().getSimpleName(), " ", e.getMessage());
         Logger2.INSTANCE.e(e, message);
         errorResult.errorType = ErrorType.TIMEOUT;
         errorResult.messageId = R.string.error_internet_connection;
         errorResult.name = null;
         errorResult.message = message;
      } else if (e instanceof SocketTimeoutException) {
         String message = CodecHelpers.concatTriple(e.getClass().getSimpleName(), " ", e.getMessage());
         Logger2.INSTANCE.e(e, message);
         errorResult.errorType = ErrorType.TIMEOUT;
         errorResult.messageId = R.string.error_internet_connection;
         errorResult.name = null;
         errorResult.message = message;
      } else if (e instanceof SSLException) {
         String message = CodecHelpers.concatTriple(e.getClass().getSimpleName(), " ", e.getMessage());
         Logger2.INSTANCE.e(e, message);
         errorResult.errorType = ErrorType.TIMEOUT;
         errorResult.messageId = R.string.error_internet_connection;
         errorResult.name = null;
         errorResult.message = message;
      } else if (e instanceof UnknownHostException) {
         String message = CodecHelpers.concatTriple(e.getClass().getSimpleName(), " ", e.getMessage());
         Logger2.INSTANCE.e(e, message);
         errorResult.errorType = ErrorType.TIMEOUT;
         errorResult.messageId = R.string.error_internet_connection;
         errorResult.name = null;
         errorResult.message = message;
      } else if (e instanceof ProtocolException) {
         String message = CodecHelpers.concatTriple(e.getClass().getSimpleName(), " ", e.getMessage());
         Logger2.INSTANCE.e(e, message);
         errorResult.errorType = ErrorType.TIMEOUT;
         errorResult.messageId = R.string.error_internet_connection;
         errorResult.name = null;
         errorResult.message = message;
      } else {
         // Any other throwable keeps UNKNOWN and sets its text through setErrorMessage rather than
         // the fields directly.
         Logger2.INSTANCE.e(e, "unknown error occurred");
         errorResult.errorType = errorType;
         errorResult.setErrorMessage(R.string.error_unknown);
      }
   }
}
