package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.rb.rocketbook.R;
import com.rb.rocketbook.common.Native;
import com.rb.rocketbook.destination.OneNoteAPI$TransferItem;
import com.rb.rocketbook.destination.OneNoteAPI$UploadResponse;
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
import okhttp3.RequestBody$Companion$asRequestBody$1;
import kotlin.Result;

/**
 * Uploads scanned pages to OneNote. In bundle mode, pages accumulate in pendingItems and entries
 * until matchesFilter sends them together. Otherwise each addPage call sends its page at once.
 */
public final class OneNoteDestination extends TranscriptSink {
   public final Context context;

   public boolean bundle;

   public String folderId;

   public CacheStore remoteApi;

   public final ArrayList<PendingFile> pendingItems = new ArrayList();

   public OneNoteDestination(Context context) {
      super("OneNote");
      this.context = context;
   }

   @Override
   public boolean applyDestination(Destination destination) {
      super.applyDestination(destination);
      Details details = destination.getDetails();
      String token = details.getToken();
      if (token != null && token.length() != 0) {
         Context context = this.context;
         OneDriveAuthConfig authConfig = ComparableBase.createAuthConfig(context, details.getToken());
         this.remoteApi = new CacheStore(context, authConfig);
         this.folderId = details.getFolderId();
         this.bundle = destination.getBundle();
         return true;
      }

      ErrorState errorState = this.errorState;
      errorState.kind = ErrorKind.AUTHORIZATION;
      errorState.setMessage(R.string.error_authorization);
      return false;
   }

   @Override
   public boolean clearEntries() {
      super.clearEntries();
      this.pendingItems.clear();
      return true;
   }

   @Override
   public void reset() {
      super.reset();
      this.pendingItems.clear();
   }

   @Override
   public boolean matchesFilter(String text, List itemTexts, Native.Color color) {
      // This does not clear pendingItems or entries; clearEntries or reset empties them.
      if(bundle) {
         // The title is the text plus the item texts in brackets. For example, "Notes" with ["a",
         // "b"] gives "Notes [a | b]", and no items gives just "Notes".
         String finalDocText = text.concat(itemTexts.isEmpty() ? "" : StringHelpers.concat(" [", CollectionHelpers.joinToString(itemTexts, " | ", null, null, null, 62), "]"));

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

         // Only one of the two paths runs. The skipped one counts as success, so the result is the
         // outcome of the path taken.
         boolean uploadPresentation = hasText ? true : this.transferFiles(finalDocText, this.pendingItems);
         boolean uploadDoc = !hasText ? true : this.uploadDocument(finalDocText, this.entries);

         if(!uploadPresentation || !uploadDoc) {
            return false;
         }
      }

      return true;
   }

   @Override
   public boolean addPage(File file, String entryKey, String text, List itemTexts, Native.Color color) {
      // Every page is queued first so bundle mode can send it later.
      PendingFile pendingFile = new PendingFile(file, text);
      this.pendingItems.add(pendingFile);

      if(!this.bundle) {
         // Both queues are snapshotted and cleared before uploading, so a failed upload does not
         // resend these pages with the next one.
         List pendingFiles = CollectionHelpers.toList(this.pendingItems);
         this.pendingItems.clear();
         List dataEntries = CollectionHelpers.toList(this.entries);
         this.entries.clear();
         String finalDocText = text.concat(itemTexts.isEmpty() ? "" : StringHelpers.concat(" [", CollectionHelpers.joinToString(itemTexts, " | ", null, null, null, 62), "]"));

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

   public final boolean transferFiles(String title, List files) {
      // No files means nothing to send, which counts as success.
      if (files.isEmpty()) {
         return true;
      }

      Object result;
      try {
         CacheStore api = this.remoteApi;
         if (api == null) {
            LateinitChecks.throwUninitialized("remoteApi");
            throw null;
         }

         String pagesUrl = OneNoteApi.resolvePagesUrl(api, this.folderId);
         CacheStore uploadApi = this.remoteApi;
         if (uploadApi == null) {
            LateinitChecks.throwUninitialized("remoteApi");
            throw null;
         }

         // Each file is sent under its page name plus the file's own extension.
         ArrayList transferItems = new ArrayList<>(IterableHelpers.sizeOrDefault(files, 10));
         for (PendingFile pendingFile : (List<PendingFile>) files) {
            File file = pendingFile.file;
            transferItems.add(new OneNoteAPI$TransferItem(file, pendingFile.name + FileHelpers.getExtension(file)));
         }
         result = OneNoteApi.uploadPresentation(uploadApi, pagesUrl, title, transferItems);
      } catch (Throwable e) {
         result = new Result.Failure(e);
      }

      // Failures here are reported through errorState before returning false.
      Throwable error = ResultHelpers.exceptionOrNull(result);
      if (error != null) {
         OneNoteApi.reportError(this.errorState, error);
      }
      return !(result instanceof Result.Failure);
   }

   public final boolean uploadDocument(String title, List entries) {
      // Returns true without sending when transcription is off or no entry has text.
      if (!this.transcriptionEnabled) {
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

      // Any entry with a file switches the page to a two-column table: a text cell plus a 460-wide
      // image cell.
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
         CacheStore api = this.remoteApi;
         if (api == null) {
            LateinitChecks.throwUninitialized("remoteApi");
            throw null;
         }
         urlResult = OneNoteApi.resolvePagesUrl(api, this.folderId);
      } catch (Throwable e) {
         urlResult = new Result.Failure(e);
      }
      String pagesUrl = (String) (urlResult instanceof Result.Failure ? "https://graph.microsoft.com/v1.0/me/onenote/pages" : urlResult);

      // The title is HTML-encoded, and the created meta holds the current time formatted with
      // OneNoteApi.dateFormat.
      StringBuilder content = BuilderUtils.newBuilder("<html><head><title>", TextUtils.htmlEncode(title), "</title><meta name=\"created\" content=\"", ((DateFormat) OneNoteApi.dateFormat.getValue()).format(new Date()), "\" /></head><body>");
      if (hasImages) {
         content.append("<table width=\"1080\" border=\"1\">");
      } else {
         content.append("<table width=\"620\" border=\"1\">");
      }

      MultipartBody.Builder bodyBuilder = new MultipartBody.Builder("__END_OF_PART__");
      bodyBuilder.setType(MultipartBody.g);

      int size = entries.size();
      for (int index = 0; index < size; index++) {
         TranscriptEntry e = (TranscriptEntry) entries.get(index);
         // Separator entries add no row, but index still advances, so part names can skip numbers.
         boolean separator = e.isSeparator();
         String entryText = e.text;
         File file = e.file;
         if (!separator) {
            String itemName = "part_" + index;
            content.append("<tr><td>");
            if (entryText != null && entryText.length() != 0) {
               content.append("<p>");
               Pattern pattern = Pattern.compile("\n");
               // Encode first, then turn newlines into <br/>, so the inserted tags are not
               // themselves encoded.
               content.append(pattern.matcher(TextUtils.htmlEncode(entryText)).replaceAll("<br/>"));
               content.append("</p>");
            }
            content.append("</td>");
            if (hasImages) {
               content.append("<td align=\"center\" width=\"460\">");
            }

            if (file != null) {
               // The img src "name:part_N" must equal the multipart field name of the file part
               // added below. Using the index keeps these names unique.
               content.append("<img src=\"name:");
               content.append(itemName);
               content.append("\" alt=\"Rocketbook Page\" border=\"1\" width=\"460\" />");
               String mimeType = MimeTypes.getMimeType(file);
               MediaType mediaType = MediaType.Companion.a(mimeType);
               RequestBody$Companion$asRequestBody$1 fileBody = new RequestBody$Companion$asRequestBody$1(mediaType, file);
               MultipartBody.Part part = MultipartBody.Part.Companion.createFormData(itemName, file.getName(), fileBody);
               bodyBuilder.c.add(part);
            }

            if (hasImages) {
               content.append("</td>");
            }
            content.append("</tr>");
         }
      }

      content.append("</table></body></html>");
      byte[] presentationBytes = StringEncoding.encodeToBytes(content.toString());
      // The page HTML goes in the part named "Presentation", which the OneNote pages endpoint
      // reads as the page body.
      bodyBuilder.addFormDataPart("Presentation", null, RequestBody.Companion.c(RequestBody.Companion_2, presentationBytes, MediaType.Companion.a("application/xhtml+xml"), 0, 6));
      Request uploadRequest = RequestFactory.post(pagesUrl, bodyBuilder.build());

      Object uploadResult;
      try {
         CacheStore api = this.remoteApi;
         if (api == null) {
            LateinitChecks.throwUninitialized("remoteApi");
            throw null;
         }
         String responseBody = api.execute(uploadRequest);
         JsonParser parser = JsonParsers.create(false);
         Object parsed;
         try {
            parsed = parser.fromJson(responseBody, new OneNoteUploadResponseTypeToken());
         } catch (Throwable error) {
            parsed = new Result.Failure(error);
         }
         Throwable parseError = ResultHelpers.exceptionOrNull(parsed);
         if (parseError != null) {
            AppLog.logger.e(parseError, "failed to get object: " + responseBody);
         }
         if (parsed instanceof Result.Failure) {
            parsed = null;
         }
         // An unparsable response is logged and turned into an IOException, so it counts as a
         // failed upload.
         if (parsed == null) {
            throw new IOException("unable to parse data: " + responseBody);
         }
         uploadResult = (OneNoteAPI$UploadResponse) parsed;
      } catch (Throwable error) {
         uploadResult = new Result.Failure(error);
      }

      // Failures here return false without setting errorState.
      return !(uploadResult instanceof Result.Failure);
   }
}
