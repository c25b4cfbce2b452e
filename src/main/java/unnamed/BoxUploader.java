/*
 * Uploads page files to a Box folder and reports failures through the inherited error object. open
 * must succeed first, because it stores the client and folder id that every upload path reads.
 * uploadFileAttempt calls itself in two cases. A name already taken in the folder, or an error
 * whose code ordinal is 1 or 2, leads to a new attempt with a numbered title. A size mismatch
 * after a fresh upload leads to one more call that sends the same file as a new version of the
 * item just created. Tags are merged into the uploaded file only when the sizes match, and tag
 * failures are logged without changing the result.
 */
package unnamed;

import android.content.Context;

import com.box.sdkgen.box.errors.BoxAPIError;
import com.box.sdkgen.box.errors.RequestInfo;
import com.box.sdkgen.box.errors.ResponseInfo;
import com.box.sdkgen.managers.files.FilesManager;
import com.box.sdkgen.managers.files.GetFileByIdQueryParams;
import com.box.sdkgen.managers.files.UpdateFileByIdRequestBody;
import com.box.sdkgen.managers.uploads.UploadFileRequestBody;
import com.box.sdkgen.managers.uploads.UploadFileRequestBodyAttributesField;
import com.box.sdkgen.managers.uploads.UploadFileRequestBodyAttributesParentField;
import com.box.sdkgen.managers.uploads.UploadFileVersionRequestBody;
import com.box.sdkgen.managers.uploads.UploadFileVersionRequestBodyAttributesField;
import com.box.sdkgen.schemas.file.FileItemStatusField;
import com.box.sdkgen.schemas.filebase.FileBaseTypeField;
import com.box.sdkgen.schemas.filefull.FileFull;
import com.box.sdkgen.schemas.files.Files;
import com.box.sdkgen.schemas.item.Item;
import com.box.sdkgen.serialization.json.EnumWrapper;
import com.rb.rocketbook.R;
import com.rb.rocketbook.common.Native;
import com.rb.rocketbook.store.model.destination.Destination;
import com.rb.rocketbook.store.model.destination.Details;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import com.rb.rocketbook.util.FileUtil;
import kotlin.ResultKt;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.io.CloseableKt;
import kotlin.jvm.internal.Intrinsics;

import kotlin.Unit;
import kotlin.Result;

public final class BoxUploader extends BaseDestinationHandler {
   /**
    * Set only by a successful open. Every upload path throws an uninitialized-property exception
    * if it is still null.
    */
   public BoxClient boxClient;
   /**
    * Target folder for fresh uploads and for the name check. Version uploads do not read it.
    */
   public String folderId;
   public final Context context;
   /**
    * Receives trackTagSent only when an upload added at least one tag the file did not already
    * have.
    */
   public final AnalyticsReporter callback;

   public BoxUploader(Context context, AnalyticsReporter callback) {
      super("Box");
      this.context = context;
      this.callback = callback;
   }

   @Override
   public boolean open(Destination destination) {
      super.open(destination);
      Details details = destination.getDetails();
      String token = details.getToken();
      // A null or empty token falls back to the account value before the credential check.
      if (token == null || token.length() == 0) {
         token = details.getAccount();
      }
      // Both a credential and a folder id must be non-empty. Anything else falls through to the
      // authorization error below.
      if (token != null && token.length() != 0) {
         String folderId = details.getFolderId();
         if (folderId != null && folderId.length() != 0) {
            this.boxClient = new BoxClient(this.context, details.getToken());
            this.folderId = details.getFolderId();
            return true;
         }
      }

      // On failure this records AUTHORIZATION on the inherited error and returns false, leaving
      // boxClient and folderId as they were.
      DestinationError destinationError = this.error;
      destinationError.kind = ErrorKind.AUTHORIZATION;
      destinationError.setMessageId(R.string.error_authorization);
      return false;
   }

   @Override
   public boolean uploadPage(File file, String filename, String title, List tags, Native.Color color) {
      // Every page upload starts at attempt 0 with no existing file id, so it takes the
      // fresh-upload path with its name check.
      return this.uploadFileAttempt(file, title, tags, 0, null);
   }

   /**
    * Two modes: with existingFileId null it checks the folder for the name and uploads a new file;
    * otherwise it uploads a new version of that file. It returns true when the Box call produced
    * an entry. When it returns false, the reason is in this.error.
    */
   public boolean uploadFileAttempt(File file, String title, List tags, int attempt, String existingFileId) {
      String versionFileId = existingFileId;
      // Example: title "Notes" at attempt 2 becomes "Notes (2)" followed by whatever
      // FileUtil.getExtension returns for the file. At attempt 0 no number is added.
      String fileTitle = (attempt > 0 ? title + " (" + attempt + ")" : title) + FileUtil.INSTANCE.getExtension(file);
      BoxClient client = this.boxClient;
      // set when the uploaded size does not match and a new version has to be uploaded
      boolean retryAsVersion = false;
      // Holds either the uploaded FileFull or a Result.Failure. Every later branch tells the two
      // apart with instanceof.
      Object result;
      if (existingFileId == null) {
         if (client == null) {
            Intrinsics.throwUninitializedPropertyAccessException("boxClient");
            throw null;
         }

         String folderId = this.folderId;
         if (folderId == null) {
            Intrinsics.throwUninitializedPropertyAccessException("folderId");
            throw null;
         }

         Object exists;
         try {
            // Only items that carry a FileFull are kept, so folders and other item kinds never
            // block a name.
            Iterable items = client.listFolderItems(folderId, BoxClient.FIELDS);
            ArrayList folderFiles = new ArrayList<>();
            exists = folderFiles;
            for (Item item : (Iterable<Item>) items) {
               FileFull fileFull = item.getFileFull();
               if (fileFull != null) {
                  folderFiles.add(fileFull);
               }
            }
         } catch (Throwable t) {
            // A failed listing counts as "name not found" at the check below, so the upload still
            // goes ahead.
            exists = new Result.Failure(t);
         }

         if (!(exists instanceof Result.Failure)) {
            boolean found = false;
            // The comparison is exact String equality against the full title, extension included.
            for (Object folderFile : (List) exists) {
               if (Intrinsics.areEqual(((FileFull) folderFile).getName(), fileTitle)) {
                  found = true;
                  break;
               }
            }
            exists = found;
         }

         if ((Boolean) (exists instanceof Result.Failure ? Boolean.FALSE : exists)) {
            Map emptyHeaders = MapsKt.emptyMap();
            // The conflict is built as a 409 error with code "file_already_exists". It then goes
            // through the same BoxErrors mapping below as errors the server returns.
            BoxAPIError conflict = new BoxAPIError("File already exists!",
                  new RequestInfo.Builder("GET", "", emptyHeaders, emptyHeaders).build(),
                  new ResponseInfo.Builder(409, emptyHeaders).code("file_already_exists").build());
            result = new Result.Failure(conflict);
         } else {
            try {
               UploadFileRequestBodyAttributesParentField parent = new UploadFileRequestBodyAttributesParentField(folderId);
               UploadFileRequestBodyAttributesField attributes = new UploadFileRequestBodyAttributesField.Builder(fileTitle, parent).build();
               // The stream is closed on both paths. closeFinally runs on an exception, keeping
               // the original error, and close runs after success.
               FileInputStream inputStream = new FileInputStream(file);
               Files files;
               try {
                  UploadFileRequestBody requestBody = new UploadFileRequestBody.Builder(attributes, inputStream).build();
                  files = client.client().uploads.uploadFile(requestBody);
               } catch (Throwable t) {
                  CloseableKt.closeFinally(inputStream, t);
                  throw t;
               }

               inputStream.close();
               List<FileFull> entries = files.getEntries();
               // first throws if Box returns no entries. The outer catch turns that into a
               // failure, which ends up as an UNKNOWN error.
               result = CollectionsKt.first(entries);
            } catch (Throwable t) {
               result = new Result.Failure(t);
            }
         }
      } else {
         if (client == null) {
            Intrinsics.throwUninitializedPropertyAccessException("boxClient");
            throw null;
         }

         try {
            // A version upload keeps the numbered title, and skips the name check.
            UploadFileVersionRequestBodyAttributesField attributes = new UploadFileVersionRequestBodyAttributesField.Builder(fileTitle).build();
            FileInputStream inputStream = new FileInputStream(file);
            Files files;
            try {
               UploadFileVersionRequestBody requestBody = new UploadFileVersionRequestBody.Builder(attributes, inputStream).build();
               // Replaces the content of the given file id. The folder listing and name check are
               // not repeated here.
               files = client.client().uploads.uploadFileVersion(existingFileId, requestBody);
            } catch (Throwable t) {
               CloseableKt.closeFinally(inputStream, t);
               throw t;
            }

            inputStream.close();
            List<FileFull> entries = files.getEntries();
            result = CollectionsKt.first(entries);
         } catch (Throwable t) {
            result = new Result.Failure(t);
         }
      }

      // succeeded is fixed here, so a size mismatch below still counts as a successful upload for
      // this call.
      boolean failed = result instanceof Result.Failure;
      boolean succeeded = !failed;
      if (!failed) {
         FileFull uploaded = (FileFull) result;
         AppLogger logger = AppLog.logger;
         logger.info("Uploaded: " + uploaded.getName());
         Long boxFileSize = uploaded.getSize();
         long size = file.length();
         // A missing size counts as a mismatch. The file is then uploaded again, once, as a new
         // version of the file just created.
         if (boxFileSize == null || boxFileSize.longValue() != size) {
            // The id of the item just created becomes the target of the version upload at the end
            // of this method.
            versionFileId = uploaded.getId();
            long fileLength = file.length();
            Long boxSize = uploaded.getSize();
            String extension = uploaded.getExtension();
            String sha1 = uploaded.getSha1();
            String versionNumber = uploaded.getVersionNumber();
            String id = uploaded.getId();
            String name = uploaded.getName();
            EnumWrapper<FileItemStatusField> itemStatus = uploaded.getItemStatus();
            EnumWrapper<FileBaseTypeField> type = uploaded.getType();
            StringBuilder builder = new StringBuilder("File size is different!\nFile size: ");
            builder.append(fileLength);
            builder.append("\nBoxFile size: ");
            builder.append(boxSize);
            builder.append("\nBoxFile info: extension=[").append(extension).append("]; \n\tsha1=[").append(sha1);
            builder.append("]; \n\tversionNumber=[").append(versionNumber).append("]; \n\tid=[").append(id);
            String message = builder.append("]; \n\tname=[").append(name).append("]; \n\titemStatus=[")
                  .append(itemStatus).append("]; \n\ttype=[").append(type)
                  .append("]; \nBoxRequestsFile.UploadFile: \nOCR features: ").toString();
            // The RuntimeException is built only to carry the diagnostic text and a stack trace
            // into the error log. Nothing throws it.
            logger.error(new RuntimeException(message), "File size is different! ");
            retryAsVersion = true;
         } else {
            String fileId = uploaded.getId();
            // Tags are sent only when sizes match and the list is non-empty. A mismatched upload
            // goes to the version retry without tags.
            if (!tags.isEmpty()) {
               BoxClient tagClient = this.boxClient;
               if (tagClient == null) {
                  Intrinsics.throwUninitializedPropertyAccessException("boxClient");
                  throw null;
               }

               Object tagResult;
               try {
                  FilesManager filesManager = tagClient.client().files;
                  List fields = BoxClient.FIELDS;
                  GetFileByIdQueryParams params = new GetFileByIdQueryParams.Builder().fields(fields).build();
                  // Reads the file again to get its current tags, so the new ones are merged in
                  // rather than replacing them.
                  tagResult = filesManager.getFileById(fileId, params);
               } catch (Throwable t) {
                  tagResult = new Result.Failure(t);
               }

               if (!(tagResult instanceof Result.Failure)) {
                  try {
                     List<String> currentTags = ((FileFull) tagResult).getTags();
                     Set set;
                     if (currentTags != null) {
                        // Example: current tags [a, b] and new tags [b, c] give the ordered set
                        // {a, b, c}. addAll returns true, and the update sends [a, b, c].
                        set = CollectionsKt.toMutableSet(currentTags);
                     } else {
                        set = new LinkedHashSet<>();
                     }

                     // If every new tag is already present, addAll returns false. No update is
                     // sent and nothing is tracked.
                     if (!set.addAll(tags)) {
                        tagResult = Boolean.FALSE;
                     } else {
                        BoxClient updateClient = this.boxClient;
                        if (updateClient == null) {
                           Intrinsics.throwUninitializedPropertyAccessException("boxClient");
                           throw null;
                        }

                        List mergedTags = CollectionsKt.toList(set);
                        try {
                           UpdateFileByIdRequestBody requestBody = new UpdateFileByIdRequestBody.Builder().tags(mergedTags).build();
                           updateClient.client().files.updateFileById(fileId, requestBody);
                           tagResult = Unit.INSTANCE;
                        } catch (Throwable t) {
                           tagResult = new Result.Failure(t);
                        }

                        if (!(tagResult instanceof Result.Failure)) {
                           tagResult = Boolean.TRUE;
                        }
                     }

                     // Rethrows a failed update, which the catch below wraps again, so every tag
                     // failure reaches the same log call.
                     ResultKt.throwOnFailure(tagResult);
                  } catch (Throwable t) {
                     tagResult = new Result.Failure(t);
                  }
               }

               // Tracking happens only when an update was actually written (Boolean.TRUE).
               if (!(tagResult instanceof Result.Failure) && (Boolean) tagResult) {
                  this.callback.trackTagSent(this.name);
               }

               // Tag errors are only logged. They neither set this.error nor change the returned
               // value.
               Throwable tagError = tagResult instanceof Result.Failure ? ((Result.Failure) tagResult).exception : null;
               if (tagError != null) {
                  AppLog.logger.error(tagError, "failed to send tag");
               }
            }
         }
      }

      // Maps an upload failure onto the inherited error. A conflict is the one case that retries
      // instead.
      Throwable error = result instanceof Result.Failure ? ((Result.Failure) result).exception : null;
      if (error != null) {
         ErrorKind unknownKind = ErrorKind.UNKNOWN;
         DestinationError destinationError = this.error;
         if (error instanceof BoxAPIError) {
            BoxAPIError boxAPIError = (BoxAPIError) error;
            // The handling is chosen by the ordinal of the code BoxErrors derives from the Box
            // error.
            int ordinal = BoxErrors.getErrorCode(boxAPIError).ordinal();
            if (ordinal == 1 || ordinal == 2) {
               AppLog.logger.info("File already exists[" + attempt + "]: " + fileTitle);
               // Retries with the next number and a null file id, so the new title goes through
               // the name check again. The retry's result is returned directly.
               return this.uploadFileAttempt(file, title, tags, attempt + 1, null);
            }

            // Records FORBIDDEN with the limit message, the HTTP status and the Box message as
            // detail.
            if (ordinal == 3) {
               String message = "Storage limit exceeded " + boxAPIError.message;
               AppLog.logger.error(error, message);
               destinationError.kind = ErrorKind.FORBIDDEN;
               destinationError.messageRes = R.string.error_limit;
               destinationError.detail = null;
               destinationError.statusCode = boxAPIError.responseInfo.statusCode;
               destinationError.detail = boxAPIError.message;
            } else if (ordinal == 4 || ordinal == 5 || ordinal == 9 || ordinal == 21) {
               String message = "Authorization error " + boxAPIError.message;
               AppLog.logger.error(error, message);
               destinationError.kind = ErrorKind.AUTHORIZATION;
               destinationError.messageRes = R.string.error_authorization;
               destinationError.detail = null;
               destinationError.statusCode = boxAPIError.responseInfo.statusCode;
               destinationError.detail = boxAPIError.message;
            } else if (ordinal == 18) {
               String message = "Network error " + boxAPIError.message;
               AppLog.logger.error(error, message);
               destinationError.kind = ErrorKind.TIMEOUT;
               destinationError.messageRes = R.string.error_internet_connection;
               destinationError.detail = null;
               destinationError.statusCode = boxAPIError.responseInfo.statusCode;
               destinationError.detail = message;
            } else {
               AppLog.logger.error(error, "The following error occurred");
               destinationError.kind = unknownKind;
               destinationError.messageRes = R.string.error_unknown;
               destinationError.detail = null;
               destinationError.setCode(boxAPIError.responseInfo.statusCode);
            }
         } else {
            // Errors not from Box, such as a file that cannot be read or an empty entry list,
            // record UNKNOWN without a status code.
            AppLog.logger.error(error, "The following error occurred");
            destinationError.kind = unknownKind;
            destinationError.setMessageId(R.string.error_unknown);
         }
      }

      // retryAsVersion is set only after a successful upload, so no error was recorded above. The
      // retry keeps the same attempt number and happens only after a fresh upload.
      if (retryAsVersion && existingFileId == null) {
         // The version upload returns its own result. Because it passes a non-null id, a second
         // mismatch there cannot lead to a third call.
         return this.uploadFileAttempt(file, title, tags, attempt, versionFileId);
      }
      return succeeded;
   }
}
