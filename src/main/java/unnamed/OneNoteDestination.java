/*
 * Sends scanned pages to OneNote through an ApiClient that open builds from the destination's
 * token. uploadPage queues each file as a TransferItem. Without bundling it drains that queue and
 * the inherited entries right away and uploads them; with bundling it only queues, and finish
 * uploads everything together. If embedTranscripts is set and any entry has text, uploadDocument
 * posts one XHTML page of text and images; otherwise transferFiles sends the queued files as
 * images. Failures are recorded in the inherited error and returned as false.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.rb.rocketbook.R;
import com.rb.rocketbook.common.Native;
import com.rb.rocketbook.destination.ApiClient;
import com.rb.rocketbook.destination.OneNoteAPI;
import com.rb.rocketbook.destination.OneNoteAPI.TransferItem;
import com.rb.rocketbook.destination.OneNoteAPI.UploadResponse;
import com.rb.rocketbook.util.FileUtil;
import com.rb.rocketbook.util.JsonUtil;
import com.rb.rocketbook.util.WebUtil;
import com.google.gson.Gson;
import com.rb.rocketbook.store.model.destination.Destination;
import com.rb.rocketbook.store.model.destination.Details;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.regex.Pattern;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import kotlin.Result;
import kotlin.collections.CollectionsKt;

public final class OneNoteDestination extends TranscriptSink {
   public final Context context;

   public boolean bundle;

   public String folderId;

   public ApiClient remoteApi;

   /**
    * Files queued by uploadPage; connect, close and each unbundled upload empty this list.
    */
   public final ArrayList<TransferItem> pendingItems = new ArrayList();

   public OneNoteDestination(Context context) {
      super("OneNote");
      this.context = context;
   }

   @Override
   public boolean open(Destination destination) {
      super.open(destination);
      Details details = destination.getDetails();
      String token = details.getToken();
      // A null or empty token fails open with an authorization error and leaves remoteApi unset,
      // so later uploads fail when they read it and report that failure.
      if (token != null && token.length() != 0) {
         Context context = this.context;
         OneDriveAuthConfig authConfig = MicrosoftAuthKt.createOneNoteAuthConfig(context, details.getToken());
         this.remoteApi = new OneNoteClient(context, authConfig).api();
         this.folderId = details.getFolderId();
         this.bundle = destination.getBundle();
         return true;
      }

      DestinationError errorState = this.error;
      errorState.kind = ErrorKind.AUTHORIZATION;
      errorState.setMessageId(R.string.error_authorization);
      return false;
   }

   @Override
   public boolean connect() {
      super.connect();
      this.pendingItems.clear();
      return true;
   }

   @Override
   public void close() {
      super.close();
      this.pendingItems.clear();
   }

   @Override
   public boolean finish(String text, List itemTexts, Native.Color color) {
      if(bundle) {
         // Appends the item texts in brackets, joined by " | " with no truncation; e.g. "Notes"
         // with items a and b becomes "Notes [a | b]", and with no items it stays "Notes".
         String finalDocText = text.concat(itemTexts.isEmpty() ? "" : " [" + CollectionsKt.joinToString(itemTexts, " | ", "", "", -1, "...", null) + "]");

         // Entries with transcript text are sent as one page with text and images instead of plain images
         boolean hasText = false;
         if (this.embedTranscripts && !this.entries.isEmpty()) {
            for (Object entry : this.entries) {
               String contentPart = ((TranscriptEntry) entry).text;
               if (contentPart != null && contentPart.length() != 0) {
                  hasText = true;
                  break;
               }
            }
         }

         // Exactly one upload runs: when text is present the image-only upload is skipped, and
         // when it is absent the document upload is skipped. The skipped side counts as success.
         boolean uploadPresentation = hasText ? true : this.transferFiles(finalDocText, this.pendingItems);
         boolean uploadDoc = !hasText ? true : this.uploadDocument(finalDocText, this.entries);

         if(!uploadPresentation || !uploadDoc) {
            return false;
         }
      }

      return true;
   }

   @Override
   public boolean uploadPage(File file, String entryKey, String text, List itemTexts, Native.Color color) {
      TransferItem pendingFile = new TransferItem(file, text);
      this.pendingItems.add(pendingFile);

      if(!this.bundle) {
         // Takes copies of both queues and clears them before uploading, so the next page starts
         // empty even if this upload fails.
         List pendingFiles = CollectionsKt.toList(this.pendingItems);
         this.pendingItems.clear();
         List dataEntries = CollectionsKt.toList(this.entries);
         this.entries.clear();
         String finalDocText = text.concat(itemTexts.isEmpty() ? "" : " [" + CollectionsKt.joinToString(itemTexts, " | ", "", "", -1, "...", null) + "]");

         boolean hasText = false;
         if(this.embedTranscripts && !dataEntries.isEmpty()) {
            for (Object entry : dataEntries) {
               String contentPart = ((TranscriptEntry) entry).text;
               if (contentPart != null && contentPart.length() != 0) {
                  hasText = true;
                  break;
               }
            }
         }

         boolean uploadPresentation = hasText ? true : this.transferFiles(finalDocText, pendingFiles);

         boolean uploadDoc = !hasText ? true : this.uploadDocument(finalDocText, dataEntries);

         return uploadPresentation && uploadDoc;
      } else {
         return true;
      }
   }

   /**
    * Uploads the files as an image presentation to the pages URL resolved from folderId, each
    * named with its item name plus the file's extension. An empty list returns true without
    * contacting the service. Any exception, including an unset remoteApi or a failure to resolve
    * the URL, becomes a Result.Failure that is reported and returns false.
    */
   public final boolean transferFiles(String title, List files) {
      if (files.isEmpty()) {
         return true;
      }

      Object result;
      try {
         ApiClient api = this.remoteApi;
         if (api == null) {
            kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("remoteApi");
            throw null;
         }

         String pagesUrl = OneNoteAPI.INSTANCE.resolvePagesUrl(api, this.folderId);
         ApiClient uploadApi = this.remoteApi;
         if (uploadApi == null) {
            kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("remoteApi");
            throw null;
         }

         ArrayList transferItems = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(files, 10));
         for (TransferItem pendingFile : (List<TransferItem>) files) {
            File file = pendingFile.getSource();
            transferItems.add(new TransferItem(file, pendingFile.getName() + FileUtil.INSTANCE.getExtension(file)));
         }
         result = OneNoteAPI.INSTANCE.uploadPresentation(uploadApi, pagesUrl, title, transferItems);
      } catch (Throwable e) {
         result = new Result.Failure(e);
      }

      Throwable error = result instanceof Result.Failure ? ((Result.Failure) result).exception : null;
      if (error != null) {
         OneNoteAPI.INSTANCE.reportError(this.error, error);
      }
      return !(result instanceof Result.Failure);
   }

   /**
    * Posts one page built as an XHTML table with entry text beside the images. Returns true
    * without sending anything when transcriptions are off or no entry has text.
    */
   public final boolean uploadDocument(String title, List entries) {
      if (!this.sendTranscriptions) {
         return true;
      }

      boolean isEmbed = false;
      findText:
      {
         if (!entries.isEmpty()) {
            for (Object element : entries) {
               String text = ((TranscriptEntry) element).text;
               if (text != null && text.length() != 0) {
                  isEmbed = true;
                  break findText;
               }
            }
         }
      }
      if (!isEmbed) {
         return true;
      }

      // If any entry has a file, the page uses a two-column table 1080 wide; otherwise it uses a
      // single text column 620 wide.
      boolean hasImages = false;
      findImages:
      {
         if (!entries.isEmpty()) {
            for (Object element : entries) {
               if (((TranscriptEntry) element).file != null) {
                  hasImages = true;
                  break findImages;
               }
            }
         }
      }

      // Falls back to the default notebook section when the folder cannot be resolved
      Object urlResult;
      try {
         ApiClient api = this.remoteApi;
         if (api == null) {
            kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("remoteApi");
            throw null;
         }
         urlResult = OneNoteAPI.INSTANCE.resolvePagesUrl(api, this.folderId);
      } catch (Throwable e) {
         urlResult = new Result.Failure(e);
      }
      String pagesUrl = (String) (urlResult instanceof Result.Failure ? "https://graph.microsoft.com/v1.0/me/onenote/pages" : urlResult);

      StringBuilder content = new StringBuilder("<html><head><title>").append(TextUtils.htmlEncode(title)).append("</title><meta name=\"created\" content=\"").append(OneNoteAPI.INSTANCE.currentTimestamp()).append("\" /></head><body>");
      if (hasImages) {
         content.append("<table width=\"1080\" border=\"1\">");
      } else {
         content.append("<table width=\"620\" border=\"1\">");
      }

      // Uses a fixed boundary. The form carries one part per image, followed by a final
      // Presentation part holding the XHTML.
      MultipartBody.Builder bodyBuilder = new MultipartBody.Builder("__END_OF_PART__");
      bodyBuilder.setType(MultipartBody.FORM);

      int size = entries.size();
      for (int index = 0; index < size; index++) {
         TranscriptEntry e = (TranscriptEntry) entries.get(index);
         boolean separator = e.isSkipped();
         String entryText = e.text;
         File file = e.file;
         // Skipped entries add no row and no part but still advance index, so part names can have
         // gaps; e.g. skipping entry 0 makes part_1 the first name.
         if (!separator) {
            String itemName = "part_" + index;
            content.append("<tr><td>");
            if (entryText != null && entryText.length() != 0) {
               content.append("<p>");
               Pattern pattern = Pattern.compile("\n");
               // Text is HTML-encoded first, so the inserted br tags stay markup while the text's
               // newlines become line breaks.
               content.append(pattern.matcher(TextUtils.htmlEncode(entryText)).replaceAll("<br/>"));
               content.append("</p>");
            }
            content.append("</td>");
            // Without images no second cell is opened, which keeps each row in line with the
            // single-column table; with images, an entry lacking a file still gets an empty cell.
            if (hasImages) {
               content.append("<td align=\"center\" width=\"460\">");
            }

            // The img src "name:" reference must equal the multipart part name, because that
            // pairing is how the page points at its uploaded image.
            if (file != null) {
               content.append("<img src=\"name:");
               content.append(itemName);
               content.append("\" alt=\"Rocketbook Page\" border=\"1\" width=\"460\" />");
               String mimeType = FileUtil.INSTANCE.getMimeType(file);
               MediaType mediaType = MediaType.get(mimeType);
               RequestBody fileBody = RequestBody.create(file, mediaType);
               MultipartBody.Part part = MultipartBody.Part.createFormData(itemName, file.getName(), fileBody);
               bodyBuilder.addPart(part);
            }

            if (hasImages) {
               content.append("</td>");
            }
            content.append("</tr>");
         }
      }

      content.append("</table></body></html>");
      // Encoded as UTF-8 so the bytes match the XHTML sent in the Presentation part.
      byte[] presentationBytes = content.toString().getBytes(java.nio.charset.StandardCharsets.UTF_8);
      bodyBuilder.addFormDataPart("Presentation", null, RequestBody.create(presentationBytes, MediaType.get("application/xhtml+xml")));
      Request uploadRequest = WebUtil.INSTANCE.postToUrl(pagesUrl, WebUtil.INSTANCE.defaultHeadersBuilder().build(), bodyBuilder.build());

      Object uploadResult;
      try {
         ApiClient api = this.remoteApi;
         if (api == null) {
            kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("remoteApi");
            throw null;
         }
         String responseBody = api.execute(uploadRequest);
         Gson parser = JsonUtil.INSTANCE.createGson();
         Object parsed;
         try {
            // A parse exception is logged with the raw response body; like a null result, it then
            // becomes an IOException that the outer catch turns into a failure.
            parsed = parser.fromJson(responseBody, new OneNoteUploadResponseTypeToken());
         } catch (Throwable error) {
            parsed = new Result.Failure(error);
         }
         Throwable parseError = parsed instanceof Result.Failure ? ((Result.Failure) parsed).exception : null;
         if (parseError != null) {
            AppLog.logger.e(parseError, "failed to get object: " + responseBody);
         }
         if (parsed instanceof Result.Failure) {
            parsed = null;
         }
         if (parsed == null) {
            throw new IOException("unable to parse data: " + responseBody);
         }
         uploadResult = (UploadResponse) parsed;
      } catch (Throwable error) {
         uploadResult = new Result.Failure(error);
      }

      // A failure from sending, parsing or an unset remoteApi is reported into error and returns
      // false.
      Throwable uploadError = uploadResult instanceof Result.Failure ? ((Result.Failure) uploadResult).exception : null;
      if (uploadError != null) {
         OneNoteAPI.INSTANCE.reportError(this.error, uploadError);
      }
      return !(uploadResult instanceof Result.Failure);
   }
}
